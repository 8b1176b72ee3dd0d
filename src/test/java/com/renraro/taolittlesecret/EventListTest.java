/*
 * Drives the logged-in event list under Robolectric. Each test logs in, then scrolls with
 * setSelection followed by layout(), which idles the main looper so the list lays out and its
 * scroll callback can ask for the next page. Rows are read back with row(), pulls are faked touch
 * sequences from pull(), and taps go through tap(), which returns the opened detail activity whose
 * WebView URL detailUrl() reads. StubBackend.stop() and start() switch the server off and on to
 * exercise failed loads.
 */
package com.renraro.taolittlesecret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prireno.active.manager.ActiveDetails;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StubBackend;

/**
 * 活动列表,下拉刷新和加载更多,按两次返回退出,活动详情和分享
 */
public class EventListTest extends AppTestBase {

	/**
	 * Detail pages are this prefix plus the event id and a from=app query, as the asserts below
	 * build them.
	 */
	private static final String DETAIL = "http://www.events-host.example/mobile/index/detail/";

	/** 手机上的界面处于触摸模式(列表顶部才是下拉刷新的头部) */
	@Before
	public void touchMode() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@Test
	public void listShowsTheFirstPageWithCountsPlacesLeftAndMarks() throws Exception {
		MainActivity main = login("13800138000", "123456");
		assertEquals("城市读书会", text(main.findViewById(R.id.action_title_set)));
		ListView list = (ListView) main.findViewById(R.id.mainpage_listview);
		// The 12 adapter positions hold the 10 events of the first page plus two others. Position
		// 0 is the header, as tap() notes, so the events sit at positions 1 to 10.
		assertEquals(12, list.getAdapter().getCount());
		// 标题 报名 浏览 剩余 状态,逐行滚动到顶部,复用的行也要对
		List<String> rows = new ArrayList<String>();
		for (int pos = 1; pos <= 10; pos++) {
			rows.add(row(list, pos));
		}
		// Each string is built by row(). The remaining label and its number are joined with no
		// space, so a row with neither, such as the second one here, shows two spaces before its
		// mark.
		assertEquals(Arrays.asList("周末读书分享会 13 326 剩余37 in", "城市夜跑 0 158  in",
				"手工皮具体验课 3 97 剩余17 in", "摄影入门讲座 0 210  in", "亲子绘本共读 0 64 剩余30 in",
				"冬日诗歌朗诵会 0 512 剩余40 out", "城市徒步：老街巷 0 433 剩余25 out", "咖啡品鉴沙龙 0 287 剩余15 out",
				"秋季读书会 0 641  out", "电影放映与讨论 0 198 剩余60 out"), rows);

		list.setSelection(1);
		layout();
		// getChildAt takes an index among the visible children, so the adapter position is offset
		// by the first visible position.
		View first = list.getChildAt(1 - list.getFirstVisiblePosition());
		// The expected day is formatted from the same instant with the same pattern in the JVM's
		// default time zone, so the check holds in any zone.
		assertEquals(new SimpleDateFormat("MM月dd日").format(new Date(1748757600000L)), text(first.findViewById(R.id.data_time)));
		// 后端的event.png是32x32,占位图default_bg是48x48
		ImageView image = (ImageView) first.findViewById(R.id.active_image_ico_list);
		// The image arrives asynchronously, so the test polls until the loaded bitmap has replaced
		// the placeholder.
		waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 32);
	}

	@Test
	public void scrollToTheEndLoadsTheRestAndPullDownShowsTheFirstPageOnce() throws Exception {
		MainActivity main = login("13800138000", "123456");
		ListView list = (ListView) main.findViewById(R.id.mainpage_listview);
		assertEquals(View.VISIBLE, main.findViewById(R.id.more).getVisibility());
		// Position 11 is the last of the 12 positions, so the list sits at its end and the layout
		// triggers the next page request.
		list.setSelection(11);
		layout();
		// The loading view is already shown before the answer arrives.
		assertEquals(View.VISIBLE, main.findViewById(R.id.loading).getVisibility());
		// The second page adds three events: 13 events plus the two extra positions make 15.
		waitFor(() -> list.getAdapter().getCount() == 15);
		// Position 13 holds the last of the 13 events.
		assertEquals("春季读书会", row(list, 13).split(" ")[0]);
		assertEquals(View.VISIBLE, main.findViewById(R.id.loadFull).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.more).getVisibility());
		// 没有更多时滚到底不再加载
		list.setSelection(11);
		layout();
		assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());

		list.setSelection(0);
		layout();
		TextView tip = (TextView) main.findViewById(R.id.tip);
		// A 10-pixel pull stays below the refresh threshold, so the tip keeps its idle text.
		pull(list, 10);
		assertEquals("下拉刷新", text(tip));
		// A 400-pixel pull is released past the threshold and starts the refresh.
		pull(list, 400);
		assertEquals("正在刷新...", text(tip));
		// The refresh replaces the 13 loaded events with the first page again, which brings the
		// list back to 10 events and 12 positions.
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("下拉刷新", text(tip));
		assertEquals(View.VISIBLE, main.findViewById(R.id.more).getVisibility());
		// Ten rather than 23 shows that the first page replaced the loaded events instead of being
		// appended to them.
		assertEquals(10, main.taoObjects.size());
		assertEquals("电影放映与讨论", row(list, 10).split(" ")[0]);

		// 页码从头开始:再滚到底是第二页
		list.setSelection(11);
		layout();
		waitFor(() -> list.getAdapter().getCount() == 15);
		// Position 12 holds event 3012 only on the second page, so the page count restarted after
		// the refresh instead of going on to page 3.
		assertEquals(DETAIL + "3012?from=app", detailUrl(tap(main, list, 12)));
	}

	@Test
	public void whenTheNetworkFailsTheListStaysAndTheFailedPageLoadsLater() throws Exception {
		MainActivity main = login("13800138000", "123456");
		ListView list = (ListView) main.findViewById(R.id.mainpage_listview);
		TextView tip = (TextView) main.findViewById(R.id.tip);
		// With the server stopped, every request fails as it would with no network.
		StubBackend.stop();
		list.setSelection(0);
		layout();
		pull(list, 400);
		// The tip returning to its idle text marks the end of the failed refresh.
		waitFor(() -> "下拉刷新".equals(text(tip)));
		assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
		// The failed refresh keeps the 12 positions already shown.
		assertEquals(12, list.getAdapter().getCount());

		list.setSelection(11);
		layout();
		// The failed load-more shows a second toast, one for each failure.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(12, list.getAdapter().getCount());
		// 网络恢复后滚到底加载的仍是第二页,每行打开自己的活动
		StubBackend.start();
		list.setSelection(11);
		layout();
		waitFor(() -> list.getAdapter().getCount() == 15);
		assertEquals(DETAIL + "3012?from=app", detailUrl(tap(main, list, 12)));
		// Position 3 still opens 3003, so appending the page did not shift the earlier rows.
		assertEquals(DETAIL + "3003?from=app", detailUrl(tap(main, list, 3)));
	}

	@Test
	public void backTwiceLeavesOnceOnlyShowsAToast() throws Exception {
		MainActivity main = login("13800138000", "123456");
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// 两次相隔超过2秒只是又提示一次(app读的是System.currentTimeMillis)
		Thread.sleep(2100);
		back(main);
		// Two toasts: the second press came after the 2-second window, so it warned again instead
		// of exiting.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		// This third press follows the second at once and falls inside the window, so the activity
		// finishes.
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void tappingARowOpensThatEventsDetailPage() throws Exception {
		MainActivity main = login("13800138000", "123456");
		ListView list = (ListView) main.findViewById(R.id.mainpage_listview);
		ActiveDetails details = tap(main, list, 3);
		// The row's event id reaches the detail screen as the actid extra.
		assertEquals("3003", details.getIntent().getStringExtra("actid"));
		assertEquals(DETAIL + "3003?from=app", detailUrl(details));
	}

	@Test
	public void shareOpensAChooserCarryingTheEventsUrl() throws Exception {
		MainActivity main = login("13800138000", "123456");
		// Position 1 is the first event, 3001.
		ActiveDetails details = tap(main, (ListView) main.findViewById(R.id.mainpage_listview), 1);
		details.findViewById(R.id.menu_right_share).performClick();
		// The share button starts a chooser, which Robolectric records instead of showing.
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent itself travels inside the chooser's EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The test uses contains because the shared text may hold more than the URL.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(DETAIL + "3001?from=app"));
	}

	/** 让列表按新的位置重新布局(滚到底时onScroll在这里加载下一页) */
	private static void layout() {
		// Idling 50 ms runs the queued layout and scroll callbacks on the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** 把第pos行滚到顶部,读出:标题 报名 浏览 剩余 状态(in/out) */
	private static String row(ListView list, int pos) {
		list.setSelection(pos);
		layout();
		View r = list.getChildAt(pos - list.getFirstVisiblePosition());
		// The mark is identified by the drawable resource its background was inflated from. Any
		// background other than the two known marks reads as "?".
		int mark = shadowOf(r.findViewById(R.id.RadioButton01).getBackground()).getCreatedFromResId();
		return text(r.findViewById(R.id.data_location)) + " " + text(r.findViewById(R.id.main_ico_01_text)) + " "
				+ text(r.findViewById(R.id.main_ico_02_text)) + " " + text(r.findViewById(R.id.main_ico_03_text))
				+ text(r.findViewById(R.id.main_ico_04_text)) + " "
				+ (mark == R.drawable.active_in ? "in" : mark == R.drawable.active_out ? "out" : "?");
	}

	/** 在列表顶部从y=0下拉dy像素后松开 */
	private static void pull(ListView list, int dy) {
		// All three events share one down time, and event times 50 and 100 ms later turn them into
		// a move and a release.
		long t = SystemClock.uptimeMillis();
		// x stays at 100 and y starts at 0, the top edge, so the y of the move and of the release
		// equals the pull distance.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, dy, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, dy, 0));
	}

	/** 点第pos行(位置0是头部),打开活动详情 */
	private static ActiveDetails tap(MainActivity main, ListView list, int pos) {
		// With a null view and id 0, performItemClick still reaches the list's item click listener
		// for that position.
		list.performItemClick(null, pos, 0);
		return open(main, ActiveDetails.class);
	}

	private static String detailUrl(ActiveDetails details) {
		// This reads the last URL the detail WebView was told to load, as Robolectric recorded it.
		return shadowOf((WebView) details.findViewById(R.id.webview_Test_ID)).getLastLoadedUrl();
	}

	/** 按一次返回键:按下和抬起 */
	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
