/*
 * Membership plan, with prices kept as strings per payment channel.
 */
package com.yc.basis.entity;

/**
 * 会员套餐
 */
public class VipEntity {
    public String id;
    public String name;
    public String zfbMoney;
    public String wxMoney;
}
