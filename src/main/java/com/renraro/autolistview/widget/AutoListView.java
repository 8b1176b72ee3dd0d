/*
 * ListView with a pull-to-refresh header and a load-more footer, both added as non-selectable
 * items. The header starts hidden by a negative top padding equal to its measured height. Touches
 * that begin with position 0 visible drive the states NONE, PULL, RELEASE and REFRESHING; the
 * padding grows as the finger moves, and OnRefreshListener is called when the user lets go past
 * the threshold. onScroll calls OnLoadListener once the last item is visible. The owner must call
 * onRefreshComplete, onLoadComplete and setResultSize to reset these states and the footer texts.
 */
package com.renraro.autolistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renraro.taolittlesecret.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滚动到底部自动加载下一页的ListView
 * <p>位置0是下拉刷新的头部,最后一项是加载更多的底部,两者都不可点击<p>
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	// 每页的条数,返回不足一页说明已经没有更多
	private static final int PAGE_SIZE = 10;
	// 下拉超过头部高度这么多松开就刷新
	private static final int SPACE = 20;
	// 头部的状态
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/**
	 * Header state. It changes only in onTouchEvent and onRefreshComplete.
	 */
	private int state = NONE;

	private View header;
	private ImageView arrow;
	private TextView tip;
	private TextView lastUpdate;
	private ProgressBar refreshing;
	private int headerHeight;
	/**
	 * Y position where a tracked pull began, or -1 when no pull is being tracked.
	 */
	private int startY = -1;

	private TextView more;
	private TextView loading;
	private TextView noData;
	private TextView loadFull;
	private boolean isLoading;
	// 第一页返回前不加载
	private boolean isLoadFull = true;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, null);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		refreshing = (ProgressBar) header.findViewById(R.id.refreshing);
		// measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
		// layout. A padding of minus that height hides it.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		topPadding(-headerHeight);

		View footer = inflater.inflate(R.layout.listview_footer, null);
		more = (TextView) footer.findViewById(R.id.more);
		loading = (TextView) footer.findViewById(R.id.loading);
		noData = (TextView) footer.findViewById(R.id.noData);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);

		// Null data and false for selectable stop the header and footer from taking clicks. They
		// still count in getCount and in item positions.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	// 刷新结束
	public void onRefreshComplete() {
		// The time string puts the current time into the format as hours:minutes, 24-hour.
		lastUpdate.setText(getContext().getString(R.string.lastUpdateTime,
				new SimpleDateFormat("HH:mm").format(new Date())));
		state = NONE;
		refreshHeaderView();
	}

	// 加载结束
	public void onLoadComplete() {
		isLoading = false;
		loading.setVisibility(View.GONE);
	}

	/**
	 * 本次返回的条数:满一页说明可能还有,不足一页说明已经全部加载
	 */
	public void setResultSize(int resultSize) {
		// Example: a page of 10 rows keeps loading enabled; a page of 7 marks the list as
		// complete.
		isLoadFull = resultSize < PAGE_SIZE;
		// Only data rows are counted: 12 adapter items with 1 header and 1 footer give 10.
		int rows = getAdapter() == null ? 0 : getAdapter().getCount()
				- getHeaderViewsCount() - getFooterViewsCount();
		more.setVisibility(isLoadFull ? View.GONE : View.VISIBLE);
		loading.setVisibility(View.GONE);
		noData.setVisibility(rows == 0 ? View.VISIBLE : View.GONE);
		// noData shows for an empty list. loadFull shows only when a short page ends a list that
		// has rows.
		loadFull.setVisibility(isLoadFull && rows > 0 ? View.VISIBLE : View.GONE);
	}

	// 滚动到最后一项(底部)时加载下一页
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!isLoading && !isLoadFull && onLoadListener != null
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoading = true;
			more.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// 在列表顶部下拉,超过头部高度后松开则刷新
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only if the touch starts while the header's position is the first
			// one visible.
			startY = getFirstVisiblePosition() == 0 ? (int) ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves during REFRESHING are ignored, so the header stays fully open.
			if (startY >= 0 && state != REFRESHING) {
				int space = (int) ev.getY() - startY;
				// Example with headerHeight 60: a 90 px drag gives RELEASE (over 80), a 40 px drag
				// gives PULL, and an upward drag gives NONE.
				state = space > headerHeight + SPACE ? RELEASE : space > 0 ? PULL : NONE;
				refreshHeaderView();
				if (state != NONE) {
					// The header follows the finger. At 40 px the padding is -20, which shows 40
					// of its 60 px.
					topPadding(space - headerHeight);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only RELEASE starts a refresh. Letting go while in PULL snaps the header back.
			if (state == RELEASE) {
				state = REFRESHING;
				refreshHeaderView();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == PULL) {
				state = NONE;
				refreshHeaderView();
			}
			startY = -1;
			break;
		}
		// The event is always passed on, so normal list scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	private void refreshHeaderView() {
		arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		refreshing.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case NONE:
			// NONE hides the header again. PULL and RELEASE keep the padding set in the move
			// handler.
			topPadding(-headerHeight);
			tip.setText(R.string.pull_to_refresh);
			break;
		case PULL:
			tip.setText(R.string.pull_to_refresh);
			break;
		case RELEASE:
			tip.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			// REFRESHING holds the header fully open until onRefreshComplete sets NONE.
			topPadding(0);
			tip.setText(R.string.refreshing);
			break;
		}
	}

	private void topPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding,
				header.getPaddingRight(), header.getPaddingBottom());
	}
}
