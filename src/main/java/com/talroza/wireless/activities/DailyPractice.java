/*
 * Runs a daily practice session one question at a time. loadPractice requests the first question,
 * and handlePracticeResponse stores the session id, user abilities, question and degree, then
 * shows the question in a DailyPracticeFragment. checkResult(id) sends the chosen option with the
 * session id. handleCheckResponse keeps the answered question as lastQuestion and stores the next
 * one in currentQuestion, which is shown only when the next button is pressed again. Three tip
 * overlays appear in turn, each dismissal able to reveal the next, and a saved flag keeps each one
 * hidden once dismissed.
 */
package com.talroza.wireless.activities;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.UserAbilitys;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.fragments.DailyPracticeFragment;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.DialogUtil;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DailyPractice extends BaseActivity{
	
	RelativeLayout resultLayout ;
	private Button nextButton, editButton;
	private DailyPracticeFragment practiceFragment;
	
	/**
	 * Abilities last shown to the user; replaced by newAbilities only after a correct answer
	 * raises the ability value.
	 */
	private UserAbilitys userAbilities;
	private UserAbilitys newAbilities;
	private String sessionId;
	private QuestionInfo currentQuestion;
	/**
	 * Difficulty level from the last response; it is compared with newDegree to tell the user
	 * whether the level went up or down.
	 */
	private int degree;
	private int newDegree;
	private View dailyTipView;
	private View wordCheckTipView;
	private View audioRepeatTipView;
	/**
	 * The question most recently shown or answered, used by the edit screen and the audio tip.
	 * After a check it also carries the chosen option id.
	 */
	private QuestionInfo lastQuestion;
	/**
	 * Set when the chosen option has isAnswer 1, and cleared once a raised ability has been
	 * adopted.
	 */
	private boolean pendingAbilityUpdate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_practice);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView) getViewById(R.id.tv_title)).setText("每日一练");
		nextButton = (Button) getViewById(R.id.btn_bottom_menu_left, true);
		editButton = (Button) getViewById(R.id.bt_edit, true);
		resultLayout = (RelativeLayout) getViewById(R.id.rl_result_layout);
		
		dailyTipView = getViewById(R.id.rl_daily_practice_tip);
		getViewById(R.id.tv_iknow_practice, true);
		wordCheckTipView = getViewById(R.id.rl_wordcheck_tip);
		getViewById(R.id.tv_iknow_wordcheck, true);
		audioRepeatTipView = getViewById(R.id.rl_audio_repeat_tip);
		getViewById(R.id.tv_iknow_audio_repeat, true);
		
		resultLayout.setVisibility(View.VISIBLE);
		
		loadPractice();
		
		// At most one of the first two tips shows at start; the word check tip waits until the
		// practice tip has been dismissed.
		if (PreferenceUtils.getPrefBoolean(this, "show_tip_daily_practice", true)) {
			dailyTipView.setVisibility(View.VISIBLE);
		} else if (PersistentUtil.getGlobalValue("is_show_wordcheck_tip", true)) {
			wordCheckTipView.setVisibility(View.VISIBLE);
		}
	}
	
	public void checkResult(final int id) {
		// Ignores ids outside the current options, such as -1 or options.size(), and questions
		// without options.
		if (currentQuestion.getOptions() != null && id >= 0 && id < currentQuestion.getOptions().size()) {
			resultLayout.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.VISIBLE);
			pendingAbilityUpdate = currentQuestion.getOptions().get(id).getIsAnswer() == 1;
			HttpUtil httpUtil = new HttpUtil();
			httpUtil.cacheInMemory(false);
			BkzRequestParams params = new BkzRequestParams();
			params.addQueryStringParameter("seid", sessionId);
			params.addQueryStringParameter("id",currentQuestion.getId()+"");
			params.addQueryStringParameter("oid",currentQuestion.getOptions().get(id).getId()+"");
			httpUtil.send(HttpMethod.GET, AppConfig.URL_DAILY_CHECK, 
									params, new DailyCheckRequestCallBack(this, id));
		}
	}

	
	private void loadPractice(){
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("start", "1");
		httpUtil.send(HttpMethod.GET, AppConfig.URL_DAILY_PRACTICE, params, new DailyPracticeRequestCallBack(this));
	}

	@Override
	public void finish() {
		// Broadcasts the refresh action on every close, so receivers can reload practice data.
		sendBroadcast(new Intent("com.talroza.wireless.refresh_practice"));
		super.finish();
	}
	
	final void handlePracticeResponse(String json) {
		// Skips replies that are empty or that arrive after the activity has started finishing.
		if(!StringUtils.isEmpty(json) && !isFinishing()){
			LogUtils.d(json);
			try {
				JSONObject jsonObject = new JSONObject(json);
				if(jsonObject.getBoolean("success")){
					String userStr = jsonObject.getString("userAbilitys");
					userAbilities = JSON.parseObject(userStr, UserAbilitys.class);
					sessionId = jsonObject.getString("sessionId");
					String dataStr = jsonObject.getString("data");
					currentQuestion = JSON.parseObject(dataStr, QuestionInfo.class);
					lastQuestion = currentQuestion;
					degree = jsonObject.getInt("degree");
					practiceFragment = new DailyPracticeFragment().newInstance(currentQuestion, userAbilities);
					// commitAllowingStateLoss lets the fragment swap go through even if the reply
					// arrives after the activity saved its state, where commit would throw.
					getSupportFragmentManager().beginTransaction()
									.replace(R.id.fl_content, practiceFragment)
									.commitAllowingStateLoss();
					showAudioRepeatTipIfNeeded();
					
				}else{
					showToast(jsonObject.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the audio repeat tip only after both earlier tips are dismissed, and only when the
	 * question has audio whose cache file already exists. That file is named by the audio string's
	 * hashCode inside AUDIO_CACHE_DIR.
	 */
	private void showAudioRepeatTipIfNeeded() {
		if (!PersistentUtil.getGlobalValue("is_show_wordcheck_tip", true)) {
			if (!StringUtils.isEmpty(lastQuestion.getAudio())) {
				if (!PreferenceUtils.getPrefBoolean(this, "show_tip_daily_practice", true)) {
					File audioCache = new File(AppConfig.AUDIO_CACHE_DIR + "/" + lastQuestion.getAudio().hashCode());
					if (audioCache.exists()) {
						showAudioRepeatTip();
					}
				}
			}
		}
	}
	
	final void handleCheckResponse(String json, int index){
		if(!StringUtils.isEmpty(json) && !isFinishing()){
			LogUtils.d(json);
			try {
				JSONObject jsonObject = new JSONObject(json);
				if(jsonObject.getBoolean("success")){
					String userStr = jsonObject.getString("userAbilitys");
					newAbilities = JSON.parseObject(userStr, UserAbilitys.class);
					// currentQuestion still holds the answered question here; it is kept with the
					// chosen option id before being replaced by the next question.
					lastQuestion = currentQuestion;
					lastQuestion.setOptionId(currentQuestion.getOptions().get(index).getId());
					String dataStr = jsonObject.getString("data");
					currentQuestion = JSON.parseObject(dataStr, QuestionInfo.class);
					newDegree = jsonObject.getInt("degree");
					
					// Compares difficulty levels. For example, degree 3 and newDegree 2 shows
					// prompt 3, a change from 2 to 3 shows prompt 2, and equal levels show
					// nothing.
					if(degree > newDegree){
						DialogUtil.showPromptDialog(this, 3, null);
					}else if(degree < newDegree){
						DialogUtil.showPromptDialog(this, 2, null);
					}
					degree = newDegree;
					
					practiceFragment.refreshAfterCheck(newAbilities);
					// A correct answer adopts the new abilities only if the ability value rose;
					// otherwise the flag stays set.
					if(pendingAbilityUpdate && newAbilities.getAbility() > userAbilities.getAbility()){
						pendingAbilityUpdate = false;
						userAbilities = newAbilities;
					}
					
					nextButton.setText("下一题");
				}else{
					showToast(jsonObject.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Nothing responds, including the tip buttons, until the first question and its fragment
		// exist.
		if(!isFinishing() && currentQuestion != null && practiceFragment != null && userAbilities != null){
			switch (v.getId()) {
			case R.id.btn_bottom_menu_left:
				// While the fragment's tag is 0, the press asks it to check the answer. Any other
				// tag swaps in a fragment for the question already fetched by the check reply and
				// resets the buttons.
				if(practiceFragment.tag==0){
					umengEvent("a_107");
					practiceFragment.checkResult();
				}else{
					practiceFragment = new DailyPracticeFragment().newInstance(currentQuestion, userAbilities);
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out, 
							R.anim.slide_right_in, R.anim.slide_right_out);
					ft.replace(R.id.fl_content, practiceFragment);
					ft.commit();
					nextButton.setText("检查结果");
					editButton.setVisibility(View.GONE);
					lastQuestion = currentQuestion;
					showAudioRepeatTipIfNeeded();
				}
				break;
			case R.id.bt_edit:
				if(lastQuestion != null){
				    Intent intent = new Intent(this, EditQuestionActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("QuestionInfo", lastQuestion);
					startActivity(intent.putExtras(b));
				}
				break;
			case R.id.tv_iknow_practice:
				PreferenceUtils.setPrefBoolean(this, "show_tip_daily_practice", false);
				dailyTipView.setVisibility(View.GONE);
				if (PersistentUtil.getGlobalValue("is_show_wordcheck_tip", true)) {
					wordCheckTipView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_iknow_wordcheck:
				wordCheckTipView.setVisibility(View.GONE);
				PersistentUtil.setGlobalValue("is_show_wordcheck_tip", false);
				showAudioRepeatTipIfNeeded();
				break;
			case R.id.tv_iknow_audio_repeat:
				// Hides the overlay and saves its flag; execution then continues into default,
				// which does nothing.
				audioRepeatTipView .setVisibility(View.GONE);
				PersistentUtil.setGlobalValue("is_show_audio_repeat_tip", false);
			default:
				break;
			}
		}
	}

	/**
	 * Shows the audio repeat overlay unless its flag was cleared by the tv_iknow_audio_repeat
	 * button.
	 */
	public void showAudioRepeatTip () {
		if (PersistentUtil.getGlobalValue("is_show_audio_repeat_tip", true)) {
			audioRepeatTipView .setVisibility(View.VISIBLE);
		}
	}

}
