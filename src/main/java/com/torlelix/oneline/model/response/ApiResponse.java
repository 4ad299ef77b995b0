/*
 * Generic response wrapper whose code, message and data fields Gson fills from the matching JSON
 * keys. It exposes getters only.
 */
package com.torlelix.oneline.model.response;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

}
