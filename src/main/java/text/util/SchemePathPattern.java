package text.util;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class SchemePathPattern implements Serializable {

    public final Pattern pattern;

    @Override
    public String toString() {
        String string = this.pattern.toString();
        return string;
    }

    public SchemePathPattern() {
        this.pattern = Pattern.compile("^.+:.+/");
    }
}
