/*
 * Builds an ApiService over Retrofit with Gson conversion and an OkHttp client, making a new
 * Retrofit and client on every getApiService call.
 */
package com.belrolor.beautymakeupcamera.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient {
    /**
     * Retrofit rejects a base URL that does not end in a slash, so a backend.server override needs
     * one too.
     */
    private static final String ROOT_URL ="https://backend.example/";

    private static Retrofit getRetrofitInstance(){
        // The system property "backend.server" points the app at another server, such as the local
        // server in stubs/server.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.server", ROOT_URL))
                .client(okClient())
                .addConverterFactory(GsonConverterFactory.create()).build();
    }
    /**
     * Connect and read each give up after one minute; the write timeout keeps OkHttp's default.
     */
    private static OkHttpClient okClient() {
        return new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1,TimeUnit.MINUTES).build();
    }

    public static ApiService getApiService(){
        return getRetrofitInstance().create(ApiService.class);
    }
}
