/*
 * Drives the login flow through the real screens against the server that WithServer provides as
 * server, checking toasts, the "me" panel and the codes the server records. The static helpers are
 * shared with VipTest: loginScreen stores the launcher's controller in main and pauses it, and
 * login and loggedInAs later resume it so the panel is read after the login screen closes. Network
 * replies finish on other threads, so results are awaited with Robo.waitFor or waitToast rather
 * than read right after a tap. The last test subscribes one BaseObserver directly to see which
 * callbacks each kind of response reaches.
 */
package com.kx.advertising;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallalio.mylibrary.net.RetrofitClient;
import com.rallalio.mylibrary.net.exception.ExceptionReason;
import com.rallalio.mylibrary.net.observer.BaseObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithServer {
    /**
     * Controller of the launcher screen, set by loginScreen from Robo.last; login, loggedInAs and
     * VipTest resume it to read the "me" panel.
     */
    static ActivityController<Activity> main;

    static View v(Activity a, int id) {
        return a.findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) v(a, id)).getText().toString();
    }

    /**
     * Unlike Robo.tap this does not idle the main looper afterwards, so work posted by the click
     * runs only on the next idle or waitFor.
     */
    static void tap(Activity a, int id) {
        v(a, id).performClick();
    }

    /**
     * Sets the text directly, with no key events, focus change or click.
     */
    static void type(Activity a, int id, String s) {
        ((TextView) v(a, id)).setText(s);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls until a toast with exactly this text has been shown, for replies that arrive from
     * network threads.
     */
    static void waitToast(String s) {
        Robo.waitFor(() -> ShadowToast.showedToast(s));
    }

    /** launcher -> "me" -> 登录 -> the login dialog -> LoginActivity */
    static Activity loginScreen() {
        Activity m = Robo.launch();
        main = Robo.last;
        tap(m, R.id.iv_main_wd);
        tap(m, R.id.me_login);
        // The main screen is paused before the login screen is built, so a later resume runs its
        // resume step as on a device.
        main.pause();
        return fromDialog();
    }

    static Activity fromDialog() {
        // Confirms the dialog opened by me_login; the activity it starts is the next intent, which
        // Robo.next builds.
        ShadowDialog.getLatestDialog().findViewById(R.id.me_dialog_login_ok).performClick();
        return Robo.next();
    }

    static void pwLogin(Activity l, String pw) {
        // Switches to password mode first, so et_login_yzm then takes the password; tv_login_xy
        // ticks the agreement, which the login button requires (see codeLogin).
        tap(l, R.id.tv_login_psw);
        type(l, R.id.et_login_phone, "test01");
        type(l, R.id.et_login_yzm, pw);
        tap(l, R.id.tv_login_xy);
        tap(l, R.id.tv_login_dl);
    }

    /** logs test01 in from the "me" panel and returns to the main screen */
    static Activity login() {
        Activity l = loginScreen();
        pwLogin(l, "123456");
        // The login screen finishing is the sign of a successful login.
        Robo.waitFor(l::isFinishing);
        return main.resume().get();
    }

    /** the page that the web screen opened last shows */
    static String page() throws Exception {
        Activity w = Robo.next();
        String url = shadowOf((WebView) v(w, R.id.basis_web)).getLastLoadedUrl();
        return new String(w.getAssets().open(url.replace("file:///android_asset/", "")).readAllBytes(), "UTF-8");
    }

    /** taps 登录: the screen closes and the "me" panel shows the user */
    static void loggedInAs(Activity l, String name) {
        tap(l, R.id.tv_login_dl);
        Robo.waitFor(l::isFinishing);
        assertEquals("登录成功", toast());
        Activity m = main.resume().get();
        assertEquals(name, text(m, R.id.me_user_name));
        assertEquals("退出登录", text(m, R.id.me_login));
    }

    @Test
    public void sendCode() {
        Activity l = loginScreen();
        type(l, R.id.et_login_phone, "1380013800");
        tap(l, R.id.tv_login_send);
        assertEquals("请输入正确的手机号", toast());
        // The ten-digit number is rejected before any request, so no loading layout is ever added.
        assertNull(v(l, R.id.basis_load_layout));
        type(l, R.id.et_login_phone, "13800138000");
        tap(l, R.id.tv_login_send);
        waitToast("发送成功");
        assertTrue(server.lastCode("13800138000").matches("\\d{6}"));
        // The countdown shows its first tick at once after the send succeeds.
        assertEquals("59S", text(l, R.id.tv_login_send));
        assertFalse(v(l, R.id.tv_login_send).isEnabled());
        // Advances the main looper's virtual clock by sixty seconds, running every posted
        // countdown tick without real waiting, after which the button is reset and enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取", text(l, R.id.tv_login_send));
        assertTrue(v(l, R.id.tv_login_send).isEnabled());
    }

    @Test
    public void codeLogin() {
        Activity l = loginScreen();
        type(l, R.id.et_login_phone, "13800138000");
        tap(l, R.id.tv_login_send);
        // The send is asynchronous, so the code is read only once the server has recorded one.
        Robo.waitFor(() -> server.lastCode("13800138000") != null);
        String code = server.lastCode("13800138000");
        type(l, R.id.et_login_yzm, code);
        tap(l, R.id.tv_login_dl);
        // With the agreement unticked the tap only shows a prompt.
        assertEquals("请先阅读和同意协议", toast());
        tap(l, R.id.tv_login_xy);
        // Picks a code that surely differs from the real one: 000000, or 111111 when the real code
        // is 000000.
        type(l, R.id.et_login_yzm, code.equals("000000") ? "111111" : "000000");
        tap(l, R.id.tv_login_dl);
        waitToast("验证码错误");
        assertFalse(l.isFinishing());
        // A rejected code leaves the screen open and its loading layout removed.
        assertNull(v(l, R.id.basis_load_layout));
        type(l, R.id.et_login_yzm, code);
        loggedInAs(l, "用户8000");
    }

    @Test
    public void passwordLogin() {
        Activity l = loginScreen();
        pwLogin(l, "");
        assertEquals("请输入密码", toast());
        type(l, R.id.et_login_yzm, "123456");
        loggedInAs(l, "测试用户");
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        Activity l = loginScreen();
        TextView xy = (TextView) v(l, R.id.tv_login_xy);
        Spanned s = (Spanned) xy.getText();
        String words = "";
        for (ClickableSpan link : s.getSpans(0, s.length(), ClickableSpan.class)) {
            String word = s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)).toString();
            // Each link starts the web screen; page() opens it and reads the asset it loaded,
            // whose title must be the link's own word.
            link.onClick(xy);
            assertTrue(page().contains("<title>" + word + "</title>"));
            words += word;
        }
        // Concatenating the words in span order checks that exactly these two links exist, in this
        // order.
        assertEquals("用户协议隐私政策", words);
    }

    @Test
    public void logout() {
        Activity m = login();
        // Logging out needs no dialog or reply: the panel resets right after the tap.
        tap(m, R.id.me_login);
        assertEquals("未登录", text(m, R.id.me_user_name));
        assertEquals("登录", text(m, R.id.me_login));
    }

    @Test
    public void noServerEndsInConnectError() {
        Activity l = loginScreen();
        // Stopping the server before the request makes it fail with a connection error rather than
        // a reply.
        server.stop();
        type(l, R.id.et_login_phone, "13800138000");
        tap(l, R.id.tv_login_send);
        waitToast("链接失败,请检查网络");
        assertNull(v(l, R.id.basis_load_layout));
    }

    @Test
    public void baseObserverBranches() {
        StringBuilder log = new StringBuilder();
        // One observer is reused for three calls; each callback appends to log, so the final
        // string records which callbacks fired and in what order, with | marking onFinish.
        BaseObserver<Object> o = new BaseObserver<Object>() {
            public void onSuccess(Object m) {
                log.append("ok ");
            }

            public void onFail(String m) {
                log.append(m).append(' ');
            }

            public void tokenIsExpired() {
                log.append("401 ");
            }

            public void onException(ExceptionReason r) {
                // The superclass handling is kept because it shows the connection-error toast
                // checked at the end.
                super.onException(r);
                log.append(r).append(' ');
            }

            public void onFinish() {
                log.append("| ");
            }
        };
        // blockingSubscribe waits on this thread for each call to end, so the log needs no
        // waiting; without a login, userInfo reaches onFail with the expiry message and then
        // tokenIsExpired.
        RetrofitClient.api().userInfo().blockingSubscribe(o);
        // A wrong password reaches onFail only.
        RetrofitClient.api().passwordLogin(Map.of("account", "test01", "password", "1")).blockingSubscribe(o);
        server.stop();
        // With the server stopped, onException gets CONNECT_ERROR; onSuccess is reached by none of
        // the three calls.
        RetrofitClient.api().vipList().blockingSubscribe(o);
        assertEquals("登录已过期，请重新登录 401 | 账号或密码错误 | CONNECT_ERROR | ", log.toString());
        assertEquals("链接失败,请检查网络", toast());
    }
}
