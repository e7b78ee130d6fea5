/*
 * Fills a course detail page from the CourseInfo passed under "KEY_COURSE": title, sale and
 * original price with an optional per-second discount countdown, teacher cards, course pictures,
 * group-buy entries, enrollment counts and the open-time row. onActivityCreated reads the course
 * and runs initView, which builds the fixed parts and then calls bindCourseDetails. update swaps
 * in a new course, drops the cached time dialog and rebinds only the group-buy, enrollment and
 * open-time parts. Taps on the tag views, the open-time row, teacher heads and join buttons go to
 * onClick, which uses view tags as indexes into the course's teacher and group-buy lists. A chosen
 * open time is kept in opentimeid and opentimeIndex, stored as the "opentime_index" global value
 * and broadcast.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.GroupBuyActivity;
import com.talroza.wireless.activities.ImageDetail;
import com.talroza.wireless.activities.MediaPlayerActivity;
import com.talroza.wireless.activities.SignContract;
import com.talroza.wireless.activities.TeacherCenter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.GroupBuyInfo;
import com.talroza.wireless.beans.OpenTimes;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.OnUserHeadClickListener;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.utils.WheelViewDialog;
import com.talroza.wireless.utils.WheelViewDialog.OnConfirmListener;
import com.talroza.wireless.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础课程信息
 */
public class CourseBaseFragment extends BaseFragment implements OnConfirmListener{

	private LinearLayout picsLayout,groupBuyContainer;

	private TextView enrollCountText,enrollLimitText,opentimeText,discountTagText,countdownText,
	coffReasonText,coffReasonDlineLabel,coffReasonDlineText;

	//开课时间布局区域
	private View openTimeTitleView,emptyGroupBuyView,openTimeAreaView,originalPriceView,savingsView;
	private View openTimeChooseView,openTimeArrowView;

	private LinearLayout groupBuyLayout;

	/**
	 * Built on the first tap of the open-time row and reused afterwards; update sets it back to
	 * null so the next tap rebuilds it from the new list and index.
	 */
	private WheelViewDialog timeChooseDialog;

	CourseInfo course;

	private List<OpenTimes> openTimes;//开课时间v2

	/**
	 * Parallel to openTimes: the entry at position i is the display text of openTimes.get(i), so a
	 * wheel position indexes both lists.
	 */
	private List<String> openTimeStrings;//开课时间显示列表

	/**
	 * Id of the chosen open time; filled by bindCourseDetails when the course has a single or an
	 * already bought time, and by onConfirm after a pick.
	 */
	public String opentimeid = "";
	/**
	 * -1 means nothing chosen yet; otherwise a position in openTimes and openTimeStrings, and the
	 * initial selection of the wheel dialog.
	 */
	public int opentimeIndex=-1;// 选择的开课时间位置

