// Stand-in for the Sina Weibo SDK: makes the share interface. There is no Weibo client: a share
// request always succeeds. As the client would, it comes back later (posted to the main looper)
// with an intent carrying ERR_OK, which goes through handleWeiboResponse to the sending activity
// when that activity is an IWeiboHandler.Response.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {
    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse resp = new BaseResponse();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
                response.onResponse(resp);
                return true;
            }

            @Override
            public boolean sendRequest(final Activity activity, SendMultiMessageToWeiboRequest request,
                    AuthInfo authInfo, String token, WeiboAuthListener authListener) {
                // The request, authInfo, token and authListener go unused and the answer is always
                // ERR_OK, while the real SDK hands the message to Weibo, where the user may cancel
                // or the share may fail.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof IWeiboHandler.Response) {
                            Intent answer = new Intent();
                            answer.putExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
                            handleWeiboResponse(answer, (IWeiboHandler.Response) activity);
                        }
                    }
                });
                return true;
            }
        };
    }
}
