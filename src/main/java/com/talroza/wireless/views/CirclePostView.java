/*
 * Displays one forum topic or reply as a list row and routes taps on it to a listener.
 * loadViewType must run first: it inflates one of four layouts into this view. Then setType picks
 * topic or reply handling, and setCirclePostBean or setReplyBean binds the data. Binding looks up
 * child views once and caches them, then fills author, time, text, reply count, image and like
 * state. The image views keep their last URL in a view tag, so a recycled row skips reloading an
 * unchanged image. Tapping like flips the state locally, sends a like or dislike request and
 * stores the new state.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.TopicListActivity;
import com.talroza.wireless.beans.GroupContentBaseBean;
import com.talroza.wireless.beans.GroupReply;
import com.talroza.wireless.beans.GroupTopic;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.persistence.ForumLikeStatusDbUtil;
import com.talroza.wireless.requests.LikeReplyRequest;
import com.talroza.wireless.requests.LikeTopicRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 简单的帖子信息显示类<br>
 * 
 * 
 */
public class CirclePostView extends LinearLayout implements View.OnClickListener {

	/**
	 * Values accepted by loadViewType; any value other than FULL, MIN or REPLY gets the no-title
	 * layout.
	 */
	public static final int VIEW_TYPE_FULL = 1;

	public static final int VIEW_TYPE_MIN = 2;

	public static final int VIEW_TYPE_NO_TITLE = 3;

	public static final int VIEW_TYPE_REPLY = 4;
	
	/**
	 * Values for mType, which select how like state is read, sent and stored.
	 */
	public static final int TYPE_TOPIC = 1;
    
    public static final int TYPE_REPLY = 2;
	
	/**
	 * Stays 0 until setType is called; 0 matches neither type, so like state is not read from
	 * storage and like taps send no request and store nothing.
	 */
	private int mType;

	/**
	 * Stays -1 until loadViewType records the chosen layout.
	 */
	private int mViewType = -1;

	private GroupContentBaseBean mBean = null;
	View mContentView;
	ViewHolder mViewHolder;
	
    /**
     * Current like state for the bound bean, read from local storage during binding and flipped by
     * likeTopic.
     */
    boolean liked;
	int likeCount;
	
	/**
	 * Child views found once by setupViewHolder, so later binds skip repeated findViewById calls.
	 */
	private class ViewHolder {
		ImageView author_icon;
		/** 帖子作者的名字 */

		TextView author_name_text;

		/** 帖子正文 */
		TextView post_content_text;

		/** 发帖时间 */
		TextView post_date_time;

		/** 发帖中的图片 */
		ImageView post_image;

		View post_image_parent_layout;

		/** 帖子回复数 */
		TextView post_reply_count;
		
		ForumLikeCountView post_like;

		/** 来自 */
		TextView from_group;
		
		/**
		 * Container around the reply count; it is hidden when the count is negative.
		 */
		View count;
		
		/**
		 * Found by the same id as post_like, so it is the same view, used here only to show or
		 * hide it.
		 */
		View like;
	}

	/**
	 * Callbacks fired from onClick for a tap on the whole row, the author icon or the post image.
	 */
	public interface PostItemEventListener {
		public void onItemClick(GroupContentBaseBean bean);

		public void onAuthorIconClick(GroupContentBaseBean bean);

		public void onItemImageClick(GroupContentBaseBean bean);

		public void onItemDetailBtnClick(GroupContentBaseBean bean);
	}

	public CirclePostView(Context context) {
		this(context, null);
	}

	public CirclePostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	/**
	 * Inflating with this view as root attaches the layout as children, so mContentView is this
	 * view itself. Clicks on the whole row are handled by onClick.
	 */
	public void loadViewType(int viewType) {
		if (viewType == VIEW_TYPE_FULL) {
			mContentView = View.inflate(getContext(), R.layout.circle_post_item_full, this);
		} else if (viewType == VIEW_TYPE_MIN) {
			mContentView = View.inflate(getContext(), R.layout.circle_post_item_min, this);
		} else if (viewType == VIEW_TYPE_REPLY) {
		    mContentView = View.inflate(getContext(), R.layout.circle_post_reply_view, this);
        } else {
			mContentView = View.inflate(getContext(), R.layout.circle_post_item_no_title, this);
		}
		mViewType = viewType;
		setOnClickListener(this);
	}

