/*
 * Builds the Retrofit client for the template API and hands out a service proxy. The base URL
 * comes from the template.server system property when it is set, and from ROOT_URL otherwise.
 * Responses are parsed with Gson, and OkHttp waits up to one minute to connect and one minute per
 * read.
 */
package com.ixbenix.templates.ApiTemplates;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitTemplate {

    private static Retrofit getRetrofitInstance() {
        return new retrofit2.Retrofit.Builder()
                .baseUrl(System.getProperty("template.server", ROOT_URL))
                .client(okClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The template server. The system property "template.server" points the app at another one,
     * such as the local server in stubs/server.
     */
    private static final String ROOT_URL = "https://api.example/";

    private static OkHttpClient okClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
    }

    public static Apiservicetemplate getApiService() {
        // Each call builds a new Retrofit and OkHttpClient, so a caller that keeps the returned
        // service avoids rebuilding them.
        return getRetrofitInstance().create(Apiservicetemplate.class);
    }
}
