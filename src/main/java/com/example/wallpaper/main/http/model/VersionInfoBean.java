/*
 * Mirrors a reply whose version details sit in a nested data object. Callers go through getData()
 * first, which is null when the reply has no data.
 */
package com.example.wallpaper.main.http.model;

/**
 * The latest version: its code, notes, download url, service phone and update (0 = optional).
 */
public class VersionInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int code;
        private String content;
        private String url;
        private String phone;
        /**
         * update is a plain int; 0 marks an optional update, and other values are left to callers.
         */
        private int update;

        public int getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getPhone() {
            return phone;
        }

        public int getUpdate() {
            return update;
        }
    }
}
