/*
 * Builds the two pages of the post detail reply bar on demand and wires their views into the
 * activity. The ViewPager calls instantiateItem per page; each call inflates the page's layout,
 * adds it to the pager, stores its controls in fields of PostDetailActivity and makes the activity
 * the click, long-click or touch listener. Those activity fields stay unset until the pager has
 * created that page, so code in the activity that reads them depends on the page having been
 * instantiated first. Each inflated page is also registered with ThemeManager so it follows the
 * skin.
 */
package com.talroza.wireless.activities;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.views.AudioPlayLayout;

/**
 * 贴子详情底部输入栏. Page 0 is the text reply with picture and expressions, page 1 the voice
 * recording. Creating a page assigns the activity's view fields for that page.
 */
class BottomPagerAdapter extends PagerAdapter {
	/**
	 * Owner of the view fields filled here and the listener for every control on both pages.
	 */
	final PostDetailActivity activity;

	BottomPagerAdapter(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Fixed at two: position 0 is the text page and any other position is the voice page.
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		if (position == 0) {
			// Inflated without a parent and then added by hand, so the pager owns the view and the
			// same view is returned as the page key.
			view = View.inflate(activity, R.layout.layout_post_reply_text, null);
			((ViewPager) container).addView(view);
			// Each creation of the page overwrites these activity fields, so after a page is
			// rebuilt they point at the new views.
			activity.imagePreview = (ImageView) ViewHolder.get(view, R.id.ib_more);
			activity.replyEdit = (EditText) ViewHolder.get(view, R.id.et_reply_content);
			activity.keyboardButton = (ImageButton) ViewHolder.get(view, R.id.ib_keyboard);
			activity.expressionButton = (ImageButton) ViewHolder.get(view, R.id.ib_face);
			activity.imagePreview.setOnClickListener(activity);
			activity.keyboardButton.setOnClickListener(activity);
			activity.expressionButton.setOnClickListener(activity);
		} else {
			view = View.inflate(activity, R.layout.layout_post_reply_voice, null);
			((ViewPager) container).addView(view);
			activity.voiceButton = (Button) ViewHolder.get(view, R.id.btn_voice);
			// Holding the button records; releasing it ends the recording.
			activity.voiceButton.setOnLongClickListener(activity);
			activity.voiceButton.setOnTouchListener(activity);
			activity.recordDoneView = ViewHolder.get(view, R.id.layout_record_done);
			activity.recordPlayLayout = (AudioPlayLayout) ViewHolder.get(view, R.id.btn_play_recording);
			activity.recordPlayLayout.setOnClickListener(activity);
			ViewHolder.get(view, R.id.btn_delete_recording).setOnClickListener(activity);
		}
		// Registered after the branch so that both pages are skinned the same way.
		ThemeManager.getInstance().addSkinViews(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check is valid because instantiateItem returns the page view itself as its key.
		return view == object;
	}
}