	/**
	 * Remaining seconds of the discount countdown, decremented once per tick by countdownHandler.
	 */
	int countdownSeconds = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_base_info,null);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Resets the shared stored index to the same -1 "nothing chosen" state that opentimeIndex
		// starts with, so a value left from an earlier course is not reused.
		PersistentUtil.setGlobalValue("opentime_index", -1);
		course = (CourseInfo) getArguments().getSerializable("KEY_COURSE");
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// With no course in the arguments nothing is bound and the layout keeps its default
		// contents.
		if(course != null){
			LinearLayout container = (LinearLayout) getViewById(R.id.container);
			TextView titleText = (TextView) getViewById(R.id.course_title);
			TextView salePrice = (TextView) getViewById(R.id.course_price);
			TextView origPrice = (TextView) getViewById(R.id.course_orign_price);
			enrollCountText = (TextView) getViewById(R.id.course_enroll_count);//已有***人报名
			enrollLimitText = (TextView) getViewById(R.id.course_enroll_limit);//限报***人
			TextView courseDurationText = (TextView) getViewById(R.id.course_duration);
			TextView courseDescText = (TextView) getViewById(R.id.course_description);
			openTimeTitleView = getViewById(R.id.title_opentime);//开课时间标题
			emptyGroupBuyView = getViewById(R.id.group_buy_empty);
			openTimeAreaView = getViewById(R.id.open_time_area);
			opentimeText = (TextView) getViewById(R.id.course_opentime);
			openTimeChooseView = getViewById(R.id.opentime, true);
			openTimeArrowView = getViewById(R.id.open_time_arrow);
			picsLayout = (LinearLayout) getViewById(R.id.course_pics);

			// ----------优惠活动需要的控件---------------
			originalPriceView = getViewById(R.id.orignal_price);
			savingsView = getViewById(R.id.course_savings);
			discountTagText = (TextView) getViewById(R.id.discount_tag);
			countdownText = (TextView) getViewById(R.id.countdown_text);
			coffReasonText = (TextView) getViewById(R.id.cutoff_reason);
			coffReasonDlineLabel = (TextView) getViewById(R.id.cutoff_deadline_label);
			coffReasonDlineText = (TextView) getViewById(R.id.cutoff_deadline);

			// ---------拼团需要的控件-------------------
			groupBuyLayout = (LinearLayout) getViewById(R.id.layout_group_buy);
			groupBuyContainer = (LinearLayout) getViewById(R.id.container_group_buys);

			//----------设置监听-------------
			getViewById(R.id.course_tag1, true);
			getViewById(R.id.course_tag2, true);
			getViewById(R.id.course_tag3, true);

			titleText.setText(course.getTitle());
			discountTagText.setVisibility(View.GONE);

			// ----------优惠活动需要的控件处理---------------
			// 优惠活动的显示条件： 课程价格和原来的价格不相等
			float priceOrign = Float.parseFloat(course.getPriceOrign());
			float priceFloat = Float.parseFloat(course.getPrice());//price
			if (priceOrign == priceFloat) {
				origPrice.setVisibility(View.GONE);
				savingsView.setVisibility(View.GONE);
				countdownText.setVisibility(View.GONE);
				if(priceOrign == 0){
					salePrice.setText("免费");
				}else{
					salePrice.setText("￥" + course.getPrice());
				}
			} else {
				// Prices differ, so the discount layout is used: struck-through original price,
				// current price, optional cut-off reason and deadline, and optional countdown.
				salePrice.setVisibility(View.VISIBLE);
				// 优惠课程显示原价
				origPrice.setText("原价:￥" + course.getPriceOrign());
				origPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
						| Paint.ANTI_ALIAS_FLAG);// 设置中划线并加清晰
				salePrice.setText("现价:￥" + course.getPrice());
				if(priceFloat==0){
					salePrice.setText("现价:免费");
				}
				// 优惠活动时间倒计时
				// 如果配置了降价理由
				if (!StringUtils.isEmpty(course.getCoffReason())) {
					coffReasonText.setText("(" + course.getCoffReason() + ")");
					// 也配置了降价理由的截至时间
					if (course.getCoffReasonDline() != 0) {
						// A deadline of 0 means none was set; any other value is formatted as a
						// date.
						coffReasonDlineText.setText(StringUtils.formatTimeDate(course
								.getCoffReasonDline()));
					} else {
						// 否则隐藏降价理由截至时间
						coffReasonDlineLabel.setVisibility(View.GONE);
						coffReasonDlineText.setVisibility(View.GONE);
					}
				} else {
					// 如果没配降价理由则隐藏
					coffReasonText.setVisibility(View.GONE);
					coffReasonDlineLabel.setVisibility(View.GONE);
					coffReasonDlineText.setVisibility(View.GONE);
				}
				// 如果配置了倒计时，则显示倒计时
				if (course.getCoffCutdown() <= 0) {
					countdownText.setVisibility(View.GONE);
				} else {
					countdownSeconds = course.getCoffCutdown();
					// Sends the first tick at once; handleMessage decrements before showing, so a
					// countdown of 5 first displays 4 seconds and then reschedules itself every
					// second.
					countdownHandler.sendEmptyMessage(1000);
				}
			}
			// When prices are hidden for this course, the discount area, savings, original price
			// and countdown are hidden whatever the branch above chose.
			if(!course.isShowPrice()){
				getViewById(R.id.discount_area).setVisibility(View.GONE);
				savingsView.setVisibility(View.GONE);
				originalPriceView.setVisibility(View.GONE);
				countdownText.setVisibility(View.GONE);
			}
			if(course.getCourseDuration() == 0){
				courseDurationText.setVisibility(View.GONE);
			}else{
				courseDurationText.setText("共" + course.getCourseDuration() + "课时");
			}
			courseDescText.setText(course.getDescription());
			List<User> teachers = course.getTeachers();

			//主讲老师
			for (int i = 0; teachers != null && i < teachers.size(); i++) {
				User teacher = teachers.get(i);
				View teacherView = View.inflate(getActivity(),
						R.layout.item_teacher, null);
				// The tags on the card and on the head hold the teacher's index; onClick reads the
				// head's tag back to fetch the same teacher from course.getTeachers().
				teacherView.setTag(i);
				ImageView teacherHead = ViewHolder.get(teacherView,
						R.id.teacher_icon);
				teacherHead.setTag(i);
				TextView teacherName = ViewHolder.get(teacherView,
						R.id.teacher_name);
				TextView teacherSchool = ViewHolder.get(teacherView,
						R.id.teacher_school);
				TextView teacherDesc = ViewHolder.get(teacherView,
						R.id.teacher_desc);
				RatingBar teacherRatingBar = ViewHolder.get(teacherView,R.id.teacher_rate);
				TextView teacherRateText = ViewHolder.get(teacherView,R.id.teacher_rate_Text);

				// Sizes come from screen width: on a 1000 px screen the head is 600×360 px and the
				// whole card 600×750 px.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(TDevice.getScreenWidth() * 3 / 5, TDevice.getScreenWidth() * 9 / 25);
				teacherHead.setLayoutParams(params);

				LayoutParams itemParams = new LayoutParams(TDevice.getScreenWidth() * 3 / 5, TDevice.getScreenWidth() * 3 / 4);
				// The first card gets a 10 dp left margin and the last a 15 dp right margin; with
				// only one teacher the else branch never runs, so that card has just the left
				// margin.
				if(i == 0){
					itemParams.leftMargin = TDevice.dpToPixel(10);
				}else{
					if(i == teachers.size() - 1){
						itemParams.rightMargin = TDevice.dpToPixel(15);
					}
				}
				teacherView.setLayoutParams(itemParams);

				// Prefers the second icon field and falls back to the first when it is empty.
				if(!StringUtils.isEmpty(teacher.getIconV2())){
					ImageLoaderUtil.loadBigImg(teacher.getIconV2(),teacherHead,null);
				}else{
					ImageLoaderUtil.loadBigImg(teacher.getIcon(),teacherHead,null);
				}
				teacherName.setText(teacher.getAlias());
				// The score string is parsed for the rating bar and shown as text; a non-numeric
				// score throws NumberFormatException here.
				teacherRatingBar.setRating(Float.parseFloat(teacher.getTotalScore()));
				teacherRateText.setText(teacher.getTotalScore());
				// College and education are joined with no separator; with no college the school
				// line is hidden even if education is present.
				if(!StringUtils.isEmpty(teacher.getCollege()) && !StringUtils.isEmpty(teacher.getEducation())){
					teacherSchool.setText(teacher.getCollege()
							+ teacher.getEducation());
				}else{
					if(!StringUtils.isEmpty(teacher.getCollege())){
						teacherSchool.setText(teacher.getCollege());
					}else{
						teacherSchool.setVisibility(View.GONE);
					}
				}

				teacherDesc.setText(teacher.getDescription());
				// 用户头像点击弹框
				teacherView.setOnClickListener(new OnUserHeadClickListener(
						getActivity(), teacher));
				//点击封面播放视频或进入老师中心页
				teacherHead.setOnClickListener(this);
				ThemeManager.getInstance().addSkinViews(teacherView);
				container.addView(teacherView);
			}

			//课程图片，只设置一次
			if(picsLayout.getChildCount() == 0){
				if(course.getPics() != null){
					for (int i = 0; i < course.getPics().size(); i++) {
						index = i;
						View view = View.inflate(getActivity(), R.layout.item_course_image, null);
						ImageView pic = (ImageView) view.findViewById(R.id.course_image);
						pic.setTag(i);

						RelativeLayout.LayoutParams phototParams = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						phototParams.topMargin = TDevice.dpToPixel(10);
						pic.setLayoutParams(phototParams);
						pic.setScaleType(ScaleType.FIT_XY);

						ImageLoader.getInstance().displayImage(course.getPics().get(i), pic,
								new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0,
									View view) {
							}

							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2) {
								showToast("图片失败");

							}

							// Scales the loaded bitmap so its width equals the screen width, then,
							// unless the result is exactly 6:5, crops its centre to 6:5. Example
							// on a 1080 px screen: an 800×600 image scales by 1.35 to 1080×810,
							// whose ratio 1.333 is not 1.2, so centerSquareScaleBitmap crops
							// 972×810 and resizes it to 1080×900.
							@Override
							public void onLoadingComplete(String uri,
									View arg1, Bitmap bitmap) {
								float ratio = 6 / 5f;
								int width = bitmap.getWidth();
								int height = bitmap.getHeight();
								// An exact 6:5 image is left as the loader displayed it, without
								// scaling.
								if ((float) width / height == ratio) {
									return;
								}
								if ((float) width / height < ratio) {
									Matrix matrix = new Matrix();
									float scaleWidht = TDevice.getScreenWidth()
											/ (float) width;
									matrix.postScale(scaleWidht, scaleWidht);
									bitmap = Bitmap.createBitmap(bitmap, 0, 0,
											width, height, matrix, true);

									if ((float) bitmap.getWidth()
											/ bitmap.getHeight() != ratio) {
										bitmap = centerSquareScaleBitmap(
												bitmap,
												TDevice.getScreenWidth(),
												ratio);
									}

								} else {
									Matrix matrix = new Matrix();
									float scaleWidht = (float) TDevice
											.getScreenWidth() / (float) width;
									matrix.postScale(scaleWidht, scaleWidht);
									bitmap = Bitmap.createBitmap(bitmap, 0, 0,
											width, height, matrix, true);
									if ((float) bitmap.getWidth()
											/ bitmap.getHeight() != ratio) {
										bitmap = centerSquareScaleBitmap(
												bitmap,
												TDevice.getScreenWidth(),
												ratio);
									}
								}

								((ImageView) arg1).setImageBitmap(bitmap);
							}

							@Override
							public void onLoadingCancelled(
									String arg0, View arg1) {

							}
						});
						picsLayout.addView(view);
						pic.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The tag set when the picture was inflated gives the starting
								// position in the full picture list handed to ImageDetail.
								int position = (Integer) arg0.getTag();
								Intent i = new Intent(getActivity(),ImageDetail.class);
								ArrayList<String> list = new ArrayList<String>();
								list.addAll(course.getPics());
								i.putExtra("position", position);
								i.putExtra("KEY_ALL_PHOTO", list);
								startActivity(i);
							}
						});
					}

				}else{
					picsLayout.setVisibility(View.GONE);
				}
			}
			bindCourseDetails();

		}
	}

	/**
	 * Shows content in a popup centred horizontally just below view, closed either by tapping it
	 * or automatically after one second.
	 */
	private void showTipPopup(View view, String content) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_display_layout, null);
		TextView tagText = (TextView) contentView;
		tagText.setText(content);
		final PopupWindow popupWindow = new PopupWindow(
				contentView,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				true);
		popupWindow.setTouchable(true);
		// Returning false leaves every touch to the popup's own handling, so taps still reach the
		// click listener below.
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 标签点击以取消弹窗
		tagText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_popupwindow));
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// Measuring with no size limits gives the popup's natural size before it is shown, which
		// the position below needs.
		contentView.measure(MeasureSpec.UNSPECIFIED,
				MeasureSpec.UNSPECIFIED);
		int popupWidth = contentView.getMeasuredWidth();
		int popupHeight = contentView.getMeasuredHeight();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Example: a view at x=100 that is 60 px wide and an 80 px wide popup place the popup at x
		// = 100 + 30 - 40 = 90, with its top at the view's bottom edge.
		popupWindow.showAtLocation(view,
				Gravity.NO_GRAVITY,
				location[0] + view.getWidth()
				/ 2 - popupWidth / 2, location[1]
						+ view.getHeight());
		// 1s后结束弹窗
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				popupWindow.dismiss();
			}
		}, 1000);
	}


	/**
	 * Binds the parts that can change when update supplies a new course: group-buy list,
	 * enrollment text and the open-time row with its selection state.
	 */
	private void bindCourseDetails() {
		//一一绑定课程信息
		List<GroupBuyInfo> groupBuyList = course.getGroupBuys();
		if(groupBuyList == null || groupBuyList.size() == 0){
			groupBuyLayout.setVisibility(View.GONE);
			emptyGroupBuyView.setVisibility(View.VISIBLE);
		}else{
			groupBuyLayout.setVisibility(View.VISIBLE);
			emptyGroupBuyView.setVisibility(View.GONE);
			// Clearing first keeps entries from piling up when update rebinds.
			groupBuyContainer.removeAllViews();
			for (int i = 0; i < groupBuyList.size(); i++) {
				View view = View.inflate(getActivity(), R.layout.item_group_buy, null);
				ThemeManager.getInstance().addSkinViews(view);
				TextView joinBtn = ViewHolder.get(view, R.id.btn_join_group);
				TextView groupBuyCountDown = ViewHolder.get(view, R.id.text_group_buy_deadline);
				TextView groupBuyHeaderText = ViewHolder.get(view, R.id.text_group_buy_header);
				TextView groupBuyOpenTime = ViewHolder.get(view, R.id.text_group_buy_opentime);
				CircleImageView groupBuyHead = ViewHolder.get(view, R.id.icon_group_buy_header);
				View divideDark = ViewHolder.get(view, R.id.divide_with_dark);
				// The last entry drops its bottom divider.
				if(i == groupBuyList.size() - 1){
					divideDark.setVisibility(View.GONE);
				}
				GroupBuyInfo groupBuy = groupBuyList.get(i);
				ImageLoaderUtil.loadImg(groupBuy.getUser().getIcon(), groupBuyHead,
						ImageLoaderUtil.IMG_HEAD);
				groupBuyHeaderText.setText(groupBuy.getUser().getAlias());
				// The deadline is formatted by StringUtils.simpleDate with ":00" appended before
				// "结束".
				groupBuyCountDown.setText("截止"
						+ StringUtils.simpleDate(groupBuy.getDeadLine())
						+ ":00结束");
				groupBuyOpenTime.setText("开课时间：" + groupBuy.getOpenTime());

				// The index tag lets onClick look up the same GroupBuyInfo in
				// course.getGroupBuys().
				joinBtn.setTag(i);
				joinBtn.setOnClickListener(this);
				groupBuyContainer.addView(view);
			}

		}
		// Type 1 courses show the enrollment count with the limit; other types show a separate
		// recorded count and hide the limit.
		if (course.getType() == 1) {
			enrollCountText.setText("已有" + course.getCountEnroll() + "人报名");
			enrollLimitText.setText("限报" + course.getStudentToplimit() + "人");
		} else {
			enrollCountText.setText("已有" + course.getCountEnrollRcd()
					+ "人报名");
			enrollLimitText.setVisibility(View.GONE);
		}

		// Rebuilt on every bind so the dialog list matches the current course's open times.
		openTimeStrings = new ArrayList<String>();
		//新开课时间
		openTimes = course.getTheOpenTimesV2();
		for(int i=0; openTimes != null && i < openTimes.size();i++){
			openTimeStrings.add(openTimes.get(i).getOpenTimeStr());
		}

		// The open-time row is only shown for type 1 courses; every other type hides its title,
		// area and chooser.
		if(course.getType()==1){
			//type为1时才显示开课时间等字段
			if(null != openTimes && openTimes.size()>1){		//多个时间选择
				// Bought or in-group buyers see the time they chose, taken from the entry flagged
				// as chosen; if several are flagged the last one wins, and if none is, "随到随学" is
				// shown.
				if(course.isIbuyed() || course.isIopenGroup()){
					//已购买、拼单中时，显示开课时间
					String opendate = null;
					if(course.getTheOpenTimesV2() != null){
						for(int i=0; i<course.getTheOpenTimesV2().size(); i++){
							if(course.getTheOpenTimesV2().get(i).isBuyChoiced()){
								opentimeIndex = i;
								opentimeid = openTimes.get(opentimeIndex).getId();
								opendate = course.getTheOpenTimesV2().get(i).getOpenTimeStr();
							}
						}
					}
					if(opendate != null){
						opentimeText.setText(opendate);
					}else{
						opentimeText.setText("随到随学");
					}
					//已购买、拼单中时，不能再修改该课程的开课时间
					if(course.isIbuyed() || course.isIopenGroup()){
						openTimeChooseView.setEnabled(false);
						openTimeArrowView.setVisibility(View.GONE);
					}
				}else{//新课，能够随意选择时间
					// Nothing is preselected here, so opentimeIndex stays as it was and the user
					// must pick from the dialog.
					opentimeText.setText("请选择开课时间");
				}
			}else if(openTimes != null && openTimes.size() == 1){
				if(StringUtils.isEmpty(openTimes.get(0).getOpenTimeStr())){
					opentimeText.setText("随到随学");
				} else {
					opentimeText.setText(openTimes.get(0).getOpenTimeStr());
				}
				opentimeid = openTimes.get(0).getId();
				openTimeChooseView.setEnabled(false);
				openTimeArrowView.setVisibility(View.GONE);
			}//没有开课时间
			else{
				// Without any open-time entries the fixed start time is shown if present,
				// otherwise "随到随学", and the chooser is disabled either way.
				if(!StringUtils.isEmpty(course.getStartTime())){
					openTimeChooseView.setEnabled(false);
					openTimeArrowView.setVisibility(View.GONE);
					opentimeText.setText(course.getStartTime());
				}else{
					openTimeChooseView.setEnabled(false);
					openTimeArrowView.setVisibility(View.GONE);
					opentimeText.setText("随到随学");
				}
			}
		}else{
			openTimeChooseView.setVisibility(View.GONE);
			openTimeTitleView.setVisibility(View.GONE);
			openTimeAreaView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.course_tag1:
			showTipPopup(v, "线上直播课程");
			break;
		case R.id.course_tag2:
			showTipPopup(v, "助教全程监督");
			break;
		case R.id.course_tag3:
			showTipPopup(v, "无限次回看");
			break;
		case R.id.opentime:
			//线上选课中，才能选时间
			if(course.getType()==1 && !course.isIbuyed()){
				if(null==timeChooseDialog){
					timeChooseDialog = new WheelViewDialog(getActivity(), openTimeStrings, opentimeIndex);
					timeChooseDialog.setOnConfirmListener(this, 0);
				}
				timeChooseDialog.show();
			}
			break;
		case R.id.teacher_icon:
			int index = (Integer) v.getTag();
			// The head's tag is the teacher's index; a teacher with a video plays it, otherwise
			// the teacher's page opens with the id as a string.
			User teacher = course.getTeachers().get(index);
			if(!StringUtils.isEmpty(teacher.getVideo())){
				Bundle bundle = new Bundle();
				bundle.putSerializable("MediaUrl",teacher.getVideo());
				bundle.putSerializable("MediaTitle",teacher.getAlias());
				openActivity(MediaPlayerActivity.class,bundle);
			}else{
				Intent intent = new Intent(getActivity(),TeacherCenter.class);
				intent.putExtra("id", teacher.getId()+"");
				startActivity(intent);
			}
			break;
		case R.id.btn_join_group:
			int position = (Integer) v.getTag();
			// Buyers and users already in a group get a toast and do not proceed.
			if (course.isIbuyed()) {
				showToast("您已经购买过该课程了哦");
				return;
			} else if (course.isIopenGroup()) {
				showToast("您已经参与团购，请等待开团");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("groupid", course.getGroupBuys().get(position).getId()+"");
			bundle.putSerializable("KEY_COURSE", course);
			// Courses where isEnsure is true go through SignContract first with "isgroupbuy" set;
			// others go straight to GroupBuyActivity. Both receive the group id as a string and
			// the whole course.
			if(course.isEnsure()){
				bundle.putBoolean("isgroupbuy", true);
				openActivity(SignContract.class, bundle);
			}else{
				openActivity(GroupBuyActivity.class, bundle);
			}
			
			break;
		}
	}

	/**
	 * Replaces the course and rebinds the changeable parts; teacher cards, pictures and prices
	 * built by initView are not rebuilt.
	 */
	public void update(CourseInfo course){
		this.course = course;
		timeChooseDialog = null;
		bindCourseDetails();
	}

	@Override
	public void onConfirm(int choicePosition, int requestCode) {
		if(openTimeStrings == null){
			showToast("null");
			return;
		}
		opentimeid = openTimes.get(choicePosition).getId();
		opentimeText.setText(openTimeStrings.get(choicePosition)); 
		opentimeIndex = choicePosition;
		// The choice is stored globally and broadcast with its position, so other parts of the
		// host can follow the selected time.
		PersistentUtil.setGlobalValue("opentime_index", opentimeIndex);
		if(getActivity() != null){
			Intent intent = new Intent("com.talroza.wireless.changestarttime");
			intent.putExtra("position",choicePosition);
			getActivity().sendBroadcast(intent);
		}
	}

	@Override
	public void onDestroy() {
		// Dropping pending ticks stops the countdown from touching views after the fragment is
		// destroyed.
		countdownHandler.removeMessages(1000);
		super.onDestroy();
	}

	/**
	 * Countdown loop: each message takes one second off, hides the text at zero or below, and
	 * otherwise shows the remaining time in milliseconds and posts the next tick one second later.
	 * All ticks use the same message code 1000 that onDestroy removes.
	 */
	Handler countdownHandler = new Handler(){

		public void handleMessage(Message msg) {
			countdownSeconds--;
			if(countdownSeconds <= 0){
				countdownText.setVisibility(View.GONE);
				countdownHandler.removeMessages(1000);
			}else{
				countdownText.setText(StringUtils.formartCountDown(countdownSeconds*1000L));
				countdownHandler.sendEmptyMessageDelayed(1000, 1000);
			}
		};

	};

	public void showTimeChooseDialog(){
		// Goes through the same click path as a tap on the open-time row, so the same type and
		// purchase check applies.
		openTimeChooseView.performClick();
	}

	/**
	 * 从图片中间截取宽高比为 ratio 的最大区域，缩放到宽 edgeLength、高 edgeLength / ratio
	 */
	Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength, float ratio) {
		// Example with a 1000×1000 bitmap, ratio 1.2 and edgeLength 1080: cropWidth = min(1000,
		// 1200) = 1000, cropHeight = min(1000, 833) = 833, the crop starts at (0, 83), and the
		// result is scaled to 1080×900.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int cropWidth = Math.min(width, (int) (height * ratio));
		int cropHeight = Math.min(height, (int) (cropWidth / ratio));
		Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
		return Bitmap.createScaledBitmap(cropped, edgeLength, (int) (edgeLength / ratio), true);
	}

}
