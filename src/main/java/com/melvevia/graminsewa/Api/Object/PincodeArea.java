/*
 * Filled by Gson from the pincode lookup reply. Each field reads the JSON key of the same
 * lowercase name, so keys such as districtname must match exactly.
 */
package com.melvevia.graminsewa.Api.Object;

/**
 * An area of a pincode.
 */
public class PincodeArea {
    private String city, districtname, statename, country;

    public String getCity() {
        return city;
    }

    public String getDistrictname() {
        return districtname;
    }

    public String getStatename() {
        return statename;
    }

    public String getCountry() {
        return country;
    }
}
