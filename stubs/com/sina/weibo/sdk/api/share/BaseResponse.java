// Stand-in for the Sina Weibo SDK: the answer to a share request (errCode is one of
// WBConstants.ErrorCode).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
