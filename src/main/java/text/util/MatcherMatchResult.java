/*
 * Holds a Matcher, from which callers read the groups and positions of its current match.
 */
package text.util;

import java.util.regex.Matcher;

/**
 * A regex match, read through its matcher.
 */
public final class MatcherMatchResult {
    public final Matcher matcher;

    public MatcherMatchResult(Matcher matcher) {
        this.matcher = matcher;
    }
}
