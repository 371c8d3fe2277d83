/*
 * Base of the replies that the shared callback in ApiUtilMethods accepts. A missing statuscode
 * reads 0 and a missing isVersionValid reads false, so such a reply shows the update dialog.
 */
package com.melvevia.graminsewa.Api.Response;

/**
 * The status every API reply carries: 1 for success, the server's message, and whether the app's
 * version is still accepted.
 */
public class BasicResponse {
    private int statuscode;
    private String msg;
    private boolean isVersionValid;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }
}
