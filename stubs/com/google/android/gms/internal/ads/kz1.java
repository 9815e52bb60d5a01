package com.google.android.gms.internal.ads;

import java.util.Map;

/**
 * Stand-in for Flutter's method call: B is the method name, C the arguments.
 */
public final class kz1 {
    public final String B;
    public final Object C;

    public kz1(String method, Object arguments) {
        this.B = method;
        this.C = arguments;
    }

    /**
     * One named argument of a map of arguments; null when absent or when there are no arguments.
     */
    public Object i(String key) {
        return C == null ? null : ((Map) C).get(key);
    }
}
