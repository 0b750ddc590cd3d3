/*
 * Keeps bitmaps in an in-memory map of soft references, backed by files under storagePath plus
 * defaultCachePath, with both keyed by url and requested size. readCache tries memory first, then
 * decodes the disk file and puts it back in memory; writeCache stores in memory at once and writes
 * the file on a new thread. initPath, run by both constructors, creates an empty map and picks
 * external storage when mounted, else the system root directory. getInstance builds one shared
 * instance on first call, while storagePath is static and so is reset by each construction.
 */
package com.ixdetix.devil.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.eldazo.sns.common.CommUtil;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache implements CacheCallback
{
	private static ImageCache mImageCache;
	public static String storagePath;
	public static String defaultCachePath = "/SNS/Cache/image/";
	private final String tag = "ImageCache";
	private int type = 1;
	private HashMap<String, SoftReference<Bitmap>> mImageCaches = null;
	public final static int DEFAULT_PATH = 1;
	public final static int USERHEAD_PATH = 2;

	public ImageCache(){
		initPath();
	}
	
	public static ImageCache getInstance()
	{
		if (null == mImageCache)
		{
			mImageCache = new ImageCache();
		}
		return mImageCache;
	}

	public ImageCache(int type){
		initPath();
	}
	
	public Bitmap readCache(String url, int width, int height)
	{
		// The memory key joins url and size, e.g. a.png at 100 by 80 gives a.png|100x80; a soft
		// reference that has been cleared falls through to the disk lookup.
		String key = url + "|" + width + "x" + height;
		if (mImageCaches.containsKey(key))
		{
			SoftReference<Bitmap> imageReference = mImageCaches.get(key);
			Bitmap bitmap = imageReference.get();
			if (bitmap != null)
				return bitmap;
		}
		if (!("").equals(url) && url != null && url.length() > 3)
		{
			String extension = url.substring(url.length() - 3, url.length());
			String fileName = url.substring(0, url.length() - 4);
			String filePath = storagePath + defaultCachePath + CommUtil.MD5(fileName + width + height) + "." + extension;
			File imgCache = new File(filePath);
			if (imgCache.exists())
			{
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 1;
				opts.inJustDecodeBounds = false;
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				Bitmap cacheBitmap = BitmapFactory.decodeFile(filePath, opts);
				// A decoded file is put back in the soft-reference map so the next read for this
				// url and size skips disk.
				mImageCaches.put(key, new SoftReference<Bitmap>(cacheBitmap));
				return cacheBitmap;
			}
		}
		return null;
	}

	public boolean writeCache(final String url, final Bitmap bitmap, int width, int height)
	{
		// flag stays true once the map is updated and the thread is started; the outcome of the
		// disk write on that thread does not change it.
		boolean flag = true;
		try
		{
			LogUtil.d(tag,"key2 = "+url);
			// The map is keyed by url and size, so a bitmap written at one size is
			// returned only for that size of the same url.
			mImageCaches.put(url + "|" + width + "x" + height, new SoftReference<Bitmap>(bitmap));
			final String extension = url.substring(url.length() - 3, url.length());
			String fileName = url.substring(0, url.length() - 4);
			final String code = CommUtil.MD5(fileName + width + height);
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
					 			File file =new File(storagePath + defaultCachePath);
					        	if(!file.exists()){
					        		file.mkdirs();//如果文件夹不存在 则建立新文件夹
					        	}
					        	ImageTools.savePhotoToSDCard(bitmap,storagePath + defaultCachePath,code,extension);
						}
					}).start();
			
		}catch (Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
   public  void initPath()
    {
    	mImageCaches = new HashMap<String, SoftReference<Bitmap>>();
		if (hasSDCard())
			storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		else
			storagePath = Environment.getRootDirectory().getAbsolutePath();
    }
	   
	public static boolean hasSDCard()
	{
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			return true;
		}else{
			return false;
		}
	}
}
