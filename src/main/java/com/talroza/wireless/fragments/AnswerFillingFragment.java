/*
 * Shows one question with an answer box and a hidden result panel that holds its answers and
 * checkpoints. The first tap on the button with a non-empty answer reveals the panel, sets status
 * to 1 and posts the answer as a multipart form. Later taps open a chat screen carrying the
 * question and the current answer. Status and the scroll offset go into the saved-instance bundle,
 * and the offset is also captured whenever the fragment is hidden, so both survive recreation and
 * paging.
 */
package com.talroza.wireless.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.huanxin.ChatActivity;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.UnsupportedEncodingException;

public class AnswerFillingFragment extends BaseFragment implements View.OnClickListener {
	private TextView titleView;
	private EditText answerInput;
	private Button submitButton;
	private View resultLayout;
	private TextView answersView;
	private TextView checkpointsView;
	private QuestionInfo question;
	private String homeworkId;
	/**
	 * Only 0 and 1 are ever assigned here: 0 before submission and 1 after.
	 */
	private int status = 0;// 默认0标识为未提交状态，提交完成后的点击视不同为查看结果或者请教老师。
	/**
	 * Builds a separate fragment whose arguments carry the question and homework id that onCreate
	 * reads back when there is no saved state.
	 */
	public AnswerFillingFragment newInstance(QuestionInfo question,String homeworkId){
		AnswerFillingFragment fragment = new AnswerFillingFragment();
		Bundle args = new Bundle();
		args.putSerializable("question", question);
		args.putString("homeworkid", homeworkId);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the arguments, so a recreated fragment keeps its status
		// and scroll offset instead of going back to the unsubmitted view.
		if(savedInstanceState!=null){
			question = (QuestionInfo) savedInstanceState.getSerializable("question");
			homeworkId = savedInstanceState.getString("homeworkid");
			status = savedInstanceState.getInt("tag");
			scrollX = savedInstanceState.getInt("scrollX");
			scrollY = savedInstanceState.getInt("scrollY");
		}else{
			Bundle bundle = getArguments();
			question = (QuestionInfo) bundle.getSerializable("question");
			homeworkId = bundle.getString("homeworkid");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.answer_filling, null);
		initViews(view);
		return view;
	}

	@Override
	public void onSaveInstanceState(android.os.Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("question", question);
		outState.putString("homeworkid", homeworkId);
		// Status is stored under the key "tag", which onCreate reads back into status.
		outState.putInt("tag", status);
		outState.putInt("scrollX", scrollX);
		outState.putInt("scrollY", scrollY);
	}

	private void initViews(View view) {

		titleView = (TextView) view.findViewById(R.id.question_title);
		submitButton = (Button) view.findViewById(R.id.confirm_button);
		resultLayout = view.findViewById(R.id.result);
		answersView = (TextView) view.findViewById(R.id.answers);
		checkpointsView = (TextView) view.findViewById(R.id.checkpoints);
		answerInput = (EditText) view.findViewById(R.id.answer_input);
		scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
		submitButton.setOnClickListener(this);
		titleView.setText(question.getTitle() + "\n");
		answersView.setText(question.getAnswers());
		checkpointsView.setText(getCheckpoints(question
				.getClza()));
		// The restored status picks the button label and the panel visibility, so an already
		// submitted fragment reopens straight in its answered state.
		if (status == 0) {
			submitButton.setText("查看结果");
			resultLayout.setVisibility(View.GONE);
		} else {
			submitButton.setText("向老师请教");
			resultLayout.setVisibility(View.VISIBLE);
		}
		new Handler().postDelayed(new ScrollRestoreRunnable(this), 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_button:
			// An empty answer blocks both actions: nothing is submitted and no chat screen opens.
			if (StringUtils.isEmpty(answerInput.getText().toString())) {
				Toast.makeText(getActivity(), "请先填写答案", Toast.LENGTH_SHORT).show();
				return;
			}
			// After submission, the text in the box, which may have been edited since, is stored
			// on the question before it is sent to the chat screen with a fixed mentor user.
			if (status != 0) {
				User teacher = new User();
				teacher.alias = "示例导师";
				teacher.huanxinId = "sample_mentor";
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				Bundle bundle = new Bundle();
				question.setAnswer(answerInput.getText().toString());
				bundle.putSerializable("QuestionInfo", question);
				bundle.putSerializable("huanxin", teacher);
				startActivity(intent.putExtras(bundle));
			}
			else{
				// The view switches to the submitted state before the request goes out, and status
				// stays 1 whatever the server replies.
				submitButton.setText("向老师请教");
				status = 1;
				resultLayout.setVisibility(View.VISIBLE);
				submitAnswer();
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * 提交答案
	 */
	private void submitAnswer() {
		HttpUtils httpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		// MyRequestParams adds platform, version and token as query parameters alongside the
		// multipart body.
		MyRequestParams params = new MyRequestParams();
		MultipartEntity entity=new MultipartEntity();
        try {
			// If StringBody throws, the exception is only printed, and the request is still sent
			// with whatever parts were added before it.
			entity.addPart("homeworkid", new StringBody(homeworkId));
			entity.addPart("id", new StringBody(String.valueOf(question.getId())));
			entity.addPart("answer", new StringBody(answerInput.getText().toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);

		// Sent asynchronously; the response goes to AnswerCheckCallback, which is built with this
		// fragment.
		httpUtils.send(HttpMethod.POST, AppConfig.URL_CHECKANSWER, params, new AnswerCheckCallback(this));
	}

	/**
	 * The offset fields are written when the fragment is hidden and by onCreate, and they are
	 * persisted by onSaveInstanceState.
	 */
	ScrollView scrollView;
	int scrollX = 0;
	int scrollY = 0;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreateView has set scrollView. In that case nothing is
		// recorded and the stored offset is kept.
		if(isVisibleToUser){
			if(scrollView != null){
				new Handler().postDelayed(new ScrollRestoreOnShowRunnable(this), 100);
			}
		}else{
			if(scrollView != null){
				scrollX = scrollView.getScrollX();
				scrollY = scrollView.getScrollY();				
			}
		}
	}

}
