package com.example.videostatusmaker.Service;

import com.example.videostatusmaker.Model.EffectClass;

import java.util.List;

import y5.d_2;
import y5.g_2;
import y5.o_2;

/**
 * Paths are resolved against VideoStatusClient.BASE_URL.
 */
public interface VideoStatusService {


    /**
     * The key argument is sent as the "key" parameter.
     */
    @d_2("video/Category/lymakercat.php")
    w5.d_2<Object> getVideoList(
            @g_2("key") String key);

    /**
     * {ID} is replaced by the ID argument.
     */
    @d_2("video/{ID}")
    w5.d_2<ResponseData<List<EffectClass>>> getEffectsList(@o_2("ID") String ID);


    @d_2("VideoCount/{id}")
    w5.d_2<ResponseData> videoCount(@o_2("id") String id);


}
