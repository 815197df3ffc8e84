/*
 * Stores the running Application in two static fields, so code without a Context, such as
 * BasisInfo, can still reach one.
 */
package com.kx.advertising;

import android.app.Application;
import android.content.Context;

import com.yc.basis.http.BasisInfo;

public class MyApp extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        BasisInfo.context = this;
    }
}
