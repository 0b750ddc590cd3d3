/*
 * Downloads an image over HTTP on an AsyncTask worker thread and shows it in an ImageView on the
 * UI thread. doInBackground reads the whole response into memory, logging percent progress for
 * each chunk, then decodes the bytes in one step, and onPostExecute sets the result. A status
 * other than 200, an exception or undecodable data each yield null, which clears the view's image.
 */
package com.eldazo.sns.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ProgressImageViewHelper {
	public static void setProgressUrlDrawable(ImageView iv, String url){
		// Each call starts a separate task; only the first argument of execute is used as the URL.
		new MyTask(iv).execute(url);
	}
	//(输入参数类型，publishProgress向界面发送的进度类型，doInBackground中的返回值类型)
	public static class MyTask extends AsyncTask<String,Integer,Bitmap>{
		ImageView imageView;
		
		public MyTask(ImageView mImageView){
			imageView=mImageView;
		}
		
		//此时表示已是下载完毕，表示现在imageView上图片就是需要下载的图片
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			imageView.setImageBitmap(result);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			InputStream is = null;
			try {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(params[0]);
				HttpResponse resp = client.execute(httpGet);
				if (resp.getStatusLine().getStatusCode()==200)
				{			
					is = resp.getEntity().getContent();
					long file_length = resp.getEntity().getContentLength();

					int current_length = 0;
					int length;
					byte[] buffer = new byte[1024];
					// 实例化一个ByteArrayOutputStream对象，用来装载字节数组
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while ((length = is.read(buffer)) != -1) {
						// 计算当前下载进度
						current_length+=length;
						// Progress is bytes read over Content-Length times 100; for example, 512
						// of 2048 bytes gives 0.25 × 100 = 25.
						int progress = (int) (((float) current_length / (float) file_length) * 100);
						publishProgress(progress);
						// 为baos对象对应的字节数组中写入数据
						baos.write(buffer, 0, length);
					}
					//一次性将数组变成图像
					byte[] imgByteArr = baos.toByteArray();
					bitmap = BitmapFactory.decodeByteArray(imgByteArr, 0,imgByteArr.length);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally { 
			    // The stream is closed whether the read finished or threw; a failed close is only
			    // printed.
			    if(is != null) { 
			        try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			    } 
			}
			
			return bitmap;
		}
		//打印当前下载进度
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Logged at error level under tag "progress", and only when EldaZoLog.isDebug is true.
			EldaZoLog.e("progress", values[0]+"");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}

}
