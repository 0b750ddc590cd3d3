/*
 * Parses the raw string once in the constructor into two fields. Each field keeps "" when the
 * input is empty or its part is missing or malformed, and the getters only read them.
 */
package com.houhan.eldazo.pay;

import android.text.TextUtils;

/**
 * Alipay's answer to a payment, e.g. resultStatus={9000};memo={};result={...}: each part is split
 * on ";" and its value is the text inside the braces.
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    private static String getValue(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix);
        // Taking the last "}" lets the value itself contain braces. For result={a{b}}, the text
        // between "result={" and the last "}" is a{b}.
        int end = part.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return part.substring(start + prefix.length(), end);
    }

    /** "9000" paid, "8000" being confirmed, "6001" cancelled, others failed. */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
