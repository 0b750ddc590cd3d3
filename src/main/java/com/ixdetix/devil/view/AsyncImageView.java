/*
 * setPath records the url, shows the placeholder at once and hands the rest to a shared pool: a
 * cache read, a download on a miss, and a cache write after a good download. The bitmap is posted
 * back to the main thread, where mUrl decides whether the view still wants it. The cache object is
 * locked around every read and write, so loader threads never use one cache at the same moment.
 */
package com.ixdetix.devil.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixdetix.devil.image.ImageCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageView that shows a placeholder, then the picture at a url: from the cache when it has it,
 * else from the network (and then into the cache). A row that has been given another url in the
 * meantime keeps that one.
 */
public class AsyncImageView extends ImageView {

    /**
     * Shared by all instances: at most three loads run at once, and further ones wait their turn.
     */
    private static final ExecutorService sLoader = Executors.newFixedThreadPool(3);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /** Cache entries are kept at one size. */
    private static final int CACHE_SIZE = 0;

    private String mUrl;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPath(final String url, int placeholderRes, final ImageCache cache) {
        mUrl = url;
        setImageResource(placeholderRes);
        // An empty url leaves the placeholder. Because mUrl is now empty, any earlier load still
        // in flight is discarded when it arrives.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        sLoader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                synchronized (cache) {
                    bitmap = cache.readCache(url, CACHE_SIZE, CACHE_SIZE);
                }
                if (bitmap == null) {
                    bitmap = download(url);
                    if (bitmap != null) {
                        synchronized (cache) {
                            cache.writeCache(url, bitmap, CACHE_SIZE, CACHE_SIZE);
                        }
                    }
                }
                if (bitmap == null) {
                    return;
                }
                final Bitmap result = bitmap;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a reused row is given url A, then B. If A's bitmap arrives
                        // last, A no longer equals mUrl (B) and it is dropped, though it was still
                        // written to the cache.
                        if (url.equals(mUrl)) {
                            setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Any status other than 200 gives null, so nothing is cached and the placeholder
            // stays.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data that is not an image, which setPath treats
                // like a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
