package com.evnonex.global.stickers.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The sticker server. The system property "sticker.server" points the app at another one, such
     * as the local server in stubs/server. Retrofit rejects a base URL that does not end with a
     * slash.
     */
    private static final String ROOT_URL = "https://stickers.example/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("sticker.server", ROOT_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
