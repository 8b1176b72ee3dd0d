/*
 * Robolectric test that starts the app as the launcher would and prints the class name and text of
 * every shown TextView. It then checks that the login button exists.
 */
package com.renraro.taolittlesecret;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * README的启动: 后端替身在种子数据上运行, Robolectric(宿主)启动清单的MAIN/LAUNCHER界面并显示登录界面已打开
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println("started " + activity.getClass().getName() + ", showing:");
		print(activity.getWindow().getDecorView());
		assertNotNull(activity.findViewById(R.id.btn_login));
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint in brackets, so blank input fields still show up
			// in the output.
			System.out.println("  " + text.getClass().getSimpleName() + ": "
					+ (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
