package com.example.videostatusmaker.Service;

/**
 * Wraps a server reply of the form {"data": ...}; Gson fills the field by its name.
 */
public class ResponseData<T> {
    /**
     * Written only by Gson through reflection; there is no setter.
     */
    private T data;

    /**
     * Null when the reply has no "data" member.
     */
    public T getData() {
        return data;
    }
}
