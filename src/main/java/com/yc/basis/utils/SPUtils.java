/*
 * Key-value storage facade: consent and per-key counters live in a private preferences file named
 * basis, the user object is kept as JSON in the user file, and login, VIP, token, logout and the
 * ad switch are delegated to the library's SPUtils. Each call fetches its preferences through
 * BasisInfo.context, which must be set before any use.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.yc.basis.entity.User;
import com.yc.basis.http.BasisInfo;

/**
 * 本地存储；登录、会员、token、广告开关交给 mylibrary 的 SPUtils
 */
public class SPUtils {

    private static SharedPreferences basis() {
        return BasisInfo.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static void setAgree(boolean agree) {
        basis().edit().putBoolean("agree", agree).apply();
    }

    public static boolean getAgree() {
        return basis().getBoolean("agree", false);
    }

    public static boolean isLogin() {
        return com.rallalio.mylibrary.util.SPUtils.isLogin(BasisInfo.context);
    }

    public static boolean isVip() {
        return com.rallalio.mylibrary.util.SPUtils.isVip(BasisInfo.context);
    }

    public static String getToken() {
        return com.rallalio.mylibrary.util.SPUtils.getAccessToken(BasisInfo.context);
    }

    // 用户存于 mylibrary 的 "user" 文件，clearUser 一并清除
    public static User getUser() {
        String json = BasisInfo.context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userJson", null);
        // A missing entry yields a new, empty User rather than null.
        return json == null ? new User() : new Gson().fromJson(json, User.class);
    }

    public static void saveUser(User user) {
        // apply writes to disk asynchronously, but a getUser right after still sees the new value
        // from memory.
        BasisInfo.context.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("userJson", new Gson().toJson(user)).apply();
    }

    /** 退出登录 */
    public static void clearUser() {
        com.rallalio.mylibrary.util.SPUtils.clearUser(BasisInfo.context);
    }

    public static int getNumber(String key) {
        return basis().getInt("number_" + key, 0);
    }

    /** 计数加一 */
    public static void saveNumber(String key) {
        // Read then write: calling saveNumber("share") twice from 0 makes getNumber("share")
        // return 2.
        basis().edit().putInt("number_" + key, getNumber(key) + 1).apply();
    }

    public static boolean getAd() {
        return com.rallalio.mylibrary.util.SPUtils.isAdShow(BasisInfo.context);
    }

    public static void setAd(boolean ad) {
        com.rallalio.mylibrary.util.SPUtils.setAdShow(BasisInfo.context, ad);
    }
}
