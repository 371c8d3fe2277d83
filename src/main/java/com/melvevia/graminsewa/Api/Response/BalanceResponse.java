package com.melvevia.graminsewa.Api.Response;

import com.melvevia.graminsewa.Api.Object.BalanceData;

public class BalanceResponse {
    private int statuscode;
    private String msg;
    private boolean isVersionValid, isEKYCForced;
    private BalanceData balanceData;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public boolean isEKYCForced() {
        return isEKYCForced;
    }

    public BalanceData getBalanceData() {
        return balanceData;
    }
}
