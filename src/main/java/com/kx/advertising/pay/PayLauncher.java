/*
 * Takes a server-created order and starts WeChat Pay or Alipay, then reports the outcome on the UI
 * thread through Callback. The WeChat path runs synchronously and succeeds as soon as the request
 * is handed to WeChat. The Alipay path blocks on a worker thread until the SDK returns a result.
 */
package com.kx.advertising.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.rallalio.mylibrary.bean.v2.OrderCreateResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

/**
 * 把服务端下好的订单交给微信支付或支付宝
 */
public class PayLauncher {

    /**
     * onLaunched receives "wx" or "zfb". For "wx" it only means the request reached WeChat; for
     * "zfb" it means Alipay returned resultStatus "9000".
     */
    public interface Callback {
        void onLaunched(String type);

        void onError(String errorMessage);
    }

    private final Activity activity;
    private final IWXAPI api;

    public PayLauncher(Activity activity, IWXAPI api) {
        this.activity = activity;
        this.api = api;
    }

    public void launch(OrderCreateResponse order, Callback callback) {
        // Only the exact string "wx" selects WeChat. Any other payType, including null, goes to
        // the Alipay branch and uses orderInfo.
        if ("wx".equals(order.payType)) {
            if (!api.isWXAppInstalled()) {
                callback.onError("未安装微信");
                return;
            }
            PayReq req = new PayReq();
            req.appId = order.appId;
            req.partnerId = order.partnerId;
            req.prepayId = order.prepayId;
            req.packageValue = order.packageValue;
            req.nonceStr = order.nonceStr;
            req.timeStamp = order.timeStamp;
            req.sign = order.sign;
            // sendReq returns false when WeChat refuses the request, and that case is reported as
            // an error.
            if (api.sendReq(req)) {
                callback.onLaunched("wx");
            } else {
                callback.onError("微信支付启动失败");
            }
        } else {
            // 支付宝的 payV2 会阻塞，须在子线程调用
            new Thread(() -> {
                Map<String, String> result = new PayTask(activity).payV2(order.orderInfo, true);
                // The result is posted back to the UI thread so callbacks can touch views.
                activity.runOnUiThread(() -> {
                    // A missing resultStatus or any value other than "9000" is reported as an
                    // incomplete payment.
                    if ("9000".equals(result.get("resultStatus"))) {
                        callback.onLaunched("zfb");
                    } else {
                        callback.onError("支付未完成");
                    }
                });
            }).start();
        }
    }
}
