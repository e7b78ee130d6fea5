/*
 * Builds the section list of a course detail screen from the `CourseInfo` passed under
 * `KEY_COURSE`. There are two groups: recorded sections (group 0) and live sections (group 1). The
 * live group comes from the open time the buyer chose, a stored `opentime_index`, or the first
 * open time. A tap on a section checks access, then either toggles pause and resume on the
 * activity's player, broadcasts a play request to it, opens `MediaPlayerActivity`, or opens a live
 * URL. `playingGroup`, `playingChild` and `playing` track the current item across these paths, and
 * the adapter is told the same state so it can draw it.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CourseDetailNew;
import com.talroza.wireless.activities.MediaPlayerActivity;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.adapters.CourseLiveCategoryAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.views.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseLiveCategoryFragmentNew extends BaseFragment implements
		OnChildClickListener {
	private EmptyLayout emptyLayout;
	private ExpandableListView listView;
	private List<String> groupTitles;
	private View loadingView;
	List<List<SectionInfo>> childSections;
	private List<SectionInfo> recordings;
	private List<SectionInfo> livings;
	private CourseInfo courseInfo;
	CourseLiveCategoryAdapter adapter;
	private CourseLiveReceiver playReceiver;
	/**
	 * -1 in both positions means nothing has been started from this list.
	 */
	boolean playing = false;
	int playingGroup = -1;
	int playingChild = -1;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sections, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The course must be read before `initView`, which builds everything from it.
		courseInfo = (CourseInfo) getArguments().getSerializable("KEY_COURSE");
		initView();
		// Any earlier receiver is unregistered before being replaced, so a repeated
		// `onActivityCreated` does not leave two registrations.
		if (playReceiver != null) {
			getActivity().unregisterReceiver(playReceiver);
		}
		playReceiver = new CourseLiveReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talroza.wireless.changestarttime");
		filter.addAction("com.talroza.wireless.course_playing_complete");
		filter.addAction("com.talroza.wireless.course_pause");
		filter.addAction("com.talroza.wireless.course_goon_play");
		getActivity().registerReceiver(playReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity() != null && playReceiver != null) {
			getActivity().unregisterReceiver(playReceiver);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		loadingView = getViewById(R.id.loading_layout);
		emptyLayout = getViewById(2131166132, true);
		// 2: loading
		emptyLayout.setErrorType(2);
		listView = getViewById(R.id.expandable_listview);
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(this);
		groupTitles = new ArrayList<String>();
		childSections = new ArrayList<List<SectionInfo>>();
		// 获取录播课信息
		if (courseInfo.getTheOpenTimesV2() != null && !courseInfo.getTheOpenTimesV2().isEmpty()
				&& courseInfo.getTheOpenTimesV2().get(0).getPartsGroup() != null) {
			// Recordings always come from the first open time. If there are no open times, or the
			// first has no parts group, `recordings` and `livings` stay null and both groups end
			// up empty.
			recordings = courseInfo.getTheOpenTimesV2().get(0).getPartsGroup()
					.getRecordings();
			// 获取已购买直播课信息
			if (courseInfo.isIbuyed()) {
				// When several open times are marked as chosen, the last one wins. If none is
				// marked, `livings` stays null.
				for (int i = 0; i < courseInfo.getTheOpenTimesV2().size(); i++) {
					if (courseInfo.getTheOpenTimesV2().get(i).isBuyChoiced()) {
						livings = courseInfo.getTheOpenTimesV2().get(i)
								.getPartsGroup().getLivings();
					}
				}
			} else {
				// 获取当前开课配置,没有则默认第一个时间
				if (PersistentUtil.getGlobalValue("opentime_index", -1) != -1) {
					// The stored index is used directly as the position in the open-time list.
					livings = courseInfo
							.getTheOpenTimesV2()
							.get(PersistentUtil.getGlobalValue("opentime_index",
									-1)).getPartsGroup().getLivings();
				} else {
					livings = courseInfo.getTheOpenTimesV2().get(0)
							.getPartsGroup().getLivings();
				}

			}

		}
		// Both groups are always added, and an empty list stands in for a null one. This keeps the
		// two-element shape that `changeStartTime` and the expand checks below depend on.
		groupTitles.add("录播课");
		if (recordings != null && recordings.size() > 0) {
			childSections.add(recordings);
		} else {
			childSections.add(new ArrayList<SectionInfo>());
		}
		groupTitles.add("直播课");
		if (livings != null && livings.size() > 0) {
			childSections.add(livings);
		} else {
			childSections.add(new ArrayList<SectionInfo>());
		}
		//已购买时显示学习进度
		if (courseInfo.isIbuyed()){
			// For bought courses, a header shows the watched count against the total, both as a
			// bar and as "watched/total" text.
			View curriculumTimeView = View.inflate(getActivity(),
					R.layout.listview_head_item_curriculum_time, null);
			listView.addHeaderView(curriculumTimeView);
			ThemeManager.getInstance().addSkinViews(curriculumTimeView);
			ProgressBar timeProgress = ViewHolder.get(curriculumTimeView,
					R.id.progressbar_course_count);
			TextView leftProgress = ViewHolder.get(curriculumTimeView,
					R.id.text_left_course_count);
			TextView rightProgress = ViewHolder.get(curriculumTimeView,
					R.id.text_right_course_count);
			timeProgress.setMax(courseInfo.getTotalCourseCount());
			timeProgress.setProgress(courseInfo.getAlWatchCount());
			leftProgress.setText(courseInfo.getAlWatchCount() + "");
			rightProgress.setText("/" + courseInfo.getTotalCourseCount());
		}
		//底部view
		View listviewFooterView = View.inflate(getActivity(),
				R.layout.listview_footer_item_real_time_assistance, null);
		listView.addFooterView(listviewFooterView);
		ThemeManager.getInstance().addSkinViews(listviewFooterView);
		TextView describeTextView = ViewHolder.get(listviewFooterView,
				R.id.text_experience0);
		Button button = ViewHolder.get(listviewFooterView,
				R.id.button_experience0, this);
		// Buyers see a different footer text, and the footer button is hidden.
		if (courseInfo.isIbuyed()) {
			describeTextView.setText("签约保过班学员享有小班专属私人定制课");
			button.setVisibility(View.GONE);
		}
		//course列表
		adapter = new CourseLiveCategoryAdapter(getActivity(), groupTitles,
				childSections, courseInfo);
		listView.setAdapter(adapter);
		if (groupTitles.size() == 0) {
			// 3: no data
			emptyLayout.setErrorType(3);
		} else if (groupTitles.size() == 3) {
			listView.expandGroup(2);
		}
		// The one group that has sections is expanded. If both groups or neither have sections,
		// nothing is expanded automatically.
		if (childSections.get(0).size() != 0
				&& childSections.get(1).size() == 0) {
			listView.expandGroup(0);
		} else if (childSections.get(0).size() == 0
				&& childSections.get(1).size() != 0) {
			listView.expandGroup(1);
		}
		// 4: hide
		emptyLayout.setErrorType(4);
		// The loading view is hidden only after the adapter and groups are in place.
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Opens the course click URL in a web view when there is one; otherwise the click does
		// nothing.
		if (!StringUtils.isEmpty(courseInfo.getClickUrl())){
			Bundle bundle = new Bundle();
			bundle.putString("URL", courseInfo.getClickUrl());
			openActivity(WebViewActivity.class, bundle);
		}
	}

	/**
	 * Swaps the live group for the open time at `position`, which must be a valid index. Removing
	 * index 1 and appending puts the new list back at index 1, because there are exactly two
	 * groups. The adapter is rebuilt rather than notified.
	 */
	public void changeStartTime(int position) {
		if (courseInfo.getTheOpenTimesV2() != null
				&& courseInfo.getTheOpenTimesV2().get(position).getPartsGroup() != null) {
			livings = courseInfo.getTheOpenTimesV2().get(position)
					.getPartsGroup().getLivings();
			childSections.remove(1);
			if (livings != null && livings.size() > 0) {
				childSections.add(livings);
			} else {
				childSections.add(new ArrayList<SectionInfo>());
			}
			adapter = new CourseLiveCategoryAdapter(getActivity(), groupTitles,
					childSections, courseInfo);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// A course taken off sale blocks every section tap.
		if (courseInfo.isSaledown()) {
			showToast("该课程已下架");
		} else {
			// The group is identified by its title, so the recorded/live branch depends on these
			// exact strings.
			if (groupTitles.get(groupPosition).equals("录播课")) {
				// 录播课
				if (playingGroup == groupPosition
						&& playingChild == childPosition) {
					// Tapping the item that is already current toggles between pause and resume on
					// the activity, and the adapter is kept in step.
					if (playing) {
						// 暂停
						umengEvent("V434_254");
						((CourseDetailNew) getActivity()).pausePlay();
						adapter.setInThePause(true);
						playing = false;
					} else {
						// 继续播放
						((CourseDetailNew) getActivity()).goOnPlay();
						adapter.setInThePause(false);
						playing = true;
					}
				} else {
					playRecording(groupPosition, childPosition);
				}
			} else {
				// 直播课
				openSection(groupPosition, childPosition);
			}
		}
		// Returns false, so the tap is not marked as handled.
		return false;
	}

	/**
	 * Indexes `recordings` directly, which matches group 0. Playback is allowed if the course is
	 * bought, the section is free, or the price parses to 0.
	 */
	private void playRecording(int groupPosition, int childPosition) {
		SectionInfo section = recordings.get(childPosition);
		if (!((courseInfo.isIbuyed()) || (section.isForFree() || Float
				.parseFloat(courseInfo.getPrice()) == 0))) {
			if (courseInfo.isSaleout()) {
				showToast("该课程已经售罄，您可以看看其他课程哦");
			} else {
				showToast("购买之后即可参加课程");
			}
		} else if (section.getVideo() == null) {
			showToast("课程还没准备好，敬请期待");
		} else {
			// When the activity has its own player, the current item is recorded and a
			// `play_video` broadcast carries the video to it. Otherwise a separate player activity
			// is opened.
			if (((CourseDetailNew) getActivity()).isHavePlayer) {
				// 如果非全局播放器页面
				adapter.setPlayingPosition(groupPosition, childPosition);
				adapter.setInThePause(false);
				playingGroup = groupPosition;
				playingChild = childPosition;
				playing = true;
				// 播放
				Intent intent = new Intent();
				intent.setAction("com.talroza.wireless.play_video");
				intent.putExtra("videoUrl", section.getVideo());
				intent.putExtra("videoTitle", section.getTitle());
				intent.putExtra("position", childPosition);
				intent.putExtra("SectionId", section.getId());
				intent.putExtra("isForFree", section.isForFree());
				getActivity().sendBroadcast(intent);
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("SectionInfo", section);
				bundle.putSerializable("CourseInfo", courseInfo);
				openActivity(MediaPlayerActivity.class, bundle);
			}
		}
	}

	/**
	 * Linear search; a null array gives false.
	 */
	public static boolean useList(int[] arr, int targetValue) {
		if (arr == null) {
			return false;
		}
		for (int value : arr) {
			if (value == targetValue) {
				return true;
			}
		}
		return false;
	}

	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The checks run in order: access, ended status (3), a video URL, then a live URL. The first
	 * one that matches decides the result.
	 */
	private void openSection(int groupPosition, int childPosition) {
		SectionInfo section = childSections.get(groupPosition).get(
				childPosition);
		if (!(courseInfo.isIbuyed() || section.isForFree())) {
			if (courseInfo.isSaleout()) {
				showToast("该课程已经售罄，您可以看看其他课程哦");
			} else {
				showToast("购买之后即可参加课程");
			}
		} else if (section.getWatchStatus() == 3) {
			showToast("该课程已结束");
		} else if (!StringUtils.isEmpty(section.getVideo())) {
			// 播放录播课
			if (((CourseDetailNew) getActivity()).isHavePlayer) {
				// 如果非全局播放器页面
				if (playingGroup == groupPosition
						&& playingChild == childPosition) {
					if (playing) {
						// 暂停
						umengEvent("V434_254");
						((CourseDetailNew) getActivity()).pausePlay();
						adapter.setInThePause(true);
						playing = false;
					} else {
						// 继续播放
						((CourseDetailNew) getActivity()).goOnPlay();
						adapter.setInThePause(false);
						playing = true;
					}
				} else {
					adapter.setPlayingPosition(groupPosition, childPosition);
					adapter.setInThePause(false);
					playingGroup = groupPosition;
					playingChild = childPosition;
					playing = true;
					// 播放
					Intent intent = new Intent();
					intent.setAction("com.talroza.wireless.play_video");
					intent.putExtra("videoUrl", section.getVideo());
					intent.putExtra("videoTitle", section.getTitle());
					intent.putExtra("SectionId", section.getId());
					intent.putExtra("isForFree", section.isForFree());
					getActivity().sendBroadcast(intent);
				}
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("SectionInfo", section);
				bundle.putSerializable("CourseInfo", courseInfo);
				openActivity(MediaPlayerActivity.class, bundle);
			}
		} else if (!StringUtils.isEmpty(section.getLiveUrl())) {
			// 直播课
			if (!StringUtils.isEmpty(section.getStartTimeStr())) {
				// 判断上课时间是否到了
				if (section.getCountDown() < 15 * 60) {
					// A countdown under 15 * 60 lets the user enter; the toast below says 15
					// minutes. For example, 600 enters and 1200 shows the toast. Private classes
					// open through the system URL viewer, and the others open in
					// `WebViewActivity`.
					if(section.isPrivateClz()){
						Intent intent = new Intent(Intent.ACTION_VIEW);
				        intent.setData(Uri.parse(section.getLiveUrl()));
						startActivity(intent);
					}else{
						startActivity(new Intent(getActivity(),
								WebViewActivity.class).putExtra("URL",
										section.getLiveUrl()));
					}
				} else {
					showToast("还未到开课时间，只可提前15分钟内进入课程");
				}
			} else {
				// 如果直播课没有开课时间
				if (StringUtils.isEmpty(AppConfig.WEIXIN_VIP)) {
					// With no start time, contact details are shown: the WeChat ID when it is set,
					// otherwise the phone number.
					showToast("上课时间请电话联系:" + AppConfig.NUMBER_VIP);
				} else {
					showToast("上课时间请微信联系:" + AppConfig.WEIXIN_VIP);
				}
			}
		} else {
			// Reached when the section has neither a video URL nor a live URL.
			showToast("课程还没准备好，敬请期待");
		}
	}

}
