/*
 * Activity base whose onCreate runs initView, finds the optional basis_title bar, then runs
 * initData. It can stack a loading or no-data layer over the content and remove it again.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.kx.advertising.R;
import com.yc.basis.widget.TitleLayout;

/**
 * Activity 基类：onCreate 中依次调用 initView、initData；布局里 android:onClick="onClick" 的点击交给 baseClick
 */
public abstract class BasisBaseActivity extends FragmentActivity implements View.OnClickListener {
    //布局中 id 为 basis_title 的标题栏，没有时为 null
    protected TitleLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before titleLayout is looked up, so initView should set the content view,
        // and titleLayout is still null inside it.
        initView();
        titleLayout = findViewById(R.id.basis_title);
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    //状态栏文字 true 黑色 false 白色
    public void setTextBlack(boolean black) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; the other system UI flags stay as they
        // were.
        decor.setSystemUiVisibility(black ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void showLoadLayout() {
        addOver(R.id.basis_load_layout, R.layout.basis_load_layout);
    }

    public void removeLoadLayout() {
        removeOver(R.id.basis_load_layout);
    }

    public void showNoMessage() {
        addOver(R.id.basis_no_message, R.layout.basis_no_message);
    }

    public void removeNoMessage() {
        removeOver(R.id.basis_no_message);
    }

    //在内容之上加一层布局，已有时不再加
    private void addOver(int id, int layout) {
        // The check keeps repeated calls from stacking duplicate layers. It works only if the
        // inflated layout's root has that same id.
        if (findViewById(id) == null) {
            // Attached to android.R.id.content, so the layer sits above the activity's layout.
            LayoutInflater.from(this).inflate(layout, findViewById(android.R.id.content), true);
        }
    }

    private void removeOver(int id) {
        // Does nothing when the layer is not present, so removing it twice is harmless.
        View view = findViewById(id);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
