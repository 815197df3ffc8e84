/*
 * Confirmation dialog with editable text and two buttons. Each button closes the dialog first and
 * then notifies the listener.
 */
package com.yc.basis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.kx.advertising.R;

/**
 * 通用确认弹窗：两个按钮先关闭弹窗，再回调 listener 的 cancel / ok
 */
public class CommonDialog extends Dialog {
    private TextView desc, ok, cancel;
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
        // Must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.basis_dialog_common);
        desc = findViewById(R.id.basis_dialog_desc);
        ok = findViewById(R.id.basis_dialog_ok);
        cancel = findViewById(R.id.basis_dialog_cancel);
        // setBaseDialogListener must be called before a button can be tapped, because both
        // handlers use listener without a check.
        ok.setOnClickListener(v -> {
            dismiss();
            // ok and cancel always receive null as the argument.
            listener.ok(null);
        });
        cancel.setOnClickListener(v -> {
            dismiss();
            listener.cancel(null);
        });
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    public void setcancel(String text) {
        cancel.setText(text);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    public void myShow() {
        show();
    }

    public void myDismiss() {
        dismiss();
    }
}
