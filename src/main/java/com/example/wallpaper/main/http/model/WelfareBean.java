/*
 * Holds a reply with a status code, a message and a nested data object of image, info, title and
 * one link. Its fields come only from JSON parsing, since there are no setters.
 */
package com.example.wallpaper.main.http.model;

/**
 * The welfare record for a user code: code ("200" = ok), msg and data.
 */
public class WelfareBean {

    /**
     * code is text, so callers compare it with the string "200" rather than a number.
     */
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String info;
        private String title;
        private String url_one;

        public String getImg() {
            return img;
        }

        public String getInfo() {
            return info;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl_one() {
            return url_one;
        }
    }
}
