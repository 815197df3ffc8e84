package com.yc.basis.entity;

import java.io.Serializable;

/**
 * User profile, Serializable so it can be saved and passed on.
 */
public class User implements Serializable {
    public String vipId;
    public String photo;
    public String name;
    // 会员到期时间（毫秒）
    public long time;
}
