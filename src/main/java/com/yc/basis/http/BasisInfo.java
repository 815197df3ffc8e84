package com.yc.basis.http;

import android.content.Context;
import android.content.Intent;

import com.kx.advertising.R;
import com.yc.basis.ui.PhotoLookActivity;
import com.yc.basis.ui.WebActivity;

import java.util.ArrayList;

/**
 * Static access point to the Application context set by MyApp. It reads the WeChat app id and
 * starts the web and photo viewer screens. Because these helpers start activities from the
 * Application context rather than an Activity, each Intent adds FLAG_ACTIVITY_NEW_TASK, and all of
 * them require MyApp to have set context first.
 */
public class BasisInfo {
    //Application，由 MyApp 设置
    public static Context context;

    public static String getWxId() {
        return context.getString(R.string.wx_app_id);
    }

    //用户协议
    public static void startXY() {
        startWeb("用户协议", "file:///android_asset/basis/xy.html");
    }

    //隐私政策
    public static void startZC() {
        startWeb("隐私政策", "file:///android_asset/basis/zc.html");
    }

    //会员协议
    public static void startHYXY() {
        startWeb("会员协议", "file:///android_asset/basis/hyxy.html");
    }

    public static void startPhotoLook(ArrayList<String> paths, int position) {
        Intent intent = new Intent(context, PhotoLookActivity.class);
        intent.putStringArrayListExtra("data", paths);
        intent.putExtra("position", position);
        // Needed because the Application context is not an Activity; without it startActivity
        // throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a bundled asset page in WebActivity with the given title.
     */
    private static void startWeb(String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
