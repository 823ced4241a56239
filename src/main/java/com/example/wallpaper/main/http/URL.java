package com.example.wallpaper.main.http;

public interface URL {

    /**
     * Retrofit requires a base URL ending in "/", or it throws.
     */
    String SERVICE = "http://gank.io/api/";

    String H5 = "";

    String FILE = "";

    String fuli = "data/福利/";
}
