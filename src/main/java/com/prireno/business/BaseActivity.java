/*
 * Base screen that removes the title bar and opens a private SharedPreferences file in onCreate.
 * It also offers a connectivity check and a delayed WebView teardown.
 */
package com.prireno.business;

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

public class BaseActivity extends Activity {
	/**
	 * Package-private, and only available after onCreate has run.
	 */
	SharedPreferences preferences;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		preferences = getSharedPreferences("CUPLMBA",
				Context.MODE_PRIVATE);
	}


    /**
     * 检测网络
     * @param context
     * @return
     */
    public boolean checkNetWorkStatus(Context context) {
        // True only when an active network exists and reports itself connected; with no active
        // network, getActiveNetworkInfo returns null and the result is false.
        boolean result;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }


    /**
     * A null view is ignored. Otherwise the view is hidden at once and destroyed after the
     * zoom-controls timeout plus 100 ms. Exceptions thrown by destroy are swallowed.
     */
    public void clearWebview(final WebView content) {
        if (content != null) {
            try {

                content.getSettings().setBuiltInZoomControls(true);
                content.setVisibility(View.GONE);
                long delay = ViewConfiguration.getZoomControlsTimeout();
                content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            content.destroy();
                        } catch (Exception e) {
                        }
                    }
                }, delay + 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
