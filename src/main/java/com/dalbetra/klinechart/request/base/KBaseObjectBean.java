/*
 * Gson fills code and message from a server error body inside KRequestSubscribe.onError.
 */
package com.dalbetra.klinechart.request.base;

/**
 * The server's error answer.
 */
public class KBaseObjectBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
