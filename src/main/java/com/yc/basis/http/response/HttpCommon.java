/*
 * Sends the SMS, login and user-info requests through RetrofitClient and runs them via one shared
 * subscriber. On success, login saves token, uid, login flag, VIP flag and user. It posts
 * LoginEventEntity "1", or "0" on failure, before calling the caller's listener. getUserInfo
 * refreshes only the VIP flag and user, and leaves the token as it is. Two different SPUtils
 * classes are used: the library one takes a Context, while the basis one keeps the user and token
 * read by the interceptor.
 */
package com.yc.basis.http.response;

import android.content.Context;

import com.rallalio.mylibrary.bean.v2.UserResponse;
import com.rallalio.mylibrary.net.RetrofitClient;
import com.rallalio.mylibrary.net.exception.ExceptionReason;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 短信、登录、用户信息
 */
public class HttpCommon {

    /**
     * The reply is passed to the listener as is.
     */
    public static void sms(String phone, BaseHttpListener listener) {
        request(RetrofitClient.api().sms(body("phone", phone)), listener);
    }

    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        login(RetrofitClient.api().mobileLogin(body("phone", phone, "code", code)), listener);
    }

    public static void passwordLogin(String user, String password, BaseHttpListener listener) {
        login(RetrofitClient.api().passwordLogin(body("account", user, "password", password)), listener);
    }

    /** 刷新本地用户与会员标记 */
    public static void getUserInfo(BaseHttpListener listener) {
        // Local state is updated before the caller's success runs, so the caller already sees the
        // new VIP flag.
        request(RetrofitClient.api().userInfo(), new BaseHttpListener() {
            @Override
            public void success(Object data) {
                UserResponse r = (UserResponse) data;
                com.rallalio.mylibrary.util.SPUtils.setVip(BasisInfo.context, r.isVip);
                SPUtils.saveUser(r.user);
                listener.success(r);
            }

            @Override
            public void error(String msg) {
                listener.error(msg);
            }
        });
    }

    /** 保存登录结果并发出 LoginEventEntity */
    private static void login(Observable<UserResponse> observable, BaseHttpListener listener) {
        // The token is saved before the event and listener run, so any request they start already
        // carries the new header.
        request(observable, new BaseHttpListener() {
            @Override
            public void success(Object data) {
                UserResponse r = (UserResponse) data;
                Context context = BasisInfo.context;
                com.rallalio.mylibrary.util.SPUtils.setAccessToken(context, r.token);
                com.rallalio.mylibrary.util.SPUtils.setUid(context, r.uid);
                com.rallalio.mylibrary.util.SPUtils.setHasLogin(context, true);
                com.rallalio.mylibrary.util.SPUtils.setVip(context, r.isVip);
                SPUtils.saveUser(r.user);
                // Subscribers get the event before the caller's own listener.
                EventBus.getDefault().post(new LoginEventEntity("1"));
                listener.success(r);
            }

            @Override
            public void error(String msg) {
                // Every failure, network or business, posts "0" before the listener gets the
                // message.
                EventBus.getDefault().post(new LoginEventEntity("0"));
                listener.error(msg);
            }
        });
    }

    /**
     * Pairs arguments as key and value. ("id","7","payType","wx") gives {id=7, payType=wx}. A
     * later duplicate key overwrites an earlier one, and an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    static Map<String, String> body(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** 所有请求的订阅者：io 线程请求，主线程回调 */
    static <T> void request(Observable<T> observable, BaseHttpListener listener) {
        // The request runs on an IO thread, and every listener callback comes on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void onSuccess(T model) {
                        listener.success(model);
                    }

                    @Override
                    public void onFail(String message) {
                        listener.error(message);
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        // The listener receives the enum name, such as CONNECT_TIMEOUT, rather
                        // than a readable message.
                        listener.error(reason.name());
                    }

                    @Override
                    public void tokenIsExpired() {
                        // Only the stored user is cleared; the listener gets no callback on this
                        // path.
                        SPUtils.clearUser();
                    }
                });
    }
}
