/*
 * Loads a user avatar cropped to a circle, showing the default avatar when the URL is null or
 * empty, while loading, and when loading fails.
 */
package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kx.advertising.R;

public class GlideUtil {

    //用户头像，地址为空时显示默认头像
    public static void userPhoto(String url, ImageView iv) {
        if (DataUtils.isEmpty(url)) {
            iv.setImageResource(R.drawable.user_default);
            return;
        }
        Glide.with(iv.getContext()).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.user_default).error(R.drawable.user_default))
                .into(iv);
    }
}
