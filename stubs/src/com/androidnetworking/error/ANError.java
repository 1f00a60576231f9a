// Replacement for Fast Android Networking's ANError: a failed request (transport, non-2xx status or unparsable JSON).
package com.androidnetworking.error;

public class ANError extends Exception {

    /**
     * Holds only a message and a cause; the library's ANError also gives getErrorCode and
     * getErrorBody.
     */
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
