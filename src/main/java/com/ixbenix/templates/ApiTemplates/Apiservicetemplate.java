package com.ixbenix.templates.ApiTemplates;

import com.ixbenix.templates.MaskingPojo.MaskingList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The template server. The layout is fetched by its full address (base URL plus metafile).
 */
public interface Apiservicetemplate {
    @GET
    Call<MaskingList> getEachCategory(@Url String url);
}
