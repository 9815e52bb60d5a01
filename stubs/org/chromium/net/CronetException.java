package org.chromium.net;

import java.io.IOException;

/**
 * Stand-in for Cronet's request failure.
 */
public class CronetException extends IOException {
    /**
     * Public and concrete here; Cronet's CronetException is abstract with a protected constructor.
     */
    public CronetException(String message, Throwable cause) {
        super(message, cause);
    }
}
