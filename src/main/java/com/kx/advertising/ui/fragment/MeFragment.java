/*
 * Fills the shared account screen from MeBasisFragment with this app's content, using values
 * stored in SPUtils. The base class supplies the views (userPhoto, userName, login, vip, vipKg),
 * and the overridden hooks decide what they show. They also decide what the login and VIP actions
 * open: LoginDialog or VipActivity. The works entry opens MyWorksActivity.
 */
package com.kx.advertising.ui.fragment;

import android.content.Intent;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.kx.advertising.R;
import com.kx.advertising.dialog.LoginDialog;
import com.kx.advertising.ui.MainActivity;
import com.kx.advertising.ui.MyWorksActivity;
import com.kx.advertising.ui.VipActivity;
import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;

public class MeFragment extends MeBasisFragment {

    @Override
    protected void initView() {
        super.initView();

        findViewById(R.id.tv_me_zp).setOnClickListener(view->{
            startActivity(new Intent(getContext(), MyWorksActivity.class));

        });

        // Linkify.ALL turns any web address, email address or phone number in this text into a
        // tappable link.
        TextView textView = findViewById(R.id.linkTv);
        Linkify.addLinks(textView, Linkify.ALL);
    }

    @Override
    protected void setUser() {
        // An empty token counts as logged out, so the default photo and the login label are shown.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        } else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }

    }

    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // An expiry of 1000 or less is treated as unset, so for example time 0 shows just
            // "会员中心" with no date.
            if (time > 1000L) {
                vip.setText("会员中心      到期时间:" + DataUtils.timeToData(time, "yyyy-MM-dd"));
            } else {
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
    }

    @Override
    protected void login() {
        // The dialog opens only when logged out; when logged in this hook does nothing.
        if (!SPUtils.isLogin()) {
            new LoginDialog(getActivity()).myShow();
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();

        vivo();
    }

    @Override
    public void baseClick(View view) {
        // After the base handling, the host is cast to MainActivity and close() is called, so this
        // fragment must be hosted by MainActivity.
        super.baseClick(view);
        ((MainActivity) getActivity()).close();
    }
}
