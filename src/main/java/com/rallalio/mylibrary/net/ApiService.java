/*
 * Retrofit interface for login and membership calls. Paths are relative to the base URL set in
 * RetrofitClient. Map bodies are sent as JSON by the Gson converter. Each call returns a cold
 * Observable that does nothing until HttpCommon.request subscribes.
 */
package com.rallalio.mylibrary.net;

import com.rallalio.mylibrary.bean.v2.OrderCreateResponse;
import com.rallalio.mylibrary.bean.v2.UserResponse;
import com.yc.basis.entity.PayTypeEntity;
import com.yc.basis.entity.VipEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 登录与会员服务的接口，请求体为 JSON
 */
public interface ApiService {

    /** {phone} */
    @POST("sms")
    Observable<Object> sms(@Body Map<String, String> body);

    /** {phone, code} */
    @POST("login/mobile")
    Observable<UserResponse> mobileLogin(@Body Map<String, String> body);

    /** {account, password} */
    @POST("login/password")
    Observable<UserResponse> passwordLogin(@Body Map<String, String> body);

    /**
     * Depends on the token header that RetrofitClient's interceptor adds.
     */
    @GET("user/info")
    Observable<UserResponse> userInfo();

    @GET("vip/list")
    Observable<List<VipEntity>> vipList();

    @GET("vip/payType")
    Observable<PayTypeEntity> payType();

    /** {id, payType}，payType 为 "wx" 或 "zfb" */
    @POST("vip/order")
    Observable<OrderCreateResponse> createOrder(@Body Map<String, String> body);
}
