package com.example.wallpaper.main.http.model;

/**
 * A category from res.category: id, name and cover image.
 */
public class ClassifyBean {

    private String id;
    private String name;
    private String cover;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
