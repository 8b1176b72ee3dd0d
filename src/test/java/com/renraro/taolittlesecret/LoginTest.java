/*
 * Checks the login screen against StubBackend. A right mobile and password fill LoginActivity's
 * static fields and reach the event list. A wrong password leaves the server's message in a toast,
 * and an empty field is caught before any request is made. The forgot-password and register links
 * open WebView pages, and calling goBack on them finishes those screens.
 */
package com.renraro.taolittlesecret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 登录,注册和忘记密码的网页
 */
public class LoginTest extends AppTestBase {

	@Test
	public void seededUserLogsInAndSeesTheEventList() throws Exception {
		MainActivity main = login("13800138000", "123456");
		assertEquals("1001", LoginActivity.userid);
		assertEquals("13800138000", LoginActivity.mobile);
		assertEquals("123456", LoginActivity.password_save);
		// The avatar is kept as the path the server returned, without a host.
		assertEquals("/uploads/avatar.png", LoginActivity.constantDatas.getImagechange());
		// The list already holds the first page of events right after login.
		assertTrue(main.taoObjects.size() > 0);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		Activity login = launch();
		((EditText) login.findViewById(R.id.login_user)).setText("13800138000");
		((EditText) login.findViewById(R.id.login_password)).setText("wrong");
		login.findViewById(R.id.btn_login).performClick();
		// The login answer comes back asynchronously, so the test waits for the toast before it
		// reads the text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// This text is the msg field of the server's failed-login answer.
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		// No activity was started, so the user stays on the login screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldShowsAToastWithoutARequest() throws Exception {
		Activity login = launch();
		((EditText) login.findViewById(R.id.login_user)).setText("13800138000");
		// Only the mobile is set, and the password field stays empty.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入手机号码和密码", ShadowToast.getTextOfLatestToast());
		// The test takes a myHandler that is still null as the sign that no request was begun.
		assertNull(((LoginActivity) login).myHandler);
	}

	@Test
	public void forgotPasswordAndRegisterOpenTheirPagesAndGoBack() throws Exception {
		Activity login = launch();
		login.findViewById(R.id.txt_forgot_password).performClick();
		Activity forgot = open(login, ForgotPassword.class);
		assertEquals("http://www.events-app.example/account/find_pass",
				shadowOf((WebView) forgot.findViewById(R.id.webview_Test_ID)).getLastLoadedUrl());
		((ForgotPassword) forgot).goBack(null);
		assertTrue(forgot.isFinishing());

		login.findViewById(R.id.btn_register).performClick();
		Activity register = open(login, RegisterActivity.class);
		assertEquals("https://www.events-app.example/account/register",
				shadowOf((WebView) register.findViewById(R.id.webview_Test_ID)).getLastLoadedUrl());
		((RegisterActivity) register).goBack(null);
		assertTrue(register.isFinishing());
	}
}
