/*
 * AsyncTask that downloads one image through AsyncImageLoader.loadImageFromUrl off the main thread
 * and sets it on the first ImageView passed to execute. A null address falls back to the view's
 * tag, and a failed download leaves the view unchanged.
 */
package com.prireno.asynk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 后台下载图片并显示
 * <p>地址为空时取ImageView的tag<p>
 */
public class AsyncViewTask extends AsyncTask<ImageView, Void, Bitmap> {

	private String imageUrl;
	private ImageView imageView;

	public AsyncViewTask(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	protected Bitmap doInBackground(ImageView... views) {
		imageView = views[0];
		if (imageUrl == null) {
			imageUrl = (String) imageView.getTag();
		}
		return AsyncImageLoader.loadImageFromUrl(imageUrl);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
