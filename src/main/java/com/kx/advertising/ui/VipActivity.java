/*
 * Membership purchase screen built on BasisVipActivity. It fills inherited fields such as the
 * payment views, adapter and orderListener, renders each plan in a grid, and shows the current
 * user's time and plan name. Order results arrive through orderListener, which hands each created
 * order to a PayLauncher backed by a WeChat API instance registered with the app id. User data is
 * read from SPUtils, refreshed from the server in initData, and reread when a successful
 * LoginEventEntity is delivered.
 */
package com.kx.advertising.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kx.advertising.R;
import com.kx.advertising.dialog.LoginDialog;
import com.kx.advertising.pay.PayLauncher;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.rallalio.mylibrary.bean.v2.OrderCreateResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BasisVipActivity {
    private GridView gv;
    private TextView time;
    private TextView vipName;
    private User user;
    private PayLauncher payLauncher;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);

        // The WeChat API is created and registered with the id from BasisInfo before PayLauncher
        // is built on it, so the launcher receives an already registered instance.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, BasisInfo.getWxId(), false);
        wxapi.registerApp(BasisInfo.getWxId());
        payLauncher = new PayLauncher(this, wxapi);
        // Assigned in initView so it exists before any order request. Both outcomes first hide the
        // loading layout; launch errors are shown as toasts, and a successful launch needs no
        // action here.
        orderListener = new HttpVip.OrderListener() {
            @Override
            public void onOrder(OrderCreateResponse data) {
                removeLoadLayout();
                payLauncher.launch(data, new PayLauncher.Callback() {

                    @Override
                    public void onLaunched(String type) {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        Toaster.toast(errorMessage);
                    }

                });
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };
        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);
        gv = findViewById(R.id.gv_vip);
        // Each cell reads inherited state: index marks the selected plan, and payType decides
        // which of the two prices is visible.
        adapter = new

                CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
                    @Override
                    public void convert(ViewHolder holder, VipEntity item, int p) {
                        View ll_vip_item = holder.getView(R.id.ll_vip_item);
                        TextView tv_vip_item_name = holder.getView(R.id.tv_vip_item_name);
                        TextView tv_vip_item_zfb = holder.getView(R.id.tv_vip_item_zfb);
                        TextView tv_vip_item_wx = holder.getView(R.id.tv_vip_item_wx);
                        ImageView iv_vip_tj = holder.getView(R.id.iv_vip_tj);
                        // Clicking calls setIndex with the tapped position, and the cell whose
                        // position equals index is drawn selected.
                        ll_vip_item.setSelected(p == index);
                        tv_vip_item_name.setText(item.name);
                        tv_vip_item_zfb.setText(DataUtils.getYuan() + item.zfbMoney);
                        tv_vip_item_wx.setText(DataUtils.getYuan() + item.wxMoney);
                        if (payType.isWxPay) {
                            tv_vip_item_wx.setVisibility(View.VISIBLE);
                        } else {
                            tv_vip_item_wx.setVisibility(View.GONE);
                        }
                        if (payType.isZfbPay) {
                            tv_vip_item_zfb.setVisibility(View.VISIBLE);
                        } else {
                            tv_vip_item_zfb.setVisibility(View.GONE);
                        }
                        // Drawing the plan whose id equals the user's vipId overwrites the header
                        // plan name with that plan's name, so the header follows the plan list
                        // once it renders. A null or empty vipId, or no logged-in user, leaves the
                        // header as set elsewhere.
                        if (user != null && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(item.id)) {
                            vipName.setText(item.name);
                        }
                        // The recommendation badge is hidden for every plan.
                        iv_vip_tj.setVisibility(View.GONE);

                    }
                };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            setIndex(position);
        });

        TextView tv_vip_agreement = findViewById(R.id.tv_vip_agreement);
        tv_vip_agreement.getPaint().setUnderlineText(true);
        tv_vip_agreement.setOnClickListener(v -> BasisInfo.startHYXY());
    }

    @Override
    protected void initData() {
        super.initData();

        // Without a login only the dialog is shown. The time and plan name are not set until a
        // login event arrives.
        if (!SPUtils.isLogin()) {
            new LoginDialog(this).myShow();
        } else {
            // The stored user is shown immediately, then getUserInfo refreshes it. The success
            // branch reads SPUtils again rather than the returned data, and an error leaves the
            // cached display in place.
            user = SPUtils.getUser();
            setTimeText(user, time);
            setVipName(user, vipName);
            HttpCommon.getUserInfo(new BaseHttpListener() {

                @Override
                public void success(Object data) {
                    user = SPUtils.getUser();
                    setTimeText(user, time);
                    setVipName(user, vipName);
                }

                @Override
                public void error(String msg) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity msg) {
        // Only flag "1" counts as success and reloads the user. On any other flag, user keeps its
        // earlier value, which is null if the screen opened without a login. Both header texts are
        // redrawn either way.
        if ("1".equals(msg.flag)) {
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
        } else {
            Toaster.toast("登录失败");
        }
        setTimeText(user, time);
        setVipName(user, vipName);
    }

    @Override
    protected void login() {
        new LoginDialog(this).myShow();
    }

    @Override
    public void baseClick(View v) {
    }
}
