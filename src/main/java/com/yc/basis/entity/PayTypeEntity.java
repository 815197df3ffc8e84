/*
 * Which pay methods the server currently allows.
 */
package com.yc.basis.entity;

/**
 * 可用的支付方式
 */
public class PayTypeEntity {
    public boolean isWxPay;
    public boolean isZfbPay;
}
