/*
 * Base activity that removes the title bar and opens a private preferences file for its
 * subclasses. It also offers helpers to check connectivity and to hide a WebView and destroy it
 * later. Subclasses must call super.onCreate before setContentView, since the title feature is
 * requested there.
 */
package com.renraro.taolittlesecret.business;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.webkit.WebView;

/**
 * Activity基类
 */
public class BaseActivity extends Activity {

	/**
	 * 本地存储
	 */
	SharedPreferences preferences;

	/**
	 * 无标题
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 本地存取的文件名字
		preferences = getSharedPreferences(ConstantDatas.PREFERENCE_KEY,
				Context.MODE_PRIVATE);
	}

	/**
	 * 判断当前网络状态
	 * 
	 * @return boolean
	 */
	public boolean checkNetWorkStatus(Context context) 
	{
		boolean netstatus = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// Returns true only when an active network exists and reports itself connected; no active
		// network gives false.
		if (netinfo != null && netinfo.isConnected()) {
			netstatus = true;
		} 
		return netstatus;
	}

	/**
	 * 隐藏并延时销毁WebView
	 */
	public void clearWebview(final WebView content) {
		// A null view is ignored.
		if (content != null) {

			try {
				content.getSettings().setBuiltInZoomControls(true);
				content.setVisibility(View.GONE);
				long timeout = ViewConfiguration.getZoomControlsTimeout();
				// The view is hidden at once but destroyed only after the zoom-controls timeout
				// plus 100 ms; errors from destroy are dropped.
				content.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							content.destroy();
						} catch (Exception e) {
						}
					}
				}, timeout + 100);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
