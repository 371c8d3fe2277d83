/*
 * Holds the app id sent in every request and the preference keys under which data is stored.
 * Changing a key string orphans whatever was saved under the old one.
 */
package com.melvevia.graminsewa.ApiHits;

public enum ApplicationConstant {
    INSTANCE;

    public final String APP_ID = "GRAMINSEWA";
    public final String LoginPref = "LoginPref";
    public final String DeviceIdPref = "DeviceIdPref";
    public final String SerialNumberPref = "SerialNumberPref";
    public final String balancePref = "balancePref";
    public final String operatorListPref = "operatorListPref";
    public final String isEKYCComplete = "isEKYCComplete";
    public final String fastagCustomerNumberPref = "fastagCustomerNumberPref";
    public final String vehicleListResponsePref = "vehicleListResponsePref";
    public final String RecentFastagCustomerLoginPref = "RecentFastagCustomerLoginPref";
}
