/*
 * Caches one ApiService per slot of BASE, creating each lazily under the class lock. All services
 * share one OkHttpClient with a 15 s connect timeout and 30 s read and write timeouts. Every
 * service parses JSON with the app's shared Gson, so custom type handling there applies to all of
 * them.
 */
package com.example.wallpaper.main.http.net;

import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.http.ApiService;
import com.example.wallpaper.main.http.URL;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One ApiService per base URL, built on first use and kept. Index 2..6 pick the search, own,
 * 舔狗, video and wallhaven services; no index or any other one picks the wallpaper API.
 */
public class RetrofitUtils {

    private static final String[] BASE = {URL.WALLPAPER, URL.WALLPAPER, URL.SEARCH, URL.APP,
            URL.TIANGOU, URL.VIDEO, URL.WALLHAVEN};
    private static final ApiService[] services = new ApiService[BASE.length];
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static ApiService getApiService() {
        return getApiService(0);
    }

    /**
     * synchronized so that two threads cannot both build the same service and store different
     * instances.
     */
    public static synchronized ApiService getApiService(int which) {
        // Values below 2 or past the end fall back to 0. For example, which = 4 picks TIANGOU,
        // while 1 or 9 pick WALLPAPER.
        int i = which >= 2 && which < BASE.length ? which : 0;
        if (services[i] == null) {
            services[i] = new Retrofit.Builder()
                    .baseUrl(BASE[i])
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(MyApplication.getMyGson()))
                    .build()
                    .create(ApiService.class);
        }
        return services[i];
    }
}
