/*
 * Filled by Gson from the vehicle list in a FASTag reply. availableBal reads 0 when its key is
 * absent, the same as an empty balance.
 */
package com.melvevia.graminsewa.Api.Object;

/**
 * A vehicle linked to the customer, with its tag's class and balance.
 */
public class FasTagVehicleList {
    private String vrn, vehDesc, vehClass;
    private double availableBal;

    public String getVrn() {
        return vrn;
    }

    public String getVehDesc() {
        return vehDesc;
    }

    public String getVehClass() {
        return vehClass;
    }

    public double getAvailableBal() {
        return availableBal;
    }
}
