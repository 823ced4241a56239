/*
 * Declares the Retrofit endpoints for several backends in one interface; each method maps its
 * arguments onto the path, query string, form fields, headers or multipart parts of one request.
 * Most methods return an RxJava Observable of the raw ResponseBody and leave parsing to the
 * caller, while the GrilBean variants need a converter that can build that type. The host a call
 * reaches comes from the base URL of the Retrofit instance the interface is created from. Paths
 * with a leading slash resolve from the host root; the others resolve from the base URL's path.
 */
package com.example.wallpaper.main.http;

import com.example.wallpaper.main.http.model.GrilBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime, and each Observable sends its request only when
 * it is subscribed.
 */
public interface ApiService {

    @GET
    @Streaming//大文件需要加入这个判断，防止下载过程中写入到内存中
    Observable<ResponseBody> download(@Header("RANGE") String start,
                                      @Url String url);

    @GET("api/")
    Observable<ResponseBody> getTianGou();

    @GET("api/v1/search?")
    Observable<ResponseBody> getWallhavenSerach(@Query("q") String key, @Query("page") String page);

    //自己的请求实例
    @FormUrlEncoded
    @POST("/users/login?")
    Observable<ResponseBody> postLogin(@FieldMap Map<String, String> map);

    @GET("/users/getUserInfo?")
    Observable<ResponseBody> getUserInfoByCode(@Query("user_code") String code);

    /**
     * Like the user lookups around it, this sends one user_code query value and hands back the raw
     * body.
     */
    @GET("/users/getUserBytg?")
    Observable<ResponseBody> getTGnum(@Query("user_code") String code);

    //获取福利接口 参数是用户code
    @GET("/main/getWelfare?")
    Observable<ResponseBody> getWelfare(@Query("user_code") String code);

    @GET("/users/getUserBycode")
    Observable<ResponseBody> getUserBycode(@Query("user_code") String code);


    /**
     * Takes no arguments, so the request is fixed entirely by the relative path.
     */
    @GET("/version/versioninfo")
    Observable<ResponseBody> getVersionInfo();

    @FormUrlEncoded
    @POST("/main/postPhoneInfo")
    Observable<ResponseBody> postPhoneInfo(@FieldMap Map<String, String> map);

    /**
     * Takes a field map like postPhoneInfo, so the same null rules apply to its entries.
     */
    @FormUrlEncoded
    @POST("/main/postFeedBack")
    Observable<ResponseBody> postFeedBack(@FieldMap Map<String, String> map);

    //注册
    @FormUrlEncoded
    @POST("/users/register?")
    Observable<ResponseBody> postRegister(@FieldMap Map<String, String> map);


    //绑定用户个人信息接口
    @FormUrlEncoded
    @POST("/users/userbind?")
    Observable<ResponseBody> postUserBind(@FieldMap Map<String, String> map);


    //修改密码
    @FormUrlEncoded
    @POST("/users/updatepassword?")
    Observable<ResponseBody> updatePassword(@FieldMap Map<String, String> map);


    //修改昵称
    @FormUrlEncoded
    @POST("/users/updatenickname?")
    Observable<ResponseBody> updateNickName(@FieldMap Map<String, String> map);


    //--------------------------------------第二区域：易次元---------------------------------------------------------------

    //易车元ios接口获取壁纸
    @GET("v1/lightwp/vertical?adult=0&appid=com.lovebizhi&appver=5.3&appvercode=56&channel=ipicture&first=1&lan=zh-Hans-CN&limit=30&skip=30&sys_model=iPhone&sys_name=iOS&sys_ver=14")
    Observable<ResponseBody> getVerIOS(@Query("skip") String page, @Query("order") String order);

    /**
     * The caller's skip and adult are appended after the limit, first and order values fixed in
     * the path.
     */
    @GET("v1/vertical/vertical?limit=30&first=2&order=new")
    Observable<ResponseBody> getNewData(@Query("skip") String page, @Query("adult") String adult);


    /**
     * Same paging arguments as getNewData; only the path and its built-in query values differ.
     */
    @GET("v3/homepage?limit=30&did=359031080059027&first=1&order=hot")
    Observable<ResponseBody> getRecommendData(@Query("skip") String page, @Query("adult") String adult);


    /**
     * adult is the only variable parameter of this category list.
     */
    @GET("v1/vertical/category?first=1")
    Observable<ResponseBody> getClassifyData(@Query("adult") String adult);

    /**
     * {id} is replaced by the id argument before skip, order and adult are appended, e.g. id 7
     * gives v1/vertical/category/7/vertical?limit=30&first=1&skip=...
     */
    @GET("v1/vertical/category/{id}/vertical?limit=30&first=1")
    Observable<ResponseBody> getClassifyDataDetails(@Path("id") String id, @Query("skip") String page,
                                                    @Query("order") String order, @Query("adult") String adult);

    //video action---------------------
    @GET("v1/aibizhi/category?first=1")
    Observable<ResponseBody> getVideoListClassify(@Query("adult") String adult);

