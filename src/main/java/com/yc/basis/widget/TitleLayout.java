/*
 * Title bar view that inflates its own layout, wires back to finishing the host activity, shows
 * the activity title, and offers an optional right-hand text button.
 */
package com.yc.basis.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kx.advertising.R;
import com.yc.basis.utils.DrawableUtil;

/**
 * 标题栏：返回键关闭页面，标题为 Activity 的 title，右侧文字按需显示
 */
public class TitleLayout extends FrameLayout {
    private TextView tvRight;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in XML is kept; white is only the fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        LayoutInflater.from(context).inflate(R.layout.basis_title_layout, this);
        // The view must be inflated with an Activity context, or this cast throws
        // ClassCastException.
        Activity activity = (Activity) context;
        findViewById(R.id.basis_title_back).setOnClickListener(v -> activity.finish());
        ((TextView) findViewById(R.id.basis_title_text)).setText(activity.getTitle());
        // The title shown above is read once during construction, so calling setTitle after
        // inflation leaves the bar unchanged.
        tvRight = findViewById(R.id.basis_title_right);
    }

    //x 为文字左侧图标的资源 id，-1 不显示图标
    public void setTvRight(String text, int color, int x) {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(text);
        tvRight.setTextColor(color);
        if (x == -1) {
            tvRight.setCompoundDrawables(null, null, null, null);
        } else {
            DrawableUtil.drawableLeft(tvRight, x);
        }
    }

    public void setRightTvClick(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }
}
