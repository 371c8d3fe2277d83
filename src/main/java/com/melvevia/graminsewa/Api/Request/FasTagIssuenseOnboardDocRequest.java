/*
 * Sent inside the onboarding form's documents list. Gson writes each field under its own name and
 * leaves null fields out of the JSON.
 */
package com.melvevia.graminsewa.Api.Request;

/**
 * A document sent with customer onboarding; the image is Base64-encoded, or empty.
 */
public class FasTagIssuenseOnboardDocRequest {
    private String docType, docTypeName, docNo, docImage;

    public FasTagIssuenseOnboardDocRequest(String docType, String docTypeName, String docNo, String docImage) {
        this.docType = docType;
        this.docTypeName = docTypeName;
        this.docNo = docNo;
        this.docImage = docImage;
    }
}
