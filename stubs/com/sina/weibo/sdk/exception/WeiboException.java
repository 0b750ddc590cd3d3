// Stand-in for the Sina Weibo SDK: the error a sign-in or share may report.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
