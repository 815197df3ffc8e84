/*
 * Fetches membership plans and pay methods and creates an order, all through HttpCommon.request,
 * so callbacks arrive on the main thread. createOrder turns the reply into an OrderCreateResponse
 * for PayLauncher.
 */
package com.yc.basis.http.response;

import com.rallalio.mylibrary.bean.v2.OrderCreateResponse;
import com.rallalio.mylibrary.net.RetrofitClient;
import com.yc.basis.http.BaseHttpListener;

/**
 * 会员套餐、支付方式与下单
 */
public class HttpVip {

    /**
     * error carries no message, so callers cannot tell the cause of the failure.
     */
    public interface OrderListener {
        void onOrder(OrderCreateResponse data);

        void error();
    }

    /** success 回调 List<VipEntity> */
    public static void getVipList(BaseHttpListener listener) {
        HttpCommon.request(RetrofitClient.api().vipList(), listener);
    }

    /** success 回调 PayTypeEntity */
    public static void getPayType(BaseHttpListener listener) {
        HttpCommon.request(RetrofitClient.api().payType(), listener);
    }

    /** payType: "wx" 或 "zfb" */
    public static void createOrder(String id, String payType, OrderListener listener) {
        // The body becomes {id, payType}, matching ApiService.createOrder; the server's message is
        // dropped on failure.
        HttpCommon.request(RetrofitClient.api().createOrder(HttpCommon.body("id", id, "payType", payType)),
                new BaseHttpListener() {
                    @Override
                    public void success(Object data) {
                        listener.onOrder((OrderCreateResponse) data);
                    }

                    @Override
                    public void error(String msg) {
                        listener.error();
                    }
                });
    }
}
