/*
 * Base side-panel profile fragment: it binds the user, login, VIP and ad-switch views, refreshes
 * user and VIP text on creation and on every resume, and routes their clicks. The login control
 * toggles between logging out and starting login, and the ad switch flips the stored ad flag only
 * for members, sending others to the VIP page. Subclasses supply the rendering and navigation.
 */
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kx.advertising.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.channel.WalleChannelReader;

/**
 * 侧栏“我的”：用户、会员、广告开关
 */
public abstract class MeBasisFragment extends BaseFragment {
    protected ImageView userPhoto;
    protected TextView userName, login, vip;
    protected View vipKg;

    @Override
    protected int setLayout() {
        return R.layout.me_fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.me_user_photo);
        userName = findViewById(R.id.me_user_name);
        login = findViewById(R.id.me_login);
        vip = findViewById(R.id.me_vip);
        vipKg = findViewById(R.id.me_vip_kg);
        // The fragment itself is the click listener for all three views.
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setUser();
        setVipText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录或购买回来后刷新
        setUser();
        setVipText();
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();

    /** vivo 渠道不显示广告开关 */
    protected void vivo() {
        // getChannel returns null when no channel is found, and equalsIgnoreCase(null) is false,
        // so the row then stays visible.
        if ("vivo".equalsIgnoreCase(WalleChannelReader.getChannel(BasisInfo.context))) {
            // 父布局是“广告”标签与开关所在的一行
            ((View) vipKg.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.me_login) {
            if (SPUtils.isLogin()) {
                // Logging out happens here, then both texts refresh to the signed-out state.
                SPUtils.clearUser();
                setUser();
                setVipText();
            } else {
                login();
            }
        } else if (v.getId() == R.id.me_vip) {
            startVipActivity();
        } else if (v.getId() == R.id.me_vip_kg) {
            if (SPUtils.isVip()) {
                SPUtils.setAd(!SPUtils.getAd());
                setVipText();
            } else {
                startVipActivity();
            }
        }
    }
}
