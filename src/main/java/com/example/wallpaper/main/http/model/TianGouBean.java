/*
 * Read-only holder filled from a JSON reply by field name. It has no setters, so its values come
 * only from parsing.
 */
package com.example.wallpaper.main.http.model;

/**
 * One 舔狗日记 entry: code ("200" = ok), time, weather and content.
 */
public class TianGouBean {

    /**
     * code is text, so callers compare it with the string "200" rather than a number.
     */
    private String code;
    private String time;
    private String weather;
    private String content;

    public String getCode() {
        return code;
    }

    public String getTime() {
        return time;
    }

    public String getWeather() {
        return weather;
    }

    public String getContent() {
        return content;
    }
}
