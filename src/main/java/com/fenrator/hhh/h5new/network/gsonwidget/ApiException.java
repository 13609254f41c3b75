/*
 * Unchecked exception that carries the server's error code with its message; BaseObserver.onError
 * reads the code and sends 401 and 2 to login.
 */
package com.fenrator.hhh.h5new.network.gsonwidget;

/**
 * 服务器返回的错误码和信息
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
