/*
 * Lists the words of one plan item and starts memorizing from a saved position. onCreate reads the
 * plan item, day index, day count and type, then checkAudioOrDownload either asks to download the
 * word file or runs LoadWordsTask on the cached one. That file sits under AUDIO_CACHE_DIR, named
 * by the hashCode of the attachment string, and the check, download, failure cleanup and
 * loadWordsFromDb all use that same name. loadWordsFromDb picks a day's slice, refreshWordList
 * binds it, and startMemorize copies the tail from a start index into the static newWords that
 * WordCardActivity reads.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.WordListAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.PlanItemClass;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.beans.WordMemorizeInfo;
import com.talroza.wireless.common.GlobalVariable;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.SDCardDBHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

/**
 * 单词列表页
 */
public class WordListActivity extends BaseActivity {

	private static final int MENU_ID_UNKNOWN_WORD = 0;
	private static final int MENU_ID_KNOWN_WORD = 1;
	ListView wordListView;
    PlanItemClass planItem;
    int dayIndex ;
    int dayCount ;
    ArrayList<WordDao> words;
    int type;
    Button memorizeButton;
    ProgressDialog downloadDialog;
    private DbUtils dbUtils;
    private WordListAdapter wordAdapter;
    /**
     * Row index given to the adapter; for core vocabulary it is reloaded from the saved card
     * progress in refreshWordList and onResume.
     */
    int currentIndex = 0;
    public static final int TYPE_UNKNOWN_MEM = 0;
    public static final int TYPE_CORE_VOCABULARY = 1;
    /**
     * Static handoff list, filled in startMemorize and cleared in onDestroy.
     */
    public static ArrayList<WordDao> newWords;
    

    /**
     * 首次进入时会检查单词数据文件
     */
    private void checkAudioOrDownload(){
    	// A missing file leads to the download prompt; an existing one is loaded directly.
    	if (!new File(AppConfig.AUDIO_CACHE_DIR + "/" + planItem.getAttachment().hashCode()).exists()) {
            showDownloadDialog();
        } else {
   	        new LoadWordsTask(this).execute();
        }
    }

    
    /**
     * Copies the words from index to the end into newWords; e.g. index 3 of 10 words gives 7
     * words. Core vocabulary opens WordCardActivity, which reads the static list; the other type
     * opens WordMemorizeActivity1 with the list as a parcelable extra. Nothing starts when words
     * is null or empty, and the index is also stored in
     * TKOnlineApplication.WordMemorizeInfo_wordIndex.
     */
    final void startMemorize(int index){
		umengEvent("a_81");
		if(words!=null){
    		if(words.size()>0){
    			TKOnlineApplication.WordMemorizeInfo_wordIndex=index;
    			newWords=new ArrayList<>();
    			for(int i=index;i<words.size();i++){
    				newWords.add(words.get(i));
    			}
    			Intent i=null;
    			if(type==TYPE_CORE_VOCABULARY){
    				i=new Intent(WordListActivity.this,WordCardActivity.class);
    			}else{
    				i=new Intent(WordListActivity.this,WordMemorizeActivity1.class);
    				i.putParcelableArrayListExtra("words", newWords);
    			}
    			startActivity(i);
    		}
    	}
		
    }

    
    @Override
	public void finish() {
		sendBroadcast(new Intent("com.talroza.wireless.refresh_practice"));
		super.finish();
	}


