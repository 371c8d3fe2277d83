/*
 * Sends one Retrofit request for the retailer's e-KYC detail, built by basicRequest from the login
 * response and the two device values, and reports back through ApiCallBackTwoMethod. A reply with
 * status code 1 and data first stores its done flag under isEKYCComplete and then calls onSucess.
 * Any other reply, or a network failure, goes to onError.
 */
package com.melvevia.graminsewa.Util;

import android.app.Activity;

import com.melvevia.graminsewa.Api.Response.GetEKYCDetailResponse;
import com.melvevia.graminsewa.Api.Response.LoginResponse;
import com.melvevia.graminsewa.ApiHits.ApiClient;
import com.melvevia.graminsewa.ApiHits.ApiUtilMethods;
import com.melvevia.graminsewa.ApiHits.ApplicationConstant;
import com.melvevia.graminsewa.ApiHits.EndPointInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The retailer's e-KYC: fetches whether it is done and remembers the answer in preferences.
 */
public class EKYCStepsDialog {
    private final LoginResponse loginResponse;
    private final String deviceId, deviceSerialNum;
    private final AppPreferences appPreferences;

    public interface ApiCallBackTwoMethod {
        void onSucess(GetEKYCDetailResponse mEKYCDetailResponse);

        /**
         * error is an Object because it can be the server's message, the HTTP status message, or
         * the Throwable from a failed call.
         */
        void onError(Object error);
    }

    public EKYCStepsDialog(Activity context, LoginResponse loginResponse, String deviceId, String deviceSerialNum, AppPreferences appPreferences) {
        this.loginResponse = loginResponse;
        this.deviceId = deviceId;
        this.deviceSerialNum = deviceSerialNum;
        this.appPreferences = appPreferences;
    }

    public void GetKycDetails(ApiCallBackTwoMethod apiCallBack) {
        Call<GetEKYCDetailResponse> call = ApiClient.getClient().create(EndPointInterface.class)
                .GetEKYCDetail(ApiUtilMethods.INSTANCE.basicRequest(loginResponse, deviceId, deviceSerialNum));
        // enqueue returns at once, and Retrofit on Android calls back on the main thread, so
        // GetKycDetails itself reports nothing.
        call.enqueue(new Callback<GetEKYCDetailResponse>() {
            @Override
            public void onResponse(Call<GetEKYCDetailResponse> call, Response<GetEKYCDetailResponse> response) {
                GetEKYCDetailResponse body = response.body();
                // All three checks are needed before getData is read. A reply with another status
                // code, or with no data, counts as an error even on HTTP success.
                if (body != null && body.getStatuscode() == 1 && body.getData() != null) {
                    // The flag is stored before onSucess, so code in the callback that reads
                    // isEKYCComplete sees the new value.
                    appPreferences.set(ApplicationConstant.INSTANCE.isEKYCComplete, body.getData().isIsEKYCDone());
                    apiCallBack.onSucess(body);
                } else {
                    // When the HTTP reply has no parsed body, for example a non-2xx status, the
                    // status message is passed instead of the server's msg.
                    apiCallBack.onError(body != null ? body.getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<GetEKYCDetailResponse> call, Throwable t) {
                // Only the Throwable is passed, so the caller has to tell it apart from a String
                // message.
                apiCallBack.onError(t);
            }
        });
    }
}
