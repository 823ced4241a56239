package com.example.wallpaper.main.http.model;

/**
 * A video wallpaper from res.videowp: name, preview image, preview video and download link.
 */
public class VideoWallpaperBean {

    private String name;
    private String img;
    private String video;
    private String download;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getVideo() {
        return video;
    }

    public String getDownload() {
        return download;
    }
}
