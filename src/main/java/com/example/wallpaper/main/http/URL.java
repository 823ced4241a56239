/*
 * Holds base URL strings for Retrofit instances; ApiService paths resolve against them, and the
 * trailing slash lets paths without a leading slash append to them.
 */
package com.example.wallpaper.main.http;

public interface URL {

    String SERVICE = "http://gank.io/api/";

    String H5 = "";

    String FILE = "";

    String fuli = "data/福利/";
    //各服务的基础地址，见 RetrofitUtils.getApiService(int)
    String WALLPAPER = "http://api.bizhi.local/";
    String SEARCH = "http://search.bizhi.local/";
    String APP = "http://app.bizhi.local/";
    String TIANGOU = "http://tiangou.bizhi.local/";
    String VIDEO = "http://video.bizhi.local/";
    String WALLHAVEN = "http://wallhaven.bizhi.local/";
}
