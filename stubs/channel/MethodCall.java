package channel;

import java.util.Map;

/**
 * Stand-in for Flutter's method call: the method name and its arguments.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * One named argument of a map of arguments; null when absent or when there are no arguments.
     */
    public Object argument(String key) {
        // Flutter also reads arguments given as a JSONObject, but here any arguments that are not
        // a Map throw ClassCastException.
        return arguments == null ? null : ((Map) arguments).get(key);
    }
}