	/**
	 * Only valid after loadViewType, because mContentView is null before it.
	 */
	public void setCustomBackgroundColor(int color) {
		mContentView.setBackgroundColor(color);
	}

	/**
	 * A negative like count hides the like area, e.g. -1. Otherwise the stored state is read by a
	 * prefixed key. A topic with id 12 uses "012", a reply with id 12 uses "0012", so the two
	 * never share a key.
	 */
	private void setLikeStatus(GroupContentBaseBean bean) {
	   if(bean.likeCount < 0){
         mViewHolder.like.setVisibility(View.GONE);
      } else {
         mViewHolder.like.setVisibility(View.VISIBLE);
         if (mType == TYPE_TOPIC) {
             liked =  ForumLikeStatusDbUtil.isTopicLiked("0" + bean.id)  ;
         } else if (mType == TYPE_REPLY) {
             liked =  ForumLikeStatusDbUtil.isTopicLiked("00" + bean.id);
         }
         mViewHolder.post_like.setLikeStatus(liked);
         mViewHolder.post_like.setLikeCount(bean.likeCount);
      }
    }
	
	/**
	 * Runs its lookups only on the first bind, so loadViewType must already have inflated the
	 * layout. This view is set as click listener on the icon, the image and the like button.
	 */
	private void setupViewHolder(){
		if (mViewHolder == null) {
			mViewHolder = new ViewHolder();
			mViewHolder.author_icon = (ImageView) findViewById( R.id.author_icon);
			mViewHolder.author_icon.setOnClickListener(this);

            mViewHolder.author_name_text = (TextView) findViewById( R.id.author_name_text);

            mViewHolder.post_content_text = (TextView) findViewById( R.id.post_content_text);

            mViewHolder.post_date_time = (TextView) findViewById( R.id.post_date_time);

            mViewHolder.post_image = (ImageView) findViewById( R.id.post_image);
            mViewHolder.post_image.setOnClickListener(this);

            mViewHolder.post_image_parent_layout =  findViewById(R.id.post_image_parent_layout);

            mViewHolder.post_reply_count =  (TextView) findViewById( R.id.post_reply_count);
            
            mViewHolder.from_group = (TextView) findViewById(R.id.from_group);
            
            mViewHolder.post_like = (ForumLikeCountView)findViewById(R.id.like);
            mViewHolder.post_like.setOnClickListener(this);

            mViewHolder.from_group = (TextView) findViewById(R.id.from_group);
            
            mViewHolder.count = findViewById(R.id.count);
            mViewHolder.like =  findViewById(R.id.like)  ;
		}
	}
	
	/**
	 * The argument must be a GroupTopic, or the cast throws ClassCastException. The holder is set
	 * up before any setter because each setter writes into cached views.
	 */
	public void setCirclePostBean(Object bean) {
		mBean = (GroupTopic) bean;
		likeCount = mBean.likeCount;
		setupViewHolder();
		// The no-title layout skips the author fields.
		if (mViewType != VIEW_TYPE_NO_TITLE) {
			setPostAuthor(mBean.author.alias, mBean.author.icon);
		}
		setCreateTime(mBean.content.postTime);
		setPostContent(mBean.content.content);
		setPostReplyCount(mBean.replyCount);
      setShareImageUrl(mBean.content.imageUrl);
		setLikeStatus(mBean);
	}

