/*
 * Displays one poster image, passed by path in the intent, and lets the user save it or save and
 * share it. Both actions first pass a storage permission check and then a login and VIP gate. The
 * first successful download stores its path in savePath, so later taps toast and share that file
 * without downloading again. The window is marked secure so its content is kept out of screenshots
 * and non-secure displays.
 */
package com.kx.advertising.ui;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kx.advertising.R;
import com.kx.advertising.dialog.LoginDialog;
import com.kx.advertising.util.BuildConfigUtils;
import com.kx.advertising.util.SaveUtils;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

public class PosterDownLoadActivity extends BasisBaseActivity {
    private String path;
    private ImageView iv;
    private String savePath;
    private CommonDialog commonDialog;

    /**
     * Glide shows mrt while loading and zwt on failure, with no transition animation.
     */
    private RequestOptions options = RequestOptions.errorOf(R.drawable.zwt)
            .placeholder(R.drawable.mrt)
            .dontAnimate();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_poster_down_load);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Built once and reused by save whenever a logged-in user lacks VIP; its ok action opens
        // VipActivity.
        commonDialog = new CommonDialog(this);
        commonDialog.setDesc("开通vip解锁所有功能和资源哦！么么哒~");
        commonDialog.setOk("开通VIP");
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object t) {
                startActivity(new Intent(getApplicationContext(), VipActivity.class));
            }
        });
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.iv_back));
        path = getIntent().getStringExtra("path");
        iv = findViewById(R.id.iv_poster_down_load);

        Glide.with(iv.getContext()).load(path).apply(options).into(iv);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void baseClick(View v) {

        if (v.getId() == R.id.iv_back) {

            finish();

        } else if (v.getId() == R.id.tv_down_load_fx) {

            // Both buttons share request code 11010 and differ only in the isShare flag. save runs
            // only when isPermission returns true at tap time.
            if (PermissionUtils.isPermission(this, "该操作需要存储权限，用于保存图片到本地", PermissionUtils.mediaReadPermissions(), 11010)) {
                save(true);
            }
        } else if (v.getId() == R.id.tv_down_load_xz) {

            if (PermissionUtils.isPermission(this, "该操作需要存储权限，用于保存图片到本地", PermissionUtils.mediaReadPermissions(), 11010)) {
                save(false);
            }
        }
    }

    private void save(boolean isShare) {
        // When isHuaWei is true, the gate applies only once the stored "down" number exceeds 3.
        // For example, at 3 the save proceeds, but at 4 a user who is not logged in gets the login
        // dialog and a logged-in non-VIP user gets the VIP dialog. Other builds always require
        // both login and VIP.
        if (BuildConfigUtils.isHuaWei()) {
            if (SPUtils.getNumber("down") > 3 && !SPUtils.isLogin()) {
                new LoginDialog(this).myShow();
                return;
            } else if (SPUtils.getNumber("down") > 3 && !SPUtils.isVip()) {
                commonDialog.myShow();
                return;
            }
        } else {
            if (!SPUtils.isLogin()) {
                new LoginDialog(this).myShow();
                return;
            } else if (!SPUtils.isVip()) {
                commonDialog.myShow();
                return;
            }
        }

        // A cached savePath skips the download, the counter update and the album insert. It lasts
        // only for this activity instance.
        if (!DataUtils.isEmpty(savePath)) {
            Toaster.toast("保存成功");
            if (isShare) {
                SystemShareUtils.shareFile(savePath);
            }
            return;
        }
        showLoadLayout();
        SaveUtils.saveBitmap(path, new BaseDownloadCallBack() {
            @Override
            public void success(String saveFilePath) {
                Toaster.toast("保存成功");
                savePath = saveFilePath;
                // The counter is bumped only after a successful download, so failures and cached
                // repeats do not add to the number checked against 3.
                SPUtils.saveNumber("down");
                File10Util.savePhotoAlbum(savePath);
                removeLoadLayout();
                if (isShare) {
                    SystemShareUtils.shareFile(savePath);
                }
            }

            @Override
            public void failed() {
                removeLoadLayout();
            }

            @Override
            public void progress(int progress) {
            }
        });
    }

}
