/*
 * Binds course notes into list rows and handles every tap on them. convert fills the author,
 * relative time, like state and up to three picture thumbnails, and tags the tappable views with
 * the row position. onClick reads that tag back to open the author's page, record a like, or open
 * the full image list at the tapped picture. courseId must be set before a like is sent, because
 * it goes out with the like request.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.activities.ShowBigImageList;
import com.talroza.wireless.beans.ClassNoteInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpRequestUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseNotesAdapter extends CommonAdapter<ClassNoteInfo>{
	/**
	 * Left at 0 until setCourseId is called; only read when a like request is built in onClick.
	 */
	private int courseId;

	public CourseNotesAdapter(Context context, List<ClassNoteInfo> data) {
		super(context, R.layout.course_notes_list_item, data);
	}
	
	public void setCourseId(int courseId){
		this.courseId = courseId;
	}

	@Override
	public void convert(ViewHolder helper, ClassNoteInfo classNoteInfo, int position) {
		
		helper.setImageUrl(R.id.head, classNoteInfo.getUser().getIcon());
		helper.setOnclick(R.id.head, position, this);
		helper.setText(R.id.nickName, classNoteInfo.getUser().getAlias());
		helper.setText(R.id.time, StringUtils.friendly_time(classNoteInfo.getTime()));
		helper.setText(R.id.praisePeopleCount, classNoteInfo.getCountFaved()+"");
		ImageView praise = helper.getView(R.id.praise);
		// Rows are recycled, so both branches set the selected state explicitly.
		if(classNoteInfo.isIfaved()){
			praise.setSelected(true);
		}else{
			praise.setSelected(false);
		}
		View praiseLayout = helper.getView(R.id.praiseLayout);
		// onClick casts this tag to Integer, so every view that routes its clicks here must carry
		// it under key_position.
		praiseLayout.setTag(R.id.key_position, position);
		praiseLayout.setOnClickListener(this);
		
		// Each branch sets the visibility of all three thumbnails so a recycled row never keeps
		// pictures from an earlier note; three or more pictures take the last branch.
		if(classNoteInfo.getPics() != null && !classNoteInfo.getPics().isEmpty()){
			helper.setViewVisiable(R.id.tvPicCount, View.GONE);
			List<String> pics = classNoteInfo.getPics();
			if(pics.size() == 1){
				helper.setViewVisiable(R.id.pic1, View.VISIBLE);
				helper.setViewVisiable(R.id.pic2, View.GONE);
				helper.setViewVisiable(R.id.pic3, View.GONE);
				helper.setImageUrl(R.id.pic1, pics.get(0));
			}else if(pics.size() == 2){
				helper.setViewVisiable(R.id.pic1, View.VISIBLE);
				helper.setViewVisiable(R.id.pic2, View.VISIBLE);
				helper.setViewVisiable(R.id.pic3, View.GONE);
				helper.setImageUrl(R.id.pic1, pics.get(0));
				helper.setImageUrl(R.id.pic2, pics.get(1));
			}else{
				helper.setViewVisiable(R.id.pic1, View.VISIBLE);
				helper.setViewVisiable(R.id.pic2, View.VISIBLE);
				helper.setViewVisiable(R.id.pic3, View.VISIBLE);
				helper.setImageUrl(R.id.pic1, pics.get(0));
				helper.setImageUrl(R.id.pic2, pics.get(1));
				helper.setImageUrl(R.id.pic3Img, pics.get(2));
			}
			// Only the first three pictures get thumbnails; the rest show as a count, e.g. 5
			// pictures give "+2".
			if(pics.size() > 3){
				helper.setViewVisiable(R.id.tvPicCount, View.VISIBLE);
				helper.setText(R.id.tvPicCount, "+" + (pics.size() - 3));
			}
		}else{
			helper.setViewVisiable(R.id.tvPicCount, View.GONE);
			helper.setViewVisiable(R.id.pic1, View.GONE);
			helper.setViewVisiable(R.id.pic2, View.GONE);
			helper.setViewVisiable(R.id.pic3, View.GONE);
		}
		
		// Listeners are attached even when the thumbnails are GONE, since the same views are
		// reused for rows that do have pictures.
		View pic1 = helper.getView(R.id.pic1);
		pic1.setTag(R.id.key_position, position);
		pic1.setOnClickListener(this);
		View pic2 = helper.getView(R.id.pic2);
		pic2.setTag(R.id.key_position, position);
		pic2.setOnClickListener(this);
		View pic3 = helper.getView(R.id.pic3);
		pic3.setTag(R.id.key_position, position);
		pic3.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The tag holds the adapter position, so it indexes mList directly.
		int position = (Integer) v.getTag(R.id.key_position);
		ClassNoteInfo classNoteInfo = mList.get(position);
		switch (v.getId()) {
		case R.id.head:
			Intent intent = new Intent(mContext, OtherCenterActivity.class);
			intent.putExtra("id", classNoteInfo.getUser().getId());
			mContext.startActivity(intent);
			break;
		case R.id.praiseLayout:
			// A like is counted only once: taps on a note already marked liked do nothing, and the
			// local count and icon change before the request is sent.
			if(!classNoteInfo.isIfaved()){
				classNoteInfo.setIfaved(true);
				classNoteInfo.setCountFaved(classNoteInfo.getCountFaved() + 1);
				this.notifyDataSetChanged();
				HttpRequestUtil.classNotePrise(courseId+"", classNoteInfo.getUser().getId()+"");
			}
			break;
		case R.id.pic1:
			openBigImages(classNoteInfo, 0);
			break;
		case R.id.pic2:
			openBigImages(classNoteInfo, 1);
			break;
		case R.id.pic3:
			openBigImages(classNoteInfo, 2);
			break;
		}
	}
	
	/**
	 * Copies the pictures into an ArrayList because putStringArrayListExtra accepts only that
	 * type; position is the thumbnail index, 0 to 2.
	 */
	private void openBigImages(ClassNoteInfo info, int position){
		ArrayList<String> urls = new ArrayList<String>();
		for(int i=0;i<info.getPics().size();i++){
			urls.add(info.getPics().get(i));
		}
		Intent intent = new Intent(mContext, ShowBigImageList.class);
		intent.putStringArrayListExtra("PICS", urls);
		intent.putExtra("INDEX", position);
		mContext.startActivity(intent);
	}

}
