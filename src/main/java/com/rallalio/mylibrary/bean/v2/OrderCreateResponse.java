package com.rallalio.mylibrary.bean.v2;

/**
 * 下单结果：payType 为 "wx" 时带微信 PayReq 所需字段，为 "zfb" 时带支付宝 orderInfo
 */
public class OrderCreateResponse {
    /**
     * PayLauncher copies the WeChat fields one to one into PayReq; only the set for the returned
     * payType is read.
     */
    public String payType;

    // 微信
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    // 支付宝
    public String orderInfo;
}
