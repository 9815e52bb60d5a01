package n8;

import java.util.ArrayList;

import collections.JoinUtil;
import x8.Invokable;

public final class i_2 {

    private i_2() {
    }

    /**
     * Joins the bytes, each turned into text by transform, with separator between them; mask
     * marks the arguments left at their defaults as JoinUtil.joinToString reads it.
     */
    public static String L(byte[] bytes, CharSequence separator, Invokable transform, int mask) {
        ArrayList list = new ArrayList(bytes.length);
        for (byte b : bytes) {
            list.add(b);
        }
        return JoinUtil.joinToString(list, separator, null, null, transform, mask);
    }
}
