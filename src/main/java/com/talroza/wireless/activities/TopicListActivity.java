/*
 * Shows a paged, pull-to-refresh list of topics, either for one group (with a follow/unfollow
 * button and a reply bar) or for one user, chosen by the "type" intent extra. onCreate builds a
 * single request object and a LoadCircleListHttpTask that loads page 1. The first successful
 * response lazily wires up the list view, adapter and listeners. Scrolling to the end raises the
 * "pageid" parameter on that same shared request to load the next page, while a refresh resets it
 * to 1 and clears old rows only once new data arrives. Each response also carries the follow
 * state, which FollowGroupTask flips and updateTitleBar turns into the action bar button.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.ActionBar;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.beans.GroupContentBaseBean;
import com.talroza.wireless.beans.GroupTopic;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizRequest;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.FollowGroupRequest;
import com.talroza.wireless.requests.GetGroupTopicsRequest;
import com.talroza.wireless.requests.GetUserTopicsRequest;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CirclePostView;
import com.talroza.wireless.views.RefreshableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子列表界面
 */
public class TopicListActivity extends BaseActivity {
	/**
	 * Only TYPE_GROUP and TYPE_USER are tested; any other value, including TYPE_ALL or a missing
	 * extra (0), loads group topics with the reply bar hidden.
	 */
	public static final int TYPE_GROUP = 1;
	public static final int TYPE_ALL = 2;
	public static final int TYPE_USER = 3;
	/**
	 * Used to decide whether more pages exist: page 3 with a topicCount of 55 gives 3 * 20 = 60 >
	 * 55, so no further page is requested.
	 */
	protected static final int EACH_PAGE_NUM = 20;
	protected static final String PAGE_INDEX = "pageid";
	protected static final String PAGE_SIZE = "pagesize";
	String mTitleString;
	int mType;
	View mReplyArea;
	Animation mDownOutAnim, mUpInAnim;
	private long mUserId;
	private final int REQUEST_1 = 5;
	/**
	 * Total topic count from the last response's "topicCount"; -1 until the first response, and
	 * any value <= 0 makes updateFooterStatus remove the footer.
	 */
	private int MAX_COMMENT_NUMBER = -1;
	private boolean mMainViewInited = false;
	CircleItemListBaseAdapter mAdapter = null;
	/**
	 * Compared with each topic's author id in getView to set ismyself; onResume reloads it and
	 * redraws rows when the logged-in account changes.
	 */
	protected long mMyUserId = -1;// 方便item调用
	private RefreshableListView mListView = null;
	private View mListFooterView;
	/**
	 * Time of the last successful load, used by onResume's two-hour auto-refresh check.
	 */
	private long mLastRefreshTime = 0;
	private boolean mIsDestroyed = false;
	private boolean mIsRefreshing = false;// 下拉刷新是否正在进行中
	private Handler mHandler = new Handler();
	private Toast mToast;
	protected BizRequest mRequest;
	protected LoadCircleListHttpTask mHttpTask;
	/**
	 * Weak references let onStart forward lifecycle calls to row views without keeping recycled
	 * views alive; cleared references are pruned in onStart and onStop.
	 */
	protected ArrayList<WeakReference<View>> mViewCaches = new ArrayList<WeakReference<View>>();// 缓存的子view
	/**
	 * Read by setContentView in onCreate, so a subclass must set it before that call.
	 */
	protected int mLayoutId = R.layout.circle_list_layout;
	private long mGroupId;
	private boolean isFollowed;
	/**
	 * Topic whose detail screen was opened with request code 119; it is removed from the list when
	 * that screen returns RESULT_OK.
	 */
	private GroupContentBaseBean tempBeanPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayoutId);
		mType = getIntent().getIntExtra("type", 0);
		mTitleString = getIntent().getStringExtra("title");

		mReplyArea = findViewById(R.id.replyArea);
		findViewById(R.id.reply).setOnClickListener(this);
		// Group mode starts with the "follow" label; updateTitleBar rebuilds the button once the
		// real follow state is known.
		if (mType == TYPE_GROUP) {
			// 如果是群
			View rightBtn = View.inflate(this, R.layout.actionbar_right_button,
					null);
			((TextView) rightBtn.findViewById(R.id.actionbar_right_button))
					.setText("关注群组");
			initActionBar(mTitleString, new BackAction(this), new AddGroupAction(
					this, rightBtn), null);
		} else {
			initActionBar(mTitleString, new BackAction(this), null, null);
			// Hiding it here keeps it hidden, because showReplyView and hideReplyView act only in
			// group mode.
			mReplyArea.setVisibility(View.GONE);

		}
		// Creates mHttpTask, which onResume and onNewIntent call, so it must run before them.
		prepareLoadData();
		mDownOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
		mUpInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
	}

	@Override
	protected void handleOnChildViewClick(View v) {
		// The new post is written for the group whose topics are shown.
		if (v.getId() == R.id.reply) {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), CircleNewPostActivity.class);
			i.putExtra("groupId", mGroupId);
			startActivity(i);
		}
		super.handleOnChildViewClick(v);
	}

	@Override
	protected void onDestroy() {
		// Lets HTTP callbacks that arrive after destruction return before touching views.
		mIsDestroyed = true;
		mListFooterView = null;
		mAdapter = null;
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {

		// Back navigation returns to HomeActivity with CLEAR_TOP instead of calling super, so this
		// screen is not simply finished.
		Intent intent = new Intent();
		intent.setClass(TopicListActivity.this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_1:

				Intent i = new Intent();
				i.setClass(getApplicationContext(), CircleNewPostActivity.class);
				startActivity(i);
				break;
			// 119 is the request code used by onItemClick; ArrayList.remove by object removes
			// nothing if the bean is no longer in the list.
			case 119:
				mAdapter.removeItem(tempBeanPoint);
				mAdapter.notifyDataSetChanged();
				tempBeanPoint = null;
				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads page 1 with the existing request; the new intent's extras are not read.
		doRefreshContent();
	}

	private void hideReplyView() {
		if (mType == TYPE_GROUP && mReplyArea.getVisibility() == View.VISIBLE) {
			// The slide-down animation plays, then the view is set GONE so it stops taking layout
			// space.
			mReplyArea.startAnimation(mDownOutAnim);
			mReplyArea.setVisibility(View.GONE);
		}
	}

	private void showReplyView() {
		if (mType == TYPE_GROUP && mReplyArea.getVisibility() != View.VISIBLE) {
			mReplyArea.setVisibility(View.VISIBLE);
		}
	}

	/** 获取数据 */
	protected void prepareLoadData() {
		startLoadingStatus();
		// User mode needs a Serializable "user" extra; without it the cast yields null and user.id
		// throws.
		if (mType == TYPE_USER) {
			User user = (User) getIntent().getSerializableExtra("user");
			mUserId = user.id;
			mRequest = new GetUserTopicsRequest(mUserId);
			mRequest.addParam(PAGE_INDEX, 1L);
			mRequest.addParam(PAGE_SIZE, 20L);
			mHttpTask = new LoadCircleListHttpTask();
			// The task and the activity share this one request object, so later addParam calls for
			// paging change what the task sends.
			mHttpTask.setRequest(mRequest);
			mHttpTask.loadHttpContent(mRequest);
		} else {
			// A missing extra gives group id 0.
			mGroupId = getIntent().getLongExtra("groupId", 0);
			mRequest = new GetGroupTopicsRequest(mGroupId);
			mRequest.addParam(PAGE_INDEX, 1L);
			mRequest.addParam(PAGE_SIZE, 20L);
			mHttpTask = new LoadCircleListHttpTask();
			mHttpTask.setRequest(mRequest);
			mHttpTask.loadHttpContent(mRequest);
		}
	}

	@Override
	protected void onResume() {

		// Once the first page has come, the two-hour check below decides whether to refresh.
		if (mListView == null) {
			// Before any load has succeeded the list is still null, so each resume asks for page 1
			// again.
			doRefreshContentWithoutsetSelection0();
		}

		super.onResume();

		// Long.parseLong throws NumberFormatException if the stored account id is not numeric.
		long newid = Long.parseLong(UserAccount.getInstance().getUserId());
		if (mMyUserId != newid) {
			mMyUserId = newid;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}

		// 首次刷新不执行
		if (mListView != null) {
			long time = System.currentTimeMillis() - mLastRefreshTime;
			// Two hours is 7,200,000 ms; returning here also skips the notifyDataSetChanged at the
			// end.
			if (time < 1000 * 60 * 60 * 2) {
				return;
			}
			if (mListView.getAdapter().getCount() > 0) {
				// 回到顶部
				mListView.setSelection(0);
			}
			// 设置刷新框可见
			mListView.setViewStatusRefreshing();
			mHttpTask.refreshData();
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void doRefreshContent() {
		// While a refresh is flagged as running, only the jump to the top happens.
		if (mIsRefreshing == false) {
			// 设置刷新框可见
			if (mListView != null) {
				mListView.setViewStatusRefreshing();
			}
			mHttpTask.refreshData();
		}
		if (mListView != null) {
			// 回到顶部
			mListView.setSelection(0);
		}
	}

	/**
	 * Same as doRefreshContent but keeps the current header and does not scroll to the top; the
	 * second branch only logs.
	 */
	private void doRefreshContentWithoutsetSelection0() {
		if (mIsRefreshing == false) {
			// 设置刷新框可见
			if (mListView != null) {
				mListView.setViewStatusRefreshingWithoutChangeHeaderView();
			}
			System.out.println("devlog : mHttpTask.refreshData();");
			mHttpTask.refreshData();
		}
		if (mListView != null) {
			System.out.println("devlog :  mListView.setSelection(0);");
		}
	}

	@Override
	protected void onStart() {
		int size = mViewCaches.size();
		// Walking backwards keeps indices valid while cleared references are removed.
		for (int i = size - 1; i >= 0; i--) {
			View v = mViewCaches.get(i).get();
			if (v == null) {
				mViewCaches.remove(i);
			} else {
				if (v instanceof CirclePostView) {
					((CirclePostView) v).onStart();
				}
			}
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		int size = mViewCaches.size();
		// Only prunes cleared references; row views get no stop call here.
		for (int i = size - 1; i >= 0; i--) {
			View v = mViewCaches.get(i).get();
			if (v == null) {
				mViewCaches.remove(i);
			}
		}

	}

	private void shotHint(String desc) {
		// One Toast is reused, so rapid hints replace each other instead of queuing.
		if (mToast == null) {
			mToast = Toast.makeText(this, desc, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(desc);
		}
		mToast.show();
	}

	/**
	 * Holds the rows; getItem returns null and getItemId returns 0, so list item ids cannot
	 * identify rows, and getCount in the subclass uses the list size rather than mTotalItemCount.
	 */
	abstract class CircleItemListBaseAdapter extends BaseAdapter {
		protected ArrayList<GroupTopic> mItemList = new ArrayList<GroupTopic>();
		protected int mTotalItemCount = 0;

		public void setTotalItemCount(int count) {
			mTotalItemCount = count;
		}

		/**
		 * Linear scan by id keeps the first copy, so a topic repeated across page boundaries
		 * appears once; each add costs O(n).
		 */
		public void AddCircleBean(GroupTopic bean) {
			int size = mItemList.size();
			boolean bcontains = false;
			for (int i = 0; i < size; i++) {
				if (mItemList.get(i).id == bean.id) {
					bcontains = true;
					break;
				}
			}
			if (bcontains == false) {
				mItemList.add(bean);
			}
		}

		public void removeItem(GroupContentBaseBean item) {
			mItemList.remove(item);
		}

		public void ClearItems() {
			mItemList.clear();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	class CircleItemListAdapter extends CircleItemListBaseAdapter {
		@Override
		public int getCount() {
			int size = mItemList.size();
			return size;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only newly created rows get their listener, style and cache entry; recycled rows
			// keep them and are just rebound.
			if (convertView == null) {
				convertView = new CirclePostView(parent.getContext());
				((CirclePostView) convertView).setEventListener(mPostEventListener);
				((CirclePostView) convertView).loadViewType(2);
				((CirclePostView) convertView).setCustomBackgroundColor(getResources().getColor(
						R.color.bkz_bg_color_white));
				((CirclePostView) convertView).setType(1);
				mViewCaches.add(new WeakReference<View>(convertView));
			}

			GroupTopic bean = mItemList.get(position);
			// Recomputed on every bind so rows follow an account change noticed in onResume.
			bean.ismyself = bean.author.id == mMyUserId;
			((CirclePostView) convertView).setCirclePostBean(bean);
			// Outside group mode each row also shows which group the topic came from.
			if (mType != TYPE_GROUP) {
				((CirclePostView) convertView).setFromGroup(bean.topicGroupName, bean.topicGroupId);
			}
			return convertView;
		}

	}

	// 圈子Item监听
	CirclePostView.PostItemEventListener mPostEventListener = new CirclePostView.PostItemEventListener() {

		@Override
		public void onItemClick(GroupContentBaseBean bean) {

			Intent intent = new Intent();
			intent.setClass(TopicListActivity.this, GroupCircleItemActivity.class);
			intent.putExtra("viewbean", bean);
			// Remembered so the 119 result in onActivityResult can remove this topic.
			tempBeanPoint = bean;
			startActivityForResult(intent, 119);

		}

		@Override
		public void onItemImageClick(GroupContentBaseBean bean) {
			Intent intent = new Intent();
			intent.setClass(TopicListActivity.this, ImageViewActivity.class);
			intent.putExtra("pic_urls", bean.content.imageUrl);
			startActivity(intent);

		}

		@Override
		public void onAuthorIconClick(GroupContentBaseBean bean) {
			Intent intent = new Intent();
			String uid = UserAccount.getInstance().getUserId();
			// The user's own profile opens UserInfoActivity; any other author opens
			// OtherUserInfoActivity.
			if (bean.author.id == Long.valueOf(uid)) {
				intent.setClass(TopicListActivity.this, UserInfoActivity.class);

			} else {
				intent.setClass(TopicListActivity.this, OtherUserInfoActivity.class);
			}

			intent.putExtra("info", bean.author);
			startActivity(intent);
		}

		@Override
		public void onItemDetailBtnClick(GroupContentBaseBean bean) {

		}

	};
	/**
	 * Y of the first event of the current gesture; 0 means nothing recorded yet.
	 */
	float mDownYPos = 0;
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			//when onScrollStateChanged not called
			if ((action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) && mScrollListener != null) {
				// Forwarding an idle state on finger release runs the end-of-list paging check
				// even when the list never reports a scroll state change.
				mScrollListener.onScrollStateChanged(mListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
			if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
				// Moving the finger down by more than 2 px, say from y 100 to 150, shows the reply
				// bar; moving up by more than 2 px hides it.
				if (event.getY() - mDownYPos > 2.0f) {
					showReplyView();
				} else if (event.getY() - mDownYPos < -2.0f) {
					hideReplyView();
				}
				mDownYPos = 0;
			} else if (mDownYPos == 0) {
				mDownYPos = event.getY();
			}

			// Returning false leaves scrolling and clicks to the list itself.
			return false;
		}
	};
	// 上下滑
	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		// Set by onScroll; when the last visible position equals the item count, the list end is
		// on screen.
		private int mVisiableNumber = 0;
		private int mTotalNumber = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				if (mVisiableNumber == mTotalNumber) {
					// The stored value may be a Long or an Integer, so it is read through
					// toString.
					int currentNo = Integer.valueOf(mRequest.getValue(PAGE_INDEX).toString());
					// Page 2 gives 2 * 20 = 40; with a topicCount of 35 the hint shows, but only
					// when no load is running.
					if (currentNo * EACH_PAGE_NUM > MAX_COMMENT_NUMBER && !mHttpTask.isRunning()) {
						shotHint("亲，已经没有了哦");
					} else {
						if (!mHttpTask.isRunning()) {
							updateFooterStatus(true, "加载中...");
							// The page is raised before sending; onHttpFailed lowers it again so a
							// retry asks for the same page.
							mRequest.addParam(PAGE_INDEX, currentNo + 1);
							mHttpTask.loadHttpContent(mRequest);
						}
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			mVisiableNumber = firstVisibleItem + visibleItemCount;
			mTotalNumber = totalItemCount;
		}
	};

	/**
	 * Its refresh methods check and call the activity's mHttpTask, so they assume this task is
	 * that instance.
	 */
	class LoadCircleListHttpTask extends AsyncHttpHelper {

		private BizRequest mRequest;
		private boolean mbClearOnSucceed = false;

		public void setRequest(BizRequest request) {
			mRequest = request;
		}

		public void refreshData() {
			if (!mHttpTask.isRunning()) {
				if (mListView != null) {
					mListView.setViewStatusRefreshingWithoutChangeHeaderView();
				}
				// Old rows are cleared only when the reload succeeds, so a failed refresh leaves
				// the list as it was.
				mbClearOnSucceed = true;
				mRequest.addParam(PAGE_INDEX, 1L);
				mHttpTask.loadHttpContent(mRequest);
			}
		}

		public void refreshDataWithoutChangeHeaderView() {
			if (!mHttpTask.isRunning()) {
				mbClearOnSucceed = true;
				mRequest.addParam(PAGE_INDEX, 1L);
				mHttpTask.loadHttpContent(mRequest);
			}
		}

		@Override
		protected void onHttpLoading() {
			// Before the list exists there is no footer to update.
			if (mMainViewInited) {
				updateFooterStatus(true, "加载中...");
			}
		}

		@Override
		protected void onHttpSucceed(BizResponse response) {
			stopLoadingStatus();
			if (mIsDestroyed) {
				return;
			}
			// The list, listeners and adapter are set up once, on the first success; until then
			// mListView stays null.
			if (!mMainViewInited && mListView == null) {
				mListView = (RefreshableListView) findViewById(R.id.list);
				mListView.setOnScrollListener(mScrollListener);
				mListView.setOnTouchListener(onTouchListener);
				mListView.setCacheColorHint(0);
				mListView.setFastScrollEnabled(true);
				mListView.setonRefreshListener(new RefreshableListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						refreshData();

					}
				});
				mAdapter = createAdapter();
				mListView.setAdapter(mAdapter);
				mMainViewInited = true;
			}
			// The clear comes before the new rows are added, so page 1 replaces the old contents.
			if (mbClearOnSucceed) {
				mbClearOnSucceed = false;
				mAdapter.ClearItems();
			}
			mListView.onRefreshCompleteWithoutChangeHeaderView();
			mLastRefreshTime = System.currentTimeMillis();
			JSONObject json = response.getRawResponse();
			// optInt gives 0 when the key is absent, which later removes the footer.
			MAX_COMMENT_NUMBER = json.optInt("topicCount");
			isFollowed = json.optBoolean("isFollowed");
			// Follow state comes with every page, so the action bar is rebuilt on each response.
			updateTitleBar();

			JSONArray topicsJson = json.optJSONArray("topics");

			// Without "topics" the rows and footer stay unchanged.
			if (topicsJson != null) {
				List<GroupTopic> topics = GsonBeanFactory.getBeanList(topicsJson.toString(), GroupTopic.class);
				mAdapter.setTotalItemCount(MAX_COMMENT_NUMBER);
				int size = topics.size();
				for (int i = 0; i < size; i++) {
					mAdapter.AddCircleBean(topics.get(i));
				}
				mAdapter.notifyDataSetChanged();
				// With all topics loaded the footer's spinner and text are hidden.
				if (mAdapter.getCount() >= MAX_COMMENT_NUMBER) {
					if (mListFooterView != null) {
						mListFooterView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
						mListFooterView.findViewById(R.id.progress_hint_text).setVisibility(View.GONE);
					}
				} else {
					// Posted so it runs after the list lays out the new rows; if the end is still
					// on screen, say after a short page, the next page loads without user
					// scrolling.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							mScrollListener.onScrollStateChanged(mListView,
									AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

						}
					});

				}
			}

		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			stopLoadingStatus();
			if (mIsDestroyed) {
				return;
			}
			if (mMainViewInited) {
				// A failed refresh closes the pull header; the old rows remain.
				if (mbClearOnSucceed) {
					mbClearOnSucceed = false;
					mListView.onRefreshComplete();
				}
				int currentNo = Integer.valueOf(mRequest.getValue(PAGE_INDEX).toString());
				// Page 1 is never lowered; for later pages the index goes back one and the footer
				// offers a retry.
				if (currentNo > 1) {
					mRequest.addParam(PAGE_INDEX, currentNo - 1);
					updateFooterStatus(false, "加载失败，上拉重试");
				}
			}
		}
	}

	private void updateFooterStatus(boolean loading, String hintText) {
		// With no known topics the footer is always removed.
		if (MAX_COMMENT_NUMBER <= 0) {
			loading = false;
			hintText = null;
		}
		if (!loading && (hintText == null || hintText.trim().equals(""))) {
			if (mListFooterView != null) {
				mListView.removeFooterView(mListFooterView);
				mListFooterView = null;
			}
		} else {
			if (mListFooterView == null) {
				// The footer is inflated and added lazily, and reused until removed.
				mListFooterView = getLayoutInflater().inflate(R.layout.footer_loading_view_1, null);
				mListView.addFooterView(mListFooterView);
			}
			// Child views are looked up by resource name at run time.
			int id = getResources().getIdentifier("progress_bar", "id", getPackageName());
			int visibility = loading ? View.VISIBLE : View.GONE;
			mListFooterView.findViewById(id).setVisibility(visibility);

			id = getResources().getIdentifier("progress_hint_text", "id", getPackageName());
			TextView hint = (TextView) mListFooterView.findViewById(id);
			hint.setText(hintText);
		}
	}

	/**
	 * Subclasses can supply their own adapter; it is called once, on the first successful load.
	 */
	protected CircleItemListBaseAdapter createAdapter() {
		return new CircleItemListAdapter();
	}

	public class AddGroupAction extends ActionBar.AbstractAction {
		public AddGroupAction(Activity activity, View v) {
			super(v);
		}

		@Override
		public void performAction(View view) {
			// The follow task is created on first use and reused afterwards.
			if (mFollowGroupTask == null) {
				mFollowGroupTask = new FollowGroupTask();
			}
			// A click while a follow request is running is ignored.
			if (!isFollowTastRunning) {

				if (isFollowed) {
					mFollowGroupTask.loadHttpContent(new FollowGroupRequest(mGroupId, "unfollow"));
				} else {
					mFollowGroupTask.loadHttpContent(new FollowGroupRequest(mGroupId, "follow"));
				}
			}

		}
	}

	FollowGroupTask mFollowGroupTask;
	boolean isFollowTastRunning = false;

	class FollowGroupTask extends AsyncHttpHelper {

		@Override
		protected void onHttpLoading() {
			// The flag is set when the request starts and cleared on success or failure.
			isFollowTastRunning = true;
			ShowProgressDialog("请稍候");
		}

		@Override
		protected void onHttpSucceed(BizResponse response) {
			dismissProgressDialog();
			// The local state flips on any success; the response body is not read.
			if (isFollowed) {
				showToast("取消关注成功", Toast.LENGTH_SHORT);
				isFollowed = false;
			} else {
				showToast("关注成功", Toast.LENGTH_SHORT);
				isFollowed = true;
			}
			updateTitleBar();
			isFollowTastRunning = false;
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			dismissProgressDialog();
			isFollowTastRunning = false;

		}

	}

	private void updateTitleBar() {
		// Both branches reset and rebuild the whole action bar; only group mode gets the button,
		// labelled from isFollowed.
		if (isFollowed) {

			resetActionBar();
			if (mType == TYPE_GROUP) {
				View rightBtn = View.inflate(this, R.layout.actionbar_right_button, null);
				((TextView) rightBtn.findViewById(R.id.actionbar_right_button)).setText("取消关注");
				initActionBar(mTitleString, new BackAction(this), new AddGroupAction(this, rightBtn), null);
			} else {
				initActionBar(mTitleString, new BackAction(this), null, null);
			}

		} else {
			resetActionBar();
			if (mType == TYPE_GROUP) {
				View rightBtn = View.inflate(this, R.layout.actionbar_right_button, null);
				((TextView) rightBtn.findViewById(R.id.actionbar_right_button)).setText("关注群组");
				initActionBar(mTitleString, new BackAction(this), new AddGroupAction(this, rightBtn), null);
			} else {
				initActionBar(mTitleString, new BackAction(this), null, null);
			}
		}
	}

}
