/*
 * Shows one reply in a group thread with the sub-replies beneath it, by filling in the hooks of
 * GroupCircleItemActivity. The reply itself is placed as a list header through CirclePostView, and
 * the sub-reply list is requested by that reply's id. handleReplyContentData turns the response's
 * "reply" object into adapter rows and decides whether the paging footer stays. Posting goes
 * through generateReplyRequest, which wraps the text and the optional image in a
 * ReplySubReplyRequest.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.beans.GroupContentBaseBean;
import com.talroza.wireless.beans.GroupReply;
import com.talroza.wireless.beans.GsonBeanFactory;
import com.talroza.wireless.net.BizRequest;
import com.talroza.wireless.requests.GetReplySubRepliesRequest;
import com.talroza.wireless.requests.ReplySubReplyRequest;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.CirclePostView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupReplyItemActivity extends GroupCircleItemActivity{
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.circle_reply_detail_page;
	}
	
	@Override
	protected void setupTitle() {
		initActionBar("跟帖", new BackAction(this), null, null);
	}
	
	@Override
	public void setupTopicView(){
		// The reply is added as a header view, so it scrolls together with the sub-replies, and
		// ListView click positions count it as the first row.
		final CirclePostView topicItemView = new CirclePostView(GroupReplyItemActivity.this);
		topicItemView.loadViewType(1);
		topicItemView.setType(2);
		topicItemView.setEventListener(new CirclePostView.PostItemEventListener() {
			
			@Override
			public void onItemClick(GroupContentBaseBean item) {
				
			}

			@Override
			public void onAuthorIconClick(GroupContentBaseBean item) {
				
			}

			@Override
			public void onItemDetailBtnClick(GroupContentBaseBean item) {
				
			}

			@Override
			public void onItemImageClick(GroupContentBaseBean item) {
				ArrayList<String> urls = new ArrayList<String>();
				urls.add(item.content.imageUrl);
				openImage(urls);
			}

		});
		// mCircleBean is read here for the header and again in setupGetReplyRequest for its id, so
		// it has to be set before either runs.
		topicItemView.setReplyBean(mCircleBean);
		mListView.addHeaderView(topicItemView);
	}
	
	@Override
	protected BizRequest generateReplyRequest(long topicId, String content, File replyImage){
		return new ReplySubReplyRequest(topicId, content, replyImage);
	}

	@Override 
	protected void setupGetReplyRequest(int startIndex) {
		mRequest = new GetReplySubRepliesRequest(mCircleBean.id);
	}
	
	@Override
	protected void handleReplyContentData(JSONObject rawResponse) {
		JSONObject topicJSON = rawResponse.optJSONObject("reply");
		if(topicJSON != null){
			// The server's total sub-reply count becomes MAX_COMMENT_NUMBER, which later decides
			// whether more pages remain.
			MAX_COMMENT_NUMBER = topicJSON.optInt("replyCount");
			JSONArray repliesJSONArray = topicJSON.optJSONArray("replies");
			if(repliesJSONArray != null){
				List<GroupReply> replies= GsonBeanFactory.getBeanList(repliesJSONArray.toString(),
						GroupReply.class);
				if(replies != null){
					// The adapter and its list binding are created only on the first response;
					// later responses append to the same adapter.
					if(mAdapter==null){
						mAdapter = new CircleItemDetailAdapter();
						mListView.setAdapter(mAdapter);
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								
						}});
					}
				}
				int cnt = replies.size();
				// Each parsed reply is appended in the order the server sent it.
				for(int i = 0; i < cnt; i++){
						mAdapter.AddCircleReplyToList(replies.get(i));
				}
				mAdapter.notifyDataSetChanged();
				// Example: replyCount 25 with 10 rows loaded keeps the footer and its load-more
				// prompt; a count of 0, or all 25 rows loaded, removes the footer.
				if(MAX_COMMENT_NUMBER!=0 && mAdapter.getCount()<MAX_COMMENT_NUMBER){
					updateFooterStatus(false, "上拉加载下一页...");
				}else{
					mListView.removeFooterView(mListFooterView);
				}
			}
		}
	}
	
	 @Override
	 protected CirclePostView.PostItemEventListener setupPostItemEventListener(){
		 // Listener for the sub-reply rows; only a tap on the author icon does anything.
		 return  new CirclePostView.PostItemEventListener() {

				@Override
				public void onItemClick(GroupContentBaseBean item) {
					
				}

				@Override
				public void onAuthorIconClick(GroupContentBaseBean item) {
					Intent it = new Intent();
					String userid=UserAccount.getInstance().getUserId();
					// The logged-in user's id string is parsed to a long and compared with the
					// author's id, choosing between the user's own profile page and another user's
					// page.
					if (item.author.id == Long.valueOf(userid)) {
						it.setClass(GroupReplyItemActivity.this,
								UserInfoActivity.class);
					} else {
						it.setClass(GroupReplyItemActivity.this,
								OtherUserInfoActivity.class);
					}
					// The author bean travels under the "info" extra to either target page.
					it.putExtra("info", item.author);
					startActivity(it);
				}

				@Override
				public void onItemDetailBtnClick(GroupContentBaseBean item) {
					
				}

				@Override
				public void onItemImageClick(GroupContentBaseBean item) {
					
				}
			};
	 }
	
}
