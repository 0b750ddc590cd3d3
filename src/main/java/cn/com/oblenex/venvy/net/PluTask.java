/*
 * GET without Appkey or Token headers. The URL passed to execute is used as given;
 * VideoApi.fetchPlu passes its base64_fmt argument straight through. On the UI thread a non-empty
 * body is parsed into VideoSDKPluBean and sent to the handler as message 600. A body Gson can't
 * parse sends empty message 501, while a failed request or empty body sends nothing.
 */
package cn.com.oblenex.venvy.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.oblenex.venvy.domain.plu.VideoSDKPluBean;

import com.google.gson.Gson;

final class PluTask extends AsyncTask<String, Void, String> {
    private final Handler mHandler;

    PluTask(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

    }


    /**
     * Needs no instance state because no headers are added. Returns null on HttpException or a
     * non-success status.
     */
    private static String request(String... params) {
        String result = null;
        try {
            HttpRequest request = HttpRequest.get(params[0]);
            request.z().w();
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
                VideoSDKPluBean plu = gson.fromJson(result, VideoSDKPluBean.class);
                Message message = new Message();
                message.what = 600;
                message.obj = plu;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                mHandler.sendEmptyMessage(501);
                e.printStackTrace();
            }
        }
    }


}
