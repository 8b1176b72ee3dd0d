/*
 * Shows the registration web page full-screen in a WebView without a title bar; goBack closes the
 * screen.
 */
package com.renraro.taolittlesecret;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

/**
 * 注册界面
 */
public class RegisterActivity extends Activity {
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_page);
		webView = (WebView) findViewById(R.id.webview_Test_ID);		
		 webView.loadUrl("https://www.events-app.example/account/register");
	}
	
	public void goBack(View view){
		//不做验证,直接退出
		finish();
	}
		

}
