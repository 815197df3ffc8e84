package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for Alipay's SDK class com.alipay.sdk.app.PayTask (the SDK is not served by any registry
 * reachable here). It never pays: payV2 always answers resultStatus "6001" (cancelled / not paid),
 * unless a test set nextResultStatus, which is used once and then reset.
 */
public class PayTask {
    /** Test hook only: the resultStatus of the next payV2 call. */
    public static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Ignores its arguments, unlike the SDK, which runs a payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = nextResultStatus != null ? nextResultStatus : "6001";
        nextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
