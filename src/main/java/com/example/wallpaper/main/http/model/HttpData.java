package com.example.wallpaper.main.http.model;

/**
 * Reply of the app's own server: code ("200" = ok), msg and data.
 */
public class HttpData<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
