/*
 * ImageView that loads its picture by handing a URL to the shared ImageLoader instance.
 */
package cn.com.oblenex.venvy.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageView that shows a picture from the network through the app's Universal Image Loader.
 */
public class NetImageView extends ImageView {
    public NetImageView(Context context) {
        super(context);
    }

    public void loadImage(String url) {
        // ImageLoader must be initialized before the first call.
        ImageLoader.getInstance().displayImage(url, this);
    }
}
