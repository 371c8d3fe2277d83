/*
 * Read back from preferences by getLoginResponse. It doesn't extend BasicResponse, so the shared
 * callback can't take it. basicRequest copies all four Data fields into every request.
 */
package com.melvevia.graminsewa.Api.Response;

/**
 * The signed-in retailer's session, stored in preferences by the app's sign-in.
 */
public class LoginResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String userID, sessionID, session;
        private int loginTypeID;

        public String getUserID() {
            return userID;
        }

        public int getLoginTypeID() {
            return loginTypeID;
        }

        public String getSessionID() {
            return sessionID;
        }

        public String getSession() {
            return session;
        }
    }
}