	/**
	 * Same steps as for a topic, except the argument must be a GroupReply and likeCount is not
	 * copied into the field.
	 */
	public void setReplyBean(Object bean) {
	    mBean = (GroupReply)bean;
	    setupViewHolder();
	    if (mViewType != VIEW_TYPE_NO_TITLE) {
         setPostAuthor(mBean.author.alias, mBean.author.icon);
      }
      setCreateTime(mBean.content.postTime);
      setPostContent(mBean.content.content);
      setPostReplyCount(mBean.replyCount);
      setLikeStatus(mBean);
      setShareImageUrl(mBean.content.imageUrl);
	}
	
	private void setPostAuthor(String author, String authorIcon) {
		// The poster's own content shows "我" instead of the alias.
		if(mBean.ismyself){
			mViewHolder.author_name_text.setText("我");
		} else {
			mViewHolder.author_name_text.setText(author);			
		}
		
		// The icon's tag holds the URL last loaded into it; equal URLs skip a reload of a recycled
		// row.
		String oldIcon = (String) mViewHolder.author_icon.getTag(R.id.circle_image_view_image_url);
		boolean loadImage = true;
		// A null or empty URL shows the default avatar and clears the tag.
		if(TextUtils.isEmpty(authorIcon)){
			mViewHolder.author_icon.setImageResource(R.drawable.circle_default_avatar);
			mViewHolder.author_icon.setTag(R.id.circle_image_view_image_url, null);
		} else {
			if(authorIcon != null && authorIcon.equals(oldIcon)){
				loadImage = false;
			} else if(authorIcon == oldIcon){
				loadImage = false;
			}
			if (loadImage) {
				// Only a whitespace-only URL reaches this branch, e.g. "  ". Its pending load is
				// cancelled and the default avatar is shown.
				if (authorIcon == null || authorIcon.trim().equals("")) {
					ImageLoader.getInstance().cancelDisplayTask(mViewHolder.author_icon);
					mViewHolder.author_icon.setImageResource(R.drawable.circle_default_avatar);
				} else {
					ImageLoader.getInstance().displayImage(authorIcon, mViewHolder.author_icon);
				}
				mViewHolder.author_icon.setTag(R.id.circle_image_view_image_url,  authorIcon);
			}
		}
		
	}

	/**
	 * 设置发表时间
	 * 
	 * @param dateStr
	 */
	private void setCreateTime(String dateStr) {
		// A null or empty time hides the field rather than showing blank text.
		if(TextUtils.isEmpty(dateStr)){
			mViewHolder.post_date_time.setVisibility(View.GONE);
		} else {
			mViewHolder.post_date_time.setVisibility(View.VISIBLE);
			mViewHolder.post_date_time.setText(dateStr);
		}
	
	}

	private void setPostContent(String content) {
		mViewHolder.post_content_text.setText(content);
	}

	/**
	 * 设置回复的评论数量
	 * 
	 * @param count
	 */
	private void setPostReplyCount(int count) {
		// A negative count hides the container, e.g. -1; 0 still shows "0".
		if(count < 0){
			mViewHolder.count.setVisibility(View.GONE);
		} else {
			mViewHolder.count.setVisibility(View.VISIBLE);
			mViewHolder.post_reply_count.setText(count + "");
		}
	
	}

	private void setShareImageUrl(String url) {
		String oldImage = (String) mViewHolder.post_image.getTag(R.id.circle_image_view_image_url);
		// A null or blank URL hides the image area and cancels any pending load, so an old image
		// can't appear in a reused row.
		if (url == null || url.trim().equals("")) {
			findViewById(R.id.post_image_parent_layout).setVisibility(View.GONE);
			ImageLoader.getInstance().cancelDisplayTask(mViewHolder.post_image);
		} else {
			// An unchanged URL returns before the tag write; the image and visibility from the
			// previous bind stay in place.
			if (url.equals(oldImage)) {
				return;
			}
			ImageLoader.getInstance().displayImage(url, mViewHolder.post_image);
			mViewHolder.post_image_parent_layout.setVisibility(View.VISIBLE);
		}
		
		mViewHolder.post_image.setTag(R.id.circle_image_view_image_url, url);
	}
	
