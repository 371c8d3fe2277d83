/*
 * Declares the back-end calls for Retrofit. Each is a POST whose request object Gson writes as the
 * JSON body and whose reply Gson parses into the declared response type. Paths have no leading
 * slash, so they resolve under BASE_URL, including any path it has.
 */
package com.melvevia.graminsewa.ApiHits;

import com.melvevia.graminsewa.Api.Request.BasicRequest;
import com.melvevia.graminsewa.Api.Request.FasTagIssuenseRequest;
import com.melvevia.graminsewa.Api.Response.BalanceResponse;
import com.melvevia.graminsewa.Api.Response.FasTagIssuenseResponse;
import com.melvevia.graminsewa.Api.Response.GetEKYCDetailResponse;
import com.melvevia.graminsewa.Api.Response.OperatorListResponse;
import com.melvevia.graminsewa.Api.Response.PincodeAreaResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EndPointInterface {
    @POST("App/GetBalance")
    Call<BalanceResponse> Balancecheck(@Body BasicRequest request);

    @POST("App/GetEKYCDetail")
    Call<GetEKYCDetailResponse> GetEKYCDetail(@Body BasicRequest request);

    @POST("App/GetOperatorList")
    Call<OperatorListResponse> OperatorList(@Body BasicRequest request);

    /**
     * The pincode is added to the URL, as in App/GetPincodeArea?pincode=110001, while the session
     * fields go in the body. A null pincode leaves the parameter out.
     */
    @POST("App/GetPincodeArea")
    Call<PincodeAreaResponse> PincodeArea(@Query("pincode") String pincode, @Body BasicRequest request);

    /**
     * Every FASTag call except TagVehicelList sends a FasTagIssuenseRequest. The constructor that
     * built it decides which fields go out.
     */
    @POST("FASTag/GetVehicleList")
    Call<FasTagIssuenseResponse> GetVehicleList(@Body FasTagIssuenseRequest request);

    @POST("FASTag/CheckCustomerExistence")
    Call<FasTagIssuenseResponse> CheckCustomerExistence(@Body FasTagIssuenseRequest request);

    @POST("FASTag/VerifyIssuance")
    Call<FasTagIssuenseResponse> VerifyIssuance(@Body FasTagIssuenseRequest request);

    @POST("FASTag/CustomerOnboarding")
    Call<FasTagIssuenseResponse> CustomerOnboarding(@Body FasTagIssuenseRequest request);

    @POST("FASTag/ManageVRN")
    Call<FasTagIssuenseResponse> ManageVRN(@Body FasTagIssuenseRequest request);

    @POST("FASTag/ValidateVRN")
    Call<FasTagIssuenseResponse> ValidateVRN(@Body FasTagIssuenseRequest request);

    /**
     * Sends only the session fields.
     */
    @POST("FASTag/TagVehicelList")
    Call<FasTagIssuenseResponse> TagVehicelList(@Body BasicRequest request);

    @POST("FASTag/TagIssuance")
    Call<FasTagIssuenseResponse> TagIssuance(@Body FasTagIssuenseRequest request);
}
