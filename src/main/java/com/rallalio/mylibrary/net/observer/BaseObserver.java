/*
 * Base RxJava observer for network calls: it passes each emitted value to onSuccess and turns
 * every error into a toast plus subclass callbacks. onError sorts the throwable by type. HTTP
 * errors first try the server's JSON error message, and a 401 also calls tokenIsExpired. Other
 * failures map to an ExceptionReason, which onException turns into a fixed toast. In this class
 * onFinish runs once at the end of every onError path, while onComplete does nothing.
 */
package com.rallalio.mylibrary.net.observer;

import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.rallalio.mylibrary.net.exception.ApiException;
import com.rallalio.mylibrary.net.exception.ExceptionReason;
import com.rallalio.mylibrary.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {
    protected void toast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // A 401 with a readable message both toasts and calls onFail; without one, neither
            // runs, but tokenIsExpired and onFinish still follow.
            if (httpException.code() == 401) {
                String message = extractError(httpException);
                if (!TextUtils.isEmpty(message)) {
                    // Calls ToastUtils directly rather than toast(), so an override of toast does
                    // not change this message.
                    ToastUtils.show(message);
                    onFail(message);
                }
                tokenIsExpired();
                onFinish();
                return;
            } else {
                String message = extractError(httpException);
                if (!TextUtils.isEmpty(message)) {
                    toast(message);
                    onFail(message);
                    onFinish();
                    return;
                } else if (httpException.code() == 502 || httpException.code() == 503 ||httpException.code() == 504) {
                    onException(ExceptionReason.SERVICE_UNAVAILABLE);
                } else {
                    onException(ExceptionReason.BAD_NETWORK);
                }
            }
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else if (e instanceof ApiException) {
            // An ApiException with an empty message shows nothing and only reaches onFinish below.
            if (!TextUtils.isEmpty(e.getMessage())) {
                toast(e.getMessage());
                onFail(e.getMessage());
            }
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
        onFinish();
    }

    /**
     * Parses the error body as JSON and returns its "error" field; a missing body, non-JSON text
     * or an absent field all yield null, which callers treat like an empty message.
     */
    private String extractError(HttpException e) {
        try {
            if (e.response() != null && e.response().errorBody() != null) {
                JSONObject jsonObject = new JSONObject(e.response().errorBody().string());
                return jsonObject.optString("error",null);
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T model);

    public abstract void onFail(String message);

    public void onFinish() {
    }

    /**
     * Hook called on every 401, after any message is shown and before onFinish.
     */
    public void tokenIsExpired() {
    }

    /**
     * 请求异常
     */
    public void onException(ExceptionReason reason) {
        switch (reason) {
            case CONNECT_ERROR:
                toast("链接失败,请检查网络");
                break;
            case CONNECT_TIMEOUT:
                toast("连接超时");
                break;
            case BAD_NETWORK:
                toast("HTTP错误");
                break;
            case SERVICE_UNAVAILABLE:
                toast("服务暂时不可用，请稍后再试");
                break;
            case PARSE_ERROR:
                toast("解析错误");
                break;
            case UNKNOWN_ERROR:
            default:
                toast("未知错误");
                break;
        }
    }
}
