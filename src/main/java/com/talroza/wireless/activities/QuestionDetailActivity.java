/*
 * Shows one forum post with its replies, loaded 20 per page. The post is drawn into a header view
 * inflated from the list-item layout and filled by bindHeader, and replies fill a RefreshListView
 * through QuestionReply1Adapter, which shares the replies list. requestPage advances the page
 * counter and sends the request, and handleDetailResponse takes the reply: page 1 replaces the
 * post and clears the replies, while every page appends its replies and decides whether more can
 * load. onRefresh resets the counter to 0 so the next request is page 1, and onLoadMore asks for
 * the next page until the loaded count equals the server's total. Tapping a reply records its
 * position so onActivityResult can put the edited reply back in place.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.QuestionReply1Adapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.SubjectInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.utils.ViewUtil;
import com.talroza.wireless.views.RefreshListView;
import com.talroza.wireless.views.RefreshListView.OnLoadMoreListener;
import com.talroza.wireless.views.RefreshListView.OnRefreshListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailActivity extends BaseActivity implements OnLoadMoreListener,
		OnRefreshListener {

	private View headerView;

	private ImageView avatarView;
	private TextView userAlias;
	private TextView categoryView;
	private ImageView topBadge;
	private ImageView hotBadge;
	private TextView contentView;
	private View questionLayout;
	private TextView questionContentView;
	private TextView timeView;
	private TextView replyCountView;
	private ImageView praiseIcon;
	private TextView praiseCountView;

	private View emptyView;

	OnlineQuestionInfo questionInfo;
	RefreshListView listView;
	private QuestionReply1Adapter replyAdapter;
	/**
	 * The same list object is handed to the adapter, so appending here and calling
	 * notifyDataSetChanged or setData updates the rows.
	 */
	private List<VideoReplyInfo> replies = new ArrayList<VideoReplyInfo>();

	/**
	 * Taken, in this order, from the passed question object, the "id" query parameter of an "uri"
	 * extra, or an "id" extra.
	 */
	private String questionId;

	/**
	 * Needs a non-null questionInfo and the header views found in initView.
	 */
	private void bindHeader() {

		User user = questionInfo.getUser();
		if (user != null) {
			ImageLoaderUtil.loadImg(user.getIcon(), avatarView, ImageLoaderUtil.IMG_HEAD);
			userAlias.setText(user.getAlias());
		}

		SubjectInfo category = questionInfo.getCategory();
		if (category != null) {
			categoryView.setText(category.getName());
		}

		if (!StringUtils.isEmpty(questionInfo.getContent())) {
			contentView.setText(questionInfo.getContent());
		} else {
			contentView.setText("");
		}

		if (questionInfo.isHot()) {
			hotBadge.setVisibility(View.VISIBLE);
		} else {
			hotBadge.setVisibility(View.GONE);
		}

		if (questionInfo.isTop()) {
			topBadge.setVisibility(View.VISIBLE);
		} else {
			topBadge.setVisibility(View.GONE);
		}

		QuestionInfo quesInfo = questionInfo.getQuestion();
		if (quesInfo != null) {
			questionLayout.setVisibility(View.VISIBLE);
			questionContentView.setText(quesInfo.getContent());
		} else {
			questionLayout.setVisibility(View.GONE);
		}

		// With no video all pictures are used; with a video the first picture is skipped, so
		// pictures [a, b, c] become [b, c].
		ArrayList<String> temppics = new ArrayList<String>();
		if (StringUtils.isEmpty(questionInfo.getVideo()) && questionInfo.getPics() != null) {
			temppics.addAll(questionInfo.getPics());
		} else {
			if (questionInfo.getPics() != null) {
				for (int i = 1; i < questionInfo.getPics().size(); i++) {
					temppics.add(questionInfo.getPics().get(i));
				}
			}
		}

		ViewUtil.setPostReplyData(this, null, headerView, temppics);

		timeView.setText(StringUtils.friendly_time(questionInfo.getSubTime()));
		replyCountView.setText("评论 " + questionInfo.getCountReplyAll());
		praiseCountView.setText("" + questionInfo.getCountPraise());

		if (questionInfo.isIpraised()) {
			praiseIcon.setImageResource(R.drawable.good_red);
		} else {
			praiseIcon.setImageResource(R.drawable.good_);
		}
	}

	@Override
	protected void initView() {
		((TextView) getViewById(2131099671)).setText("帖子详情");
		TextView save = getViewById(R.id.btn_right, true);
		save.setVisibility(View.VISIBLE);
		save.setText("分享");
		listView = getViewById(R.id.refresh_listview);
		listView.setAutoLoadMore(true);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);

		headerView = View.inflate(this, R.layout.question_item, null);
		// Hides one view of the shared item layout in this header.
		ViewHolder.get(headerView, 2131100039).setVisibility(View.GONE);
		avatarView = ViewHolder.get(headerView, 2131099922);
		userAlias = ViewHolder.get(headerView, R.id.txt_username);
		categoryView = ViewHolder.get(headerView, R.id.txt_category);
		topBadge = ViewHolder.get(headerView, R.id.img_top);
		hotBadge = ViewHolder.get(headerView, R.id.img_hot);
		contentView = ViewHolder.get(headerView, 2131100043);
		// Lets long post text show in full in the header.
		contentView.setMaxLines(1000);
		ViewHolder.get(headerView, 2131100044).setVisibility(View.GONE);
		questionLayout = ViewHolder.get(headerView, R.id.ques_section);
		questionContentView = ViewHolder.get(headerView, R.id.ques_content);
		timeView = ViewHolder.get(headerView, R.id.txt_time);
		replyCountView = ViewHolder.get(headerView, R.id.txt_discount);
		praiseIcon = ViewHolder.get(headerView, R.id.btn_praise);
		praiseCountView = ViewHolder.get(headerView, R.id.txt_praise);
		avatarView.setOnClickListener(this);

		// The empty view sits in the header, so it scrolls with the post.
		emptyView = ViewHolder.get(headerView, R.id.empty_view);

		listView.addHeaderView(headerView);

		// When the post arrived as an extra, the header and adapter are ready before any network
		// reply; otherwise both wait for page 1. The last adapter argument is whether the current
		// user wrote the post.
		if (questionInfo != null) {
			bindHeader();
			replyAdapter = new QuestionReply1Adapter(this, replies, questionInfo,
					UserAccount.getInstance().getUserId().equals(questionInfo.getUser().getId() + ""));
			listView.setAdapter(replyAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);

		// the first two rows are list headers
		if (position > 1) {
			umengEvent("a_51");
			// Maps a list row to the replies list, so position 2 is replies[0]; the value is kept
			// for onActivityResult.
			index = position - 2;
			VideoReplyInfo replyInfo = replies.get(index);
			Bundle bundle = new Bundle();
			bundle.putSerializable("replyInfo", replyInfo);
			openActivity(QuestionReplyDetailActivity.class, bundle);			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 11 carries an edited reply, which replaces the one at the saved index; if
		// that reply is accepted, the post is marked accepted too.
		if (resultCode == 11) {
			VideoReplyInfo replyInfo = (VideoReplyInfo) data.getSerializableExtra("replyInfo");
			if (index < replies.size()) {
				replies.set(index, replyInfo);
			}
			if (replyInfo.isAccept()) {
				questionInfo.setAccept(true);
			}
			replyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The second id is the header's avatar view; both open the author's profile.
		case 2131099794:
		case 2131099922:
			Intent intent = new Intent();
			intent.setClass(this, OtherCenterActivity.class);
			intent.putExtra("id", questionInfo.getUser().getId());
			startActivity(intent);
			break;
		case R.id.btn_right:
			umengEvent("a_49");
			if (questionInfo == null) {
				break;
			}
			// Shares the first picture, or the author's icon when there are none.
			String imageUrl = questionInfo.getPics() != null && questionInfo.getPics().size() > 0
					? questionInfo.getPics().get(0) : questionInfo.getUser().getIcon();
			new ShareDialog(this, questionInfo.getContent(), imageUrl, questionInfo.getShareUrl())
					.show();
			break;
		case R.id.ques_section:
			// Opens TopicDetail for the question attached to the post, passing the user's chosen
			// option and answer as strings.
			QuestionInfo quesInfo = questionInfo.getQuestion();
			Intent topicIntent = new Intent(this, TopicDetail.class);
			topicIntent.putExtra("id", quesInfo.getId() + "");
			topicIntent.putExtra("optionId", quesInfo.getUserChoicedOptionId() + "");
			topicIntent.putExtra("answer", quesInfo.getUserInputAnswer() + "");
			topicIntent.putExtra("KEY_USERINFO", questionInfo.getUser());
			startActivity(topicIntent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);

		questionInfo = (OnlineQuestionInfo) getIntent().getSerializableExtra("onlineQuestionInfo");
		if (questionInfo != null) {
			questionId = questionInfo.getId() + "";
		} else {
			String uri = getIntent().getStringExtra("uri");
			if (!StringUtils.isEmpty(uri)) {
				Uri myuri = Uri.parse(uri);
				questionId = myuri.getQueryParameter("id");
			} else {
				questionId = getIntent().getStringExtra("id");
			}
		}

		initView();
		// requestPage increments pageid before sending, so this first load and every refresh after
		// a reset to 0 ask for page 1.
		requestPage();
	}

	private void requestPage() {
		pageid++;
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", questionId);
		params.addQueryStringParameter("pagesize", String.valueOf(20));
		params.addQueryStringParameter("pageid", String.valueOf(pageid));
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.send(HttpMethod.GET, AppConfig.URL_QUES_DETAIL, params, new QuestionDetailCallback(
				this));
	}

	final void handleDetailResponse(String result) {
		// Both completions are called because the reply may answer either a pull-to-refresh or a
		// load-more.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (!StringUtils.isEmpty(result)) {
			LogUtils.d(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					OnlineQuestionInfo info = JSON.parseObject(jsonObject.getString("data"),
							OnlineQuestionInfo.class);
					// Only page 1 replaces the post, rebinds the header and clears old replies;
					// the adapter is created once and reused on later refreshes.
					if (pageid == 1) {
						questionInfo = info;
						bindHeader();
						replies.clear();
						if (replyAdapter == null) {
							replyAdapter = new QuestionReply1Adapter(this, replies, questionInfo,
									UserAccount.getInstance().getUserId().equals(questionInfo.getUser().getId() + ""));
							listView.setAdapter(replyAdapter);
						}
					}

					// Replies are read from the "replys" array inside "data"; an empty or missing
					// array adds nothing.
					List<VideoReplyInfo> tmpReplies = JSON.parseArray(jsonObject.getJSONObject("data")
							.getString("replys"), VideoReplyInfo.class);
					if (tmpReplies != null && tmpReplies.size() != 0) {
						replies.addAll(tmpReplies);
						replyAdapter.setData(replies);
					}

					// Fewer items than pageid × 20 means the last page has been reached, for
					// example 31 replies after page 2 is less than 40, so loading stops.
					if (replyAdapter.getCount() < pageid * 20) {
						listView.setCanLoadMore(false);
					} else {
						listView.setCanLoadMore(true);
					}

					// The empty view is shown only while there are no replies.
					if (replyAdapter.getCount() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.GONE);
					}
				} else {
					// A failed reply shows the server message and closes the screen.
					showToast(jsonObject.getString("messages"));
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (!isNetworkConnected()) {
			listView.onLoadMoreComplete();
			showToast(R.string.alert_wifi_toast_msg);
			return;
		}
		// Stops when the loaded count equals the server's total reply count.
		if (replies.size() == questionInfo.getCountReplyAll()) {
			showToast(R.string.no_more);
			listView.onLoadMoreComplete();
			return;
		}
		requestPage();
	}

	@Override
	public void onRefresh() {
		if (!isNetworkConnected()) {
			listView.onRefreshComplete();
			showToast(R.string.alert_wifi_toast_msg);
			return;
		}
		// Reset to 0 so that requestPage's increment asks for page 1.
		pageid = 0;
		requestPage();
	}
}
