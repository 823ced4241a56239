package com.example.wallpaper.main.http.upload;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A Callback with upload progress: a 2xx reply goes to onSuccess, any other code to onFailure.
 */
public abstract class RetrofitCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onFailure(call, new HttpException(response));
        }
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    @Override
    public abstract void onFailure(Call<T> call, Throwable t);

    //已写出的字节数 progress / 总字节数 total
    public abstract void onLoading(long total, long progress);
}
