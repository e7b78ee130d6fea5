/*
 * Lets the user pick a subject from a list and acts on that choice according to a mode passed in
 * the starting intent. Mode 2 fetches the subject list from the server, and modes 0 and 1 take it
 * ready-made from the intent. In every case populateList binds whatever the shared subjects field
 * holds. The confirm button reads the checked row and then does one of three things by mode: it
 * changes the user's homework subject on the server, joins a teacher's class with that subject, or
 * stores it as a search filter and opens the results screen. Each network call hands its raw
 * response to a parsing method through an xUtils callback.
 */
package com.talroza.wireless.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.beans.SubjectInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ChooseTeacherSubject
 * @Description: 选择作业科目
 * 
 */
public class ChooseTeacherSubject extends BaseActivity {

	private ListView listView;
	/**
	 * When false, the back key only shows a toast and does not close the screen. It is read from
	 * the "candismiss" extra and defaults to true.
	 */
	private boolean canDismiss;

	/**
	 * Shared by populateList and onClick. The checked row position indexes straight into this
	 * list, so it must be the same list the adapter was built from.
	 */
	private List<SubjectInfo> subjects;
	private View loadingView;
	private Button confirmButton;

	/**
	 * 科目可用模式 0. 选择作业科目 1. 加入老师班级 2. 科目筛选搜索老师
	 */
	private int fromMode = 0;
	/**
	 * Set only in mode 1, from the "id" extra. joinClass sends it as the id parameter.
	 */
	private String teacherId;

