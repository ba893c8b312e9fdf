package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, served, but left out of
 * the build since this is the only class of it the app uses): its real payV2 goes to the Alipay app or to Alipay's servers, neither of which may be
 * reached here. Only the members that BuyVipDetailActivity calls. A billing stand-in: every payment
 * answers as one that did not go through; only a test's own call to answerNextPayWith may make the
 * next one answer otherwise (for example "9000").
 */
public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the next payV2 answers, once. */
    public static synchronized void answerNextPayWith(String resultStatus) {
        nextStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus;
            nextStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status == null ? "4000" : status);
        result.put("memo", status == null ? "支付宝不可用，订单未支付" : "");
        return result;
    }
}
