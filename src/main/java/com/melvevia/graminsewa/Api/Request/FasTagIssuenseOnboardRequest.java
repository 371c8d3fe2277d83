/*
 * Carries one customer's details and documents inside a FASTag issuance request, where Gson nests
 * it under the issuanceOnboardRequest key. Nothing here checks or formats the values, so dob and
 * pincode go out as the strings given.
 */
package com.melvevia.graminsewa.Api.Request;

import java.util.ArrayList;

/**
 * The customer registration form.
 */
public class FasTagIssuenseOnboardRequest {
    private int oid;
    private String mobileNo, userID, firstName, middleName, lastName, gender, dob, customerMobileNo, emailId,
            address1, address2, address3, district, city, country, pincode, state, consent;
    /**
     * A null list leaves the key out of the JSON, while an empty list is sent as [].
     */
    private ArrayList<FasTagIssuenseOnboardDocRequest> documents;

    /**
     * Takes twenty positional arguments in field order, nineteen of them Strings. Swapping two,
     * such as city and district, still compiles and sends the wrong values.
     */
    public FasTagIssuenseOnboardRequest(int oid, String mobileNo, String userID, String firstName, String middleName, String lastName,
                                        String gender, String dob, String customerMobileNo, String emailId, String address1,
                                        String address2, String address3, String district, String city, String country,
                                        String pincode, String state, String consent, ArrayList<FasTagIssuenseOnboardDocRequest> documents) {
        this.oid = oid;
        this.mobileNo = mobileNo;
        this.userID = userID;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.gender = gender;
        this.dob = dob;
        this.customerMobileNo = customerMobileNo;
        this.emailId = emailId;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.district = district;
        this.city = city;
        this.country = country;
        this.pincode = pincode;
        this.state = state;
        this.consent = consent;
        this.documents = documents;
    }
}
