/*
 * Static helpers that read and write app flags and the logged-in user's data in private
 * SharedPreferences, opening the file by name on the given Context for each call. Data is split
 * across four files. "emotion" holds first-open and the agreed privacy version. "user" holds VIP,
 * display flags, name, login state, token and uid. "has_use" and "gif_has_use" hold one-time-use
 * flags. Writers use apply(), so later reads see the value at once while the disk write happens in
 * the background.
 */
package com.rallalio.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主要功能：保存存取数据
 */
public class SPUtils {

    /**
     * 是否第一打开app
     */
    public static void setIsFirstOpen(Context context,boolean isFirst){
        // Kept in the "emotion" file, not "user", so clearUser does not reset it.
        SharedPreferences.Editor editor = context.getSharedPreferences("emotion", Context.MODE_PRIVATE).edit();
        editor.putBoolean("firstOpen", isFirst);
        editor.apply();
    }

    public static boolean isVip(Context context){
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("isVip", false);
    }

    public static boolean isAdShow(Context context){
        // Defaults to true, so ads show until setAdShow(false) is stored; after clearUser the key
        // is gone and this returns true again.
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("isAdShow", true);
    }

    public static void setAdShow(Context context,boolean isAdShow){
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("isAdShow", isAdShow).apply();
    }

    public static boolean isTuiJianShow(Context context){
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("isTuiJianShow", true);
    }

    /**
     * The boolean argument is written to the isTuiJianShow key, which isTuiJianShow reads back
     * with a default of true.
     */
    public static void setTuiJianShow(Context context,boolean isAdShow){
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("isTuiJianShow", isAdShow).apply();
    }

    /**
     * Stores the int as a boolean: 0 gives false and any other value, e.g. 1 or 2, gives true, so
     * the original number is not kept.
     */
    public static void setVip(Context context,int isVip){
        context.getSharedPreferences("user", Context
                .MODE_PRIVATE).edit().putBoolean("isVip",isVip!=0).apply();
    }

    public static void setHasUseOnce(Context context,boolean hasUse){
        SharedPreferences.Editor editor = context.getSharedPreferences("has_use", Context.MODE_PRIVATE).edit();
        editor.putBoolean("has_use_one",hasUse);
        editor.apply();
    }
    /**
     * Same key name as the GIF flag but in the separate "has_use" file, so the two flags are
     * independent.
     */
    public static boolean isUseOnce(Context context){
        return context.getSharedPreferences("has_use", Context.MODE_PRIVATE).getBoolean("has_use_one",false);
    }

    public static boolean isGifUseOnce(Context context){
        return context.getSharedPreferences("gif_has_use", Context.MODE_PRIVATE).getBoolean("has_use_one",false);
    }

    public static void setGifHasUseOnce(Context context,boolean hasUse){
        SharedPreferences.Editor editor = context.getSharedPreferences("gif_has_use", Context.MODE_PRIVATE).edit();
        editor.putBoolean("has_use_one",hasUse);
        editor.apply();
    }

    public static String getUserName(Context context){
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userName","");
    }

    public static void setUserName(Context context,String userName){
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userName", userName).apply();
    }

    /**
     * 是否第一打开app
     */
    public static boolean getIsFirstOpen(Context context) {
        // Default true means a fresh install, with nothing stored yet, counts as a first open.
        return context.getSharedPreferences("emotion",
                Context.MODE_PRIVATE).getBoolean("firstOpen",true);
    }

    /**
     * 已同意的隐私条款版本
     */
    public static int getAgreedPrivacyVersion(Context context) {
        // Returns 0 when no version has been saved yet.
        return context.getSharedPreferences("emotion",
                Context.MODE_PRIVATE).getInt("agreedPrivacyVersion",0);
    }

    /**
     * 设置已同意的隐私条款版本
     */
    public static void setAgreedPrivacyVersion(Context context,int versionCode) {
        context.getSharedPreferences("emotion",
                Context.MODE_PRIVATE).edit().putInt("agreedPrivacyVersion",versionCode).apply();
    }

    /**
     * 是否已登录
     */
    public static boolean isLogin(Context context) {
        return context.getSharedPreferences("user",
                Context.MODE_PRIVATE).getBoolean("isLogin",false);
    }

    /**
     * 标记是否已登录
     */
    public static void setHasLogin(Context context,boolean isLogin) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isLogin",isLogin);
        editor.apply();
    }

    /**
     * 设置token
     */
    public static void setAccessToken(Context context,String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putString("accessToken", token);
        editor.apply();
    }

    /** 获取token */
    public static String getAccessToken(Context context) {
        // Returns an empty string, not null, when no token has been stored or after clearUser.
        return context.getSharedPreferences("user",
                Context.MODE_PRIVATE).getString("accessToken","");
    }

    /**
     * 设置uid
     */
    public static void setUid(Context context,int uid) {
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putInt("uid", uid);
        editor.apply();
    }

    /** 获取uid */
    public static int getUid(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("uid", 0);
    }

    /** 清除用户数据 */
    public static void clearUser(Context context){
        // Removes every key in the "user" file (login, token, uid, name, VIP and both display
        // flags) and leaves "emotion" and the use-once files intact; flags with a true default
        // then read as true again.
        context.getSharedPreferences("user",Context.MODE_PRIVATE).edit().clear().apply();
    }
}
