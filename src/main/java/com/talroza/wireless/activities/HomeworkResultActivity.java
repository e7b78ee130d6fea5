/*
 * Shows a homework test result and routes the review and retry buttons. initView reads flags, ids
 * and a CourseHomework from the intent. It parses the JSON summary under "courseHomeworkCount"
 * into an objective section (question count, correct count, percent ring) and a subjective section
 * (count and score), and hides any section whose count is zero. onClick uses the same fields. When
 * a CourseHomework is present, it opens RealExamDetail or IntensiveListeningActivity and returns
 * early. Otherwise it falls through to a shared tail that reopens DoExerciseActivity with id,
 * examTestId and examTestQuestions.
 */
package com.talroza.wireless.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.CourseHomework;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.utils.TDevice;
import com.talroza.wireless.views.CircleProgressBar2;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作业测试成绩
 */
public class HomeworkResultActivity extends BaseActivity {
	
	/**
	 * These flags come from the intent in initView and decide which buttons show and where onClick
	 * goes.
	 */
	private boolean isPiGai = false;
	private boolean justNowFinished = false;
	private boolean isTiankongTi = false; // 为true时,跳转到精听界面
	private String id,examTestId,examTestQuestions;
	CourseHomework courseHomework;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_result);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		View choiceLayout, subjectiveLayout;
		choiceLayout = getViewById(R.id.choiceLayout);
		subjectiveLayout = getViewById(R.id.subjectiveLayout);
		View review_PIGAI = getViewById(R.id.review_PIGAI, true);
		getViewById(R.id.again_exam, true);
		TextView choiceCount = getViewById(R.id.choiceCount);
		TextView correctChoicceCount = getViewById(R.id.correctChoiceCount);
		TextView subjectiveCount = getViewById(R.id.subjectiveCount);
		TextView subjectiveScore = getViewById(R.id.subjectiveScore);
		CircleProgressBar2 myLarge = getViewById(R.id.myLarge);
		myLarge.setColorScheme(
				getResources().getColor(R.color.progress_left_color),
				getResources().getColor(R.color.progress_right_color));
		// Ring thickness is one 24th of the screen width minus 1 dp. For example, a width of 1080
		// with 1 dp = 3 px gives 1077 / 24 ≈ 44.9.
		myLarge.setmCpbStrokeWidth((TDevice.getScreenWidth() - TDevice
				.dpToPixel(1)) / 24);
		justNowFinished = getIntent().getBooleanExtra("justNowFinished", false);
		isPiGai = getIntent().getBooleanExtra("isPiGai", false);
		isTiankongTi = getIntent().getBooleanExtra("isTiankongTi", false); 
		courseHomework = (CourseHomework) getIntent().getSerializableExtra(
				"CourseHomework");

		id = getIntent().getStringExtra("id");
		examTestId = getIntent().getStringExtra("examTestId");
		examTestQuestions = getIntent().getStringExtra("examTestQuestions");
	
		
		// Every key below is read with getInt, so one missing key throws. The catch only prints
		// the error, which leaves both sections visible with whatever the layout shows by default.
		String examTestScore = (String) getIntent().getSerializableExtra("courseHomeworkCount");
		try {
			JSONObject exam = new JSONObject(examTestScore);
			int cCount = exam.getInt("choiceCount");
			int c_cCount = exam.getInt("correctChoiceCount");
			int sCount = exam.getInt("subjectiveCount");
			int sScore = exam.getInt("subjectiveScore");
			int sTotalScore = exam.getInt("subjectiveTotalScore");
			int per = exam.getInt("correctChoicePercent");
			// With per = 75 the ring is set to 75 and labeled "75%". With cCount 0 the whole
			// objective block is hidden.
			if (cCount > 0) {
				myLarge.setProgress(per);
				myLarge.setRightPercent(per + "%");
				choiceCount.setText(cCount + "道");
				correctChoicceCount.setText(c_cCount + "道");
			} else {
				choiceLayout.setVisibility(View.GONE);
			}
	
			if (sCount > 0) {
				subjectiveCount.setText(sCount + "道");
				subjectiveScore.setText(sScore + "/" + sTotalScore + "分");
			} else {
				subjectiveLayout.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The review button is visible only for graded (isPiGai) results.
		if (!isPiGai) {
			review_PIGAI.setVisibility(View.GONE);

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The intent is created up front because several branches fall through to the shared
		// DoExerciseActivity launch at the end.
		Intent i = new Intent(this, DoExerciseActivity.class);
		Bundle data;
		switch (v.getId()) {
		case R.id.review_PIGAI:// 查看批改

			// With a CourseHomework, review goes to RealExamDetail with tag 3, the type and
			// isPiGai true. examTestId is added only for type 2 analog exams.
			if (courseHomework != null) {
				data = new Bundle();
				// 真题试卷
				if (courseHomework.getType() == 2
						&& courseHomework.isAnalogExam()) {
					data.putString("examTestId", courseHomework.getExamTestId());
				}
				data.putString("id", courseHomework.getId() + "");
				data.putInt("tag", 3);
				data.putInt("type",courseHomework.getType());
				data.putBoolean("isPiGai", true);
				openActivity(RealExamDetail.class, data);
				finish();
				return;

			} else {
				 // Without a CourseHomework, the question list is reduced to the questions that
				 // have comments. For example, 10 questions with 3 commented leave 3. Then break
				 // reaches the tail, which sends the reduced list.
				 List<QuestionInfo> list  = JSON.parseArray(examTestQuestions, QuestionInfo.class);
				 List<QuestionInfo> nList = new ArrayList<QuestionInfo>();
				 for (int j = 0; j < list.size(); j++) {
					 if (list.get(j).isHasComment()) {
						 nList.add(list.get(j));
					 }
				 }
				 examTestQuestions = JSON.toJSONString(nList);
			}

			break;

		case R.id.again_exam:// 重新答题
			if (courseHomework != null) {
				data = new Bundle();
				// In the isTiankongTi case, the retry goes to IntensiveListeningActivity, and
				// isFinished is added only when didStatus is 2 or 4.
				if(isTiankongTi){
					data.putString("id", courseHomework.getId() + "");
					if (courseHomework.getDidStatus() == 2 ||
							courseHomework.getDidStatus() == 4) {
						data.putBoolean("isFinished", true);
					}
					openActivity(IntensiveListeningActivity.class, data);
				}else{
					// 真题试卷
					if (courseHomework.getType() == 2
							&& courseHomework.isAnalogExam()) {
						data.putString("examTestId", courseHomework.getExamTestId());
					}
					if (courseHomework.getDidStatus() == 2 || 
							courseHomework.getDidStatus() == 4) {
						// This static flag is set to true here and nowhere in this class set back
						// to false. Other screens that read it see that value.
						AppConfig.isCompleteAnswer = true;
					}

					LogUtils.e("======-a-======"+AppConfig.isCompleteAnswer);
					
					data.putString("id", courseHomework.getId() + "");
					data.putInt("tag", 3);
					data.putInt("type",courseHomework.getType());
					data.putBoolean("isPiGai", false);
					openActivity(RealExamDetail.class, data);
				}
				finish();
				return;
			} else {
				// Without a CourseHomework, a result that was just finished simply closes.
				// Otherwise control reaches the tail and the exercise reopens with the original
				// questions.
				if (justNowFinished) {
					finish();
					return;
				}
			}

			break;			
		default:
			break;
		}
		// Reached by review or retry without a CourseHomework, and by any other clicked id. It
		// always starts DoExerciseActivity and closes this screen.
		i.putExtra("id", id);
		i.putExtra("examTestId", examTestId);
		i.putExtra("examTestQuestions", examTestQuestions);
		startActivity(i);
		finish();
	}

}
