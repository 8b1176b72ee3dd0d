/*
 * Shows one event's web page, chosen by the actid passed in the launching Intent, and offers three
 * actions from the bottom bar: open RegistrationManager, open RegistrationView, or share the page
 * link. The actid read in onCreate is used by every handler, either as the "actid" extra or as
 * part of the shared URL. A static instance field points at the live activity until onDestroy
 * clears it.
 */
package com.prireno.active.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renraro.taolittlesecret.R;
import com.prireno.business.BaseActivity;

public class ActiveDetails extends BaseActivity {

	/**
	 * Set in onCreate and reset to null in onDestroy, so it is non-null only while this activity
	 * exists.
	 */
	public static ActiveDetails instance;	
	private WebView webView; 
	private RelativeLayout menu_right_bottom;
	private RelativeLayout menu_left_bottom;
	private String actid;
	private LinearLayout menu_right_share;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_detail);
		instance = this;
		// getExtras() is null when the Intent has no extras, so every caller must put an "actid"
		// string extra or this line throws.
		actid = getIntent().getExtras().getString("actid");
		webView = (WebView) findViewById(R.id.webview_Test_ID);
		webView.loadUrl("http://www.events-host.example/mobile/index/detail/"+actid+"?from=app");
		menu_right_bottom = (RelativeLayout) findViewById(R.id.menu_right_bottom);
		menu_right_bottom.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActiveDetails.this, RegistrationManager.class);
				intent.putExtra("actid", actid);
				startActivity(intent);
			}});
		menu_left_bottom = (RelativeLayout) findViewById(R.id.menu_left_bottom);
		menu_left_bottom.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActiveDetails.this, RegistrationView.class);
				intent.putExtra("actid", actid);
				startActivity(intent);
			}});
		menu_right_share = (LinearLayout) findViewById(R.id.menu_right_share);
		menu_right_share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showShare();
			}});
	}
	
	/**
	 * Initializes the share SDK on every call, then shares the same detail URL that the WebView
	 * loaded, with the title taken from a string resource.
	 */
	private void showShare(){
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		
		oks.setTitle(getString(R.string.share));
		oks.setText("输入分享文本");
		oks.setUrl("http://www.events-host.example/mobile/index/detail/"+actid+"?from=app");
		// 启动分享GUI
		oks.show(this);
	 }
	
	// 返回上一界面
		public void goBack(View v) {
			finish();
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference stops it from holding the destroyed activity and its
		// views.
		instance = null;
	}
}
