package com.example.wallpaper.main.http.model;

/**
 * A user of the app's own server; stored as JSON under "userinfo".
 */
public class UserBean {

    private String user_code;
    private String username;

    public String getUser_code() {
        return user_code;
    }

    public String getUsername() {
        return username;
    }
}
