/*
 * Reads the stored login, device id, serial number and cached replies from preferences, and builds
 * the session body from them. Balance, operator and pincode calls all run through one shared
 * Retrofit callback. That callback passes status-1 replies on and turns every other outcome into
 * an alert dialog. Balance and operator replies are cached before the caller is notified.
 */
package com.melvevia.graminsewa.ApiHits;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.melvevia.graminsewa.Api.Request.BasicRequest;
import com.melvevia.graminsewa.Api.Response.BalanceResponse;
import com.melvevia.graminsewa.Api.Response.BasicResponse;
import com.melvevia.graminsewa.Api.Response.LoginResponse;
import com.melvevia.graminsewa.Api.Response.OperatorListResponse;
import com.melvevia.graminsewa.R;
import com.melvevia.graminsewa.Util.AppPreferences;
import com.melvevia.graminsewa.Util.CustomLoader;
import com.melvevia.graminsewa.Util.EKYCStepsDialog;

import java.io.IOException;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single-constant enum, so there is one shared instance, and it keeps no state between calls.
 */
public enum ApiUtilMethods {
    INSTANCE;

    public interface ApiCallBack {
        /**
         * Receives the parsed reply as Object, so the receiver must cast it to the response type
         * of its call.
         */
        void onSucess(Object response);
    }

    public AppPreferences getAppPreferences(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Parses the JSON under LoginPref anew on each call, so later changes to that preference are
     * seen.
     */
    public LoginResponse getLoginResponse(AppPreferences appPreferences) {
        return new Gson().fromJson(appPreferences.getString(ApplicationConstant.INSTANCE.LoginPref), LoginResponse.class);
    }

    public String getDeviceId(AppPreferences appPreferences) {
        return appPreferences.getString(ApplicationConstant.INSTANCE.DeviceIdPref);
    }

    public String getSerialNumber(AppPreferences appPreferences) {
        return appPreferences.getString(ApplicationConstant.INSTANCE.SerialNumberPref);
    }

    /**
     * Returns the copy Balancecheck last stored, so it is only as fresh as the last successful
     * balance call.
     */
    public BalanceResponse getBalanceResponse(AppPreferences appPreferences) {
        return new Gson().fromJson(appPreferences.getString(ApplicationConstant.INSTANCE.balancePref), BalanceResponse.class);
    }

    public OperatorListResponse getOperatorListResponse(AppPreferences appPreferences) {
        return new Gson().fromJson(appPreferences.getString(ApplicationConstant.INSTANCE.operatorListPref), OperatorListResponse.class);
    }

    /**
     * Needs a stored login: loginResponse and its Data must be non-null, or this throws a
     * NullPointerException. appid always comes from ApplicationConstant.APP_ID.
     */
    public BasicRequest basicRequest(LoginResponse loginResponse, String deviceId, String deviceSerialNum) {
        return new BasicRequest(loginResponse.getData().getUserID(), loginResponse.getData().getLoginTypeID(),
                ApplicationConstant.INSTANCE.APP_ID, deviceId, "", "1.8", deviceSerialNum,
                loginResponse.getData().getSessionID(), loginResponse.getData().getSession());
    }

    /**
     * Fetches the wallet balances and stores them where getBalanceResponse reads them.
     */
    public void Balancecheck(Activity context, CustomLoader loader, LoginResponse loginResponse, String deviceId, String deviceSerialNum,
                             AppPreferences appPreferences, EKYCStepsDialog ekycStepsDialog, ApiCallBack apiCallBack) {
        ApiClient.getClient().create(EndPointInterface.class).Balancecheck(basicRequest(loginResponse, deviceId, deviceSerialNum))
                .enqueue(callback(context, loader, body -> {
                    // Stores the reply before calling back, so a callback that reads
                    // getBalanceResponse already sees the new balances. Failed or non-1 replies
                    // leave the stored copy unchanged.
                    appPreferences.set(ApplicationConstant.INSTANCE.balancePref, new Gson().toJson(body));
                    apiCallBack.onSucess(body);
                }));
    }

    /**
     * Fetches the operators and stores them where getOperatorListResponse reads them.
     */
    public void OperatorList(Activity context, CustomLoader loader, String deviceId, String deviceSerialNum, AppPreferences appPreferences,
                             LoginResponse loginResponse, ApiCallBack apiCallBack) {
        ApiClient.getClient().create(EndPointInterface.class).OperatorList(basicRequest(loginResponse, deviceId, deviceSerialNum))
                .enqueue(callback(context, loader, body -> {
                    appPreferences.set(ApplicationConstant.INSTANCE.operatorListPref, new Gson().toJson(body));
                    apiCallBack.onSucess(body);
                }));
    }

    public void PincodeArea(Activity context, String pincode, CustomLoader loader, LoginResponse loginResponse, String deviceId,
                            String deviceSerialNum, ApiCallBack apiCallBack) {
        // The pincode goes in the query string and the session fields in the body. The reply is
        // passed on without being stored.
        ApiClient.getClient().create(EndPointInterface.class).PincodeArea(pincode, basicRequest(loginResponse, deviceId, deviceSerialNum))
                .enqueue(callback(context, loader, apiCallBack::onSucess));
    }

    /**
     * Dismisses the loader, hands a status-1 reply on, and shows every other outcome to the user.
     */
    private <T extends BasicResponse> Callback<T> callback(Activity context, CustomLoader loader, Consumer<T> onSuccess) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // The loader is closed before any branch runs, in both onResponse and onFailure,
                // so it never stays up after a call ends.
                if (loader != null && loader.isShowing()) {
                    loader.dismiss();
                }
                T body = response.body();
                // An HTTP status outside 200–299 shows a server error. A 2xx reply with no body
                // matches no branch, so nothing is shown and onSuccess is not called.
                if (!response.isSuccessful()) {
                    apiErrorHandle(context, response.code(), response.message());
                } else if (body != null && body.getStatuscode() == 1) {
                    // Only statuscode 1 counts as success. Any other value, including a missing
                    // one read as 0, goes to statusError.
                    onSuccess.accept(body);
                } else if (body != null) {
                    statusError(context, body.isVersionValid(), body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (loader != null && loader.isShowing()) {
                    loader.dismiss();
                }
                apiFailureError(context, t);
            }
        };
    }

