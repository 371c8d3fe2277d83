/*
 * Parsed by Gson from every FASTag reply, with each field read from the key of the same name and
 * missing ones left null, false or 0. The outer statuscode decides success in the shared callback.
 * The nested reply for a call carries its own statuscode and msg, which that callback does not
 * look at.
 */
package com.melvevia.graminsewa.Api.Response;

import com.melvevia.graminsewa.Api.Object.FasTagClassList;
import com.melvevia.graminsewa.Api.Object.FasTagVehicleList;

import java.util.ArrayList;

/**
 * The reply of every FASTag issuance call. The nested replies (vehicle list, OTP, OTP match, VRN
 * management, tag classes, tag issuance) are of this same type, each filling the fields it needs.
 */
public class FasTagIssuenseResponse extends BasicResponse {
    private int operatorId;
    /**
     * refferencNo is spelled differently from the request's refferenceNo, so each side uses its
     * own key.
     */
    private String customerId, name, refferencNo, requestId;
    private boolean isCustomerExist, isOTPRequired, isCustomerFound;
    /**
     * A reply can nest further levels because the nested type is the same as this one. Each getter
     * returns null when the reply lacks that key.
     */
    private FasTagIssuenseResponse vehicleListResponse, issuanceOTPResponse, issuanceMatchOTPResponse, manageVRNResponse,
            issuanceTagRequest, issuanceCommonResponse;
    private ArrayList<FasTagVehicleList> vehicleList;
    private ArrayList<FasTagClassList> tagVehicleList;

    public boolean isCustomerExist() {
        return isCustomerExist;
    }

    public boolean isOTPRequired() {
        return isOTPRequired;
    }

    public boolean isCustomerFound() {
        return isCustomerFound;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    public String getRefferencNo() {
        return refferencNo;
    }

    public String getRequestId() {
        return requestId;
    }

    public FasTagIssuenseResponse getVehicleListResponse() {
        return vehicleListResponse;
    }

    public FasTagIssuenseResponse getIssuanceOTPResponse() {
        return issuanceOTPResponse;
    }

    public FasTagIssuenseResponse getIssuanceMatchOTPResponse() {
        return issuanceMatchOTPResponse;
    }

    public FasTagIssuenseResponse getManageVRNResponse() {
        return manageVRNResponse;
    }

    public FasTagIssuenseResponse getIssuanceTagRequest() {
        return issuanceTagRequest;
    }

    public FasTagIssuenseResponse getIssuanceCommonResponse() {
        return issuanceCommonResponse;
    }

    public ArrayList<FasTagVehicleList> getVehicleList() {
        return vehicleList;
    }

    public ArrayList<FasTagClassList> getTagVehicleList() {
        return tagVehicleList;
    }
}
