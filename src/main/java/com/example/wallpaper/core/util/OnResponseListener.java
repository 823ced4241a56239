/*
 * A single-method callback that passes back a clicked position.
 */
package com.example.wallpaper.core.util;

/**
 * 点击回调，position 为被点击的位置。
 */
public interface OnResponseListener {
    void response(int position);
}