	@Override
	protected void initView() {
		super.initView();
		canDismiss = getIntent().getBooleanExtra("candismiss", true);

		// A missing extra falls back to mode 2, so an intent without it fetches the list from the
		// server.
		fromMode = getIntent().getIntExtra("KEY_FROM_SEARCH_OR_CHANGE", 2);

		loadingView = getViewById(R.id.layoutProgressBar);

		listView = (ListView) getViewById(R.id.listViewSubjects);
		confirmButton = (Button) getViewById(R.id.buttonConfirm);
		confirmButton.setOnClickListener(this);

		switch (fromMode) {
		case 2:
			loadWorkCategories();
			break;

		// Mode 1 stores the teacher id and has no break. It therefore runs the mode 0 steps next
		// and loads the subject list from the "KEY_TEACHER_CATEGORY" extra.
		case 1:
			teacherId = getIntent().getStringExtra("id");
		case 0:
			subjects = (List<SubjectInfo>) getIntent().getSerializableExtra(
					"KEY_TEACHER_CATEGORY");
			populateList();
			break;

		default:
			// Any other mode leaves subjects null, so populateList only hides the loading view and
			// the list stays empty.
			populateList();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Blocks leaving the screen when the caller asked for a compulsory choice.
		if (!canDismiss) {
			showToast("请先选择科目");
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * @Description 获取作业科目
	 * @return void
	 */
	private void loadWorkCategories() {
		// A GET with no parameters. The loading view stays visible until one of the two callbacks
		// hides it.
		HttpUtil http = new HttpUtil();
		http.send(HttpMethod.GET, AppConfig.URL_WORK_CATEGORY,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						loadingView.setVisibility(View.GONE);
						showToast(R.string.toast_network_error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						loadingView.setVisibility(View.GONE);
						// An empty body hides the spinner but leaves the list empty and shows no
						// message.
						if (!StringUtils.isEmpty(info.result)) {
							LogUtils.d(info.result);
							try {
								JSONObject json = new JSONObject(info.result);
								if (json.getBoolean("success")) {
									subjects = JSON.parseArray(
											json.getString("data"),
											SubjectInfo.class);

									// The whole raw response, not just the data array, is kept
									// under "work_subject" in global persistent storage.
									PersistentUtil.setGlobalValue(
											"work_subject", info.result);

									populateList();
								} else {
									showToast(json.getString("messages"));
								}
							} catch (JSONException e) {
								showToast(R.string.toast_network_error);
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * @Description 绑定科目
	 * @return void
	 */
	private void populateList() {
		// Hides the loading view before the null check, so it also disappears when there is
		// nothing to bind.
		loadingView.setVisibility(View.GONE);
		if (subjects != null) {
			ArrayAdapter<SubjectInfo> adapter = new ArrayAdapter<SubjectInfo>(
					this, R.layout.item_subject, subjects);
			listView.setAdapter(adapter);

			SubjectInfo currentSub = UserAccount.getInstance().getUser()
					.getHomeworkCategory();
			// Only mode 0 pre-checks the current subject. The other modes set the adapter and stop
			// here.
			if (fromMode != 0)
				return;

			if (currentSub != null) {
				// Checks the first row whose id matches the user's current homework subject. With
				// no match nothing is checked, and confirm then asks the user to choose.
				for (int i = 0; i < subjects.size(); i++) {
					if (currentSub.getId() == subjects.get(i).getId()) {
						listView.setItemChecked(i, true);
						break;
					}
				}
			}
		}
	}

	/**
	 * @param subjectInfo
	 * @Description 老师选择作业科目
	 * @return void
	 */
	private void chooseCategory(final SubjectInfo subjectInfo) {
		SubjectInfo currentSub = UserAccount.getInstance().getUser()
				.getHomeworkCategory();
		// Choosing the subject the user already has skips the request, confirms with a toast and
		// closes.
		if (currentSub != null && currentSub.getId() == subjectInfo.getId()) {
			showToast("已选择作业科目为" + subjectInfo.getName());
			finish();
		} else {
			HttpUtil http = new HttpUtil();
			http.cacheInMemory(false);
			http.cacheOnDisc(false);
			BkzRequestParams params = new BkzRequestParams();
			// The server learns the new subject only from its id, sent as a query parameter.
			params.addQueryStringParameter("id", String.valueOf(subjectInfo
					.getId()));
			http.send(HttpMethod.GET, AppConfig.URL_CHOOSE_CATEGORY, params,
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
						}

						@Override
						public void onFailure(HttpException e, String msg) {
							showToast(R.string.toast_network_error);
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							onChooseCategoryResponse(info.result, subjectInfo);
						}
					});
		}
	}

	/**
	 * @param result
	 * @param subjectInfo
	 * @Description 选择作业科目返回
	 * @return void
	 */
	final void onChooseCategoryResponse(String result,
			final SubjectInfo subjectInfo) {
		if (!StringUtils.isEmpty(result)) {
			LogUtils.d(result);
			try {
				JSONObject jsonResult = new JSONObject(result);
				// Local state changes only after the server reports success. The in-memory user
				// takes the new subject and is serialized with fastjson into the "KEY_USER" entry
				// of "accounts_pref".
				if (jsonResult.getBoolean("success")) {
					User user = UserAccount.getInstance().getUser();
					user.setHomeworkCategory(subjectInfo);

					SharedPreferences sharedPreferences = getSharedPreferences(
							"accounts_pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor prefEditor = sharedPreferences.edit();
					prefEditor.putString("KEY_USER",
							JSON.toJSONString(user));
					// commit writes synchronously, so the stored copy is complete before clean()
					// is called on the account singleton.
					prefEditor.commit();

					UserAccount.getInstance().clean();

					showToast("已选择作业科目为" + subjectInfo.getName());
					finish();
				} else {
					showToast(jsonResult.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param subjectInfo
	 * @Description 加入老师班级
	 * @return void
	 */
	private void joinClass(final SubjectInfo subjectInfo) {
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		http.cacheOnDisc(false);
		BkzRequestParams params = new BkzRequestParams();
		// The class to join is named by the teacher id from the intent plus the chosen subject id
		// as "cid".
		params.addQueryStringParameter("id", teacherId);
		params.addQueryStringParameter("cid", subjectInfo.getId() + "");
		http.send(HttpMethod.GET, AppConfig.URL_JOIN_CLASS, params,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						showToast(R.string.toast_network_error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						onJoinClassResponse(info.result);
					}
				});
	}

	/**
	 * @param result
	 * @Description 加入班级的结果
	 * @return void
	 */
	private void onJoinClassResponse(String result) {
		if (!StringUtils.isEmpty(result)) {
			LogUtils.d(result);
			try {
				JSONObject json = new JSONObject(result);
				if (json.getBoolean("success")) {
					// The "data" object is parsed into a User and also passed raw to saveUserInfo.
					// The user's homework teacher must be non-null, because the next lines read
					// its chat id and alias.
					User user = JSON.parseObject(json.getString("data"),
							User.class);
					saveUserInfo(json.getString("data"));
					AppConfig.HUANXIN_ID_TEACHER = user.getHomeworkTeacher()
							.getHuanxinId();
					// 发送广播
					Intent intent = new Intent();
					// Announces that a teacher was joined to any receiver registered for this
					// action.
					intent.setAction("com.talroza.wireless.activatedteacher");
					sendBroadcast(intent);

					showToast("欢迎加入" + user.getHomeworkTeacher().getAlias()
							+ "老师的班级");

					AppManager.getAppManager().findActivity(TeacherCenter.class);
					AppManager.getAppManager().findActivity(TeacherRecommend.class);
					// FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing
					// HomeActivity in the task, which returns the user there. This screen also
					// finishes itself.
					Intent intentHome = new Intent(this, HomeActivity.class);
					intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentHome);

					finish();
				} else {
					showToast(json.getString("messages"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buttonConfirm:
			// INVALID_POSITION means no row is checked, so nothing is sent.
			int selectedIndex = listView.getCheckedItemPosition();
			if (selectedIndex == ListView.INVALID_POSITION) {
				showToast("您还没有选择科目噢");
			} else {
				switch (fromMode) {
				case 1:
					joinClass(subjects.get(selectedIndex));
					break;
				// This default label comes before case 0, but Java matches cases by value, so mode
				// 0 still reaches chooseCategory. Every other mode, including 2, saves the subject
				// as JSON under "sp_category_search" and opens CheckResultActivity with its id.
				default:
					SubjectInfo info = subjects.get(selectedIndex);
					// 保存选择的科目
					PreferenceUtils.setPrefString(this, "sp_category_search",
							JSON.toJSONString(info));
					Bundle bundle = new Bundle();
					bundle.putString("KEY_CATEGORYID", info.getId() + "");
					openActivity(CheckResultActivity.class, bundle);
					break;

				case 0:
					chooseCategory(subjects.get(selectedIndex));
					break;

				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_teacher_subject);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Clears the saved search subject when this screen is destroyed, so the value set in
		// onClick lasts only while this activity is alive.
		PreferenceUtils.setPrefString(this, "sp_category_search", "");
		super.onDestroy();
	}
}
