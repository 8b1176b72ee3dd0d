/*
 * Covers the organizer profile screen, which is reached from the event list's settings icon. Each
 * test opens it with profile() and clicks a row to open that field's editor with row(). The test
 * then fills in the editor and, on a save, checks two things: the row text after returnResult
 * hands the editor's result back, and the user record that StubBackend holds for id 1001. Failure
 * cases check the toast and that the editor stays open with the record unchanged. The avatar tests
 * tell images apart by bitmap width.
 */
package com.renraro.taolittlesecret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prireno.business.ChangeAddress;
import com.prireno.business.ChangePassword;
import com.prireno.business.ChangePhoneNumber;
import com.prireno.business.ChangePhoto;
import com.prireno.business.ExitFromSettings;
import com.prireno.personalapplication.OrganizerInfo;
import com.prireno.personalapplication.PersonalInfoEdit;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;

/**
 * 主办方资料页,修改各项资料,头像和退出登录
 */
public class ProfileTest extends AppTestBase {

	@Test
	public void profilePageShowsTheUserAndLoadsTheAvatar() throws Exception {
		OrganizerInfo info = profile();
		// seen[i] is the text expected in rows[i]. The fourth row shows the password itself.
		String[] seen = { "张三", "zhangsan@example.com", "13800138000", "123456", "城市读书会", "悦读文化工作室",
				"http://www.example.com", "北京市朝阳区建国路88号", "chengshidushu" };
		int[] rows = { R.id.info_01_02, R.id.info_02_02, R.id.info_03_02, R.id.info_04_02, R.id.info_05_02,
				R.id.info_06_02, R.id.info_07_02, R.id.info_08_02, R.id.info_09_02 };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(seen[i], text(info, rows[i]));
		}
		// The avatar view's tag holds the full image URL: the image host followed by the path that
		// came back at login.
		assertEquals("http://www.images-site.example/uploads/avatar.png", info.findViewById(R.id.organizer_info_text01).getTag());
		// The downloaded avatar is 32 pixels wide, as this wait asserts.
		waitForAvatar(info, 32);
	}

	@Test
	public void eachEditorSavesToTheBackendAndTheRow() throws Exception {
		OrganizerInfo info = profile();
		// Each entry holds the row to click, the view that shows the value, the key in the backend
		// user record and the new value. The phone, password and address rows open other editors,
		// so they are left out.
		Object[][] rows = { { R.id.list_line_info_01, R.id.info_01_02, "username", "王五" },
				{ R.id.list_line_info_02, R.id.info_02_02, "email", "wangwu@example.com" },
				{ R.id.list_line_info_05, R.id.info_05_02, "brandname", "周末电影社" },
				{ R.id.list_line_info_06, R.id.info_06_02, "orgname", "光影工作室" },
				{ R.id.list_line_info_07, R.id.info_07_02, "website", "http://film.example.com" },
				{ R.id.list_line_info_09, R.id.info_09_02, "weixin", "zhoumo_film" } };
		for (Object[] row : rows) {
			// Take the first entry as an example. The editor opens showing 张三, is given 王五, and
			// afterwards both info_01_02 and the record's username read 王五.
			String old = text(info, (Integer) row[1]);
			PersonalInfoEdit edit = row(info, (Integer) row[0], PersonalInfoEdit.class);
			// The editor opens pre-filled with the value the row showed.
			assertEquals(old, text(edit, R.id.personal_new_info));
			((EditText) edit.findViewById(R.id.personal_new_info)).setText((String) row[3]);
			save(edit);
			returnResult(info, edit);
			assertEquals(row[3], text(info, (Integer) row[1]));
			assertEquals(row[3], StubBackend.user("1001").getString((String) row[2]));
		}
	}

	@Test
	public void refusedSaveShowsTheFailureAndStays() throws Exception {
		OrganizerInfo info = profile();
		PersonalInfoEdit edit = row(info, R.id.list_line_info_02, PersonalInfoEdit.class);
		((EditText) edit.findViewById(R.id.personal_new_info)).setText("");
		edit.findViewById(R.id.menu_right).performClick();
		waitFor(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()));
		// A refused save leaves the editor open.
		assertFalse(edit.isFinishing());
		assertEquals("zhangsan@example.com", StubBackend.user("1001").getString("email"));
	}

	@Test
	public void rightOldPasswordChangesIt() throws Exception {
		OrganizerInfo info = profile();
		ChangePassword change = passwords(info, "123456", "abc789", "abc789");
		save(change);
		returnResult(info, change);
		// The profile row shows the password in plain text, so it now reads the new one.
		assertEquals("abc789", text(info, R.id.info_04_02));
		assertEquals("abc789", StubBackend.user("1001").getString("password"));
	}

	@Test
	public void passwordMismatchShowsADialogAndWrongOldIsRefused() throws Exception {
		OrganizerInfo info = profile();
		ChangePassword change = passwords(info, "123456", "abc789", "abc780");
		change.findViewById(R.id.menu_right).performClick();
		// The mismatch is caught on the device, so the dialog is already there right after the
		// click.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("两次密码输入不一致,请重新输入！", shadowOf(dialog).getMessage());
		// Sleeping and then idling gives a request time to come back. No toast and an unchanged
		// password show that nothing reached the server.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("123456", StubBackend.user("1001").getString("password"));

		((EditText) change.findViewById(R.id.personal_old_password)).setText("654321");
		((EditText) change.findViewById(R.id.personal_new_password_02)).setText("abc789");
		change.findViewById(R.id.menu_right).performClick();
		waitFor(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		assertEquals("123456", StubBackend.user("1001").getString("password"));
	}

	@Test
	public void smsCodeChangesThePhoneNumber() throws Exception {
		OrganizerInfo info = profile();
		ChangePhoneNumber change = row(info, R.id.list_line_info_03, ChangePhoneNumber.class);
		((EditText) change.findViewById(R.id.et_mobile)).setText("13912345678");
		change.findViewById(R.id.tv_get_code).performClick();
		waitFor(() -> "验证码获取成功！".equals(ShadowToast.getTextOfLatestToast()));
		// StubBackend generates four-digit codes from 1000 to 9999 and keeps the last one for each
		// mobile.
		String code = StubBackend.lastCode("13912345678");
		assertNotNull(code);
		((EditText) change.findViewById(R.id.et_code)).setText(code);
		change.findViewById(R.id.bt_surepnonenumber).performClick();
		waitFor(change::isFinishing);
		// 27 is the result code this editor finishes with after a successful change.
		assertEquals(27, shadowOf(change).getResultCode());
		returnResult(info, change);
		assertEquals("13912345678", text(info, R.id.info_03_02));
		assertEquals("13912345678", StubBackend.user("1001").getString("mobile"));
	}

	@Test
	public void phoneNumberErrorsShowTheirMessages() throws Exception {
		ChangePhoneNumber change = row(profile(), R.id.list_line_info_03, ChangePhoneNumber.class);
		EditText mobile = (EditText) change.findViewById(R.id.et_mobile);
		change.findViewById(R.id.tv_get_code).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// The three numbers have ten digits, a leading 2 and a letter. The app refuses each one
		// with its own message, which differs from the server's. The toast is read right after the
		// click without waiting, and the code button stays enabled.
		for (String bad : new String[] { "1391234567", "23912345678", "1391234567a" }) {
			mobile.setText(bad);
			change.findViewById(R.id.tv_get_code).performClick();
			assertEquals(bad, "请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
			assertTrue(change.findViewById(R.id.tv_get_code).isEnabled());
		}
		mobile.setText("13912345678");
		change.findViewById(R.id.tv_get_code).performClick();
		waitFor(() -> "验证码获取成功！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) change.findViewById(R.id.et_code)).setText("0000");
		change.findViewById(R.id.bt_surepnonenumber).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		// A wrong code leaves the stored mobile as it was.
		assertEquals("13800138000", StubBackend.user("1001").getString("mobile"));
	}

	@Test
	public void addressIsSavedAndShown() throws Exception {
		OrganizerInfo info = profile();
		ChangeAddress change = row(info, R.id.list_line_info_08, ChangeAddress.class);
		((EditText) change.findViewById(R.id.personal_addr_province)).setText("浙江");
		((EditText) change.findViewById(R.id.personal_addr_city)).setText("杭州");
		((EditText) change.findViewById(R.id.personal_addr_addr)).setText("西湖区文三路1号");
		save(change);
		// 29 is the result code the address editor finishes with.
		assertEquals(29, shadowOf(change).getResultCode());
		returnResult(info, change);
		// The row joins province, city and street with no separator.
		assertEquals("浙江杭州西湖区文三路1号", text(info, R.id.info_08_02));
		assertEquals("浙江杭州西湖区文三路1号", StubBackend.user("1001").getString("address"));
		// The city is also stored as a field of its own.
		assertEquals("杭州", StubBackend.user("1001").getString("city"));
	}

	@Test
	public void pickedPictureBecomesTheAvatar() throws Exception {
		OrganizerInfo info = profile();
		// This waits for the 32-wide avatar first, so the later wait for width 7 passes only once
		// the new picture is shown.
		waitForAvatar(info, 32);
		info.findViewById(R.id.organizer_info_text01).performClick();
		ChangePhoto photo = open(info, ChangePhoto.class);
		photo.findViewById(R.id.photoBtn1).performClick();
		IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File png = File.createTempFile("picked", ".png");
		png.deleteOnExit();
		// The picture is 7x5, so its width of 7 tells it apart from the 32-wide avatar.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		// This hands the picked file back to ChangePhoto as the result of the pick request.
		shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		waitFor(photo::isFinishing);
		assertEquals(28, shadowOf(photo).getResultCode());
		String path = StubBackend.user("1001").getString("image");
		// The path follows edit_image's avatar_<userid>_<count> pattern. The count is 1 because
		// this is the first upload since reset() zeroed the counter.
		assertEquals("/uploads/avatar_1001_1.jpg", path);
		// The same path goes back to the profile screen in the imagepath extra.
		assertEquals(path, shadowOf(photo).getResultIntent().getStringExtra("imagepath"));
		returnResult(info, photo);
		assertEquals("http://www.images-site.example" + path, info.findViewById(R.id.organizer_info_text01).getTag());
		waitForAvatar(info, 7);
	}

	@Test
	public void exitLogsOutAndCancelKeepsTheProfile() throws Exception {
		OrganizerInfo info = profile();
		// The list activity is kept so its state can be checked after each exit choice.
		MainActivity main = MainActivity.instance;
		info.findViewById(R.id.menu_right_exitimage).performClick();
		ExitFromSettings exit = open(info, ExitFromSettings.class);
		// exitBtn1 closes only the exit screen.
		exit.findViewById(R.id.exitBtn1).performClick();
		assertTrue(exit.isFinishing());
		assertFalse(info.isFinishing());
		assertFalse(main.isFinishing());
		// Cancelling starts no login screen.
		assertNull(shadowOf(exit).getNextStartedActivity());

		info.findViewById(R.id.menu_right_exitimage).performClick();
		exit = open(info, ExitFromSettings.class);
		// exitBtn0 logs out: the list, profile and exit screens all finish, and the login screen
		// is started.
		exit.findViewById(R.id.exitBtn0).performClick();
		assertTrue(main.isFinishing());
		assertTrue(info.isFinishing());
		assertTrue(exit.isFinishing());
		assertNotNull(open(exit, LoginActivity.class).findViewById(R.id.btn_login));
	}

	/** 登录后从活动列表的设置图标打开资料页 */
	private static OrganizerInfo profile() throws Exception {
		MainActivity main = login("13800138000", "123456");
		main.findViewById(R.id.menu_setting_ico).performClick();
		return open(main, OrganizerInfo.class);
	}

	/**
	 * Clicks a profile row and returns the editor of the given class that the click opened.
	 */
	private static <T extends Activity> T row(OrganizerInfo info, int row, Class<T> cls) {
		info.findViewById(row).performClick();
		return open(info, cls);
	}

	/**
	 * Opens the password editor and fills in the old, new and repeated fields without saving.
	 */
	private static ChangePassword passwords(OrganizerInfo info, String old, String new1, String new2) {
		ChangePassword change = row(info, R.id.list_line_info_04, ChangePassword.class);
		((EditText) change.findViewById(R.id.personal_old_password)).setText(old);
		((EditText) change.findViewById(R.id.personal_new_password_01)).setText(new1);
		((EditText) change.findViewById(R.id.personal_new_password_02)).setText(new2);
		return change;
	}

	/** 点完成,等服务器接受后界面关闭 */
	private static void save(Activity editor) {
		editor.findViewById(R.id.menu_right).performClick();
		// The editor finishing is taken as the sign that the server accepted the change.
		waitFor(editor::isFinishing);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 等头像显示为下载的那张图(按宽度认) */
	private static void waitForAvatar(OrganizerInfo info, int width) {
		ImageView avatar = (ImageView) info.findViewById(R.id.organizer_info_text01);
		waitFor(() -> {
			Drawable d = avatar.getDrawable();
			// The instanceof check keeps the wait going while the view holds no bitmap yet.
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
		});
	}
}
