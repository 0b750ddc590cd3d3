/*
 * Each page inflates item_big_pic and asks the image loader to fill its ImageView, with a default
 * picture while loading, for an empty url and on failure. When a load completes, its bitmap is
 * kept in mBitmaps under the page position, and destroyItem drops that entry when the page leaves.
 * getBitmap therefore answers only for pages that exist and have loaded. setDate swaps in a new
 * url list and redraws.
 */
package com.eldazo.sns.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnorel.ixnorel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Full-screen picture pages, one per url, loaded by the image loader.
 */
public class BigPicAdapter extends PagerAdapter {

    private ArrayList<String> mUrls = new ArrayList<String>();
    /** The loaded pictures of the pages that exist now, by position. */
    private SparseArray<Bitmap> mBitmaps = new SparseArray<Bitmap>();
    /**
     * Pictures are cached in memory and on disk, and EXIF orientation is applied.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_pic_default)
            .showImageForEmptyUri(R.drawable.ic_pic_default)
            .showImageOnFail(R.drawable.ic_pic_default)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    public void setDate(ArrayList<String> urls) {
        // The list is kept, not copied; a null list gives zero pages.
        mUrls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_big_pic,
                container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo_view);
        ImageLoader.getInstance().displayImage(mUrls.get(position), photo, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                        // position is captured per page, so the callback stores the bitmap under
                        // the page that started the load even if it finishes later.
                        mBitmaps.put(position, loadedImage);
                    }
                });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned, which isViewFromObject matches by
        // identity.
        container.removeView((View) object);
        mBitmaps.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The picture of that page once it has loaded, else null. It is a copy: the caller may
     * recycle it without harming the loader's cache.
     */
    public Bitmap getBitmap(int position) {
        Bitmap bitmap = mBitmaps.get(position);
        // A recycled bitmap can no longer be copied, so it is treated as not loaded.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // getConfig() can return null for some bitmaps; ARGB_8888 is used then, and false makes
        // the copy immutable.
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, false);
    }
}
