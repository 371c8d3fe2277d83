/*
 * Sent by Gson as the JSON request body, with each field under its own name as key. Subclasses add
 * their fields to the same JSON object.
 */
package com.melvevia.graminsewa.Api.Request;

/**
 * The session fields that every API request carries.
 */
public class BasicRequest {
    private String userID;
    private int loginTypeID;
    private String appid, imei, regKey, version, serialNo, sessionID, session;

    /**
     * ApiUtilMethods.basicRequest fills this from the stored login.
     */
    public BasicRequest(String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        this.userID = userID;
        this.loginTypeID = loginTypeID;
        this.appid = appid;
        this.imei = imei;
        this.regKey = regKey;
        this.version = version;
        this.serialNo = serialNo;
        this.sessionID = sessionID;
        this.session = session;
    }
}