    private void statusError(Activity context, boolean isVersionValid, String msg) {
        // An outdated version takes precedence, and the server's message is then not shown.
        if (!isVersionValid) {
            versionDialog(context);
        } else {
            // Concatenating with an empty string turns a null message into the text null instead
            // of throwing.
            Error(context, "" + msg);
        }
    }

    public boolean isNetworkAvialable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // Reports only whether an active network is connected. It does not check that the server
        // can be reached.
        return networkInfo != null && networkInfo.isConnected();
    }

    private void showMessage(Activity context, String title, String msg) {
        // Skips the dialog when the activity is finishing, because showing a window for a closing
        // activity can fail. The message is then dropped.
        if (context.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void Error(Activity context, String msg) {
        showMessage(context, "Error", msg);
    }

    public void Successful(Activity context, String msg) {
        showMessage(context, "Success", msg);
    }

    public void Processing(Activity context, String msg) {
        showMessage(context, "Info", msg);
    }

    public void versionDialog(Activity context) {
        showMessage(context, "Update Available", "A new version of the app is available. Please update the app to continue.");
    }

    public void NetworkError(Activity context) {
        showMessage(context, "No Network", "Please check your internet connection and try again.");
    }

    public void apiErrorHandle(Activity context, int code, String msg) {
        // For example, code 500 with message Internal Server Error shows "Server error 500:
        // Internal Server Error". A null or empty message shows just "Server error 500".
        Error(context, "Server error " + code + (msg != null && !msg.isEmpty() ? ": " + msg : ""));
    }

    public void apiFailureError(Activity context, Throwable t) {
        // Connection failures and timeouts are IOExceptions and show the network dialog. Any other
        // throwable shows its message, or the text null if it has none.
        if (t instanceof IOException) {
            NetworkError(context);
        } else {
            Error(context, "" + t.getMessage());
        }
    }

    public RequestOptions getRequestOption_With_Placeholder() {
        // The same drawable serves as both the loading placeholder and the image shown when
        // loading fails.
        return new RequestOptions().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder);
    }
}
