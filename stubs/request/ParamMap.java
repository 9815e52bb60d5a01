package request;

/**
 * Stand-in for Remote Config's custom signals builder: data holds the signals as strings.
 */
public class ParamMap {
    public Object data;

    public ParamMap(int kind, boolean flag) {
    }
}
