package com.lidroid.xutils.exception;

/**
 * Small replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: why an HTTP
 * call or download failed.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
