/*
 * Covers the gate in front of saving and sharing the preview image: a guest gets LoginDialog, a
 * member without VIP gets a prompt that leads to VipActivity, a VIP member saves once and shares
 * that same file, and on the channel isHuaWei checks for, saves stay free while a stored count is
 * low. Helpers log in through HttpCommon against the test server, grant media permissions, set the
 * clock and write a minimal APK file whose signing block may carry a channel, so each test sets
 * these up before opening the preview.
 */
package com.kx.advertising;

import static com.kx.advertising.R.id.*;
import static com.kx.advertising.util.BuildConfigUtils.isHuaWei;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.TextView;

import com.kx.advertising.dialog.LoginDialog;
import com.kx.advertising.ui.VipActivity;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.channel.WalleChannelReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class SaveTest extends WithServer {
    private final Application app = RuntimeEnvironment.getApplication();

    private void login(boolean vip) {
        if (vip) {
            // The VIP expiry is set one day (86400000 ms) ahead, so it stays valid during the
            // test.
            server.setVip("test01", "1", System.currentTimeMillis() + 86400000L);
        }
        HttpCommon.passwordLogin("test01", "123456", new BaseHttpListener() {
            public void success(Object o) {}
            public void error(String e) {}
        });
        // The listener ignores the result; the wait ends when the stored login state and VIP flag
        // match the request.
        Robo.waitFor(() -> SPUtils.isLogin() && SPUtils.isVip() == vip);
    }

    private Activity preview() {
        // Launcher, then the edit screen, then the preview it opens with tv_edit_yl.
        Robo.tap(Robo.launch(), iv_main_mr);
        Robo.tap(Robo.next(), tv_edit_yl);
        return Robo.next();
    }

    private File[] saved() {
        return new File(File10Util.getBasePath("image2")).listFiles();
    }

    private byte[] bytes(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    private void grant() {
        shadowOf(app).grantPermissions(PermissionUtils.mediaReadPermissions());
    }

    private void at(String day) throws Exception {
        // Midnight of the given day in the default time zone becomes the clock's current time.
        SystemClock.setCurrentTimeMillis(new SimpleDateFormat("yyyyMMdd").parse(day).getTime());
    }

    private String channel(String c) throws Exception {
        byte[] v = ("{\"channel\":\"" + c + "\"}").getBytes("UTF-8");
        // For a six-letter channel the JSON is 20 bytes, so size is 40 + 12 + 20 = 72, the block's
        // content after its leading size field; the extra 38 bytes are the 12 bytes before that
        // field and the 26-byte trailing record.
        int size = 40 + (c == null ? 0 : 12 + v.length);
        ByteBuffer b = ByteBuffer.allocate(size + 38).order(ByteOrder.LITTLE_ENDIAN);
        // A fixed first pair of id and value always comes before the optional channel pair.
        b.putInt(0x04034b50).putLong(size).putLong(8).putInt(0x7109871a).putInt(7);
        if (c != null) {
            b.putLong(4 + v.length).putInt(0x71777777).put(v);
        }
        b.putLong(size).put("APK Sig Block 42".getBytes());
        // cd is the offset just past the block; the trailing record stores it so a reader can find
        // the block right before that offset.
        int cd = b.position();
        b.putInt(0x02014b50).putInt(0x06054b50).putLong(0).putInt(4).putInt(cd).putShort((short) 0);
        File f = File.createTempFile("app", ".apk");
        Files.write(f.toPath(), b.array());
        // Pointing sourceDir at the temp file makes WalleChannelReader read it as the installed
        // package.
        app.getApplicationInfo().sourceDir = f.getPath();
        return WalleChannelReader.getChannel(app);
    }

    @Test
    public void guestAndMemberWithoutVipAreStopped() {
        grant();
        Activity p = preview();
        // Both save and share stop a guest with the login dialog, which is dismissed before the
        // next tap.
        for (int id : new int[]{tv_down_load_xz, tv_down_load_fx}) {
            Robo.tap(p, id);
            Dialog d = getLatestDialog();
            assertTrue(d instanceof LoginDialog && d.isShowing());
            d.dismiss();
        }
        login(false);
        Robo.tap(p, tv_down_load_fx);
        Dialog d = getLatestDialog();
        assertEquals("开通vip解锁所有功能和资源哦！么么哒~", ((TextView) d.findViewById(basis_dialog_desc)).getText().toString());
        d.findViewById(basis_dialog_ok).performClick();
        assertTrue(Robo.next() instanceof VipActivity);
        // Neither refusal writes a file.
        assertEquals(0, saved().length);
    }

    @Test
    public void vipSavesThenSharesTheSameFile() throws Exception {
        login(true);
        Activity p = preview();
        Robo.tap(p, tv_down_load_xz);
        // Without the permission the first tap only shows the reason and requests it with code
        // 11010.
        assertEquals("该操作需要存储权限，用于保存图片到本地", ShadowToast.getTextOfLatestToast());
        assertEquals(11010, shadowOf(p).getLastRequestedPermission().requestCode);
        // Clears anything the request started, so the later null check sees only screens started
        // by saving.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(0, saved().length);
        grant();
        Robo.tap(p, tv_down_load_xz);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File f = saved()[0];
        // The saved file must equal the image the preview received through its path extra; one
        // save raises the down count to 1 and inserts a media row with the file's name.
        assertArrayEquals(bytes(new File(p.getIntent().getStringExtra("path"))), bytes(f));
        assertEquals(1, SPUtils.getNumber("down"));
        assertEquals(f.getName(), shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_display_name"));
        assertNull(shadowOf(app).getNextStartedActivity());
        Robo.tap(p, tv_down_load_fx);
        // The share starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.kx.advertising.fileprovider", uri.getAuthority());
        assertArrayEquals(bytes(f), app.getContentResolver().openInputStream(uri).readAllBytes());
        // Sharing reuses the saved file: still one file and the count unchanged.
        assertEquals(1, saved().length);
        assertEquals(1, SPUtils.getNumber("down"));
    }

    @Test
    public void huaweiSavesFreeWhileCountIsThreeOrLess() throws Exception {
        channel("huawei");
        at("20231231");
        grant();
        Activity p = preview();
        // The first save makes the count 1; two more increments bring it to 3, and a save on a
        // fresh preview is still free, while after that save the next fresh preview is stopped
        // with the login dialog and no third file appears.
        Robo.tap(p, tv_down_load_xz);
        SPUtils.saveNumber("down");
        SPUtils.saveNumber("down");
        // Robo.open rebuilds a preview from the same intent.
        Robo.tap(Robo.open(p.getIntent()), tv_down_load_xz);
        assertEquals(2, saved().length);
        Robo.tap(Robo.open(p.getIntent()), tv_down_load_xz);
        assertTrue(getLatestDialog() instanceof LoginDialog);
        assertEquals(2, saved().length);
    }

    @Test
    public void gateBranches() throws Exception {
        channel("huawei");
        at("20231231");
        grant();
        // Four increments start the count above three, so a member without VIP gets a CommonDialog
        // and nothing is saved, while after a VIP login the same tap saves.
        for (int i = 0; i < 4; i++) SPUtils.saveNumber("down");
        login(false);
        Activity p = preview();
        Robo.tap(p, tv_down_load_xz);
        assertTrue(getLatestDialog() instanceof CommonDialog);
        assertEquals(0, saved().length);
        login(true);
        Robo.tap(p, tv_down_load_xz);
        assertEquals(1, saved().length);
        assertTrue(isHuaWei());
        for (String c : new String[]{null, "vivo"}) {
            // A block without the channel entry, or a different channel, makes isHuaWei false, and
            // so does the same channel on a later day.
            channel(c);
            assertFalse(isHuaWei());
        }
        channel("huawei");
        at("20240101");
        assertFalse(isHuaWei());
    }

    @Test
    public void walleChannel() throws Exception {
        assertEquals("huawei", channel("huawei"));
        // With no channel pair the reader returns null.
        assertNull(channel(null));
    }
}
