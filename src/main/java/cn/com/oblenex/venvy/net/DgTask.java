/*
 * Background GET of a dg record from the URL passed as the first execute argument. The
 * base64_appkey entry of the params map and the token go along as headers. On the UI thread a
 * non-empty body is parsed with Gson into VideoSDKDgBean and sent to the handler as message 400.
 * An HTTP exception, a non-OK status, an empty body or a parse error sends nothing to the handler.
 */
package cn.com.oblenex.venvy.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;

import com.google.gson.Gson;

import java.util.Map;

final class DgTask extends AsyncTask<String, Void, String> {
    private final Map mParams;
    private final String mToken;
    private final Handler mHandler;

    DgTask(Map params, String token, Handler handler) {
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
            // The params map must hold base64_appkey as a String; any other type makes this cast
            // throw, and the catch below does not cover that.
            HttpRequest request = HttpRequest.get(params[0]).header("Appkey", (String) mParams.get("base64_appkey")).header("Token", mToken);
            request.z().w();
            // Only a success status yields a body; otherwise result stays null, which
            // onPostExecute treats like an empty body.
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
                // Gson returns null for a body that is the literal null, and that still goes out
                // as message 400 with a null obj.
                VideoSDKDgBean dgBean = gson.fromJson(result, VideoSDKDgBean.class);
                Message message = new Message();
                message.what = 400;
                message.obj = dgBean;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
