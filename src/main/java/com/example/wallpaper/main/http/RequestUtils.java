/*
 * Builds and sends sample requests through the ApiService from RetrofitUtils.getApiService(). Each
 * public helper puts together headers, multipart parts or a part map, calls one endpoint, composes
 * the Observable with RxHelper.observableIO2Main using a context, and subscribes the caller's
 * Observer, so results and errors reach that observer. The static helpers take a fragment or
 * activity, while the two instance methods use the application context. The private test method
 * runs a download chain and shows a Retrofit Call used both synchronously and asynchronously, plus
 * an Observable subscribed from its own thread.
 */
package com.example.wallpaper.main.http;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.http.model.GrilBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.upload.FileRequestBody;
import com.example.wallpaper.main.http.upload.RetrofitCallback;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestUtils {

    //put 请求
    public static void putDemo(RxFragment context, String token, Observer<ResponseBody> observer) {
        // The token is put into Authorization exactly as given, with no scheme prefix added, so
        // the caller passes the full header value.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", token);

        // The nickname query value is fixed here; the caller supplies only the token and the
        // observer.
        RetrofitUtils.getApiService()
                .put(headers, "厦门")
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    //delete 请求
    public static void deleteDemo(RxFragment context, String token, Observer<ResponseBody> observer) {
        // Sends the token as the Authorization header and the fixed id 1 into the
        // member_follow_member/{id} path.
        RetrofitUtils.getApiService()
                .delete(token, 1)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    //单图上传模板1
    public static void upImagView(RxFragment context, String token, String path, Observer<ResponseBody> observer) {
        // There is no existence check: OkHttp reads the file only when it writes the request body,
        // so a missing or unreadable path ends up as an error at the observer, not here.
        File file = new File(path);
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", token);

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RetrofitUtils.getApiService().uploadImage(headers, body)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    //单图上传模板1--------加了进度监听
    public static void upImagViewPr(RxFragment context, String token, String path, Observer<ResponseBody> observer) {
        File file = new File(path);
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", token);

        // Same as upImagView except that the file body is wrapped in FileRequestBody with a
        // RetrofitCallback, and the part below is built from the wrapper, not RB.
        RequestBody RB = RequestBody.create(MediaType.parse("image/*"), file);
        RequestBody requestBody = new FileRequestBody<>(RB, new RetrofitCallback() {
            @Override
            public void onSuccess(Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }

            @Override
            public void onLoading(long total, long progress) {
            }
        });
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RetrofitUtils.getApiService().uploadImage(headers, body)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    //多图上传模板1
    public static void upLoadImg(Activity context, String token, List<File> files, Observer<ResponseBody> observer) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", token);

        // The whole MultipartBody is built only to take its parts, which uploadImage1 adds back
        // one by one; every part is named file, so a.jpg and b.jpg give two parts both named file.
        // An empty list makes build() throw IllegalStateException, since OkHttp needs at least one
        // part.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), requestBody);
        }
        MultipartBody build = builder.build();
        List<MultipartBody.Part> parts = build.parts();

        RetrofitUtils.getApiService().uploadImage1(parts)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    //单图上传模板2================================================
    public void upImagViewV2(List<Uri> imgUrls, Observer<ResponseBody> observer) {
        // Each Uri's path component becomes a File, and its absolute path is logged.
        List<File> files = new ArrayList<>();
        for (int i = 0; i < imgUrls.size(); i++) {
            File file = new File(imgUrls.get(i).getPath());
            files.add(file);
            Log.e("--路径--", files.get(i).getAbsolutePath());
        }
        //上传------------------------------------------
        Map<String, RequestBody> params = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // Each part body is typed multipart/form-data.
            RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
            // Retrofit writes each key into form-data; name="<key>", so the embedded quotes close
            // the name and add a filename: index 0 with a.jpg gives form-data; name="file0";
            // filename="a.jpg".
            params.put("file" + i + "\"; filename=\"" + file.getName(), requestBody);
        }
        // The application context from MyApplication is passed, since this instance method gets no
        // caller context.
        RetrofitUtils.getApiService().upFileV2(params)
                .compose(RxHelper.observableIO2Main(MyApplication.getAppContext()))
                .subscribe(observer);
    }

    //单图上传模板3================================================
    public void upImagViewV3(List<Uri> imgUrls, Observer<ResponseBody> observer) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < imgUrls.size(); i++) {
            File file = new File(imgUrls.get(i).getPath());
            files.add(file);
            Log.e("--路径--", files.get(i).getAbsolutePath());
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Parts are named file0, file1 and so on with each file's real name, and as in upLoadImg
        // an empty list makes build() throw.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file" + i, file.getName(), requestBody);
        }
        MultipartBody build = builder.build();
        List<MultipartBody.Part> parts = build.parts();
        RetrofitUtils.getApiService().upFileV3(parts)
                .compose(RxHelper.observableIO2Main(MyApplication.getAppContext()))
                .subscribe(observer);
    }


    /**
     * 文件下载
     */
    private void test() {
        // Streams the download on a new thread, maps the body in map, and switches to the main
        // thread before the observer's callbacks run.
        RetrofitUtils.getApiService().download("10", "")
                .subscribeOn(Schedulers.newThread())
                .map(new Function<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap apply(ResponseBody responseBody) throws Exception {


                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });


        /**
         *  网络请求格式---------------三种
         */

        //CallBack，异步接口调用
        Call<GrilBean> dataCall = RetrofitUtils.getApiService().getDataFuliCall("10");


        //同步
        try {
            // A Retrofit Call can be executed or enqueued only once, so this synchronous path asks
            // for its own Call and leaves dataCall for enqueue below; execute blocks the current
            // thread until the response arrives, and a network IOException is caught and printed.
            Response<GrilBean> execute = RetrofitUtils.getApiService().getDataFuliCall("10").execute();
            GrilBean body = execute.body();
            Log.e("同步回调-", body.getResults().get(0).getUrl());
        } catch (IOException e) {
            e.printStackTrace();
        }


        // enqueue sends the request asynchronously, and on Android Retrofit delivers onResponse
        // and onFailure on the main thread by default.
        dataCall.enqueue(new Callback<GrilBean>() {
            @Override
            public void onResponse(Call<GrilBean> call, Response<GrilBean> response) {
                GrilBean body = response.body();
                Log.e("start----0", body.getResults().get(0).getUrl());
            }

            @Override
            public void onFailure(Call<GrilBean> call, Throwable t) {

            }
        });
        // No schedulers are set on this chain, so it is subscribed from a new thread instead of
        // from the calling one.
        new Thread() {
            @Override
            public void run() {
                super.run();
                RetrofitUtils.getApiService().getDataFuli("10").subscribe(new Observer<GrilBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("start----1", d.toString());
                    }

                    @Override
                    public void onNext(GrilBean responseBody) {
                        // Logs the desc of the first result in each emitted GrilBean.
                        Log.e("start----1", responseBody.getResults().get(0).getDesc());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("start----1", e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.e("start----1", "完成");
                    }
                });
            }
        }.start();

    }

}
