/*
 * Sent by Gson under the issuanceTagRequest key of a FASTag issuance request, with every field
 * written under its own name. oid and mobileNo appear both here and in the outer request. The
 * document fields here are flat, unlike the documents list used in onboarding.
 */
package com.melvevia.graminsewa.Api.Request;

/**
 * The new-tag form: vehicle, tag and document, with the customer it is issued to.
 */
public class FasTagNewIssuenseRequest {
    private int oid;
    /**
     * All values are Strings sent as given, including flags such as isCommercial and amounts such
     * as tagCost and totalAmount. Nothing here adds up totalAmount or checks it against the other
     * amounts.
     */
    private String mobileNo, isCommercial, userID, customerId, requestId, refferenceNo, tagId, vrn, vehicleNo, tid,
            barcode, engineNo, chassisNo, isRegistered, product, vehicleClass, mapperClass, vehicleDescriptor, npciStatus,
            regDate, tagCost, securityDeposit, make, model, rechargeAmount, totalAmount, docType, docTypeName, docNo,
            docImage;

    /**
     * Takes thirty-one positional arguments in field order, all Strings except oid. A swapped pair
     * compiles and reaches the server unnoticed.
     */
    public FasTagNewIssuenseRequest(int oid, String mobileNo, String isCommercial, String userID, String customerId,
                                    String requestId, String refferenceNo, String tagId, String vrn, String vehicleNo,
                                    String tid, String barcode, String engineNo, String chassisNo, String isRegistered,
                                    String product, String vehicleClass, String mapperClass, String vehicleDescriptor,
                                    String npciStatus, String regDate, String tagCost, String securityDeposit, String make,
                                    String model, String rechargeAmount, String totalAmount, String docType,
                                    String docTypeName, String docNo, String docImage) {
        this.oid = oid;
        this.mobileNo = mobileNo;
        this.isCommercial = isCommercial;
        this.userID = userID;
        this.customerId = customerId;
        this.requestId = requestId;
        this.refferenceNo = refferenceNo;
        this.tagId = tagId;
        this.vrn = vrn;
        this.vehicleNo = vehicleNo;
        this.tid = tid;
        this.barcode = barcode;
        this.engineNo = engineNo;
        this.chassisNo = chassisNo;
        this.isRegistered = isRegistered;
        this.product = product;
        this.vehicleClass = vehicleClass;
        this.mapperClass = mapperClass;
        this.vehicleDescriptor = vehicleDescriptor;
        this.npciStatus = npciStatus;
        this.regDate = regDate;
        this.tagCost = tagCost;
        this.securityDeposit = securityDeposit;
        this.make = make;
        this.model = model;
        this.rechargeAmount = rechargeAmount;
        this.totalAmount = totalAmount;
        this.docType = docType;
        this.docTypeName = docTypeName;
        this.docNo = docNo;
        this.docImage = docImage;
    }
}
