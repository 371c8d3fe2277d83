/*
 * Reply of the e-KYC status call. isEKYCDone reads false when its key is missing, and getData
 * returns null when the reply has no data.
 */
package com.melvevia.graminsewa.Api.Response;

public class GetEKYCDetailResponse extends BasicResponse {
    private Data data;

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