	/**
	 * Requires a prior bind, since it writes into the cached views. Tapping the label opens
	 * TopicListActivity with the group id, name as title and type 1.
	 */
	public void setFromGroup(final String groupName, final long groupId) {
		mViewHolder.from_group.setText("来自: " + groupName);
		mViewHolder.from_group.setVisibility(View.VISIBLE);
		mViewHolder.from_group.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(getContext(), TopicListActivity.class);
				it.putExtra("groupId", groupId);
				it.putExtra("title", groupName);
				it.putExtra("type", 1);
				getContext().startActivity(it);
			}
		});
	 
	}
	
	private PostItemEventListener mEventListener = null;
	
	public void setEventListener(PostItemEventListener listener) {
		mEventListener = listener;
	}
	
	class LikeTopicTask extends AsyncHttpHelper {

      @Override
      protected void onHttpLoading() {
         
      }

      @Override
      protected void onHttpSucceed(BizResponse response) {
         
      }

      @Override
      protected void onHttpFailed(HttpErrorBean error) {
         
      }
	   
	}
	/**
	 * With no listener set, no tap does anything, including the like button.
	 */
	@Override
	public void onClick(View v) {
		if (mEventListener != null) {
			if (v == this) { // 点击整个Item的事件
	            mEventListener.onItemClick(mBean);
			} else if (v == mViewHolder.post_image) {
				mEventListener.onItemImageClick(mBean);
			} else if (v == mViewHolder.author_icon) {
				mEventListener.onAuthorIconClick(mBean);
			} else if (v == mViewHolder.post_like) {
			    likeTopic();
            }
		}
		
	}
	
	/**
	 * The count and state change right after sending, without waiting for the response. E.g. liked
	 * false and count 5 sends "like", shows 6, stores 1 and sets liked true; a second tap sends
	 * "dislike" and shows 5.
	 */
	private void likeTopic() {
        if (liked) {
            if (mType == TYPE_TOPIC) {
                LikeTopicTask task = new LikeTopicTask();
                task.loadHttpContent(new LikeTopicRequest(mBean.id, "dislike"));
            } else if (mType == TYPE_REPLY) {
                LikeTopicTask task = new LikeTopicTask();
                task.loadHttpContent(new LikeReplyRequest(mBean.id, "dislike"));
            }
            mViewHolder.post_like.setLikeCount(--mBean.likeCount);
        } else {
            if (mType == TYPE_TOPIC) {
                LikeTopicTask task = new LikeTopicTask();
                task.loadHttpContent(new LikeTopicRequest(mBean.id, "like"));
            } else if (mType == TYPE_REPLY) {
                LikeTopicTask task = new LikeTopicTask();
                task.loadHttpContent(new LikeReplyRequest(mBean.id, "like"));
            }
            mViewHolder.post_like.setLikeCount(++mBean.likeCount);
        }
        liked = !liked;
        if (mType == TYPE_TOPIC) {
            ForumLikeStatusDbUtil.changeLikeStatus("0" + mBean.id, liked ? 1 : 0);
        } else if (mType == TYPE_REPLY) {
            ForumLikeStatusDbUtil.changeLikeStatus("00" + mBean.id, liked ? 1 : 0);
        }
        mViewHolder.post_like.setLikeStatus(liked);
    }
	
	/**
	 * Re-requests both images for the bound bean; mBean must be set, since it is dereferenced
	 * before any check.
	 */
	public void onStart() {
		ImageLoader.getInstance().displayImage(mBean.content.imageUrl, mViewHolder.post_image);
		if (mViewType != VIEW_TYPE_NO_TITLE && mViewHolder != null && mViewHolder.author_icon != null &&  mBean.author.icon  != null) {
 		   ImageLoader.getInstance().displayImage(mBean.author.icon, mViewHolder.author_icon);
 	    }
     }

    public int getType() {
        return mType;
    }

    /**
     * Call before binding, so setLikeStatus reads the right key.
     */
    public void setType(int mType) {
        this.mType = mType;
    }
}
