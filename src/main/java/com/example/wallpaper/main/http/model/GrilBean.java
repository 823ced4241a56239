package com.example.wallpaper.main.http.model;

import java.util.List;

/**
 * The 福利 demo reply: a list of results, each with a picture url and a description.
 */
public class GrilBean {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String url;
        private String desc;

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }
    }
}
