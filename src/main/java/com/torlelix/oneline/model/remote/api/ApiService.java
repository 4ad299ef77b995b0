/*
 * Retrofit interface: each method becomes an HTTP GET returning a Flowable, and the two API calls
 * send the app id and a type as query parameters.
 */
package com.torlelix.oneline.model.remote.api;

import com.torlelix.oneline.model.bean.ConfigDataBean;
import com.torlelix.oneline.model.bean.ResposeServiceDataDecryptBean;
import com.torlelix.oneline.model.response.ApiResponse;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The game server's API, relative to NetworkModule's base URL.
 */
public interface ApiService {

    @GET("api/config")
    Flowable<ApiResponse<ConfigDataBean>> getConfig(@Query("appid") String appId, @Query("type") int type);

    @GET("api/maps")
    Flowable<ApiResponse<ResposeServiceDataDecryptBean>> getMaps(@Query("appid") String appId, @Query("type") int type);

    /**
     * Streaming leaves the body unbuffered, and Url lets the caller pass a full download address
     * in place of a path.
     */
    @Streaming
    @GET
    Flowable<ResponseBody> download(@Url String url);
}
