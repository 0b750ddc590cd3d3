/*
 * GETs the parse result for the URL that VideoApi.parseVideo builds, sending the base64_appkey
 * entry of the params map and the token as headers. On the UI thread a non-empty body becomes a
 * VideoSDKParseBean and goes to the handler as message 300. A parse error, a failed request or an
 * empty body sends empty message 501 instead, so the handler always gets one of the two.
 */
package cn.com.oblenex.venvy.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;

import com.google.gson.Gson;

import java.util.Map;

final class ParseTask extends AsyncTask<String, Void, String> {
    private final Map mParams;
    private final String mToken;
    private final Handler mHandler;

    ParseTask(Map params, String token, Handler handler) {
        this.mParams = params;
        this.mToken = token;
        this.mHandler = handler;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

    }


    private String request(String... params) {
        String result = null;
        try {
            // base64_appkey must be a String in the map; another type makes this cast throw, and
            // the HttpException catch does not cover that.
            HttpRequest request = HttpRequest.get(params[0]).header("Appkey", (String) mParams.get("base64_appkey")).header("Token", mToken);
            request.z().w();
            // A non-success status leaves result null, which leads to 501.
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
                // A literal null body parses to null and is still sent as 300 with a null obj;
                // malformed JSON throws and leads to 501.
                VideoSDKParseBean parseBean = gson.fromJson(result, VideoSDKParseBean.class);
                Message message = new Message();
                message.what = 300;
                message.obj = parseBean;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(501);
            }
        } else {
            // the request failed: the player gives up as for a bad answer
            mHandler.sendEmptyMessage(501);
        }
    }
}