    /**
     * Same shape as getClassifyDataDetails, on the video category path.
     */
    @GET("v1/aibizhi/category/{id}?limit=30&first=1")
    Observable<ResponseBody> getVideoListClassifyDetails(@Path("id") String id, @Query("skip") String page,
                                                         @Query("order") String order, @Query("adult") String adult);

    @GET("v1/aibizhi/videowp?limit=30&first=1&order=hot")
    Observable<ResponseBody> getVideoListHot(@Query("skip") String page, @Query("adult") String adult);

    //landscape----------------------
    @GET("v1/wallpaper/category?first=1")
    Observable<ResponseBody> getLandScapeCategory(@Query("adult") String adult);

    /**
     * The leading slash makes this path resolve from the host root and drop any path in the base
     * URL, unlike its neighbours.
     */
    @GET("/v1/wallpaper/category/{id}/wallpaper?limit=30&first=1")
    Observable<ResponseBody> getLandScapeClassifyDataDetails(@Path("id") String id, @Query("skip") String page,
                                                             @Query("order") String order, @Query("adult") String adult);

    @GET("v3/wallpaper?limit=30&first=1&order=hot")
    Observable<ResponseBody> getLandScapeHot(@Query("skip") String page, @Query("adult") String adult);

    /**
     * Differs from getLandScapeHot only in the version and order fixed in the path.
     */
    @GET("v1/wallpaper/wallpaper?limit=30&first=1&order=new")
    Observable<ResponseBody> getLandScapeNew(@Query("skip") String page, @Query("adult") String adult);

    /**
     * adult is fixed in the path here, so skip is the only value the caller controls.
     */
    @GET("v1/wallpaper/album?limit=10&adult=false&first=1&order=new")
    Observable<ResponseBody> getLandScapeAlbum(@Query("skip") String page);


    /**
     * The path begins with key, followed by fixed query text, so key must be a path the base URL
     * can resolve.
     */
    @GET("{id}?imageMogr2/thumbnail/!1080x2220r/gravity/Center/crop/1080x2220&adult=false")
    Observable<ResponseBody> getDownload(@Path("id") String key);

    //详情
    @GET("v2/vertical/vertical/{id}/comment")
    Observable<ResponseBody> getDetails(@Path("id") String key);


    //搜索
    @GET("v1/search/all/resource/{key}?version=263&package=com.lovebizhi.wallpaper&channel=tencent")
    Observable<ResponseBody> getSearchAll(@Path("key") String key, @Query("adult") String adult);


    /**
     * The search key goes into a path segment, where Retrofit percent-encodes it, rather than into
     * the query string.
     */
    @GET("v1/search/vertical/resource/{key}?package=com.lovebizhi.wallpaper&limit=30&channel=tencent&first=1&order=new")
    Observable<ResponseBody> getSearchVertical(@Path("key") String key, @Query("skip") String page, @Query("adult") String adult);


    //-------------------------------------------------------------------------------
    @POST("register")
    @Multipart
    Observable<ResponseBody> upload(@PartMap Map<String, RequestBody> params, @Part("description") RequestBody description);

    /**
     * description becomes a part named description, while the second part keeps the name and
     * headers it was built with.
     */
    @POST("upload")
    @Multipart
    Observable<ResponseBody> upload(@Part("description") RequestBody description,
                                    @Part MultipartBody.Part avator);
    //PUT请求
    @PUT("member")
    Observable<ResponseBody> put(@HeaderMap Map<String, String> map, @Query("nickname") String name);

    //DELETE 请求
    @DELETE("member_follow_member/{id}")
    Observable<ResponseBody> delete(@Header("Authorization") String token, @Path("id") int id);

    /**
     * Each part in the list is added as it stands, so part names come from the caller, such as
     * file0 and file1 from upImagViewV3.
     */
    @POST("/api/uploadfile")
    @Multipart
    Observable<ResponseBody> upFileV3(@Part List<MultipartBody.Part> files);


    /**
     * Each header map entry is sent as a request header alongside the single file part.
     */
    @POST("ccdCarWeb/upload")
    @Multipart
    Observable<ResponseBody> uploadImage(@HeaderMap Map<String, String> header, @Part MultipartBody.Part file);

    /**
     * Same URL as uploadImage but without the header map.
     */
    @POST("ccdCarWeb/upload")
    @Multipart
    Observable<ResponseBody> uploadImage1(@Part List<MultipartBody.Part> parts);

    /**
     * Each map key becomes the part name inside Content-Disposition, which upImagViewV2 uses to
     * slip in a filename.
     */
    @POST("/api/uploadfile")
    @Multipart
    Observable<ResponseBody> upFileV2(@PartMap Map<String, RequestBody> file);


    //CallBack，异步接口调用
    @GET("data/福利/1/{page}")
    Call<GrilBean> getDataFuliCall(@Path("page") String page);

    //通过Observable定义的请求方式
    @GET("data/福利/10/{page}")
    Observable<ResponseBody> getDataFuli2(@Path("page") String page);

    /**
     * Same request as getDataFuli2, but the body is converted into a GrilBean instead of being
     * returned raw.
     */
    @GET("data/福利/10/{page}")
    Observable<GrilBean> getDataFuli(@Path("page") String page);

}
