/*
 * Keeps one Retrofit instance for the whole app, built on first use and rebuilt whenever BASE_URL
 * no longer matches it. Replies are parsed with Gson.
 */
package com.melvevia.graminsewa.ApiHits;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The back-end API's base URL. It points at the stub server of stubs/ on this machine; the
     * start and the tests set it to the port they started that server on.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";
    private static Retrofit retrofit;

    /**
     * Replies are handed to the main thread, where the screen's callbacks change its views.
     */
    public static Retrofit getClient() {
        // Comparing with the built URL lets a new BASE_URL, for example another port, take effect
        // on the next call. A BASE_URL written differently from its parsed form, such as one
        // without the trailing slash, is rebuilt on every call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
