/*
 * Collects a university student's name, gender, birth date, school, entry and graduation dates,
 * phone and English score, then posts them as a multipart form. The three date fields share one
 * picker, which passes a type code (1 birth, 2 entry, 3 leave) to DateSetListener. The school
 * field is filled from the chooser screen's result in onActivityResult. The score grid works as in
 * UserMessageCollection, where the last entry means no score, and nothing is sent until every
 * check in submitForm passes.
 */
package com.talroza.wireless.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ScoreTypeAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.DialogUtil;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.GridViewExtend;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 采集大学生信息
 *
 */
public class UserMessageCollectionCET extends BaseActivity {
	private EditText nameEdit;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	TextView birthText;
	TextView entryDateText;
	TextView leaveDateText;
	String dateString;
	private EditText phoneEdit;
	private TextView schoolText;
	
	private GridViewExtend scoreTypeGrid;
	private ScoreTypeAdapter scoreTypeAdapter;
	private List<String> scoreTypeNames;
	private View scoreContainer;
	private TextView scoreLabel;
	private EditText englishScoreEdit;
	/**
	 * -1 means no score type has been chosen yet; the last index is the no-score entry.
	 */
	private int selectedScoreIndex = -1;
	ScrollView scrollView;
	/**
	 * Initial picker date, shared by all three date fields. Months are zero-based, so 0 is
	 * January.
	 */
	protected int mYear = 1990;/* 文本当前year */
	protected int mMonth = 0;
	protected int mDay = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_message_collection_layout_cet);
		ThemeManager.getInstance().apply(this);
		initView();
		DialogUtil.showPromptDialog(this,"我们需要知道你的详细信息，以便于给你制定个性化的学习方案和课程，请仔细填写并提交");
	}

	@Override
	protected void initView() {
		super.initView();
		scrollView = (ScrollView) getViewById(R.id.scroll_content);
		nameEdit = (EditText) getViewById(R.id.edittext_name);
		maleRadio = (RadioButton) getViewById(R.id.radio_male);
		femaleRadio = (RadioButton) getViewById(R.id.radio_female);
		// Fields fetched with true are those onClick reacts to, so the school field is tapped
		// rather than typed into.
		birthText = (TextView) getViewById(R.id.text_birthday, true);
		phoneEdit = (EditText) getViewById(R.id.edittext_phone);
		schoolText = (TextView) getViewById(R.id.edittext_college, true);
		entryDateText = (TextView) getViewById(R.id.edittext_entry_time, true);
		leaveDateText = (TextView) getViewById(R.id.edittext_leave_time, true);

		scoreTypeGrid = (GridViewExtend) getViewById(R.id.grid_score_type);
		scoreContainer = getViewById(R.id.container_score);
		scoreLabel = (TextView) getViewById(R.id.text_score_label);
		englishScoreEdit = (EditText) getViewById(R.id.edittext_score);

		getViewById(R.id.btn_submit, true);

		scoreTypeNames = new ArrayList<>();
		scoreTypeNames.add("CET4");
		scoreTypeNames.add("CET6");
		scoreTypeNames.add("雅思");
		scoreTypeNames.add("托福");
		scoreTypeNames.add("无");
		scoreTypeAdapter = new ScoreTypeAdapter(this, scoreTypeNames);
		scoreTypeGrid.setAdapter(scoreTypeAdapter);
		scoreTypeGrid.setOnItemClickListener(this);
		scoreTypeGrid.setFocusable(false);
		
		// Prefills the phone from the account when a mobile number is stored.
		User user = UserAccount.getInstance().getUser();
		if (!StringUtils.isEmpty(user.getMobile())) 
			phoneEdit.setText(user.getMobile());
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btn_submit:
				submitForm();
				break;
	
			case R.id.text_birthday:
				// The number tells DateSetListener which text field the picked date belongs to.
				showBirthPicker(1);
				break;
				
			case R.id.edittext_entry_time: // 入学时间
				showBirthPicker(2) ;
				break ;
			case R.id.edittext_leave_time: // 毕业时间
				showBirthPicker(3) ;
				break ;
			case R.id.edittext_college:	//就读院校
				// The chosen school comes back through onActivityResult.
				openActivity(ChooseSchoolActivity.class) ;
				break ;
		}
	}

	/**
	 * Checks fields in order and stops at the first empty one with a toast. Unlike
	 * UserMessageCollection, there is no address, target college, exam type or photo.
	 */
	private void submitForm() {
		String name = nameEdit.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			showToast("您还没有填写姓名哦");
			return;
		}

		if (!maleRadio.isChecked() && !femaleRadio.isChecked()) {
			showToast("您还选择性别哦");
			return;
		}

		String birth = birthText.getText().toString().trim();
		if (StringUtils.isEmpty(birth)) {
			showToast("您还没有填写出生年月哦");
			return;
		}

		String school = schoolText.getText().toString().trim() ;
		if (StringUtils.isEmpty(school)) {
			showToast("您还没有选择就读学校");
			return;
		}
		
		String entryDate = entryDateText.getText().toString().trim() ;
		if (StringUtils.isEmpty(entryDate)) {
			showToast("您还没有选择入校时间哦");
			return;
		}
		
		String leaveDate = leaveDateText.getText().toString().trim() ;
		if (StringUtils.isEmpty(leaveDate)) {
			showToast("您还没有选择毕业时间哦");
			return;
		}
		
		String phone = phoneEdit.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			showToast("您还没有填写联系电话哦");
			return;
		}
		
		if (selectedScoreIndex == -1) {
			showToast("您还没有选择英语成绩哦");
			return;
		}

		String englishScore = englishScoreEdit.getText().toString().trim();
		// Score text is required unless the last, no-score entry is picked. For example, index 2
		// with an empty box stops here.
		if (selectedScoreIndex != scoreTypeNames.size() - 1 && StringUtils.isEmpty(englishScore)) {
			showToast("您还没有填写英语成绩哦");
			return;
		}

		BkzRequestParams entity = new BkzRequestParams();
		MultipartEntity reqEntity = new MultipartEntity();
		try {
			reqEntity.addPart("name", new StringBody(name));
			reqEntity.addPart("gender", new StringBody(maleRadio.isChecked() ? "m" : "f"));
			reqEntity.addPart("birth", new StringBody(birth));
			reqEntity.addPart("mobile_contact", new StringBody(phone));
			
			// The chosen school is sent under the same college_prof key that the other form uses
			// for its typed college.
			reqEntity.addPart("college_prof", new StringBody(school));
			reqEntity.addPart("entry_date", new StringBody(entryDate)) ;	// 入学时间
			reqEntity.addPart("leave_date", new StringBody(leaveDate)) ;	// 毕业时间
			
			reqEntity.addPart("ed_score_type", new StringBody(scoreTypeNames.get(selectedScoreIndex)));
			// ed_score is left out entirely for the no-score entry.
			if (selectedScoreIndex != scoreTypeNames.size() - 1)
				reqEntity.addPart("ed_score", new StringBody(englishScore));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		entity.setBodyEntity(reqEntity);

		HttpUtil util = new HttpUtil();
		// UserMessageCetSaveListener handles the server reply.
		util.send(HttpMethod.POST, AppConfig.URL_INFO_EDIT, entity, new UserMessageCetSaveListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// A real score type shows and labels the score row and scrolls after 300 ms, while the
		// no-score entry hides the row.
		if (position != scoreTypeNames.size() - 1) {
			scoreContainer.setVisibility(View.VISIBLE);
			scoreLabel.setText(scoreTypeNames.get(position) + "成绩 : ");
			
			new Handler().postDelayed(new ScrollToBottomTask(this), 300) ;
		} else {
			scoreContainer.setVisibility(View.GONE);
		}
		selectedScoreIndex = position;
		scoreTypeAdapter.refresh(position);
	}

	@Override
	public void onBackPressed() {
		// Back never closes this screen; it only shows the reminder.
		showToast("请先填选资料哦");
	}

	private void showBirthPicker(int type) {
		new DatePickerDialog(this, new DateSetListener(this,type), mYear, mMonth, mDay).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10000 with result code 100 and non-null data updates the school text,
		// which is taken from the SchoolName extra.
		if(requestCode == 1 * 10000 && resultCode == 1 * 100) {
			if(data != null) {
				String schoolName = data.getStringExtra("SchoolName") ;
				schoolText.setText(schoolName) ;
			}
		}
	}
}
