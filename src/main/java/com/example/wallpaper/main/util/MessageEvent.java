package com.example.wallpaper.main.util;

/**
 * EventBus 事件：code 区分事件（返回键 111/112），b 带回处理结果。
 */
public class MessageEvent {
    private final int code;
    private final boolean b;

    public MessageEvent(int code) {
        this(code, false);
    }

    public MessageEvent(int code, boolean b) {
        this.code = code;
        this.b = b;
    }

    public int getCode() {
        return code;
    }

    public boolean getB() {
        return b;
    }
}
