/*
 * Base class for Robolectric tests. Each test restarts StubBackend. Static helpers launch the
 * manifest's launcher activity, log in through the real login screen, open whatever the previous
 * activity started, and hand a child's result back to its parent. The app does network work on
 * plain threads that post to the main looper, so waitFor idles that looper repeatedly until a
 * condition holds.
 */
package com.renraro.taolittlesecret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubBackend;

/**
 * 测试的公共部分:后端替身从种子数据开始,app从清单的启动界面开始
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startBackend() {
		StubBackend.start();
	}

	/** 让主线程处理后台线程发来的消息,直到条件成立 */
	protected static void waitFor(BooleanSupplier done) {
		// Up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds, before the final
		// assertion fails with "timed out".
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** 按清单的MAIN/LAUNCHER启动app */
	protected static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is loaded by the name in the launch intent, so the test follows whatever the
		// manifest declares.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 从启动界面登录,返回打开的活动列表(第一页已显示) */
	protected static MainActivity login(String mobile, String password) throws ClassNotFoundException {
		Activity login = launch();
		((EditText) login.findViewById(R.id.login_user)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// Waits until the login reply has been handled and MainActivity has been started.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = open(login, MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.mainpage_listview);
		// Returns only after the count passes 2, i.e. once the first page is shown.
		waitFor(() -> list.getAdapter().getCount() > 2);
		return main;
	}

	/** 打开上一个界面启动的界面 */
	protected static <T extends Activity> T open(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// opened only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 把子界面setResult的结果交回启动它的界面 */
	protected static void returnResult(Activity parent, Activity child) {
		// receiveResult finds the request code by matching this intent against the ones the parent
		// started for a result. The child must therefore have been built from that intent, as open
		// does.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}
}
