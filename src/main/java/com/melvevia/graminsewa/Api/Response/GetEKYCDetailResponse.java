package com.melvevia.graminsewa.Api.Response;

public class GetEKYCDetailResponse {
    private int statuscode;
    private String msg;
    private boolean isVersionValid;
    private Data data;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean isEKYCDone;

        public boolean isIsEKYCDone() {
            return isEKYCDone;
        }
    }
}
