package com.example.wallpaper.main.http.model;

/**
 * A wallpaper: id, full image, thumbnail and an optional ratio (null when the reply has none).
 */
public class WallpaperBean {

    private String id;
    private String img;
    private String thumb;
    private RatioBean ratio;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getThumb() {
        return thumb;
    }

    public RatioBean getRatio() {
        return ratio;
    }

    public static class RatioBean {
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }
}
