/*
 * Business error whose message is shown to the user as is.
 */
package com.rallalio.mylibrary.net.exception;

/**
 * 服务端业务错误，message 即提示语
 */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
