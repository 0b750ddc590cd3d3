/*
 * POSTs the params map as a form, with app key and token headers, to the URL passed as the first
 * execute argument. No handler is kept, so success and failure look the same to the caller.
 */
package cn.com.oblenex.venvy.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Map;

final class StatsReportTask extends AsyncTask<String, Void, String> {
    private final String mAppKey;
    private final String mToken;
    private final Map mParams;

    StatsReportTask(String mAppKey, String mToken, Map params) {
        this.mAppKey = mAppKey;
        this.mToken = mToken;
        this.mParams = params;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

    }


    /**
     * Returns the body for a success status, otherwise null, including when HttpException is
     * thrown.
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
        }
    }
}
