// Stand-in for Play services' ApiException: the failure of a stand-in task (e.g. 12501, sign-in cancelled).
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    /**
     * Takes a bare code; Play services take a Status and offer getStatusCode.
     */
    public ApiException(int statusCode) {
        super(statusCode + ": ");
    }
}
