package com.melvevia.graminsewa.Api.Response;

import com.melvevia.graminsewa.Api.Object.OperatorList;

import java.util.ArrayList;

public class OperatorListResponse {
    private int statuscode;
    private String msg;
    private boolean isVersionValid;
    private ArrayList<OperatorList> operators;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public ArrayList<OperatorList> getOperators() {
        return operators;
    }
}
