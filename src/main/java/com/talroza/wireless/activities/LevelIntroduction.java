/*
 * Lists the level descriptions fetched from the server's checkpoint/grades endpoint. onCreate
 * builds the list with a header and a footer and binds LevelIntroductionAdapter. getLevelDesList
 * then sends a GET carrying the current user's token through xUtils HttpUtils. SetListener parses
 * the reply: on success the grades array is appended to levelDesList and handed to the adapter,
 * and otherwise the server's message is shown. A network failure shows a toast and closes the
 * screen.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.adapters.LevelIntroductionAdapter;
import com.talroza.wireless.beans.LevelDes;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelIntroduction extends BaseActivity {
	private ListView listview;
	private LevelIntroductionAdapter adapter;
	private List<LevelDes> levelDesList=new ArrayList<LevelDes>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_levelintroduction);
		
		initView();
		getLevelDesList();
	}

	@Override
	protected void initView() {
		super.initView();
		listview=(ListView) getViewById(R.id.lv_listview);
		
		// The same layout is inflated twice because one view can be attached to the list only
		// once, and here it serves as both header and footer.
		View view1 = View.inflate(this, R.layout.levelintroduction_header, null);
		View view2 = View.inflate(this, R.layout.levelintroduction_header, null);
		listview.addHeaderView(view1);
		listview.addFooterView(view2);
		adapter=new LevelIntroductionAdapter(this);
		// The adapter starts empty; data arrives later through setData.
		listview.setAdapter(adapter);
	}
	
	private void getLevelDesList() {
		User user = UserAccount.getInstance().getUser();
		RequestParams params = new RequestParams();
		// Sends the token of the user held by UserAccount as a query parameter.
		params.addQueryStringParameter("Token", user.token);
		HttpUtils httpUtils = new HttpUtils();
		// The shared HttpUtils cache is cleared first so this GET is not answered from a cached
		// copy.
		HttpUtils.sHttpCache.clear();
		SetListener setListener = new SetListener();
		httpUtils.send(HttpRequest.HttpMethod.GET, AppConfig.URL_BASE + "checkpoint/grades", params, setListener);
	}
	
	private class SetListener extends RequestCallBack<String>{
		 
        @Override
        public void onStart() {
        	super.onStart();
            startLoadingStatus();
        }
 
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
        	stopLoadingStatus();
            LogUtils.d(responseInfo.result);
            try {
            	JSONObject jo = new JSONObject(responseInfo.result);
				// success is read as a string and compared with "true", so it matches both a JSON
				// boolean and the string; a missing key throws JSONException, which is only
				// logged.
				if(jo.getString("success").equals("true")){
					List<LevelDes> newLevelDesList= JSON.parseArray( jo.getJSONObject("data").getString("grades"),LevelDes.class);
					if(newLevelDesList!=null){
						// New grades are appended rather than replacing earlier ones, and the
						// adapter receives the whole accumulated list.
						levelDesList.addAll(newLevelDesList);
					}
					LevelIntroduction.this.adapter.setData(levelDesList);
				}else{
					showToast(jo.getString("messages")); 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
 
        @Override
        public void onFailure(HttpException error, String msg) {
        	showToast(R.string.toast_network_fail); 
            stopLoadingStatus();
            // After the toast, a network failure closes the screen.
            finish();
        }
    }
}