	@Override
    protected void handleOnChildViewClick(View v) {
        // Core vocabulary resumes from the card progress key. The other type looks up the
        // WordMemorizeInfo row for this type and day and resumes at its word index when that is
        // below the list size, else at 0; any exception also starts at 0.
        if (v.getId() == R.id.memorizeButton) {
        	if(type == TYPE_CORE_VOCABULARY){
        		startMemorize(PersistentUtil.getGlobalValue("hexincihui_"+ PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID"),0));
        	}else{
        		try {
        			// onCreate already creates dbUtils, so this only runs when that result was
        			// null.
        			if(dbUtils==null){
        				dbUtils = DbUtils.create(getApplicationContext(),
                                "WordMemorizeInfo.db");
        			}
        			if(dbUtils!=null&&words!=null){
        				WordMemorizeInfo memorizeInfo = dbUtils.findFirst(Selector.from(WordMemorizeInfo.class).where(
                                "type", "=", TKOnlineApplication.WordMemorizeInfo_type).and("dayIndex", "=", TKOnlineApplication.WordMemorizeInfo_dayIndex));
        				if(memorizeInfo!=null&&memorizeInfo.getWordIndex()<words.size()){
        					startMemorize(memorizeInfo.getWordIndex());
        				}else{
        					startMemorize(0);
        				}
        			}
                } catch (Exception e) {
                	e.printStackTrace();
                	startMemorize(0);
                }
        	}
        } else {
            super.handleOnChildViewClick(v);
        }
    }

    /**
     * 添加单词到生词本或已知词库
     * @param uri
     * @param position
     */
    private void copyWordToProvider(Uri uri, int position) {
        Cursor cursor = null;
        try {
            WordDao word = words.get(position);
            String where = "WORD=?";
            // Checks the table behind the given uri, and inserts only when the
            // word is not already there. Errors are swallowed, and the cursor is closed in every
            // case.
            cursor = getContentResolver().query(uri, null, where, new String[]{word.getWord()}, null);
            // A null cursor counts as not found, so the word is inserted.
            if (cursor == null || !cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("WORD", word.getWord());
                values.put("BASE", word.getBase());
                values.put("CHINESE", word.getChinese());
                values.put("ENGLISH", word.getEnglish());
                values.put("ENGLISH_TO_ENGLISH",
                        word.getEnglish_to_english());
                values.put("PHONETIC", word.getPhonetic());
                getContentResolver().insert(uri, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * 下载单词数据文件
     */
    final void downloadAudio() {
    	// Not cancelable, so the dialog stays up until the download succeeds or fails.
    	downloadDialog = new ProgressDialog(this);
    	downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	downloadDialog.setTitle("正在玩命下载");
    	downloadDialog.setMax(100);
    	downloadDialog.setProgress(0);
    	downloadDialog.setIndeterminate(false);
    	downloadDialog.setCancelable(false);
    	downloadDialog.show();
        HttpUtils http = new HttpUtils();
        http.download(planItem.getAttachment(), AppConfig.AUDIO_CACHE_DIR + "/" + planItem.getAttachment().hashCode(), true, true, new RequestCallBack<File>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            	// Percentage of bytes received; e.g. 512 of 2048 gives 25. A non-positive total
            	// would divide by zero, so progress is left unchanged.
            	if (total > 0) {
            		downloadDialog.setProgress((int) (100*current/total));
            	}
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
            	downloadDialog.dismiss();
            	new LoadWordsTask(WordListActivity.this).execute();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	downloadDialog.dismiss();
            	// Removes any partial file so the next checkAudioOrDownload does not take it for a
            	// complete one.
            	new File(AppConfig.AUDIO_CACHE_DIR + "/" + planItem.getAttachment().hashCode()).delete();
                showToast("单词文件下载失败！");
            }
        });
    }

    /**
     * 载入词库(当单词数据文件已经存在时)
     */
    final void loadWordsFromDb() {
        SDCardDBHelper sdCardDBHelper = new SDCardDBHelper();
        String dbPath = AppConfig.AUDIO_CACHE_DIR + "/" + planItem.getAttachment().hashCode();
        try {
            if (sdCardDBHelper.openR(dbPath)) {
                // The description text is parsed as the word count; a non-number throws, is caught
                // below, and leaves words unchanged.
                int wordCount = Integer.valueOf(planItem.getDescription());
	        	   wordCount = wordCount <= 0 ? 1 : wordCount;
	               // Days per word count, clamped to at least 1; e.g. 120 days and 30 give 4,
	               // while 120 days and 200 give 0, raised to 1.
	               int interval = dayCount/wordCount;
	               interval = interval <= 0 ? 1 : interval;
	               long num = sdCardDBHelper.getCount(WordDao.class);
                if(type == TYPE_CORE_VOCABULARY){
	                  // Core vocabulary takes every row, from 0 with the full count.
	                  words = sdCardDBHelper.getDao(WordDao.class, 0 + ", " + num);
                   }else{
                      // Other types take one slice per day. Slice size is num/interval when that
                      // divides evenly, num when interval is 1, else num/(interval-1), and the day
                      // picks slice dayIndex%interval. E.g. 1000 rows, interval 4, dayIndex 5:
                      // size 250, slice 1, string "250, 250". With 1001 rows the size is 1001/3 =
                      // 333; with interval 1 every day gets slice 0, the whole file.
                      num = num%interval==0?num/interval:(interval==1?num:num/(interval-1));
                      int modelTemp= dayIndex%interval;
                      words = sdCardDBHelper.getDao(WordDao.class,modelTemp*num + ", "+ num);
                   }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            // Released in finally whether opening or reading succeeded.
            sdCardDBHelper.release();
        }
    }

    
	/**
	 * 刷新单词列表
	 */
	final void refreshWordList() {
		// A null list does nothing; an empty one brings back the download prompt.
		if (words != null) {
			GlobalVariable.sWordCount = words.size();
			if(words!=null&&words.size()>0){
				wordAdapter = new WordListAdapter(WordListActivity.this, currentIndex, words);
				wordListView.setAdapter(wordAdapter);
                if(type ==TYPE_CORE_VOCABULARY){
                	// The saved card progress is read here to scroll the list to that row.
                	currentIndex=PersistentUtil.getGlobalValue("hexincihui_"+ PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID"),0);
                	wordListView.setSelection(currentIndex);
                }
                wordListView.setOnItemClickListener(new WordItemClickListener(this));
                registerForContextMenu(wordListView);
                wordListView.setOnLongClickListener(new WordLongClickListener(this));
			}else{
				showDownloadDialog();
			}
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_list);
        ThemeManager.getInstance().apply(this);
        dbUtils = DbUtils.create(getApplicationContext(),
                "WordMemorizeInfo.db");
        wordListView = (ListView) findViewById(R.id.wordListView);
        setActivityTitle("单词列表");
        // The plan item is needed at once: its id is stored here and its attachment is used by
        // checkAudioOrDownload.
        planItem =(PlanItemClass)getIntent().getParcelableExtra("CONTENT");
        GlobalVariable.sCurrentPlanItemClassId = planItem.getId();
        dayIndex= getIntent().getIntExtra("KEY_DAY_INDEX",0);
        // Missing extras give day 0, 120 days and type 0 (TYPE_UNKNOWN_MEM).
        dayCount =getIntent().getIntExtra("KEY_DAY_COUNT",120);
        type  = getIntent().getIntExtra("type",0);
        // The memorize progress is read and saved under this list's type and day.
        TKOnlineApplication.WordMemorizeInfo_type = type;
        TKOnlineApplication.WordMemorizeInfo_dayIndex = dayIndex;
        memorizeButton=(Button) findViewById(R.id.memorizeButton);
        memorizeButton.setOnClickListener(this);
        checkAudioOrDownload();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Setting the class loader lets the PlanItemClass parcelable be unmarshalled from the
        // bundle.
        state.setClassLoader(getClass().getClassLoader());
        planItem = state.getParcelable("CONTENT");
        dayIndex=state.getInt("KEY_DAY_INDEX");
        dayCount=state.getInt("KEY_DAY_COUNT");
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.setClassLoader(getClass().getClassLoader());
        outState.putParcelable("CONTENT",planItem);
        outState.putInt("KEY_DAY_INDEX", dayIndex);
        outState.putInt("KEY_DAY_COUNT",dayCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
    	// Clears the static handoff list so it no longer holds words once the list screen is gone.
    	newWords=null;
        super.onDestroy();
    }

    public void showDownloadDialog(){
    	new AlertDialog.Builder(this).setTitle("提示").setMessage("需要下载单词数据文件，会耗费您的流量。确认下载吗？").setCancelable(true).setPositiveButton("确认", new DownloadConfirmListener(this)).setNegativeButton("取消", new DownloadCancelListener(this)).create().show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (v.equals(wordListView)) {
            menu.add(0, MENU_ID_UNKNOWN_WORD, 0, "添加到生词本");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        // menuInfo.position is the list row, used directly as an index into words.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (menuInfo != null) {
            switch (id) {
                case MENU_ID_UNKNOWN_WORD:
                    copyWordToProvider(TkDataProvider.CONTENT_URI_UNKNOWN_WORD, menuInfo.position);
                    break;
                case MENU_ID_KNOWN_WORD:
                    copyWordToProvider(TkDataProvider.CONTENT_URI_KNOWN_WORD, menuInfo.position);
                    break;
            }
        }
        // Always reports the item as handled.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // On return from WordCardActivity the saved progress is reloaded and the adapter refreshed
        // so the list reflects it.
        if(type ==TYPE_CORE_VOCABULARY){
        	 currentIndex=PersistentUtil.getGlobalValue("hexincihui_"+ PersistentUtil.getGlobalValue("SHAREDPREF_CATEGORY_ID"),0);
             if(wordAdapter!=null){
             	wordAdapter.notifyDataSetChanged();
             }
        }
       
    }

}
