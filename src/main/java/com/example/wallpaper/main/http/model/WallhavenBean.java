package com.example.wallpaper.main.http.model;

/**
 * An element of the wallhaven-style "data" array; only the original thumbnail is read.
 */
public class WallhavenBean {

    private ThumbsBean thumbs;

    public ThumbsBean getThumbs() {
        return thumbs;
    }

    public static class ThumbsBean {
        private String original;

        public String getOriginal() {
            return original;
        }
    }
}
