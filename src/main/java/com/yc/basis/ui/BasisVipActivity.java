/*
 * Base membership purchase screen: it loads the plan list and the enabled payment methods from the
 * server, shows only the enabled pay buttons, and creates an order for the selected plan when one
 * is tapped. The pay buttons read mData at index, which subclasses move with setIndex, so index
 * must stay within the loaded list. Helpers turn the stored user into an expiry line and a plan
 * name, both falling back to non-member text.
 */
package com.yc.basis.ui;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayTypeEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员页：套餐、支付方式、下单；子类在 initView 中给下列字段赋值
 */
public abstract class BasisVipActivity extends BasisBaseActivity {
    /**
     * Receives the createOrder result; pay passes it straight through, so it must be set before
     * any pay button is tapped.
     */
    protected HttpVip.OrderListener orderListener;
    protected TextView zfbZf, wxZf;
    protected View wxZfLayout, zfbZfLayout;
    protected CommonAdapter<VipEntity> adapter;
    protected List<VipEntity> mData = new ArrayList<>();
    /**
     * Position in mData of the selected plan; starts at 0.
     */
    protected int index;
    protected PayTypeEntity payType = new PayTypeEntity();

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // Runs once with the default PayTypeEntity so the buttons reflect it before the server
        // answers; wxZfLayout, zfbZfLayout, wxZf, zfbZf and adapter must already be non-null here.
        showPayType();
        wxZf.setOnClickListener(v -> pay("wx"));
        zfbZf.setOnClickListener(v -> pay("zfb"));
        HttpVip.getVipList(new BaseHttpListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data) {
                // Clearing first makes a repeated load replace the list rather than append to it.
                mData.clear();
                mData.addAll((List<VipEntity>) data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
            }
        });
        HttpVip.getPayType(new BaseHttpListener() {
            @Override
            public void success(Object data) {
                payType = (PayTypeEntity) data;
                showPayType();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
            }
        });
    }

    private void showPayType() {
        wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
        zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
    }

    private void pay(String type) {
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        // Until the plan list arrives mData is empty, so taps do nothing instead of reading index
        // 0.
        if (mData.isEmpty()) {
            return;
        }
        showLoadLayout();
        HttpVip.createOrder(mData.get(index).id, type, orderListener);
    }

    protected void setIndex(int index) {
        this.index = index;
        adapter.notifyDataSetChanged();
    }

    //会员且未过期
    private boolean isVip(User user) {
        // user.time is an epoch-millisecond expiry: a stored VIP flag with a time 1000 ms in the
        // past still yields false.
        return user != null && SPUtils.isVip() && user.time > System.currentTimeMillis();
    }

    protected void setTimeText(User user, TextView tv) {
        if (isVip(user)) {
            tv.setText("到期时间：" + DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        } else {
            tv.setText("您还不是会员");
        }
    }

    protected void setVipName(User user, TextView tv) {
        if (isVip(user)) {
            tv.setText("VIP会员");
            // If several plans share the user's vipId the last one wins; with none, or before
            // mData loads, the generic VIP label stays.
            for (VipEntity entity : mData) {
                if (entity.id.equals(user.vipId)) {
                    tv.setText(entity.name);
                }
            }
        } else {
            tv.setText("开通会员享受全部功能");
        }
    }

    /** 未登录时点支付 */
    protected void login() {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
