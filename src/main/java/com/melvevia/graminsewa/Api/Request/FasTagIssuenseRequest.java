/*
 * Builds the body for every FASTag issuance call except the tag class list. Each constructor sets
 * one call's fields on top of the session fields, and the rest stay null, false or 0. Gson leaves
 * null fields out of the JSON but always writes oid and isRemove, so isRemove false is sent even
 * on calls that never set it.
 */
package com.melvevia.graminsewa.Api.Request;

/**
 * A FASTag issuance request: the session fields and, depending on the call, the customer's mobile
 * number, an OTP with its reference, a VRN, the onboarding form or the new-tag form.
 */
public class FasTagIssuenseRequest extends BasicRequest {
    private int oid;
    private String mobileNo, otp, refferenceNo, requestId, vrn;
    private boolean isRemove;
    private FasTagIssuenseOnboardRequest issuanceOnboardRequest;
    private FasTagNewIssuenseRequest issuanceTagRequest;

    /**
     * Every other constructor runs this one first, so the session fields, oid and mobileNo are
     * always set.
     */
    public FasTagIssuenseRequest(int oid, String mobileNo, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        super(userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.oid = oid;
        this.mobileNo = mobileNo;
    }

    public FasTagIssuenseRequest(int oid, String mobileNo, String otp, String refferenceNo, String requestId, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        this(oid, mobileNo, userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.otp = otp;
        this.refferenceNo = refferenceNo;
        this.requestId = requestId;
    }

    /**
     * mobileNo is passed as null, so VRN requests carry no mobileNo key.
     */
    public FasTagIssuenseRequest(int oid, String vrn, boolean isRemove, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        this(oid, null, userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.vrn = vrn;
        this.isRemove = isRemove;
    }

    /**
     * This constructor and the next differ only in the type of the first parameter. A bare null
     * there is ambiguous and won't compile, while a typed variable picks one of them.
     */
    public FasTagIssuenseRequest(FasTagIssuenseOnboardRequest issuanceOnboardRequest, int oid, String mobileNo, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        this(oid, mobileNo, userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.issuanceOnboardRequest = issuanceOnboardRequest;
    }

    public FasTagIssuenseRequest(FasTagNewIssuenseRequest issuanceTagRequest, int oid, String mobileNo, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        this(oid, mobileNo, userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.issuanceTagRequest = issuanceTagRequest;
    }
}
