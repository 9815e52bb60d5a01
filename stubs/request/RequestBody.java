package request;

import request.ParamMap;

/**
 * Stand-in for Remote Config's custom signals request.
 */
public class RequestBody {
    public final ParamMap params;

    public RequestBody(ParamMap params) {
        this.params = params;
    }
}
