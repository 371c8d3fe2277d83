/*
 * Pincode lookup reply, handed straight to the caller by ApiUtilMethods.PincodeArea without being
 * cached.
 */
package com.melvevia.graminsewa.Api.Response;

import com.melvevia.graminsewa.Api.Object.PincodeArea;

import java.util.ArrayList;

public class PincodeAreaResponse extends BasicResponse {
    private ArrayList<PincodeArea> areas;

    public ArrayList<PincodeArea> getAreas() {
        return areas;
    }
}
