/*
 * Tests the VIP screen with LoginTest's static helpers: opening it as guest and as member, the
 * plan grid with its two prices, ordering through both pay buttons, the agreement page, the "me"
 * panel's VIP row and ad switch, and which buttons each enabled pay type shows. Screens reached
 * through login() leave LoginTest.main set, which payingLeavesUserUnpaid resumes to check the
 * panel. server.setVip and setPayTypes are called before the screen is opened, so the screen loads
 * with them.
 */
package com.kx.advertising;

import static com.kx.advertising.LoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.kx.advertising.ui.VipActivity;
import com.yc.basis.entity.User;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class VipTest extends WithServer {
    /**
     * Fixed when the class loads: now plus 30 days of 86400000 ms, an expiry that both the server
     * setup and the expected texts use.
     */
    static final long MONTH = System.currentTimeMillis() + 30 * 86400000L;

    /** taps id and waits until the VIP screen has its plans and pay types */
    static Activity vip(Activity from, int id) {
        tap(from, id);
        Activity v = Robo.next();
        // Plans and pay types arrive from the server, so the screen counts as ready only when the
        // grid holds 3 plans and at least one pay button shows.
        Robo.waitFor(() -> ((GridView) v(v, R.id.gv_vip)).getCount() == 3
                && (v(v, R.id.fl_vip_wx).isShown() || v(v, R.id.fl_vip_zfb).isShown()));
        return v;
    }

    static View cell(Activity v, int i) {
        GridView g = (GridView) v(v, R.id.gv_vip);
        // Builds a fresh item view from the adapter, so texts and visibilities are read without
        // depending on which cells are laid out.
        return g.getAdapter().getView(i, null, g);
    }

    static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(t);
    }

    @Test
    public void guestLogsInFromVipScreen() {
        Activity v = vip(Robo.launch(), R.id.iv_main_banner);
        // A guest gets the login dialog on opening; fromDialog confirms it and the login completes
        // from there.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Activity l = fromDialog();
        pwLogin(l, "123456");
        Robo.waitFor(l::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals("您还不是会员", text(v, R.id.tv_vip_time));
        assertEquals("开通会员享受全部功能", text(v, R.id.tv_vip_name));
    }

    @Test
    public void plansWithPricesAndTapHighlights() {
        Activity v = vip(login(), R.id.iv_main_banner);
        View c = cell(v, 1);
        // Plan 1's name, then its wx and zfb prices; the orders in payingLeavesUserUnpaid show 45
        // for wx and 44 for zfb.
        assertEquals("季度会员¥45¥44", ((TextView) c.findViewById(R.id.tv_vip_item_name)).getText() + ""
                + ((TextView) c.findViewById(R.id.tv_vip_item_wx)).getText()
                + ((TextView) c.findViewById(R.id.tv_vip_item_zfb)).getText());
        assertTrue(v(v, R.id.fl_vip_wx).isShown() && v(v, R.id.fl_vip_zfb).isShown());
        GridView g = (GridView) v(v, R.id.gv_vip);
        // The click is dispatched without a view; the selection then moves to cell 2 and off cell
        // 0.
        g.performItemClick(null, 2, 2);
        Robo.waitFor(() -> g.getChildAt(2).findViewById(R.id.ll_vip_item).isSelected());
        assertFalse(g.getChildAt(0).findViewById(R.id.ll_vip_item).isSelected());
    }

    @Test
    public void payingLeavesUserUnpaid() {
        Activity v = vip(login(), R.id.iv_main_banner);
        ((GridView) v(v, R.id.gv_vip)).performItemClick(null, 1, 1);
        // Both pay paths end with a failure toast here, yet each records an unpaid order with its
        // pay type and price for the chosen plan.
        tap(v, R.id.tv_vip_wx);
        waitToast("未安装微信");
        assertTrue(server.lastOrder().endsWith(" test01 2 wx 45 unpaid"));
        tap(v, R.id.tv_vip_zfb);
        waitToast("支付未完成");
        assertTrue(server.lastOrder().endsWith(" test01 2 zfb 44 unpaid"));
        assertNull(v(v, R.id.basis_load_layout));
        assertFalse(SPUtils.isVip());
        assertEquals("您还不是会员", text(v, R.id.tv_vip_time));
        // Pausing and resuming the main screen refreshes the panel, whose VIP row keeps its plain
        // label.
        assertEquals("会员中心", text(main.pause().resume().get(), R.id.me_vip));
    }

    @Test
    public void membershipAgreement() throws Exception {
        tap(Robo.launch(), R.id.iv_main_banner);
        tap(Robo.next(), R.id.tv_vip_agreement);
        assertTrue(page().contains("<title>会员协议</title>"));
    }

    @Test
    public void mePanelOpensVipScreen() {
        Activity m = Robo.launch();
        tap(m, R.id.iv_main_wd);
        // For a guest both the VIP row and the ad switch open the VIP screen, and the ad flag
        // stays on.
        tap(m, R.id.me_vip);
        assertTrue(Robo.next() instanceof VipActivity);
        tap(m, R.id.me_vip_kg);
        assertTrue(Robo.next() instanceof VipActivity);
        assertTrue(SPUtils.getAd());
    }

    @Test
    public void vipMemberSwitchesAdsAndSeesExpiry() {
        server.setVip("test01", "2", MONTH);
        Activity m = login();
        assertEquals("会员中心      到期时间:" + date(MONTH), text(m, R.id.me_vip));
        tap(m, R.id.me_vip_kg);
        // For a VIP member the switch toggles the ad flag and its own selected state together,
        // without opening any screen.
        assertFalse(SPUtils.getAd() || v(m, R.id.me_vip_kg).isSelected());
        tap(m, R.id.me_vip_kg);
        assertTrue(SPUtils.getAd() && v(m, R.id.me_vip_kg).isSelected());
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void vipTextsForGuestMemberAndExpired() throws Exception {
        server.setVip("test01", "2", MONTH);
        Activity v = vip(login(), R.id.iv_main_banner);
        Robo.waitFor(() -> text(v, R.id.tv_vip_name).equals("季度会员"));
        assertEquals("到期时间：" + date(MONTH), text(v, R.id.tv_vip_time));
        // The private text setters are called by reflection so that a null user and an expired one
        // can be tried without the server.
        Method time = BasisVipActivity.class.getDeclaredMethod("setTimeText", User.class, TextView.class);
        Method name = BasisVipActivity.class.getDeclaredMethod("setVipName", User.class, TextView.class);
        time.setAccessible(true);
        name.setAccessible(true);
        User expired = SPUtils.getUser();
        // Expired one second ago.
        expired.time = System.currentTimeMillis() - 1000;
        TextView t = new TextView(v);
        String s = "";
        for (User u : new User[]{null, SPUtils.getUser(), expired}) {
            time.invoke(v, u, t);
            s += t.getText() + "/";
            name.invoke(v, u, t);
            s += t.getText() + ";";
        }
        // A null or expired user gets the non-member texts; the current member gets the date and
        // the plan name.
        assertEquals("您还不是会员/开通会员享受全部功能;到期时间：" + date(MONTH) + "/季度会员;您还不是会员/开通会员享受全部功能;", s);
    }

    @Test
    public void payButtonsPerPayType() {
        Activity m = Robo.launch();
        Activity v = vip(m, R.id.iv_main_banner);
        ShadowDialog.getLatestDialog().dismiss();
        // A guest tapping a pay button only gets the login dialog, and no order reaches the
        // server.
        tap(v, R.id.tv_vip_zfb);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.lastOrder());
        String s = "";
        for (int i = 0; i < 2; i++) {
            // Round 0 enables only wx, round 1 only zfb; each round adds the visibility of the
            // screen's wx and zfb buttons and of the first cell's wx and zfb prices, giving 1010
            // then 0101.
            server.setPayTypes(i == 0, i == 1);
            v = vip(m, R.id.iv_main_banner);
            View c = cell(v, 0);
            for (View b : new View[]{v(v, R.id.fl_vip_wx), v(v, R.id.fl_vip_zfb),
                    c.findViewById(R.id.tv_vip_item_wx), c.findViewById(R.id.tv_vip_item_zfb)}) {
                s += b.getVisibility() == View.VISIBLE ? 1 : 0;
            }
        }
        assertEquals("10100101", s);
    }
}
