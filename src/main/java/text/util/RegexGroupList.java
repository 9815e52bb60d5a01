/*
 * Read-only list view over a regex match's groups: index 0 is the whole match and indexes 1 to
 * groupCount are the capture groups. Each call reads from the matcher held by matchHolder.
 */
package text.util;

import collections.AbstractIntList;

public final class RegexGroupList extends AbstractIntList {

    public final MatcherMatchResult matchHolder;

    @Override
    public int getSize() {
        return matchHolder.matcher.groupCount() + 1;
    }

    /**
     * Only String elements can be present, so any other type is answered without a search.
     */
    @Override
    public boolean contains(Object element) {
        return element instanceof String ? super.contains((String) element) : false;
    }

    /**
     * A group that took no part in the match reads as "" rather than null.
     */
    @Override
    public Object get(int index) {
        String group = matchHolder.matcher.group(index);
        return group != null ? group : "";
    }

    @Override
    public int indexOf(Object element) {
        return element instanceof String ? super.indexOf((String) element) : -1;
    }

    @Override
    public int lastIndexOf(Object element) {
        return element instanceof String ? super.lastIndexOf((String) element) : -1;
    }

    public RegexGroupList(MatcherMatchResult matchHolder) {
        super(0);
        this.matchHolder = matchHolder;
    }
}
