package com.melvevia.graminsewa.Api.Response;

import com.melvevia.graminsewa.Api.Object.PincodeArea;

import java.util.ArrayList;

public class PincodeAreaResponse {
    private int statuscode;
    private String msg;
    private boolean isVersionValid;
    private ArrayList<PincodeArea> areas;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public ArrayList<PincodeArea> getAreas() {
        return areas;
    }
}
