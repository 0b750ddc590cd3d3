/*
 * Builds Alipay payment order text and signs it. A caller takes the singleton, builds the order
 * with getOrderInfo, signs that exact text with sign, and uses getSignType for the sign_type part;
 * the merchant constants enter every order and the signing key.
 */
package com.eldazo.sns.common;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds the Alipay mobile payment order string and signs it (RSA, SHA1, Base64) with the
 * merchant key. Partner, seller, key and notify URL are merchant config, not in the sources.
 */
public class AlipayTools {

    /** Merchant partner id (config placeholder). */
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    /** Merchant Alipay account (config placeholder). */
    public static final String SELLER = "YOUR_ALIPAY_SELLER";
    /** Merchant private key, PKCS8 Base64 (config placeholder). */
    public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";
    /** Server address that Alipay notifies of the payment (config placeholder). */
    public static final String NOTIFY_URL = "YOUR_ALIPAY_NOTIFY_URL";

    /**
     * Name of the SHA-1 with RSA scheme, passed to Java's Signature.
     */
    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    private static AlipayTools instance;

    private AlipayTools() {
    }

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized AlipayTools getInstance() {
        if (instance == null) {
            instance = new AlipayTools();
        }
        return instance;
    }

    /** The sign_type parameter that ends the pay info. */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * The order string: partner, seller, trade number, subject, body, total fee (yuan), notify
     * URL and the fixed service parameters, each as key="value" joined by &amp;.
     */
    public String getOrderInfo(String tradeNo, String subject, String body, String price) {
        // Each value is placed between double quotes as given, with no escaping, and the key order
        // here is the exact text that sign covers.
        StringBuilder info = new StringBuilder();
        info.append("partner=\"").append(PARTNER).append("\"");
        info.append("&seller_id=\"").append(SELLER).append("\"");
        info.append("&out_trade_no=\"").append(tradeNo).append("\"");
        info.append("&subject=\"").append(subject).append("\"");
        info.append("&body=\"").append(body).append("\"");
        info.append("&total_fee=\"").append(price).append("\"");
        info.append("&notify_url=\"").append(NOTIFY_URL).append("\"");
        // Fixed parameters: the mobile pay service, payment type 1, UTF-8 charset, a 30-minute pay
        // limit and the return page.
        info.append("&service=\"mobile.securitypay.pay\"");
        info.append("&payment_type=\"1\"");
        info.append("&_input_charset=\"utf-8\"");
        info.append("&it_b_pay=\"30m\"");
        info.append("&return_url=\"m.alipay.com\"");
        return info.toString();
    }

    /**
     * The Base64 RSA signature of content. Without a usable merchant key it is "", which the
     * callers still URL-encode and send; Alipay then refuses the order.
     */
    public String sign(String content) {
        try {
            // The key is Base64 PKCS8 text; any decode or key error goes to the catch below.
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(key);
            // Signs the UTF-8 bytes, in line with the _input_charset the order declares.
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line, with no line breaks inside the parameter.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
