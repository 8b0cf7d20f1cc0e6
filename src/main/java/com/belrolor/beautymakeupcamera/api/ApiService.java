/*
 * A Retrofit interface: each method returns a Call for one JSON file, taken relative to the
 * Retrofit base URL and parsed into the named model; callers run it with execute or enqueue.
 */
package com.belrolor.beautymakeupcamera.api;

import com.belrolor.beautymakeupcamera.crosspromotion.CrossPromotionList;
import com.belrolor.beautymakeupcamera.crosspromotion.CrossPromotionListHealthApp;
import com.belrolor.beautymakeupcamera.crosspromotion.VersionList;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The backend's documents: the list versions and the two cross-promotion lists.
 */
public interface ApiService {

    @GET("version.json")
    Call<VersionList> getVersion();

    @GET("crosspromotion_photo.json")
    Call<CrossPromotionList> getMyJSON();

    @GET("crosspromotion_healthw.json")
    Call<CrossPromotionListHealthApp> getMyJSONHealthApp();
}
