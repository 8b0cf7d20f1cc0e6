/*
 * Declares the sticker server's two GET requests, resolved against ApiClient's base URL.
 */
package com.evnonex.global.stickers.api;

import com.evnonex.global.stickers.model.MasterJson;
import com.evnonex.global.stickers.model.StickerMain;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiInterface {
    @GET("master.json")
    Call<MasterJson> getMasterJson();

    /**
     * Category 5 requests categories/5.json.
     */
    @GET("categories/{cat_id}.json")
    Call<StickerMain> getStickerMain(@Path("cat_id") int catId);
}
