/*
 * Network failure categories; HttpCommon forwards the constant's name() as the message.
 */
package com.rallalio.mylibrary.net.exception;

/**
 * 请求失败的原因
 */
public enum ExceptionReason {
    CONNECT_ERROR,
    CONNECT_TIMEOUT,
    BAD_NETWORK,
    SERVICE_UNAVAILABLE,
    PARSE_ERROR,
    UNKNOWN_ERROR
}
