/*
 * Signs the user in either with an SMS code or with a password, and both modes share the yzm
 * field. The agreement line gets two clickable, coloured spans. Tapping the line toggles an agreed
 * flag stored through SPUtils, and both login paths refuse to continue until it is set. Sending a
 * code checks the phone length, calls HttpCommon.sms and, on success, starts a 60-second countdown
 * on the send button. Switching to password mode or destroying the activity cancels that
 * countdown, and a successful login finishes the screen.
 */
package com.kx.advertising.ui;

import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kx.advertising.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

public class LoginActivity extends BasisBaseActivity {

    private EditText phone;
    /**
     * Holds the SMS code or the password, depending on pswMode.
     */
    private EditText yzm;
    private TextView send;
    private TextView xy;
    private TextView psw;

    private boolean pswMode = false;

    private CountDownTimer timer;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);
        psw = findViewById(R.id.tv_login_psw);

        // Built in initView because getString needs the activity. For example, with a
        // two-character app name the 7-character prefix puts "用户协议" at 9–13 and "隐私政策" at 14–18.
        value = "我已阅读并同意" + getString(R.string.app_name) + agreement + "与" + privacy;

        send.setOnClickListener(this);
        xy.setOnClickListener(this);
        psw.setOnClickListener(this);
    }

    private String value;
    private String agreement = "用户协议";
    private String privacy = "隐私政策";

    @Override
    protected void initData() {
        // Span bounds come from the first indexOf match of each phrase in value.
        int agreementStart = value.indexOf(agreement);
        int privacyStart = value.indexOf(privacy);
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The line is disabled for 200 ms so a link tap is not also taken as a click on
                // xy, whose listener toggles agreement.
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Underline is removed; the link colour comes from the ForegroundColorSpan added
                // below.
                ds.setUnderlineText(false);
            }
        }, agreementStart, agreementStart + agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, privacyStart, privacyStart + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
                agreementStart,
                agreementStart + agreement.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
                privacyStart,
                privacyStart + privacy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(spannableString);
        // A transparent highlight stops a pressed link from showing a background colour.
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        xy.setMovementMethod(LinkMovementMethod.getInstance());

        // Agreement is reset to not agreed on every entry, so the user must tick it each time, and
        // the following check shows login_n.
        SPUtils.setAgree(false);
        if (SPUtils.getAgree()) {
            DrawableUtil.drawableLeft(xy, R.drawable.login_y);
        } else {
            DrawableUtil.drawableLeft(xy, R.drawable.login_n);
        }
    }

    /**
     * Password mode cancels any countdown, hides the send button and resets it to enabled "获取".
     * The field is cleared and becomes masked text of up to 32 characters. Code mode shows the
     * button again and limits input to 6 digits; a cancelled countdown is not resumed.
     */
    private void setPswMode(boolean pswMode) {
        this.pswMode = pswMode;
        if (pswMode) {
            if (timer != null) {
                timer.cancel();
            }
            send.setVisibility(View.GONE);
            send.setEnabled(true);
            send.setText("获取");
            yzm.setText("");
            yzm.setHint("密码");
            yzm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            yzm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            psw.setText("验证码登录");
        } else {
            send.setVisibility(View.VISIBLE);
            yzm.setText("");
            yzm.setHint("验证码");
            yzm.setInputType(InputType.TYPE_CLASS_NUMBER);
            yzm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            psw.setText("账号密码登录");
        }
    }

    /**
     * Checks run in order: account, then password, then agreement, and only the first failure is
     * shown. The account is trimmed; the password is used exactly as typed.
     */
    private void passwordLogin() {
        String user = phone.getText().toString().trim();
        String password = yzm.getText().toString();
        if (DataUtils.isEmpty(user)) {
            Toaster.toast("请输入账号");
            return;
        }else if(DataUtils.isEmpty(password)){
            Toaster.toast("请输入密码");
            return;
        }else if (!SPUtils.getAgree()) {
            Toaster.toast("请先阅读和同意协议");
            return;
        }

        showLoadLayout();
        // Both outcomes remove the loading layout; on error nothing else is shown here.
        HttpCommon.passwordLogin(user, password, new BaseHttpListener() {
            @Override
            public void success(Object bean) {
                Toaster.toast("登录成功");
                finish();
                removeLoadLayout();
            }

            @Override
            public void error(String msg) {
                removeLoadLayout();
            }
        });
    }

    private void time() {
        // Counts down 60000 ms in 1000 ms steps; integer division shows whole seconds, e.g. 59500
        // ms left shows "59S".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send.setEnabled(false);
                send.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so its callbacks stop updating the send button after the activity
        // is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_login_xy) {
            if (SPUtils.getAgree()) {
                DrawableUtil.drawableLeft(xy, R.drawable.login_n);
                SPUtils.setAgree(false);
            } else {
                DrawableUtil.drawableLeft(xy, R.drawable.login_y);
                SPUtils.setAgree(true);
            }
        } else if (v.getId() == R.id.tv_login_send) {
            // Only the character count is checked (exactly 11), not that every character is a
            // digit.
            if (phone.getText().toString().length() != 11) {
                Toaster.toast("请输入正确的手机号");
                return;
            }
            showLoadLayout();
            HttpCommon.sms(phone.getText().toString(), new BaseHttpListener() {
                @Override
                public void success(Object bean) {
                    // The countdown starts only after the server reports success, so a failed
                    // request leaves the button usable.
                    time();
                    Toaster.toast("发送成功");
                    removeLoadLayout();
                }

                @Override
                public void error(String msg) {
                    removeLoadLayout();
                }
            });
        } else if (v.getId() == R.id.tv_login_psw) {
            setPswMode(!pswMode);
        } else if (v.getId() == R.id.tv_login_dl) {
            // Code login requires an 11-character phone, a code of exactly 6 characters and
            // agreement, checked in that order.
            if (pswMode) {
                passwordLogin();
            }else{
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }

                if (yzm.getText().toString().length() != 6) {
                    Toaster.toast("请输入正确的验证码");
                    return;
                }

                if (!SPUtils.getAgree()) {
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }

                showLoadLayout();
                HttpCommon.mobileLogin(
                        phone.getText().toString(),
                        yzm.getText().toString(),
                        new BaseHttpListener() {
                            @Override
                            public void success(Object bean) {
                                Toaster.toast("登录成功");
                                finish();
                                removeLoadLayout();
                            }

                            @Override
                            public void error(String msg) {
                                removeLoadLayout();
                            }
                        });
            }
        }
    }
}
