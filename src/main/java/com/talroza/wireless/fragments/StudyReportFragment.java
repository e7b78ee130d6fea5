package com.talroza.wireless.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.activities.ToDoTitle;
import com.talroza.wireless.adapters.StudyReportAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.WrongItem;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.ListViewExtend;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习报告页：错题数和错题列表，点一道错题打开重做，做完回来重新加载报告。
 */
public class StudyReportFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private TextView wrongCountView;
	private ListViewExtend wrongListView;
	/**
	 * Set by showReport; onItemClick indexes it by the tapped row, so it has to be the same list
	 * the adapter shows.
	 */
	private List<WrongItem> wrongItems;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_report, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		wrongCountView = (TextView) getView().findViewById(R.id.tv_wrong_count);
		wrongListView = (ListViewExtend) getView().findViewById(R.id.lv_report);
		wrongListView.setOnItemClickListener(this);
		loadReport();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			loadReport();
		}
	}

	private void loadReport() {
		HttpUtil http = new HttpUtil();
		http.cacheInMemory(false);
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("id", UserAccount.getInstance().getUserId());
		http.send(HttpMethod.GET, AppConfig.URL_STUDY_REPORT, params, new OnHttpLoadListener() {
			@Override
			public void onSuccess(String result) {
				showReport(result);
			}

			@Override
			public void onFailure(String error) {
				showToast(R.string.tip_network_err);
			}
		});
	}

	private void showReport(String result) {
		// Empty replies are dropped, and so is a reply that arrives after the fragment has left
		// its activity, because the preferences and the adapter both need getActivity.
		if (StringUtils.isEmpty(result) || getActivity() == null) {
			return;
		}
		LogUtils.d(result);
		try {
			JSONObject object = new JSONObject(result);
			// A false "success" shows the server's "messages". A missing "success", "data" or
			// "messages" key throws JSONException, which ends in the network toast.
			if (object.getBoolean("success")) {
				JSONObject data = object.getJSONObject("data");
				wrongCountView.setText(String.valueOf(data.getInt("wrongCount")));
				// Kept in preferences under the same key as the report screen uses.
				PreferenceUtils.setPrefInt(getActivity(), "wrongcount", data.getInt("wrongCount"));
				wrongItems = JSON.parseArray(data.getString("wrongItems"), WrongItem.class);
				wrongListView.setAdapter(new StudyReportAdapter(getActivity(), wrongItems));
			} else {
				showToast(object.getString("messages"));
			}
		} catch (JSONException e) {
			showToast(R.string.tip_network_err);
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ToDoTitle.class);
		intent.putExtra("flag", 8);
		intent.putExtra("id", wrongItems.get(position).getId());
		// The request code is not checked on return, so any RESULT_OK result reloads the report.
		startActivityForResult(intent, 0);
	}
}
