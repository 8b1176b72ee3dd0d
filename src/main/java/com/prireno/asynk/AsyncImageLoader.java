/*
 * Returns a cached Bitmap for an address at once, or returns null and downloads the image on a new
 * thread. The thread caches the image and posts it to a Handler created on the calling thread, so
 * loadImage must run on a thread with a Looper. The Handler sets the image only if the view's tag
 * still equals the address, so a reused view never shows an older image.
 */
package com.prireno.asynk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步读取图片
 * <p>已读过的图片从缓存返回,否则在后台下载,完成后显示在tag仍是该地址的ImageView上<p>
 */
public class AsyncImageLoader {

	/**
	 * The cache is static and shared by every instance. Its soft references may be cleared by the
	 * garbage collector, after which the image is downloaded again.
	 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public AsyncImageLoader(Context context) {
	}

	public Bitmap loadImage(final ImageView imageView, final String imageUrl) {
		SoftReference<Bitmap> reference = imageCache.get(imageUrl);
		// Both checks are needed: an entry can remain after its Bitmap has been collected.
		if (reference != null && reference.get() != null) {
			return reference.get();
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (imageUrl.equals(imageView.getTag())) {
					imageView.setImageBitmap((Bitmap) msg.obj);
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = loadImageFromUrl(imageUrl);
				// A failed download is neither cached nor posted, so the view keeps whatever it
				// showed before.
				if (bitmap != null) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					handler.sendMessage(handler.obtainMessage(0, bitmap));
				}
			}
		}).start();
		return null;
	}

	// 下载图片
	public static Bitmap loadImageFromUrl(String imageUrl) {
		try {
			InputStream in = new URL(imageUrl).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
