/*
 * POSTs the params map as a form to the URL passed as the first execute argument, with the app key
 * and token as headers, and reports back on the UI thread. A non-empty body parsed with Gson into
 * VideoSDKNewBean reaches the handler as message 500. A parse error, an HTTP exception, a non-OK
 * status or an empty body all end in empty message 501. The handler therefore hears exactly once
 * for every execution that reaches onPostExecute.
 */
package cn.com.oblenex.venvy.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;

import com.google.gson.Gson;

import java.util.Map;

final class LocalVideosTask extends AsyncTask<String, Void, String> {
    private final String mAppKey;
    private final String mToken;
    private final Map mParams;
    private final Handler mHandler;

    LocalVideosTask(String mAppKey, String mToken, Map params, Handler handler) {
        this.mAppKey = mAppKey;
        this.mToken = mToken;
        this.mParams = params;
        this.mHandler = handler;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

    }


    /**
     * Returns null both when HttpException is thrown and when the status is not a success.
     */
    private String request(String... params) {
        String result = null;
        try {
            HttpRequest request = HttpRequest.post(params[0]).header("Appkey", mAppKey).header("Token", mToken);
            request.z().w();
            request.form(mParams);
            if (request.ok()) {
                result = request.body();
            }
        } catch (HttpException ignored) {
        }
        return result;
    }

    @Override
    protected final String doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!TextUtils.isEmpty(result)) {
            try {
                Gson gson = new Gson();
                // A body Gson cannot map throws here and falls to the 501 branch. A literal null
                // body instead parses to null and is still sent as message 500 with a null obj.
                VideoSDKNewBean news = gson.fromJson(result, VideoSDKNewBean.class);
                Message message = new Message();
                message.what = 500;
                message.obj = news;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                mHandler.sendEmptyMessage(501);
                e.printStackTrace();
            }
        } else {
            // the request failed: the player gives up as for a bad answer
            mHandler.sendEmptyMessage(501);
        }
    }
}
