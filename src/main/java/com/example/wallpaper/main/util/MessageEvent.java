/*
 * Immutable EventBus value made of a code naming the event and a consumed flag. The one-argument
 * constructor sets consumed to false.
 */
package com.example.wallpaper.main.util;

/**
 * EventBus 事件：code 区分事件（返回键 111/112），consumed 带回处理结果。
 */
public class MessageEvent {
    private final int code;
    private final boolean consumed;

    public MessageEvent(int code) {
        this(code, false);
    }

    public MessageEvent(int code, boolean consumed) {
        this.code = code;
        this.consumed = consumed;
    }

    public int getCode() {
        return code;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
