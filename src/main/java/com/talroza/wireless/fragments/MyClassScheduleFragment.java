/*
 * Lists the sections of one ClassScheduleInfo handed in through the fragment arguments and, on
 * tap, opens a section's live class once it is close enough to its start. onCreate reads the
 * sections, which must happen before onCreateView because bindViews fills the list straight away;
 * no network request is made. Tapping checks the live URL, then the start time, then the
 * countdown, stopping at the first failure with a toast.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.adapters.ClassSchedulekAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ClassScheduleInfo;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.views.EmptyLayout;

import java.util.List;

/**
 * 我的课程列表
 */
public class MyClassScheduleFragment extends BaseFragment implements OnItemClickListener{


	private EmptyLayout emptyLayout;
	private ListView listView;
	private ClassSchedulekAdapter adapter ;
	private List<SectionInfo> sections;
	private boolean viewReady = false;
	private boolean loaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_classschedule, null);
		this.bindViews(view);
		viewReady=true;
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments holding a ClassScheduleInfo under "data"; without arguments this line
		// throws.
		ClassScheduleInfo classSchedule = (ClassScheduleInfo) getArguments().getSerializable("data");
		sections = classSchedule.getCourseParts();
	}
	
	private void bindViews(View view) {
		emptyLayout = ViewHolder.get(view, 2131166202);
		listView = ViewHolder.get(view, R.id.lv_lecture_list);
		listView.setOnItemClickListener(this);
		loadSchedule();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case 2131166110:
			loadSchedule();
			break;
		}
	}
	
	private void loadSchedule(){
		emptyLayout.setErrorType(2);
		// A new adapter is built over the same sections list on every call, including the retry
		// from onClick.
		adapter = new ClassSchedulekAdapter(getActivity(), sections);
		listView.setAdapter(adapter);
		emptyLayout.setErrorType(4);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the raw list position as the adapter index.
		SectionInfo item = adapter.getItem(position);
		if (StringUtils.isEmpty(item.getLiveUrl())) {
			showToast("课程还没准备好，敬请期待" );
			return;
		}
		if (StringUtils.isEmpty(item.getStartTimeStr())) {
			// With no start time, the contact hint names WeChat when WEIXIN_VIP is set and the
			// phone number otherwise.
			if (StringUtils.isEmpty(AppConfig.WEIXIN_VIP))
				showToast("上课时间请电话联系:" + AppConfig.NUMBER_VIP);
			else
				showToast("上课时间请微信联系:" + AppConfig.WEIXIN_VIP);
			return;
		}
		// 15*60 is 900; reading the countdown in seconds, as the toast's 15 minutes suggests, 600
		// lets the user in while 1200 shows the toast, and a negative value also enters.
		if (item.getCountDown() < 15*60){
			// Private classes open the URL in whatever app handles ACTION_VIEW; others load it in
			// WebViewActivity under the "URL" extra.
			if (item.isPrivateClz()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(item.getLiveUrl()));
				startActivity(intent);
			} else {
				startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", item.getLiveUrl()));
			}
		} else {
			showToast("还未到开课时间，只可提前15分钟内进入课程");
		}
	}
}
