/*
 * Shows one question in a QuestionCommonFragment, using either the QuestionInfo passed in the
 * intent or the one loadQuestion fetches by id, which handleQuestionResponse then parses. An empty
 * "type" extra gives a display-only fragment that also receives the user. A typed question instead
 * gets the blackboard id when it was fetched. The header button opens an error report with a
 * screenshot, and two hint views shown only once are tracked in PersistentUtil: the word-check
 * hint first, then the audio-repeat hint.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.fragments.QuestionCommonFragment;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetail extends BaseActivity {

	private QuestionInfo question;
	EmptyLayout emptyLayout;
	private String questionId;
	private String blackboardId;
	private User user;
	/**
	 * Also used as the header's left text, which falls back to "作业" when this is empty.
	 */
	private String questionType;		//题目类型
	
	private View wordCheckTipView;
	private View audioRepeatTipView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_detail_layout);
		ThemeManager.getInstance().apply(this);
		initView();
	}
	@Override
	protected void initView() {
		question = (QuestionInfo) getIntent().getSerializableExtra("questionInfo");
		questionId = getIntent().getStringExtra("id");
		questionType = getIntent().getStringExtra("type");
		blackboardId = getIntent().getStringExtra("blackboardId");
		user = (User) getIntent().getSerializableExtra("KEY_USERINFO");
		wordCheckTipView = getViewById(R.id.pop_yinjiao_container);
		getViewById(R.id.txt_knowned,true);
		audioRepeatTipView = getViewById(R.id.audio_repeat_tip);
		getViewById(R.id.txt_knowned_a,true);
		emptyLayout = (EmptyLayout)getViewById(R.id.error_layout,true);
		emptyLayout.setErrorType(2);
		TextView txtLeft = (TextView)getViewById(R.id.txt_head_left);
		if(StringUtils.isEmpty(questionType)){
			txtLeft.setText("作业");
		}else{
			txtLeft.setText(questionType);
		}
		TextView txtRight = (TextView)getViewById(R.id.txt_head_right, true);
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setText("题目报错");
		// The question is fetched only when no object was passed and an id was; otherwise the
		// fragment is built at once from the intent data.
		if(question == null && !StringUtils.isEmpty(questionId)){
			loadQuestion();
		}else if(StringUtils.isEmpty(questionType)){
			emptyLayout.setErrorType(4);
			QuestionCommonFragment fragment = new QuestionCommonFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("questionInfo", question);
			bundle.putSerializable("user", user);
			bundle.putBoolean("isLastPage", true);
			bundle.putBoolean("isOnlyDisplay", true);
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.container_question, fragment).commit();
		}else{
			emptyLayout.setErrorType(4);
			QuestionCommonFragment fragment = new QuestionCommonFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("questionInfo", question);
			bundle.putBoolean("isLastPage", true);
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.container_question, fragment).commit();
		} 
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.error_layout:
			// Retries only from error state 3, which handleQuestionResponse sets after a failed
			// response.
			if(emptyLayout.getErrorState() == 3){
				emptyLayout.setErrorType(2);
				loadQuestion();
			}
			break;
		case R.id.txt_head_right:		//题目报错
			// An id of 0 counts as "not a question", so no error report is opened.
			if(question == null || question.getId() == 0){
				showToast("这不是题目，不需要纠错噢");
			}else{
				Bundle bundle1 = new Bundle();
				bundle1.putString("id", question.getId()+"");
				if(StringUtils.isEmpty(questionType)){
					// The screenshot offsets depend on the mode: 51 dp and 51 dp without a type,
					// or 51 dp and 111 dp plus one pixel with a type.
					bundle1.putString("image_path", TDevice.takeScreenShot(this,TDevice.dpToPixel(51),TDevice.dpToPixel(51)));
				}else{
					bundle1.putString("image_path", TDevice.takeScreenShot(this,TDevice.dpToPixel(51),TDevice.dpToPixel(111)+1));
				}
				openActivity(ErrorCheckCommit.class, bundle1);
			}
			break;
		case R.id.txt_knowned:
			// Hiding the word-check hint is saved first, so that checkAudioRepeatTip, which reads
			// that flag, can go on to show the audio hint.
			wordCheckTipView.setVisibility(View.GONE);
			PersistentUtil.setGlobalValue("is_show_wordcheck_tip", false);
			checkAudioRepeatTip();
			break;
		case R.id.txt_knowned_a:
			audioRepeatTipView.setVisibility(View.GONE);
			PersistentUtil.setGlobalValue("is_show_audio_repeat_tip", false);
			break;
		}
	}

	private void loadQuestion() {
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BkzRequestParams bkzRequestParams = new BkzRequestParams();
		bkzRequestParams.addQueryStringParameter("id", String.valueOf(questionId));
		httpUtil.send(HttpMethod.GET, AppConfig.URL_TOPIC_DETAIL, bkzRequestParams, new TopicDetailLoadListener(this));
	}
	
	final void handleQuestionResponse(String response){
		// A response that arrives after the activity is finishing is ignored, so no fragment is
		// added to a closing screen.
		if(isFinishing())
			return;
		if(StringUtils.isEmpty(response))
			finish();
		else{
			// The hint shows on each load until the user dismisses it with txt_knowned.
			if(PersistentUtil.getGlobalValue("is_show_wordcheck_tip", true)){
				wordCheckTipView.setVisibility(View.VISIBLE);
			}
			LogUtils.d(response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if(jsonObject.getBoolean("success")){
					question = JSON.parseObject(jsonObject.getString("data"),QuestionInfo.class);
				}else {
					showToast(jsonObject.getString("messages"));
					emptyLayout.setErrorType(3);
				}
			} catch (JSONException e) {
				emptyLayout.setErrorType(3);
				e.printStackTrace();
			}
			if(question == null){
				showToast("题目获取失败");
			}else if(StringUtils.isEmpty(questionType)){
				QuestionCommonFragment fragment = new QuestionCommonFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("questionInfo", question);
				bundle.putSerializable("user", user);
				bundle.putBoolean("isLastPage", true);
				bundle.putBoolean("isOnlyDisplay", true);
				fragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction().add(R.id.container_question, fragment).commit();
			}else{
				QuestionCommonFragment fragment = new QuestionCommonFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("questionInfo", question);
				bundle.putBoolean("isLastPage", true);
				// Only a fetched, typed question passes the blackboard id; the typed branch in
				// initView does not.
				bundle.putString("blackboardId", blackboardId);
				fragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction().add(R.id.container_question, fragment).commit();
			}
		}
	}
	
	public void showAudioRepeatTip(){
		if(PersistentUtil.getGlobalValue("is_show_audio_repeat_tip", true)){
			audioRepeatTipView.setVisibility(View.VISIBLE);
		}
	}
	
	private void checkAudioRepeatTip(){
		// The audio hint needs all three: the word-check hint already seen, a non-empty audio
		// name, and a cached file named by that name's hashCode in AUDIO_CACHE_DIR.
		if(!PersistentUtil.getGlobalValue("is_show_wordcheck_tip", true)){		//已经看过字处提示
			if(question == null || StringUtils.isEmpty(question.getAudio()) || 
					!(new File(AppConfig.AUDIO_CACHE_DIR+"/"+question.getAudio().hashCode())).exists())
				return;
			showAudioRepeatTip();
		}
	}
}
