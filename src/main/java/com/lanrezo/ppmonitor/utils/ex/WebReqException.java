package com.lanrezo.ppmonitor.utils.ex;

/**
 * A reply whose success is false, with the server's code and message.
 */
public class WebReqException extends Exception {

    private final String code;

    public WebReqException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
