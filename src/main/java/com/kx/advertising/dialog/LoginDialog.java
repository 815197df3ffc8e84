/*
 * Dialog prompting a guest to log in. Confirm opens LoginActivity and closes the dialog; cancel
 * only closes it.
 */
package com.kx.advertising.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.kx.advertising.R;
import com.kx.advertising.ui.LoginActivity;

/**
 * 请游客登录；“去登录”打开 LoginActivity
 */
public class LoginDialog extends Dialog {

    public LoginDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.me_dialog_login);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.me_dialog_login_ok).setOnClickListener(v -> {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            dismiss();
        });
        findViewById(R.id.me_dialog_login_cancel).setOnClickListener(v -> dismiss());
    }

    public void myShow() {
        show();
    }
}
