// Stand-in for the Alipay payment SDK: pay answers at once, unpaid (resultStatus 6001, as when
// the user leaves the cashier), unless a test's own setNextResultStatus chose the status of the
// next payment. The last order string passed to pay is kept for tests (getLastPayInfo).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextResultStatus;
    private static String lastPayInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        synchronized (PayTask.class) {
            lastPayInfo = payInfo;
            String status = nextResultStatus != null ? nextResultStatus : "6001";
            nextResultStatus = null;
            return "resultStatus={" + status + "};memo={};result={}";
        }
    }

    /** For tests: the resultStatus of the next pay only (e.g. "9000" paid). */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    /** For tests: the payInfo of the last pay, or null. */
    public static synchronized String getLastPayInfo() {
        return lastPayInfo;
    }
}
