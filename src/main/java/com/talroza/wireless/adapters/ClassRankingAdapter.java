/*
 * Renders a class ranking list in which each row shows the rank, avatar, score, favorite count,
 * today's finished and unfinished homework, sign-in state and up to two note pictures. Clickable
 * views carry their row index in the R.id.position tag, and onClick reads it back to act on the
 * matching item. The click opens the member's page, sends a one-time praise, or opens the picture
 * viewer.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.beans.ClassRankingInfo;
import com.talroza.wireless.utils.HttpRequestUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassRankingAdapter extends CommonAdapter<ClassRankingInfo> implements View.OnClickListener{
	/**
	 * Sent with each praise request; it stays 0 unless setCourseId is called before the user
	 * clicks praise.
	 */
	private int courseId;
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public ClassRankingAdapter(Context context, List<ClassRankingInfo> list) {
		super(context, R.layout.adapter_class_ranking, list);
	}

	@Override
	public void convert(ViewHolder helper, ClassRankingInfo item,
			final int position) {
		TextView tvNum = helper.getView(R.id.tv_ranking_num);
		ImageView ivOne = helper.getView(R.id.iv_one);
		ivOne.setVisibility(View.VISIBLE);
		tvNum.setText((position+1) + "");
		// Positions 0 to 2 get medal images and their own number backgrounds. The medal view is
		// made visible first, so a recycled row that had it hidden shows it again.
		switch (position) {
		case 0:
			ivOne.setImageResource(R.drawable.one);
			tvNum.setBackgroundResource(R.drawable.ranking_num_bg_top);
			break;
		case 1:
			ivOne.setImageResource(R.drawable.two);
			tvNum.setBackgroundResource(R.drawable.ranking_num_bg_two);
			break;
		case 2:
			ivOne.setImageResource(R.drawable.three);
			tvNum.setBackgroundResource(R.drawable.ranking_num_bg_three);
			break;
		default:
			ivOne.setVisibility(View.INVISIBLE);
			tvNum.setBackgroundResource(R.drawable.ranking_num_bg);
			break;
		}
		
		// The text shrinks as the rank gains digits: ranks 1 to 10 use 16, ranks 11 to 100 use 15,
		// and larger ranks use 13.
		if(position < 10){
			tvNum.setTextSize(16);
		}
		else if(position >= 10 && position < 100){
			tvNum.setTextSize(15);
		}else{
			tvNum.setTextSize(13);
		}
		
		ImageView ivHead = helper.getView(R.id.iv_head);
		ivHead.setTag(R.id.position, position);
		ivHead.setOnClickListener(this);
		helper.setImageUrl(R.id.iv_head, item.getIcon(), ImageLoaderUtil.IMG_HEAD);
		helper.setText(R.id.tv_praise_count, item.getScore()+"");
		helper.setText(R.id.tv_good_count, item.getCountFav()+"");
		ImageView ivPraise = helper.getView(R.id.iv_praise);
		if(item.isIfaved()){
			ivPraise.setSelected(true);
		}else{
			ivPraise.setSelected(false);
		}
		View praise = helper.getView(R.id.praise);
		praise.setTag(R.id.position, position);
		praise.setOnClickListener(this);
		helper.setText(R.id.tv_alias, item.getAlias());
		
		helper.setText(R.id.tv_text_one, joinWithSpaces(item.getTodayHwksDone()));
		helper.setText(R.id.tv_text_two, joinWithSpaces(item.getTodayHwksUndid()));
		TextView tvIsSign = helper.getView(R.id.tv_is_sign);
		tvIsSign.setText(item.getCountSigned());
		if(item.isTodaySigned()){
			tvIsSign.setBackgroundResource(R.drawable.check_btn_bg);
		}else{
			tvIsSign.setBackgroundResource(R.drawable.uncheck_btn_bg);
		}
		
		// The picture slots depend on the count: one picture fills the left slot, two fill both,
		// and three or more also show an overflow label, so five pictures give "+3". Without
		// pictures, the text view takes their place.
		if(item.getPicsNote() != null && !item.getPicsNote().isEmpty()){
			helper.setViewVisiable(R.id.tv_text,View.GONE);
			helper.setViewVisiable(R.id.tv_count_pic,View.GONE);
			List<String> pics = item.getPicsNote();
			if(pics.size() == 1){
				helper.setViewVisiable(R.id.iv_pic_left,View.VISIBLE);
				helper.setViewVisiable(R.id.iv_pic_right,View.GONE);
				helper.setImageUrl(R.id.iv_pic_left, pics.get(0));
			} else if(pics.size() == 2){
				helper.setViewVisiable(R.id.iv_pic_left,View.VISIBLE);
				helper.setViewVisiable(R.id.iv_pic_right,View.VISIBLE);
				helper.setImageUrl(R.id.iv_pic_left, pics.get(0));
				helper.setImageUrl(R.id.iv_pic_right_image, pics.get(1));
			} else {
				helper.setViewVisiable(R.id.iv_pic_left,View.VISIBLE);
				helper.setViewVisiable(R.id.iv_pic_right,View.VISIBLE);
				helper.setViewVisiable(R.id.tv_count_pic,View.VISIBLE);
				helper.setImageUrl(R.id.iv_pic_left, pics.get(0));
				helper.setImageUrl(R.id.iv_pic_right_image, pics.get(1));
				helper.setText(R.id.tv_count_pic,"+"+(pics.size() - 2));
			}
		}else {
			helper.setViewVisiable(R.id.tv_text,View.VISIBLE);
			helper.setViewVisiable(R.id.iv_pic_left,View.GONE);
			helper.setViewVisiable(R.id.iv_pic_right,View.GONE);
		}
		
		// Both picture views are tagged and wired on every bind, even while hidden, so a click
		// always finds the current row.
		View iv_pic_left = helper.getView(R.id.iv_pic_left);
		iv_pic_left.setTag(R.id.position, position);
		iv_pic_left.setOnClickListener(this);
		View iv_pic_right = helper.getView(R.id.iv_pic_right);
		iv_pic_right.setTag(R.id.position, position);
		iv_pic_right.setOnClickListener(this);
		
		LinearLayout messageLayout = helper.getView(R.id.layout_message);
		LinearLayout picContainer = helper.getView(R.id.layout_pic);
		View leftView = helper.getView(R.id.container_message_pic);
		// A new global layout listener is added on every bind; it receives the left container, the
		// message layout and the picture container.
		messageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AlignBottomLayoutListener(this, leftView, messageLayout, picContainer));
	}
	
	private String joinWithSpaces(List<String> strings) {
		// Returns "无" for a null or empty list; otherwise it joins the items with single spaces,
		// so ["a", "b"] gives "a b".
		String result = "无";
		if(strings != null && strings.size() > 0){
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < strings.size(); i ++) {
				if(i != 0){
					buffer.append(" ");
				}
				buffer.append(strings.get(i));
			}
			result = buffer.toString();
		}
		return result;
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		// Every view registered with this listener carries the position tag, so the cast reads the
		// row index set in convert.
		int position = (Integer)v.getTag(R.id.position);
		ClassRankingInfo item = mList.get(position);
		
		switch (v.getId()){
			case R.id.iv_head:
				Intent intent = new Intent(mContext,OtherCenterActivity.class);
				intent.putExtra("id", item.getId());
				mContext.startActivity(intent);
				break;
			case R.id.praise:
				// Praise is applied locally before the request is sent: the flag is set, the count
				// goes up by one and the list redraws. An item that is already favored ignores
				// further clicks.
				if(!item.isIfaved()){
					umengEvent("V434_252");
					item.setIfaved(true);
					item.setCountFav(item.getCountFav()+1);
					notifyDataSetChanged();
					HttpRequestUtil.classRankingPrise(courseId+"", item.getId()+"");
				}
				break;
			case R.id.iv_pic_left:
				showBigImages(item,0);
				break;
			case R.id.iv_pic_right:
				showBigImages(item,1);
				break;
		}
	}
	
	private void showBigImages(ClassRankingInfo item,int index) {
		// Copies the pictures into an ArrayList, the type putStringArrayListExtra needs; index 0
		// or 1 picks the picture the viewer opens at.
		ArrayList<String> pics = new ArrayList<String>();
		for (int i = 0; i < item.getPicsNote().size(); i++) {
			String picUrl = item.getPicsNote().get(i);
			pics.add(picUrl);
		}
		Intent intent = new Intent(mContext,ShowBigImageList.class);
		intent.putStringArrayListExtra("PICS", pics);
		intent.putExtra("INDEX", index);
		mContext.startActivity(intent);
	}
}
