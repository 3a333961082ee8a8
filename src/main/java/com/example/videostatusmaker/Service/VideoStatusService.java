/*
 * Retrofit endpoints resolved against VideoStatusClient's base URL, each returning a Call to run
 * synchronously or enqueue.
 */
package com.example.videostatusmaker.Service;

import com.example.videostatusmaker.Model.EffectClass;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface VideoStatusService {


    /**
     * Typed as Object, so Gson parses the body into generic maps and lists. The key header is sent
     * in addition to the interceptor's headers.
     */
    @GET("video/Category/lymakercat.php")
    retrofit2.Call<Object> getVideoList(
            @Header("key") String key);

    @GET("video/{ID}")
    retrofit2.Call<ResponseData<List<EffectClass>>> getEffectsList(@Path("ID") String ID);


    @GET("VideoCount/{id}")
    retrofit2.Call<ResponseData> videoCount(@Path("id") String id);


}
