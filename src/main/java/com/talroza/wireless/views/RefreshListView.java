/*
 * Wraps a ListView with a pull-down header and a load-more footer, each driven by its own small
 * state machine. While the list is at its top, dragging down moves the header down through padding
 * and switches it between pull and release states. Lifting in the release state starts a refresh
 * and calls the refresh listener, and the caller ends it with onRefreshComplete. The footer loads
 * the next page when an idle scroll leaves the last row visible, or on a tap when auto loading is
 * off or after a failure. The caller reports the result through onLoadMoreComplete,
 * OnNothingLoaded or OnLoadMoreFailed. A refresh reopens paging that had ended or failed.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表
 *
 * The refresh header is header view 0, so callers' item positions are one past their data index.
 * The load-more footer is not selectable; a tap on it retries after a failure.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	// 头部状态
	private static final int DONE = 0;
	/**
	 * The header is partly shown, pulled less than its full height.
	 */
	private static final int PULL_TO_REFRESH = 1;
	/**
	 * The header is pulled at least its full height, so lifting now starts a refresh.
	 */
	private static final int RELEASE_TO_REFRESH = 2;
	/**
	 * The header is fully shown with a spinner until onRefreshComplete.
	 */
	private static final int REFRESHING = 3;
	// 底部状态
	private static final int MORE_IDLE = 0;
	/**
	 * A page request is out, and further loads are refused until the caller reports back.
	 */
	private static final int MORE_LOADING = 1;
	/**
	 * There are no more pages. A refresh or setCanLoadMore(true) clears this.
	 */
	private static final int MORE_NOTHING = 2;
	/**
	 * The last request failed, and a tap on the footer retries.
	 */
	private static final int MORE_FAILED = 3;
	// 手指移动距离与头部露出距离之比
	private static final int RATIO = 2;

	private LinearLayout headerContent;
	private TextView headerText;
	private ProgressBar headerProgress;
	/**
	 * Measured once in init. It is used both to hide the header with negative top padding and as
	 * the pull distance needed to reach the release state.
	 */
	private int headerHeight;
	private LinearLayout footerContent;
	private TextView footerText;
	private ProgressBar footerProgress;

	private int headState = DONE;
	private int footState = MORE_IDLE;
	private boolean canRefresh = true;
	private boolean canLoadMore = true;
	private boolean autoLoadMore = true;
	/**
	 * The y of the touch where the pull began, or -1 while no pull is being tracked.
	 */
	private float startY = -1;
	/**
	 * Updated on every scroll callback and read when scrolling stops.
	 */
	private boolean lastItemVisible;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER);
		headerContent.setPadding(0, pad, 0, pad);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerContent.addView(headerProgress);
		headerText = new TextView(context);
		headerText.setPadding(pad, 0, 0, 0);
		headerContent.addView(headerText);
		// measure(0, 0) is an unspecified measure, which gives the natural height before any
		// layout.
		headerContent.measure(0, 0);
		headerHeight = headerContent.getMeasuredHeight();
		// The content sits inside an outer layout, which is what gets added as the header, while
		// the top padding is set on the content.
		LinearLayout header = new LinearLayout(context);
		header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The header is not selectable and carries no data object.
		addHeaderView(header, null, false);
		// In the DONE state the header starts hidden with a top padding of minus its height.
		updateHeader();

		footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setPadding(0, pad, 0, pad);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerContent.addView(footerProgress);
		footerText = new TextView(context);
		footerText.setPadding(pad, 0, 0, 0);
		footerContent.addView(footerText);
		footerContent.setOnClickListener(this);
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		updateFooter();

		// The list listens to its own scrolling to trigger automatic loading.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	/**
	 * false hides the footer and stops paging until it is set true again.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// Re-enabling paging clears an earlier end of data but leaves a failure or a running load
		// as it is.
		if (canLoadMore && footState == MORE_NOTHING) {
			footState = MORE_IDLE;
		}
		updateFooter();
	}

	/**
	 * true loads the next page when the list is scrolled to its end; false waits for a tap on the
	 * footer.
	 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
		updateFooter();
	}

	public boolean isRefreshing() {
		return headState == REFRESHING;
	}

	/**
	 * 显示刷新头并刷新，如同用户下拉
	 */
	public void pull2RefreshManually() {
		// Shows the spinner header and calls the refresh listener at once, without any touch.
		startRefresh(true, true);
	}

	/**
	 * 回到顶部并刷新
	 */
	public void autoRefresh() {
		// Position 0 is the header row, the very top of the list.
		setSelection(0);
		startRefresh(true, true);
	}

	public void onRefreshComplete() {
		// Hides the header again, whatever state it was in.
		headState = DONE;
		updateHeader();
	}

	public void onLoadMoreComplete() {
		// Only a running load ends here. A nothing-more or failed state set in the meantime is
		// kept.
		if (footState == MORE_LOADING) {
			footState = MORE_IDLE;
			updateFooter();
		}
	}

	/**
	 * 底部显示"正在加载"，请求由调用方发出
	 */
	public void onLoadMoreState() {
		// Unlike startLoadMore, this skips the checks and the listener, for loads that the caller
		// starts itself.
		footState = MORE_LOADING;
		updateFooter();
	}

	/**
	 * 没有更多数据了
	 */
	public void OnNothingLoaded() {
		footState = MORE_NOTHING;
		updateFooter();
	}

	/**
	 * 加载失败，点击底部重试
	 */
	public void OnLoadMoreFailed() {
		footState = MORE_FAILED;
		updateFooter();
	}

	/**
	 * showHeader false keeps the header as it is; notify false leaves the request to the caller.
	 */
	void startRefresh(boolean showHeader, boolean notify) {
		// Set before the listener call, so isRefreshing is already true inside onRefresh and any
		// load-more is refused.
		headState = REFRESHING;
		// A refresh starts from the first page, so paging may go on again.
		if (footState == MORE_NOTHING || footState == MORE_FAILED) {
			footState = MORE_IDLE;
			updateFooter();
		}
		if (showHeader) {
			updateHeader();
		}
		if (notify && refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Allows only one request at a time, and none after the end, during a refresh or without a
		// listener.
		if (!canLoadMore || footState == MORE_LOADING || footState == MORE_NOTHING || headState == REFRESHING
				|| loadMoreListener == null) {
			return;
		}
		// The state is set before the listener runs, so a listener that answers at once with
		// onLoadMoreComplete finds MORE_LOADING to clear.
		footState = MORE_LOADING;
		updateFooter();
		loadMoreListener.onLoadMore();
	}

	private void updateHeader() {
		switch (headState) {
		// The pull and release states change only the text and leave the padding to the touch
		// code.
		case PULL_TO_REFRESH:
			headerText.setText("下拉刷新");
			headerProgress.setVisibility(View.GONE);
			break;
		case RELEASE_TO_REFRESH:
			headerText.setText("松开刷新");
			headerProgress.setVisibility(View.GONE);
			break;
		case REFRESHING:
			headerText.setText("正在刷新...");
			headerProgress.setVisibility(View.VISIBLE);
			// Zero padding shows the whole header.
			headerContent.setPadding(0, 0, 0, 0);
			break;
		default:
			headerProgress.setVisibility(View.GONE);
			// A negative top padding equal to its height hides the header.
			headerContent.setPadding(0, -headerHeight, 0, 0);
			break;
		}
	}

	private void updateFooter() {
		// With paging off, the footer is hidden but still counts as a footer view.
		footerContent.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(footState == MORE_LOADING ? View.VISIBLE : View.GONE);
		switch (footState) {
		case MORE_LOADING:
			footerText.setText("正在加载...");
			break;
		case MORE_NOTHING:
			footerText.setText("没有更多了");
			break;
		case MORE_FAILED:
			footerText.setText("加载失败，点击重试");
			break;
		default:
			// The idle text says whether scrolling or a tap loads more.
			footerText.setText(autoLoadMore ? "上拉加载更多" : "点击加载更多");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// A tap works after a failure, or when idle with auto loading off. During a load, at the
		// end, or when idle with auto loading on, it does nothing.
		if (footState == MORE_FAILED || (footState == MORE_IDLE && !autoLoadMore)) {
			// The failure is cleared first so the checks in startLoadMore let the retry through.
			footState = MORE_IDLE;
			startLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only once scrolling has stopped with the last row showing, and only from idle, so
		// a failed or finished footer waits for a tap or a refresh.
		if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && lastItemVisible && footState == MORE_IDLE) {
			startLoadMore();
		}
	}

	/**
	 * For example, a header, 20 rows and a footer make 22 items, and showing items 15 to 21 gives
	 * 15 + 7 >= 22, so the last row is in view.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only rows of data count: a list holding just the header and footer never loads more.
		lastItemVisible = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or with refresh switched off, touches go straight to the list.
		if (canRefresh && headState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is tracked only if the first row, the header, is showing when the finger
				// goes down.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower down starts being tracked once the list has scrolled
				// back to the top.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// The header moves half the finger distance. For example, with a 60 px header
					// a 150 px drag gives 75, which is the release state.
					int offset = (int) (ev.getY() - startY) / RATIO;
					if (offset > 0) {
						headState = offset >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						updateHeader();
						// The top padding starts at minus the header height, reaches 0 at a full
						// pull and turns positive past it.
						headerContent.setPadding(0, offset - headerHeight, 0, 0);
						// Keeps the list at its top while the header is pulled, and the event is
						// consumed.
						setSelection(0);
						return true;
					} else if (headState != DONE) {
						headState = DONE;
						updateHeader();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// Recorded before the state changes below, which reset it.
				boolean pulled = headState == RELEASE_TO_REFRESH || headState == PULL_TO_REFRESH;
				if (headState == RELEASE_TO_REFRESH) {
					startRefresh(true, true);
				} else if (headState == PULL_TO_REFRESH) {
					headState = DONE;
					updateHeader();
				}
				if (pulled) {
					// The list gets a cancel in place of the up, so the pull is not also taken as
					// a tap or fling on a row.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					// The copy made by obtain is recycled here, while ev itself stays with the
					// caller.
					cancel.recycle();
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
