/*
 * Confirmation screen for logging out. The confirm button finishes the static MainActivity and
 * OrganizerInfo instances when they are set, opens LoginActivity and closes this screen. The
 * cancel button only closes this screen.
 */
package com.prireno.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renraro.taolittlesecret.LoginActivity;
import com.renraro.taolittlesecret.MainActivity;
import com.renraro.taolittlesecret.R;
import com.prireno.personalapplication.OrganizerInfo;

/**
 * 退出登录对话框
 */
public class ExitFromSettings extends BaseActivity {

	private Button exitBtn0;
	private Button exitBtn1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_dialog_from_settings);
		//退出登录:关闭活动列表和个人信息界面,回到登录界面
		exitBtn0 = (Button) findViewById(R.id.exitBtn0);
		exitBtn0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each instance is checked for null because either screen may not have been
				// opened.
				if (MainActivity.instance != null) {
					MainActivity.instance.finish();
				}
				if (OrganizerInfo.instance != null) {
					OrganizerInfo.instance.finish();
				}
				// LoginActivity is started before this screen finishes, so a screen is always
				// showing.
				startActivity(new Intent(ExitFromSettings.this, LoginActivity.class));
				finish();
			}
		});
		//取消
		exitBtn1 = (Button) findViewById(R.id.exitBtn1);
		exitBtn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
