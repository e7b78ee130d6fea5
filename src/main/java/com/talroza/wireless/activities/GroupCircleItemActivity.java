/*
 * Shows one topic post with a paged list of its replies and a bottom reply box. onCreate puts the
 * topic in as a list header, adds a loading footer and builds a replies request for page 1 with 20
 * items per page. LoadCircleReplyHttpTask sends that request, and handleReplyContentData feeds
 * each page into CircleItemDetailAdapter. Scrolling to the end raises the page index on the shared
 * mRequest to fetch the next page. Submitting a reply can first shrink the attached image, then
 * shows a blocking progress dialog while ReplyCircleHttpTask posts it and appends the result;
 * mIsDestroyed keeps late callbacks off the views.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.beans.GroupContentBaseBean;
import com.talroza.wireless.beans.GroupReply;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizRequest;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.GetTopicRepliesRequest;
import com.talroza.wireless.requests.TopicReplyRequest;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CirclePostView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupCircleItemActivity extends ForumPostBaseActivity {
	private static final int REPLY_LIMIT = 300;
	/**
	 * Used both as the PAGE_SIZE request value and in the paging check that decides whether
	 * another page remains.
	 */
	private static final int EACH_PAGE_SIZE = 20;
	private static final int ALERT_DELETE_DIALOG = 1001;
	private static final int ALERT_QUIT_DROP_INPUT_DIALOG = 1002;
	protected static final String PAGE_INDEX = "pageid";

	protected static final String PAGE_SIZE = "pagesize";

	private LoadCircleReplyHttpTask mReplyHttpTask = null;
	protected CircleItemDetailAdapter mAdapter = null;
	protected GroupContentBaseBean mCircleBean = null;
	protected ListView mListView;
	protected View mListFooterView;
	private Button mBtnSubmitReply = null;
	/**
	 * Total reply count reported by the server. At -1, before the first page arrives, currentNo *
	 * 20 < -1 is false, so scrolling cannot request more pages.
	 */
	protected int MAX_COMMENT_NUMBER = -1;
	/**
	 * Set first thing in onDestroy and checked by every HTTP callback before it touches views or
	 * dialogs.
	 */
	private boolean mIsDestroyed = false;
	
	WeakReference<CirclePostView> mPostView = null;
	ArrayList<WeakReference<View>> mReplyViews = new ArrayList<WeakReference<View>>();
	
	protected BizRequest mRequest;
	View mReplyArea;
	ProgressDialog mProcessDialog;
	
	Animation mDownOutAnim;
	Animation mUpInAnim;
	
	/**
	 * Y of the first event of the current gesture; 0 means no gesture is being tracked yet.
	 */
	float mDownYPos = 0;
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			int action = event.getAction();
			// On release, replays an idle scroll state so the end-of-list paging check runs even
			// when the list did not actually scroll.
			if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
				if (mScrollListener != null) {
					mScrollListener.onScrollStateChanged(mListView, 0);
				}
			}
			
			// Compares release Y to start Y: a drag down of more than 2 px shows the reply box, a
			// drag up hides it. Down at 300 and up at 250 gives -50, so it hides. Returning false
			// leaves normal list handling intact.
			if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
				if (event.getY() - mDownYPos > 2) {
					showReplyView();
				} else if (event.getY() - mDownYPos < -2) {
					hideReplyView();
				}
				mDownYPos = 0;
			} else if (mDownYPos == 0) {
				mDownYPos = event.getY();
			}
			
			return false;
		}
		
	};

	private OnScrollListener mScrollListener = new OnScrollListener() {
		private int mVisiableNumber = 0;
		private int mTotalNumber = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					|| scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				// ListView counts include header and footer rows, so equality means the footer row
				// is on screen.
				if (mVisiableNumber == mTotalNumber) {
					int currentNo = Integer.valueOf(mRequest.getValue(PAGE_INDEX).toString());
					// Example: on page 2 with 20 per page, 40 replies are covered; if replyCount
					// is 45, then 40 < 45 and page 3 is requested. The isRunning check stops a
					// second request while one is in flight.
					if (currentNo * EACH_PAGE_SIZE < MAX_COMMENT_NUMBER && !mReplyHttpTask.isRunning()) {
						mRequest.addParam(PAGE_INDEX, currentNo + 1);
						mReplyHttpTask.loadHttpContent(mRequest);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		
		setupTitle();
		
		mReplyArea = findViewById(R.id.bottom_input_layout);
		
		// Header and footer are both added before the adapter is set, which older ListView
		// versions require.
		mListFooterView = getLayoutInflater().inflate(R.layout.footer_loading_view, null);
		mListView = (ListView) findViewById(R.id.listview_main);
		
		// The caller must pass the topic under "viewbean"; its id is read below to build both
		// requests.
		mCircleBean = (GroupContentBaseBean) getIntent().getSerializableExtra("viewbean");

		setupTopicView();
		
		mListView.addFooterView(mListFooterView);
		mListView.setOnScrollListener(mScrollListener);
		mListView.setOnTouchListener(onTouchListener);
		mListView.setFastScrollEnabled(true);

		initUI();
		mBtnSubmitReply = (Button) findViewById(R.id.input_submit_button);
		mBtnSubmitReply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-null dialog marks a submission in progress, so repeated taps are ignored
				// until a callback clears it.
				if (mProcessDialog == null) {
					String inputText = mInputEditText.getText().toString();
					if (inputText == null || inputText.trim().equals("") || inputText.length() < 1) {
						showToast("您什么也没说哦", Toast.LENGTH_LONG);
					} else {
						// Decodes bounds only, then samples by the larger of height/600 and
						// width/600, clamped to 1..100. For a 3000x2000 image, h=5 and w=3, giving
						// 5; BitmapFactory rounds this down to a power of two. The result
						// overwrites the temp file as JPEG, and write errors are only logged.
						if (mNeedResizeBeforeUpload) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath(), options);
							options.inJustDecodeBounds = false;
							int h = options.outHeight / 600;
							int w = options.outWidth / 600;

							int size = h < w ? w : h;
							size = size <= 0 ? 1 : size;
							size = size >= 100 ? 100 : size;
							
							options.inSampleSize = size;
							Bitmap bitmap = BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath(), options);
							try {
								OutputStream os = new FileOutputStream(mTempImageFile);
								bitmap.compress(CompressFormat.JPEG, 100, os);
								os.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						// Checked again because decoding and writing the image may run long.
						if (mIsDestroyed || mProcessDialog != null) {
							return;
						}
						BizRequest request = null;
						// The image is attached only while its preview is visible; a successful
						// post hides the preview, so the image is not sent twice.
						if (mViewInsertedImage != null && mViewInsertedImage.getVisibility() == View.VISIBLE) {
							request = generateReplyRequest(mCircleBean.id, inputText, mTempImageFile);
						} else {
							request = generateReplyRequest(mCircleBean.id, inputText, null);
						}
						mProcessDialog = new ProgressDialog(GroupCircleItemActivity.this);
						mProcessDialog.setTitle("发布评论");
						mProcessDialog.setMessage("提交中...");
						mProcessDialog.setCancelable(false);
						mProcessDialog.show();

						ReplyCircleHttpTask task = new ReplyCircleHttpTask();
						task.loadHttpContent(request);
					}
				}
			}
		});

		// The page index and size are stored as longs and read back through toString, which keeps
		// the integer parsing in the scroll listener working.
		setupGetReplyRequest(mCircleBean.id);
		mRequest.addParam(PAGE_INDEX, 1L);
		mRequest.addParam(PAGE_SIZE, (long) EACH_PAGE_SIZE);

		loadItemContentAndReply(mRequest);
		
		mDownOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
		mUpInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
	}

	protected void setupTitle() {
		initActionBar("主题帖", new BackAction(this), null, null);
	}

	protected void setupGetReplyRequest(int topicId) {
		mRequest = new GetTopicRepliesRequest(mCircleBean.id);
	}
	
	protected BizRequest generateReplyRequest(long circleId, String replyContent, File FilePath) 
	{
		return new TopicReplyRequest(circleId, replyContent, FilePath);
	}
	
	protected int getLayoutId() {
		return R.layout.circle_post_detail_page;
	}

	/**
	 * Toggles the footer spinner and sets the hint; an empty hint hides the whole footer, while a
	 * non-empty hint does not make it visible again.
	 */
	protected void updateFooterStatus(boolean isLoading, String hintText) {
		int resId = getResources().getIdentifier("progress_bar", "id", getPackageName());
		int visibility = isLoading ? View.VISIBLE : View.INVISIBLE;
		mListFooterView.findViewById(R.id.progress_bar).setVisibility(visibility);
		resId = getResources().getIdentifier("progress_hint_text", "id", getPackageName());
		TextView hint = (TextView)mListFooterView.findViewById(resId);
		if (TextUtils.isEmpty(hintText)) {
			mListFooterView.setVisibility(View.GONE);
		} else {
			hint.setText(hintText);
		}
	}

	@Override
	protected void onDestroy() {
		mIsDestroyed = true;
		super.onDestroy();
		if (mProcessDialog != null && mProcessDialog.isShowing()) {
			mProcessDialog.dismiss();
		}
		mProcessDialog = null;
	}

	/**
	 * Plays the slide-out animation, then sets GONE. showReplyView restores the box without
	 * animation.
	 */
	private void hideReplyView() {
		if (mReplyArea.getVisibility() == View.VISIBLE) {
			mReplyArea.startAnimation(mDownOutAnim);
			mReplyArea.setVisibility(View.GONE);
		}
	}

	private void showReplyView() {
		if (mReplyArea.getVisibility() != View.VISIBLE) {
			mReplyArea.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Creates the single paging task that the scroll listener reuses; the shared request already
	 * holds page index 1.
	 */
	private void loadItemContentAndReply(BizRequest request) {
		mReplyHttpTask = new LoadCircleReplyHttpTask();
		mReplyHttpTask.setRequest(request);
		mReplyHttpTask.loadPage(1);
	}
	
	/**
	 * Non-blank input triggers a confirmation dialog, whose positive button finishes the activity;
	 * otherwise back behaves normally.
	 */
	@Override
	public void onBackPressed() {
		if (mInputEditText != null) {
			String content = mInputEditText.getText().toString();
			if (content.trim().length() != 0) {
				showDialog(ALERT_QUIT_DROP_INPUT_DIALOG);
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case ALERT_DELETE_DIALOG:
			dialog = new AlertDialog.Builder(this).setMessage("确定删除你发表的这条内容？删除了所有内容和回复都会消失哦！").setPositiveButton("我确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setNegativeButton("不删了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setCancelable(false).create();
			break;
		case ALERT_QUIT_DROP_INPUT_DIALOG:
			dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("亲，是否放弃所输内容？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setCancelable(false).create();
		}
		return dialog;
	}

	
	/**
	 * Adds the topic as header row 0 using view type 1; an image tap opens the viewer with the
	 * topic's single image URL.
	 */
	public void setupTopicView() {
		CirclePostView topicView = new CirclePostView(this);
		topicView.loadViewType(1);
		topicView.setType(1);
		topicView.setEventListener(new CirclePostView.PostItemEventListener() {

			@Override
			public void onItemClick(GroupContentBaseBean bean) {
			}

			@Override
			public void onItemImageClick(GroupContentBaseBean bean) {
				ArrayList<String> urls = new ArrayList<String>();
				urls.add(bean.content.imageUrl);
				openImage(urls);
			}

			@Override
			public void onItemDetailBtnClick(GroupContentBaseBean bean) {
				
			}

			@Override
			public void onAuthorIconClick(GroupContentBaseBean bean) {
				
			}
		});
		topicView.setCirclePostBean(mCircleBean);
		mListView.addHeaderView(topicView);
	}
	
	/**
	 * Only the first URL is passed, as a single "pic_urls" string.
	 */
	protected void openImage(ArrayList<String> urls) {
		Intent intent = new Intent();
		intent.setClass(this, ImageViewActivity.class);
		intent.putExtra("pic_urls", urls.get(0));
		startActivity(intent);
	}
	
	private void setupReplyAdapter() {
		mAdapter = new CircleItemDetailAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is shifted by the topic header view
				if (position > mAdapter.getCount()) {
					return;
				}
				GroupReply reply = (GroupReply)(mAdapter.getItem(position - 1));
				Intent intent = new Intent();
				intent.setClass(GroupCircleItemActivity.this, GroupReplyItemActivity.class);
				intent.putExtra("viewbean", reply);
				// The reply detail screen is opened for a result with request code 119.
				startActivityForResult(intent, 119);
			}
		});
	}

	/**
	 * Reads the "topic" object, stores its replyCount, then parses "replies" with Gson. If any
	 * piece is missing, it returns early and leaves the footer as it was.
	 */
	protected void handleReplyContentData(JSONObject obj) {
		JSONObject jon = obj.optJSONObject("topic");
		if (jon == null) {
			return;
		}
		MAX_COMMENT_NUMBER = jon.optInt("replyCount");
		JSONArray array = jon.optJSONArray("replies");
		if (array == null) {
			return;
		}
		List<GroupReply> replies = GsonBeanFactory.getBeanList(array.toString(), GroupReply.class);
		if (replies == null) {
			return;
		}
		// The adapter is created on the first successful page or the first posted reply.
		if (mAdapter == null) {
			setupReplyAdapter();
		}

		int size = replies.size();
		// Duplicates by id are skipped, so overlapping pages, such as after a new reply shifts the
		// server's paging, do not add repeated rows.
		for (int i = 0; i < size; i++) {
			mAdapter.AddCircleReplyToList(replies.get(i));
		}
		mAdapter.notifyDataSetChanged();

		// For example, 40 loaded of 45 keeps the footer with a pull-to-load hint; 45 of 45, or a
		// count of 0, removes the footer and ends paging.
		if (MAX_COMMENT_NUMBER != 0 && mAdapter.getCount() < MAX_COMMENT_NUMBER) {
			updateFooterStatus(false, "上拉加载下一页...");
		} else {
			mListView.removeFooterView(mListFooterView);
		}
	}
	
	/**
	 * Used for each reply row. A row tap opens reply detail, an image tap opens the viewer, and an
	 * author tap opens the own-profile screen when the author id equals the logged-in id parsed
	 * from its string, otherwise the other-user screen.
	 */
	protected CirclePostView.PostItemEventListener setupPostItemEventListener() {
		return new CirclePostView.PostItemEventListener() {
			@Override
			public void onItemClick(GroupContentBaseBean bean) {
				Intent intent = new Intent();
				intent.setClass(GroupCircleItemActivity.this, GroupReplyItemActivity.class);
				intent.putExtra("viewbean", bean);
				startActivityForResult(intent, 119);
			}
			
			@Override
			public void onItemImageClick(GroupContentBaseBean bean) {
				Intent intent = new Intent();
				intent.setClass(GroupCircleItemActivity.this, ImageViewActivity.class);
				intent.putExtra("pic_urls", bean.content.imageUrl);
				startActivity(intent);
			}

			@Override
			public void onItemDetailBtnClick(GroupContentBaseBean groupBaseCircleItemBean) {
			}

			@Override
			public void onAuthorIconClick(GroupContentBaseBean bean) {
				Intent intent = new Intent();
				String uid = UserAccount.getInstance().getUserId();
				if (bean.author.id == Integer.valueOf(uid)) {
					intent.setClass(GroupCircleItemActivity.this, UserInfoActivity.class);
				} else {
					intent.setClass(GroupCircleItemActivity.this, OtherUserInfoActivity.class);
				}
				intent.putExtra("info", bean.author);
				startActivity(intent);
			}
		};
	}

	/**
	 * Keeps its own reference to the same request object the scroll listener mutates, so a page
	 * change there is seen by the next send.
	 */
	class LoadCircleReplyHttpTask extends AsyncHttpHelper {
		private int mCurrentPage = 1;
		private BizRequest mRequest;

		public void setRequest(BizRequest request) {
			mRequest = request;
		}
		
		public void loadPage(int pageId) {
			mCurrentPage = pageId;
			loadHttpContent(mRequest);
		}

		public int getCurrentPage() {
			return mCurrentPage;
		}

		@Override
		protected void onHttpLoading() {
			// Shows the spinner and a loading hint for as long as a page request is in flight.
			updateFooterStatus(true, "加载中...");
		}

		@Override
		protected void onHttpSucceed(BizResponse response) {
			if (!mIsDestroyed) {
				JSONObject obj = response.getRawResponse();
				handleReplyContentData(obj);
			}
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			if (!mIsDestroyed) {
				// An error object carries a server-side description: it is shown and the footer is
				// dropped, which stops further paging prompts.
				if (error != null) {
					showToast(error.getErrorDesc(), Toast.LENGTH_SHORT);
					mListView.removeFooterView(mListFooterView);
				} else {
					// roll back the page index so the next pull retries the same page
					int currentNo = Integer.valueOf(mRequest.getValue(PAGE_INDEX).toString());
					mRequest.addParam(PAGE_INDEX, currentNo - 1);
					updateFooterStatus(false, "加载失败，上拉重新加载！");
				}
			}
		}

	}

	/**
	 * Holds reply beans in load order. Rows map one-to-one onto this list, after the header offset
	 * applied by the click handler.
	 */
	class CircleItemDetailAdapter extends BaseAdapter {
		private ArrayList<GroupReply> mReplyList = new ArrayList<GroupReply>();

		public void clearBeanInfo() {
			mReplyList.clear();
		}
		
		/**
		 * Linear search by id, so each insert costs O(n). Unlike addReply, it does not notify, so
		 * callers must call notifyDataSetChanged after a batch.
		 */
		public void AddCircleReplyToList(GroupReply bean) {
			int size = mReplyList.size();
			boolean bcontains = false;
			for (int i = 0; i < size; i++) {
				GroupReply b = mReplyList.get(i);
				if (b.id == bean.id) {
					bcontains = true;
					break;
				}
			}
			if (!bcontains)
				mReplyList.add(bean);
		}

		/**
		 * Appends without a duplicate check and refreshes at once; used for a reply just posted
		 * from this screen.
		 */
		public void addReply(GroupReply reply) {
			mReplyList.add(reply);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mReplyList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// A new CirclePostView is built and configured only when there is no recycled view;
			// recycled rows keep their listener and type and just get the new bean.
			if (arg1 == null) {
				arg1 = new CirclePostView(arg2.getContext());
				((CirclePostView) arg1).setEventListener(setupPostItemEventListener());
				((CirclePostView) arg1).loadViewType(4);
				((CirclePostView) arg1).setType(2);
			}
			final GroupReply b = mReplyList.get(position);
			((CirclePostView) arg1).setReplyBean(b);
			return arg1;
		}

		@Override
		public Object getItem(int position) {
			return mReplyList.get(position);
		}

	}

	class ReplyCircleHttpTask extends AsyncHttpHelper {

		@Override
		protected void onHttpSucceed(BizResponse response) {
			// Clearing the dialog field re-enables submission. The input and image preview are
			// reset, and the keyboard is hidden using the focused view's window token.
			if (!mIsDestroyed) {
				mProcessDialog.dismiss();
				mProcessDialog = null;
				showToast("发布成功！", Toast.LENGTH_LONG);
				if (mInputEditText != null) mInputEditText.setText("");
				if (mViewInsertedImage != null) mViewInsertedImage.setVisibility(View.GONE);

				View vCurrent = GroupCircleItemActivity.this.getCurrentFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (inputMethodManager != null && vCurrent != null) {
					IBinder binder = vCurrent.getWindowToken();
					if (binder != null) {
						inputMethodManager.hideSoftInputFromWindow(binder, 0);
					}
				}
				
				// Parses the returned "reply" object. If it is missing or fails to parse, the
				// error is only logged, after the success toast is already shown.
				try {
					GroupReply reply = GsonBeanFactory.getBean(response.getRawResponse().getJSONObject("reply").toString(), GroupReply.class);
					if (mAdapter == null) {
						setupReplyAdapter();
					}
					mAdapter.addReply(reply);
					// Counts the new row in the total, so the paging check stays in step; 40 of 40
					// becomes 41 of 41.
					MAX_COMMENT_NUMBER ++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			// Shows the server description when it is non-blank, otherwise a generic retry toast;
			// the dialog is cleared either way, so the user can resubmit.
			if (!mIsDestroyed) {
				mProcessDialog.dismiss();
				mProcessDialog = null;
				if (error != null) {
					String serror = error.getErrorDesc();
					if (serror != null && !serror.trim().equals("")) {
						showToast(serror, Toast.LENGTH_LONG);
						return;
					}
				}

				showToast("发送失败了，再试一次吧。", Toast.LENGTH_LONG);
			}
		}

	}
}
