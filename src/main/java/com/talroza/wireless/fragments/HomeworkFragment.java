/*
 * Shows one class task either as its list of course homeworks (type 1) or as its schedule of live
 * sections (any other type), and opens the matching screen when a row is tapped. onCreate reads
 * the type and the ClassTaskInfo from the fragment arguments. onCreateView then calls initView,
 * which uses those two values to choose the adapter and the empty-state error type. onItemClick
 * branches on the same type to openHomework or openSection. Those methods read classTaskInfo or
 * classScheduleAdapter as initView left them.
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
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.CoursePicHomeWorkActivity;
import com.talroza.wireless.activities.CoursePracticeDetail;
import com.talroza.wireless.activities.HomeworkResultActivity;
import com.talroza.wireless.activities.RealExamDetail;
import com.talroza.wireless.activities.StudyExerciseActivity;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.activities.WordMemoryList;
import com.talroza.wireless.adapters.ClassSchedulekAdapter;
import com.talroza.wireless.adapters.HomeworkAdapter;
import com.talroza.wireless.adapters.ViewHolder;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ClassTaskInfo;
import com.talroza.wireless.beans.CourseHomework;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HomeworkFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private EmptyLayout emptyLayout;
	private ListView listView;
	private HomeworkAdapter homeworkAdapter;

	/**
	 * A value of 1 selects homework mode and any other value selects schedule mode; it is the only
	 * field kept across recreation.
	 */
	private int homeworkType;
    private ClassSchedulekAdapter classScheduleAdapter;
    private ClassTaskInfo classTaskInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_homework, null);
		initView(view);
		ThemeManager.getInstance().addSkinViews(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A fresh fragment takes the type from its arguments, and a recreated one takes it from
        // the bundle written in onSaveInstanceState; classTaskInfo is not saved, so it is always
        // read from the arguments.
        if(savedInstanceState == null){
        	homeworkType = getArguments().getInt("type");
        }else {
        	homeworkType = savedInstanceState.getInt("type");
        }
		classTaskInfo = (ClassTaskInfo)getArguments().getSerializable("ClassTaskInfo");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the mode so onCreate can restore it after the fragment is recreated.
		outState.putSerializable("type", homeworkType);
	}

	/*
	 * 
	 * @Title: initView
	 * @Description 初始化view
	 * @param view
	 * @return void
	 */
	protected void initView(View view)
	{
			
		emptyLayout = ViewHolder.get(view, R.id.homework_emptylayout);
		ThemeManager.getInstance().addSkinViews(emptyLayout);
		emptyLayout.setFocusable(true);
		emptyLayout.setClickable(true);
		
		listView = ViewHolder.get(view, R.id.swipe_target);
		listView.setOnItemClickListener(this);

		// An adapter with no data is set first so the list always has an adapter; it is replaced
		// below when classTaskInfo is present.
		homeworkAdapter = new HomeworkAdapter(getActivity(), null);
        listView.setAdapter(homeworkAdapter);
		// Without task info, the empty layout gets error type 9 in homework mode and 14 in
		// schedule mode; the same pairs are used below when a supplied list turns out empty.
		if(classTaskInfo == null){
			if(homeworkType == 1){
				emptyLayout.setErrorType(9);
			}else
				emptyLayout.setErrorType(14);
		}else{
			if(homeworkType == 1){
				//课程作业数据更新
				homeworkAdapter = new HomeworkAdapter(getActivity(), classTaskInfo.getClientCourseHomeworks());
                listView.setAdapter(homeworkAdapter);
                if(homeworkAdapter.getCount() == 0){
					emptyLayout.setErrorType(9);
                }
			}else{
				//排期更新
                classScheduleAdapter = new ClassSchedulekAdapter(getActivity(), classTaskInfo.getClientCourseParts());
                listView.setAdapter(classScheduleAdapter);
                if(classScheduleAdapter.getCount() == 0){
					emptyLayout.setErrorType(14);
                }
			}
		}

		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the same type test as initView, so the tapped position indexes the list that
		// initView gave the adapter.
		if(homeworkType == 1){
			openHomework(position);
		}else
			openSection(position);

	}


	private void openHomework(int position){
		// A missing list or a null entry at the tapped position ends the tap silently.
		if (classTaskInfo.getClientCourseHomeworks() == null || classTaskInfo.getClientCourseHomeworks().get(position) == null ) {
			return;
		}else{
			CourseHomework courseHomework = classTaskInfo.getClientCourseHomeworks().get(position);
			// Expired homework is blocked unless its status is 2 or 4, so an expired item with
			// status 2 still opens.
			if(!courseHomework.isDoValid() && courseHomework.getDidStatus() != 2 && courseHomework.getDidStatus() != 4){
				showToast("该作业已经过期了，下次记得早点哦");
				return;
			}else{
				
				Bundle bundle = new Bundle();
				switch (courseHomework.getType()) {
				case 1:
				case 2:
				case 5:
					// A non-empty homework count sends the user to the result screen, and status 4
					// also adds isPiGai; otherwise the item opens in RealExamDetail with tag 3.
					if(!StringUtils.isEmpty(courseHomework.getCourseHomeworkCount())){
						AppConfig.isCompleteAnswer = true;
						bundle.putString("courseHomeworkCount", courseHomework.getCourseHomeworkCount());
						if(courseHomework.getDidStatus() == 4)
							bundle.putBoolean("isPiGai", true);
						bundle.putSerializable("CourseHomework", courseHomework);
						openActivity(HomeworkResultActivity.class, bundle);
					}else{
						// AppConfig.isCompleteAnswer is a shared flag that this method only ever
						// sets to true; it is set for statuses 2 and 4 and is never cleared here.
						if(courseHomework.getDidStatus() == 2 || courseHomework.getDidStatus() == 4){
							AppConfig.isCompleteAnswer = true;
						}
						// examTestId is passed only for type 2 items that are analog exams.
						if(courseHomework.getType() == 2 && courseHomework.isAnalogExam()){
							bundle.putString("examTestId", courseHomework.getExamTestId());
						}
						bundle.putString("id", courseHomework.getId() + "");
						bundle.putInt("tag", 3);
						bundle.putInt("type", courseHomework.getType());
						openActivity(RealExamDetail.class, bundle);
					}
					
					break;
					
				case 4:
					bundle.putString("id", courseHomework.getId() + "");
					openActivity(CoursePracticeDetail.class, bundle);
					break;
					
				case 6:
					// Type 6 opens nothing directly; it first requests practice data, and
					// HomeworkEntryListener handles the reply.
					fetchCoursePractice(courseHomework);
					
					break;
				case 11:
					bundle.putString("id", courseHomework.getId() + "");
					openActivity(CoursePicHomeWorkActivity.class, bundle);
					break;
				case 31:
				    Intent intent = new Intent(getActivity(), WordMemoryList.class);
				    intent.putExtra("state", courseHomework.getDidStatus());
				    intent.putExtra("hwid", courseHomework.getId());
				    intent.putExtra("wordDegree", courseHomework.getWdegree());
				    // Parts are numbered from 1 and the list index from 0, so part 1 gives index
				    // 0.
				    intent.putExtra("index", courseHomework.getWpart() - 1);
				    getActivity().startActivity(intent);
					break;
				case 33:
					Intent intent1 = new Intent(getActivity(), WordMemoryList.class);
				    intent1.putExtra("state", courseHomework.getDidStatus());
				    intent1.putExtra("hwid", courseHomework.getId());
				    // The word degree depends on the custom category: 6 by default, 7 for category
				    // 5, 8 for category 4; case 35 follows the same pattern with 9, 10 and 11.
				    int wordDegree1 = 6;
					if(courseHomework.getCategoryIdCustom() == 5)
						wordDegree1 = 7;
					else if(courseHomework.getCategoryIdCustom() == 4)
						wordDegree1 = 8;
					intent1.putExtra("wordDegree", wordDegree1);
					intent1.putExtra("index", courseHomework.getWpart() - 1);
					getActivity().startActivity(intent1);
					
					break;
				case 35:
					Intent intent2 = new Intent(getActivity(), WordMemoryList.class);
					intent2.putExtra("state", courseHomework.getDidStatus());
					intent2.putExtra("hwid", courseHomework.getId());
					int wordDegree2 = 9;
					if(courseHomework.getCategoryIdCustom() == 5)
						wordDegree2 = 10; 
					else if(courseHomework.getCategoryIdCustom() == 4)
						wordDegree2 = 11;
					intent2.putExtra("wordDegree", wordDegree2);
					intent2.putExtra("index", courseHomework.getWpart() - 1);
					getActivity().startActivity(intent2);
					break;
				case 100:
					bundle.putString("URL", courseHomework.getH5url());
					openActivity(WebViewActivity.class, bundle);
					break;
				case 3:
				case 32:
				case 34:
					Intent intent3 = new Intent(getActivity(), StudyExerciseActivity.class);
					intent3.putExtra("id", courseHomework.getId());
					if(courseHomework.getDidStatus() == 2)
						intent3.putExtra("isDoneCourseWork", true);
					// The type extra is fixed at 100 for homework types 3, 32 and 34 alike.
					intent3.putExtra("type", 100);
					getActivity().startActivity(intent3);
					break;
				// Homework types not listed above do nothing when tapped.
				default:
					break;
				}
			}
		}
	
	}

    private void openSection(int position){
        // classScheduleAdapter is only created in initView's schedule branch, which needs a
        // non-null classTaskInfo.
        SectionInfo item = classScheduleAdapter.getItem(position);
        if(item == null){
            return;
        }

        // The checks run in order: a missing live URL, then a missing start time, then the
        // countdown window; the first one that fails shows its message and stops.
        if(StringUtils.isEmpty(item.getLiveUrl())){
            showToast("课程还没准备好，敬请期待");
            return;
        }

		if(StringUtils.isEmpty(item.getStartTimeStr())){
			// The contact message shows the WeChat id when one is configured, and the phone number
			// otherwise.
			if(StringUtils.isEmpty(AppConfig.WEIXIN_VIP))
				showToast("上课时间请电话联系" + ":" + AppConfig.NUMBER_VIP);
			else
				showToast("上课时间请微信联系" + ":" + AppConfig.WEIXIN_VIP);
			return;
		}

        // 60*15 = 900, which matches the 15-minute message, so the countdown is taken as seconds;
        // any value below 900, including zero or a negative value, lets the user in.
        if(item.getCountDown() < 60*15){//小于15分钟
			// Private classes hand the live URL to ACTION_VIEW so the system picks an app to open
			// it; other classes load it inside WebViewActivity.
			if (item.isPrivateClz()){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(item.getLiveUrl()));
				startActivity(intent);
			}else {
				startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", item.getLiveUrl()));
			}
        }else {
            showToast("还未到开课时间，只可提前15分钟内进入课程");
        }
    }

    private void fetchCoursePractice(CourseHomework courseHomework){
		// The progress dialog is shown before the request; this method does not close it.
		ShowProgressDialog("正在获取数据，请稍候...");
		HttpUtil httpUtil = new HttpUtil();
		// Disk caching is turned off, so each tap fetches fresh practice data.
		httpUtil.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		String url = AppConfig.URL_COURSE_PRACTICE;
		// The homework id is sent as a string query parameter on a GET to
		// AppConfig.URL_COURSE_PRACTICE.
		params.addQueryStringParameter("id", courseHomework.getId() + "");
		
		httpUtil.send(HttpMethod.GET, url, params, new HomeworkEntryListener(this, courseHomework));
	}
	
}
