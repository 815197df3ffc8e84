/*
 * Reply to login and user info; HttpCommon stores isVip and user, and also the token on login.
 */
package com.rallalio.mylibrary.bean.v2;

import com.yc.basis.entity.User;

/**
 * 登录与用户信息的应答（用户信息不带 token）
 */
public class UserResponse {
    public String token;
    public int uid;
    public int isVip;
    public User user;
}
