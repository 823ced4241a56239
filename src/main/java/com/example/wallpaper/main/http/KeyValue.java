/*
 * Collects the names used as keys for form fields, query values and headers, so callers share one
 * spelling for each name. As interface fields they are implicitly public, static and final, and
 * any class reads them without an instance.
 */
package com.example.wallpaper.main.http;

public interface KeyValue {

    String AREA_ID = "area_id";

    String ONECATID = "one_cat_id";
    String TWOCATID = "two_cat_id";
    String COVER = "cover";
    String INTRO = "intro";
    String PAYMENTPWD = "payment_pwd";
    String PRICE = "price";
    String CONTENT = "content";
    String VIDEO_ID = "video_id";
    /**
     * The name carries an index, so it addresses only the first element of an array-style field; a
     * second code would need its own key.
     */
    String CODES = "codes[0]";

    String ACTION_ID = "action_id";

    String RECOMMEND = "recommend";
    String OPENID = "openid";
    String CLIENT_ID = "client_id";
    String CLIENT_SECRET = "client_secret";
    String PLATFORM = "platform";
    /**
     * ACCEPT and AUTHORIZATION are HTTP header names, the same literals RequestUtils puts into its
     * header maps.
     */
    String ACCEPT = "Accept";
    String AUTHORIZATION = "Authorization";
    String NUMBER = "number";
    String BAIDU_CITY_CODE = "baidu_city_code";

    String CAREER_ID = "career_id";

    String LABELS = "labels";
    String CODE = "code";
    String PASSWORD = "password";

    String PAGE = "page";

    String MODE = "mode";

    String OFFER_NOTICE = "offer_notice";
    String CITY_ID = "city_id";
    String CALLBACK_ARRAY = "callback_array";
    String ORDER_BY = "orderBy";
    String INDUSTRY_CATALOG_ID = "industry_catalog_id";
    String INDUSTRY_ID = "industry_id";
    String JOB_NATURE = "job_nature";
    String GRANT_TYPE = "grant_type";
    String VID = "vid";
    String SALARY_RANGE = "salary_range";
    String KEYWORD = "keyword";
    String IMAGE = "image";
    String CITY_CODE = "city_code";
    String WORKTIME = "worktime";
    String IS_PAID = "is_paid";
    String TYPE = "type";
    String USER_TYPE = "user_type";
    String TITLE = "title";
    String MOBILE = "mobile";
    String SOURCE = "source";
    String AVATAR = "avatar";
    String MAJOR = "major";
    String RECOMMEND_TYPE = "recommendType";
    String FILENAME = "fileName";
    String PHONE = "phone";
    String SCHOOL_ID = "school_id";
    String USER_ID = "user_id";
    String PIC = "pic";
    String USER_IDS = "user_ids";
}
