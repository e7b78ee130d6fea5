/*
 * Shows one group of words for a given level and starts memorizing from the saved position inside
 * that group. The words come from the launching intent or, when absent, from a local database file
 * chosen by level, which is downloaded first when missing. The resume position lives in
 * PersistentUtil under positionKey. setupUI and onResume read it into the adapter, the memorize
 * button starts WordsMemorizeNew from it, and onActivityResult rereads it on RESULT_OK. Every
 * finish sends the refresh_practice broadcast and sets result 10010.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.WordListAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.SDCardDBHelper;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.util.ArrayList;

public class WordMemoryList extends BaseActivity {
	private ArrayList<WordDao> words;
	private WordListAdapter adapter;
	private ListView listView;
	private int groupIndex;
	private int hwId;
	private int wordDegree;
	private int lastPosition;
	String dbPath;
	private String libUrl;
	/**
	 * Read as degreeTitles[wordDegree - 1], so wordDegree is expected in 1..11.
	 */
	private String[] degreeTitles = { "基础词汇", "进阶词汇", "初级词汇", "中级词汇",
			"高级词汇", "四级核心高频词汇", "六级核心高频词汇", "考研核心高频词汇", "四级单词进化论",
			"六级单词进化论", "考研单词进化论" };
	/**
	 * Key of the saved resume index within this group; it is built in setupUI and rebuilt in
	 * onResume.
	 */
	String positionKey = null;
	private int groupState = 0;
	private int state = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_listview);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		words = (ArrayList<WordDao>) this.getIntent().getSerializableExtra(
				"words");
		groupIndex = getIntent().getIntExtra("index", 0);
		state = getIntent().getIntExtra("state", 0);
		hwId = getIntent().getIntExtra("hwid", -1);
		groupState = getIntent().getIntExtra("groupstate", -1);
		wordDegree = getIntent().getIntExtra("wordDegree", 0);
		// A level of 0 means none was passed, so the globally stored current level is used
		// (default 1). An explicit level also records this group as that level's last position
		// under degree_<level>_lastpos.
		if (wordDegree == 0) {
			wordDegree = PersistentUtil.getGlobalValue("currentWordDegree", 1);
		}else{
			PersistentUtil.setGlobalValue("degree_"+wordDegree + "_lastpos", groupIndex);
		}
		setActivityTitle(degreeTitles[(wordDegree - 1)] + " 第" + (groupIndex + 1)
				+ "组");
		listView = (ListView) getViewById(R.id.lv_word_list);
		getViewById(R.id.btn_word_memory, true);
		// Words passed in the intent are shown directly, and a missing or empty list loads them
		// from the local database.
		if (words == null || words.size() == 0) {
			loadWords();
		} else {
			setupUI();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_word_memory:
			startMemorize(PersistentUtil.getGlobalValue(positionKey, 0));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// This runs only after setupUI has created the adapter. For level 1 and group index 11
			// the key is degree_111, while levels above 10 add an underscore, so level 11 and
			// group index 1 give degree_11_1.
			positionKey = "degree_" + wordDegree + (wordDegree > 10 ? "_" : "") + groupIndex;
			lastPosition = PersistentUtil.getGlobalValue(positionKey, 0);
			adapter.notifyFlag(lastPosition);
		}
	}

	public void setupUI() {
		positionKey = "degree_" + wordDegree + (wordDegree > 10 ? "_" : "") + groupIndex;
		lastPosition = PersistentUtil.getGlobalValue(positionKey, 0);
		adapter = new WordListAdapter(this, lastPosition, words);
		listView.setAdapter(adapter);
		// Scrolls to the saved word only when it lies inside the list and an hwid extra was
		// passed. Without that extra the list stays at the top.
		if (lastPosition >= 0 && lastPosition < words.size() && hwId != -1) {
			listView.setSelection(lastPosition);
		}
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	final void startMemorize(int lastPosition) {
		umengEvent("a_81");
		// Copies the words from lastPosition to the end: 30 words and position 12 give 18 words. A
		// position outside 0..size-1 sends the whole group, and nothing starts when there are no
		// words.
		if (words != null && words.size() > 0) {
			ArrayList<WordDao> _words = new ArrayList<WordDao>();
			if (lastPosition >= 0 && lastPosition < words.size()) {
				for (int i = lastPosition; i < words.size(); i++) {
					_words.add(words.get(i));
				}
			} else {
				_words.addAll(words);
			}
			Intent intent = new Intent(WordMemoryList.this,
					WordsMemorizeNew.class);
			intent.putParcelableArrayListExtra("words", _words);
			intent.putExtra("index", groupIndex);
			intent.putExtra("type", 1);
			intent.putExtra("hwid", hwId);
			intent.putExtra("groupstate", groupState);
			intent.putExtra("wordDegree", wordDegree);
			intent.putExtra("state", state);
			startActivityForResult(intent, 1001);
		}
	}
	@Override
	public void finish() {
		// finish is overridden, so every exit, including the error paths of loadWordsFromDb, sends
		// this broadcast and result code 10010.
		this.sendBroadcast(new Intent("com.talroza.wireless.refresh_practice"));
		setResult(10010);
		super.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK rereads the saved position into the adapter. Result 10086 sets state to 2,
		// which the next startMemorize passes on in the "state" extra.
		if (resultCode == RESULT_OK) {
			if (positionKey != null && adapter != null) {
				lastPosition = PersistentUtil.getGlobalValue(positionKey, 0);
				adapter.notifyFlag(lastPosition);
			}
		}else if(resultCode == 10086){
			state = 2;
		}
	}

	// 加载单词数据
	private void loadWords() {
		// 根据级别选择单词库
		if (wordDegree > 8) {
			// The library depends on the level: above 8 it is the CCourse URL, 6 to 8 the core
			// URL, and otherwise the base URL. The file name is the URL's hashCode, so libUrl must
			// not be null here. loadWordsFromDb and WordPlanActivity build the same path.
			libUrl = PersistentUtil.getGlobalValue("wordsCCourseLibUrl");
		} else if (wordDegree > 5) {
			libUrl = PersistentUtil.getGlobalValue("wordsCoreLibUrl");
		} else {
			libUrl = PersistentUtil.getGlobalValue("wordsLibUrl");
		}
		dbPath = AppConfig.WORD_DB_DIR + libUrl.hashCode();
		File fDB = new File(dbPath);
		if (!fDB.exists()) {
			// Only a connected Wi-Fi network downloads at once. Any other state asks first, since
			// the download uses data.
			boolean netAvailable = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
			if (netAvailable) {
				// download
				downloadWordDb(libUrl, dbPath);
			} else {
				// show dialog
				showDownloadDialog(libUrl, dbPath);
			}
		} else {
			// load data from database
			loadWordsFromDb();
		}
	}

	/**
	 * The confirm button hands libUrl and dbPath to WordListClickListener, and cancel goes to
	 * DismissClickListener. Nothing is shown while the activity is finishing.
	 */
	public void showDownloadDialog(final String libUrl, final String dbPath) {
		if (!isFinishing()) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("需要下载单词数据文件，会耗费您的流量。确认下载吗？")
					.setCancelable(true)
					.setPositiveButton("确认", new WordListClickListener(this, libUrl, dbPath))
					.setNegativeButton("取消", new DismissClickListener(this)).create()
					.show();
		}
	}

	// 下载当前级别单词下载数据库

	final void downloadWordDb(String libUrl, String dbPath) {
		if (!isFinishing()) {
			// A determinate, non-cancelable bar from 0 to 100 is shown before the download starts,
			// and WordListDownloadCallback gets this activity.
			progressDialog = new ProgressDialog(WordMemoryList.this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("正在玩命下载");
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			HttpUtils hu = new HttpUtils();
			hu.download(libUrl, dbPath, false, false,
					new WordListDownloadCallback(this));
		}
	}

	final void loadWordsFromDb() {
		SDCardDBHelper dbHelper = new SDCardDBHelper();
		int degree = wordDegree;
		// Maps the level to the level value used in the database: 9, 10 and 11 become 6, 5 and 4,
		// and 7 and 8 become 5 and 4. Levels 6 and 1 to 5 stay as they are. The library choice
		// repeats loadWords.
		if (wordDegree > 8) {
			libUrl = PersistentUtil.getGlobalValue("wordsCCourseLibUrl");
			if (degree == 9) {
				degree = 6;
			} else if (degree == 10) {
				degree = 5;
			} else if (degree == 11) {
				degree = 4;
			}
		} else if (wordDegree > 5) {
			libUrl = PersistentUtil.getGlobalValue("wordsCoreLibUrl");
			if (degree == 7) {
				degree = 5;
			} else if (degree == 8) {
				degree = 4;
			}
		} else {
			libUrl = PersistentUtil.getGlobalValue("wordsLibUrl");
		}
		String dbPath = AppConfig.WORD_DB_DIR + libUrl.hashCode();
		try {
			boolean dbExist = dbHelper.openR(dbPath);
			if (dbExist) {
				// Groups hold wordsLibCPGroup words (default 30). With 95 words there are 95/30 +
				// 1 = 4 groups. Group index 1 asks for "30, 30", and the last group, index 3, asks
				// for "90, 94", with totalCount - 1 as its second number.
				int groupSize = PersistentUtil.getGlobalValue("wordsLibCPGroup", 30);
				long skipCount = groupIndex * groupSize;
				int totalCount = (int) dbHelper.getCountByDegree(
						WordDao.class, degree);
				int groups = totalCount % groupSize == 0 ? totalCount
						/ groupSize : (totalCount / groupSize) + 1;
				if (groupIndex == (groups - 1)) {
					words = dbHelper.getDao(
							WordDao.class, degree, skipCount + ", "
									+ (totalCount - 1));
				} else {
					words = dbHelper.getDao(
							WordDao.class, degree, skipCount + ", " + groupSize);
				}
				// An empty result or any exception shows the same toast and closes the screen, and
				// closing also sends the broadcast from finish.
				if (words != null && words.size() > 0) {
					setupUI();
				} else {
					showToast("真是抱歉，没有找到该级别这一组的单词");
					finish();
				}
			}
			dbHelper.release();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("真是抱歉，没有找到该级别这一组的单词");
			finish();
		} finally {
			dbHelper.release();
		}
	}
}
