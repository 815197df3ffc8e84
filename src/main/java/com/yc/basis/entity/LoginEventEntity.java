/*
 * Event posted by HttpCommon after a login attempt.
 */
package com.yc.basis.entity;

/**
 * 每次登录后发出："1" 成功，"0" 失败
 */
public class LoginEventEntity {
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
