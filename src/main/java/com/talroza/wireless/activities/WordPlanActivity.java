/*
 * Lists a level's word groups in a grid and opens the tapped group for memorizing. loadPlan
 * fetches the groups for the type and src extras. parsePlanResponse fills the adapter, records the
 * server's current group and shows a tip until it is dismissed. A tap reads that group's words
 * from the local library file chosen by the current level, opens WordMemoryList with them, saves
 * the group as the last position and reports it to the server.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.WordPlanAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.beans.WordGroupInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.SDCardDBHelper;
import com.talroza.wireless.views.EmptyLayout;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WordPlanActivity extends BaseActivity {
	EmptyLayout emptyLayout;
	private GridView planGrid;
	private WordPlanAdapter planAdapter;
	private ArrayList<WordDao> words;
	int type = 0;
	int src = 0;
	private int totalCount;
	private int groupCount;
	int degree;
	private SDCardDBHelper dbHelper;
	private List<WordGroupInfo> groups;
	private View tipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wordplan);
		ThemeManager.getInstance().apply(this);
		initView();
		loadPlan();
	}

	@Override
	protected void initView() {
		super.initView();
		type = getIntent().getIntExtra("type", 0);
		src = getIntent().getIntExtra("src", 0);
		totalCount = getIntent().getIntExtra("totalCount", 0);
		// totalCount and groupCount come from the intent. groupCount is replaced by the number of
		// groups in a non-empty server reply, while totalCount stays as passed and bounds the last
		// group's query.
		groupCount = getIntent().getIntExtra("grounpCounts", 0);
		setActivityTitle(PersistentUtil.getGlobalValue("WordDegreeText", null));
		emptyLayout = (EmptyLayout) getViewById(R.id.error_layout, true);
		emptyLayout.setErrorType(2);
		tipView = getViewById(R.id.ll_wordplan_tip);
		getViewById(R.id.btn_tip_wordplan_known, true);
		planGrid = (GridView) getViewById(R.id.gv_progress_plan);
		// groups is still null at this point; setData fills the adapter once the reply arrives.
		planAdapter = new WordPlanAdapter(this, groups);
		planGrid.setAdapter(planAdapter);
		planGrid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_tip_wordplan_known:
			tipView.setVisibility(View.GONE);
			// Storing false keeps parsePlanResponse from showing the tip again.
			PersistentUtil.setGlobalValue("tip_word_plan", false);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (planAdapter != null) {
			planAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int position, long paramLong) {
		super.onItemClick(paramAdapterView, paramView, position, paramLong);
		// 点击某个组的按钮
		// 学习该组的单词
		dbHelper = new SDCardDBHelper();
		// The level comes from the global value, default -1, and both -1 and 1 to 5 use the base
		// library. Library choice and level mapping match WordMemoryList.loadWordsFromDb: 9, 10
		// and 11 become 6, 5 and 4, and 7 and 8 become 5 and 4.
		degree = PersistentUtil.getGlobalValue("currentWordDegree", -1);
		String libUrl;
		if (degree > 8) {
			libUrl = PersistentUtil.getGlobalValue("wordsCCourseLibUrl");
		} else if (degree > 5) {
			libUrl = PersistentUtil.getGlobalValue("wordsCoreLibUrl");
		} else {
			libUrl = PersistentUtil.getGlobalValue("wordsLibUrl");
		}
		String dbPath = AppConfig.WORD_DB_DIR + libUrl.hashCode();
		try {
			boolean dbExist = dbHelper.openR(dbPath);
			if (dbExist) {
				int _degree = degree;
				if (degree > 8) {
					libUrl = PersistentUtil.getGlobalValue("wordsCCourseLibUrl");
					if(_degree==9){
						_degree = 6;
					}else if(_degree==10){
						_degree = 5;
					}else if(_degree==11){
						_degree = 4;
					}
				} else if (degree > 5) {
					if(degree==7){
						_degree = 5;
					}else if(degree==8){
						_degree = 4;
					}
				}
				int groupSize = PersistentUtil.getGlobalValue("wordsLibCPGroup", 30);
				// The grid position is the group index, so position * groupSize words are skipped.
				// For the last group, position groupCount - 1, the second number is totalCount -
				// 1; otherwise it is groupSize. With size 30, position 2 gives "60, 30".
				long skipCount = groupSize * position;
				if (position == groupCount - 1) {
					words = dbHelper.getDao(
							WordDao.class, _degree, skipCount + ", "
									+ (totalCount - 1));
				} else {
					words = dbHelper.getDao(
							WordDao.class, _degree, skipCount + ", "
									+ groupSize);
				}
				// Only index and words are passed. WordMemoryList therefore shows these words
				// directly, takes its level from the global currentWordDegree, and, with hwid left
				// at -1, does not scroll to the saved word.
				Bundle bundle = new Bundle();
				bundle.putInt("index", position);
				bundle.putSerializable("words", words);
				openActivity(WordMemoryList.class, bundle);
			}
			dbHelper.release();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbHelper.release();
		}
		// This runs even when the library file is missing or reading failed. The tapped group is
		// stored as this level's last position under the same key WordMemoryList writes, and the
		// 1-based group number is reported, e.g. 3 for position 2.
		PersistentUtil.setGlobalValue("degree_"+degree+"_lastpos", position);
		planAdapter.notifyDataSetChanged();
		reportPart(""+type,""+src,""+(position+1));
	}

	private void loadPlan() {
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		params.addQueryStringParameter("type", "" + type);
		params.addQueryStringParameter("src", "" + src);
		http.send(HttpMethod.GET, AppConfig.URL_GET_WORD_GROUP, params,
				new PlanLoadListener(this));
	}

	// 处理返回数据
	final void parsePlanResponse(String msg) {
		// A success reply carries a JSON array in data, parsed with fastjson into groups, and the
		// current group index in partNow. A failed reply shows its messages text. Missing keys
		// throw JSONException, which is only printed.
		if (!StringUtils.isEmpty(msg)) {
			try {
				JSONObject jsonObject = new JSONObject(msg);
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					String array_str = jsonObject.getString("data");
					groups = JSON.parseArray(array_str, WordGroupInfo.class);
					if (groups != null && groups.size() > 0) {
						int index = jsonObject.getInt("partNow");
						PersistentUtil.setGlobalValue("degree_"+degree+"_lastpos", index);
						groupCount = groups.size();
						planAdapter.setData(groups);
					}
					// The tip shows on any success reply, even one with no groups, until the known
					// button stores false.
					if(PersistentUtil.getGlobalValue("tip_word_plan", true)){
						tipView.setVisibility(View.VISIBLE);
					}
				} else {
					String err = jsonObject.getString("messages");
					showToast(err);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Posts type, src and the part number as multipart string fields to URL_ONEPART. If building a
	 * part throws, the error is printed and the entity is still sent with the parts added before
	 * it.
	 */
	private void reportPart(String type,String src ,String part){
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("type", new StringBody(type));
			entity.addPart("src", new StringBody(src));
			entity.addPart("part", new StringBody(part));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		http.send(HttpMethod.POST, AppConfig.URL_ONEPART, params,
				new NoopPlanLoadListener(this));
	}
}
