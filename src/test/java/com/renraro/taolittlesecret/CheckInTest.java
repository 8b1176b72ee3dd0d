/*
 * Robolectric tests of check-in. Each test logs in, opens the details of the item at position 1
 * and then its registration manager. Check-in happens by tapping rows or by feeding the capture
 * screen a made-up camera frame holding a QR code. Results are checked against StubBackend's
 * registrant records, the toasts and the on-screen counters. One test stops the backend to see
 * failures reported and rows restored; another pages through the registration view.
 */
package com.renraro.taolittlesecret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prireno.active.manager.ActiveDetails;
import com.prireno.active.manager.MipcaActivityCapture;
import com.prireno.active.manager.RegistrationManager;
import com.prireno.active.manager.RegistrationView;
import com.prireno.business.HaveReplyDB;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.StubBackend;

/**
 * 报名管理(点选签到/取消),扫码签到,分页的报名列表
 */
public class CheckInTest extends AppTestBase {

	@Before
	public void declareSounds() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// ShadowMediaPlayer needs media info for a data source before it can prepare it, so both
		// sounds are declared with a 500 ms duration.
		for (int raw : new int[] { R.raw.success, R.raw.failed }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + raw),
					new ShadowMediaPlayer.MediaInfo(500, 0));
		}
	}

	@Test
	public void tapARegistrantChecksInAndTapAgainUndoes() throws Exception {
		RegistrationManager manager = manager();
		ListView list = (ListView) manager.findViewById(R.id.reply_info_listview);
		// Starting point: 10 rows and a counter reading 3 checked in out of /10.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("3", text(manager, R.id.registration_info_text02));
		assertEquals("/10", text(manager, R.id.registration_info_text03));

		// Tapping row 0, registrant A1001, checks it in: the backend state becomes "1" and the
		// counter rises to 4.
		tap(list, 0);
		waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", StubBackend.registrant("A1001").getString("state"));
		assertEquals("4", text(manager, R.id.registration_info_text02));

		// A second tap undoes it, restoring state "0" and a counter of 3.
		tap(list, 0);
		waitFor(() -> "已取消签到".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", StubBackend.registrant("A1001").getString("state"));
		assertEquals("3", text(manager, R.id.registration_info_text02));

		// 已签到的(A1002)点一下就是取消
		tap(list, 1);
		// This waits on the backend record, because the latest toast would already read the same
		// undo text.
		waitFor(() -> "0".equals(StubBackend.registrant("A1002").optString("state")));
		assertEquals("2", text(manager, R.id.registration_info_text02));
	}

	@Test
	public void scannedTicketIsCheckedInOnTheBackend() throws Exception {
		RegistrationManager manager = manager();
		scan(manager, "A1001");
		waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", StubBackend.registrant("A1001").getString("state"));
	}

	@Test
	public void failedSubmitsPutTheRowBackAndSaySo() throws Exception {
		RegistrationManager manager = manager();
		ListView list = (ListView) manager.findViewById(R.id.reply_info_listview);
		// With the backend stopped every submit fails. Each step waits on the toast count, since
		// the failure text repeats.
		StubBackend.stop();
		tap(list, 0);
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("提交失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals("3", text(manager, R.id.registration_info_text02));
		// After the failure the row's mark must be back to the unchecked drawable.
		assertEquals(R.drawable.circle_unclick, mark(list, 0));
		// 取消签到失败:仍是已签到
		tap(list, 1);
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("3", text(manager, R.id.registration_info_text02));
		assertEquals(R.drawable.click_sure_ico_01, mark(list, 1));

		scan(manager, "A1001");
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("提交失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void frameWithoutACodeWaitsAndACodeOfNoOrderIsRefused() throws Exception {
		RegistrationManager manager = manager();
		manager.findViewById(R.id.menu_registration_right).performClick();
		MipcaActivityCapture capture = open(manager, MipcaActivityCapture.class);
		// The private camera field is read by reflection so frames of the real preview size can be
		// pushed through the shadow's preview callback.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An all-white frame decodes to nothing, so the capture screen keeps running.
		shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
		assertFalse(capture.isFinishing());

		// A code with no order still decodes and ends the capture screen. The refusal only comes
		// from the backend after the result is handed back.
		shadowOf(camera).invokePreviewCallback(frame("X9999", size.width, size.height));
		assertTrue(capture.isFinishing());
		returnResult(manager, capture);
		waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));

		// 已签到的票再扫一次:后端拒绝,状态不变
		scan(manager, "A1002");
		waitFor(() -> "该票已签到".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", StubBackend.registrant("A1002").getString("state"));
	}

	@Test
	public void cancelledScanSendsNothing() throws Exception {
		RegistrationManager manager = manager();
		manager.findViewById(R.id.menu_registration_right).performClick();
		MipcaActivityCapture capture = open(manager, MipcaActivityCapture.class);
		// Back finishes the screen without setResult, so the manager receives RESULT_CANCELED.
		capture.onBackPressed();
		assertTrue(capture.isFinishing());
		returnResult(manager, capture);
		// thread01 staying null shows that no submit thread was started for the cancelled scan.
		assertNull(ReflectionHelpers.getField(manager, "thread01"));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationViewLoadsPageByPageAndCountsCheckIns() throws Exception {
		ActiveDetails details = details();
		details.findViewById(R.id.menu_left_bottom).performClick();
		RegistrationView view = open(details, RegistrationView.class);
		ListView list = (ListView) view.findViewById(R.id.page_listview);
		// 12 items here and 15 later, when 13 distinct orders are loaded, mean two items in the
		// count are not rows.
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("3", text(view, R.id.registration_info_text02));
		assertEquals("/10", text(view, R.id.registration_info_text03));
		// 每行显示报名人
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("刘洋", ((TextView) row.findViewById(R.id.reg_info_01)).getText().toString());

		// Selecting the second-to-last item and laying out scrolls the list to its end, which
		// makes it request the next page.
		list.setSelection(list.getAdapter().getCount() - 2);
		layout(list);
		waitFor(() -> list.getAdapter().getCount() == 15);
		// The checked-in count stays 3 while the total becomes 13.
		assertEquals("3", text(view, R.id.registration_info_text02));
		assertEquals("/13", text(view, R.id.registration_info_text03));
		Set<String> ids = new HashSet<String>();
		for (HaveReplyDB r : ReflectionHelpers.<List<HaveReplyDB>>getField(view, "haveReplyDB")) {
			ids.add(r.getOrderid());
		}
		// 13 distinct order ids show the second page repeated none of the first page's orders.
		assertEquals(13, ids.size());
		// The click on position 13 only has to run without throwing.
		list.performItemClick(null, 13, 0);
	}

	/** 第position行的签到标记 */
	private static int mark(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// getCreatedFromResId gives the resource the background was loaded from, so the mark can
		// be compared with R.drawable ids.
		return shadowOf(row.findViewById(R.id.multiple_checkbox).getBackground()).getCreatedFromResId();
	}

	private static void scan(RegistrationManager manager, String code) throws Exception {
		manager.findViewById(R.id.menu_registration_right).performClick();
		MipcaActivityCapture capture = open(manager, MipcaActivityCapture.class);
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
		// The capture screen must end with RESULT_OK and exactly the encoded text before the
		// result is handed back.
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals(code, shadowOf(capture).getResultIntent().getStringExtra("result"));
		returnResult(manager, capture);
	}

	/** NV21预览帧:Y平面是二维码(code为null时全白),U/V = 128 */
	private static byte[] frame(String code, int w, int h) throws Exception {
		// NV21 is a full Y plane of w*h bytes followed by interleaved chroma at half resolution
		// each way, w*h/2 bytes. Example: 640x480 gives 460800 bytes.
		byte[] nv21 = new byte[w * h * 3 / 2];
		// QRCodeWriter scales the code to fill w by h. Dark modules, where get(x, y) is true,
		// become Y 0 on a background of Y 255.
		BitMatrix m = code == null ? null : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				nv21[y * w + x] = (byte) (m != null && m.get(x, y) ? 0 : 255);
			}
		}
		// 128 is the neutral chroma value, so the frame is pure grey; the reader uses only the Y
		// plane.
		Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		return nv21;
	}

	private static ActiveDetails details() throws Exception {
		MainActivity main = login("13800138000", "123456");
		((ListView) main.findViewById(R.id.mainpage_listview)).performItemClick(null, 1, 0);
		return open(main, ActiveDetails.class);
	}

	private static RegistrationManager manager() throws Exception {
		ActiveDetails details = details();
		details.findViewById(R.id.menu_right_bottom).performClick();
		RegistrationManager manager = open(details, RegistrationManager.class);
		ListView list = (ListView) manager.findViewById(R.id.reply_info_listview);
		// The manager loads its rows asynchronously. An adapter being present means the first
		// reply has been handled.
		waitFor(() -> list.getAdapter() != null);
		return manager;
	}

	private static void tap(ListView list, int position) {
		// Layout has to come first so the rows exist as child views.
		layout(list);
		// The row view is taken from the visible children by subtracting the first visible
		// position; the position doubles as the id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	private static void layout(View v) {
		// A fixed exact size of 480x800 gives the list room to create its rows.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
