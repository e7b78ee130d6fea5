/*
 * Shows the words passed in the launching intent as a stack of swipeable cards, plays each word's
 * pronunciation, and adds the top word to the unknown-word store or removes it, through
 * TkDataProvider. initView reads the intent extras and wires the buttons, the card adapter and the
 * fling listener. Every button in onClick acts on words.get(0), the card on top. Audio is
 * downloaded once into AppConfig.AUDIO_CACHE_DIR under the URL's hash code, then played from that
 * file by playLocalAudio, and onPrepared starts it. onDestroy saves the study position either as a
 * global preference or as a WordMemorizeInfo row.
 */
package com.talroza.wireless.activities;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.beans.WordMemorizeInfo;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.FileUtil;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.ShareDialog;
import com.talroza.wireless.utils.TkTextUtil;
import com.talroza.wireless.views.SwipeFlingAdapterView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/** 
 * 记忆单词界面
 */
public class WordMemorizeActivity1 extends BaseActivity implements MediaPlayer.OnPreparedListener, View.OnClickListener{
	
	/**
	 * Index 0 is the card on top; initView, onClick, addToVocabulary and removeFromVocabulary all
	 * read words.get(0).
	 */
	ArrayList<WordDao> words;
	TextView							wordText, meaningText, exampleText;
	View 								cardView;
	private ImageButton 				autoReadButton;
	private DbUtils 					dbUtils;
	MediaPlayer 						player;
	WordCardAdapter 					adapter;
	
	/**
	 * Set once in initView from the size of the word list and used by share to count the words
	 * studied.
	 */
	int 								totalCount;
	/**
	 * Raised by addToVocabulary and removeFromVocabulary after a successful insert or delete;
	 * share subtracts it from totalCount.
	 */
	int 								knownCount;
	/**
	 * Read from the "isUnknowWord" extra; when true, button_add removes the word instead of adding
	 * it, and onDestroy saves only a preference.
	 */
	boolean 							unknownWordMode;

	/**
	 * (view转bitmap)
	 */
	private Bitmap captureView(View view) {
		// Enabling the drawing cache lets getDrawingCache return a bitmap of what the view last
		// drew; the cache is left enabled afterwards.
		if(!view.isDrawingCacheEnabled()){
			view.setDrawingCacheEnabled(true);
		}
		
		return view.getDrawingCache();
	}

	/**
	 * Looks up the top word in the known-word table first and returns without inserting if a row
	 * matches. Otherwise it copies six fields into the unknown-word table, shows a toast and
	 * raises knownCount. Any exception is printed and swallowed.
	 */
	private void addToVocabulary() {
		Cursor cursor = null;
		try {
			// 添加到生词本
			WordDao wordDao = words.get(0);
			String where = "WORD=?";
			String[] whereArgs = { String.valueOf(wordDao.getWord()) };

			// 查询该单词是否已在熟词表中
			cursor = getContentResolver().query(
					TkDataProvider.CONTENT_URI_KNOWN_WORD, null, where, whereArgs,
					null);
			// Returning here still runs the finally block, so the cursor is closed on this path
			// and on the error path.
			if (cursor != null && cursor.moveToFirst()) {
				return;
			}

			ContentValues values = new ContentValues();
			values.put("WORD", wordDao.getWord());
			values.put("BASE", wordDao.getBase());
			values.put("CHINESE", wordDao.getChinese());
			values.put("ENGLISH", wordDao.getEnglish());
			values.put("ENGLISH_TO_ENGLISH", wordDao.getEnglish_to_english());
			values.put("PHONETIC", wordDao.getPhonetic());
			getContentResolver().insert(
					TkDataProvider.CONTENT_URI_UNKNOWN_WORD, values);
			Toast.makeText(this, "已添加到生词本", Toast.LENGTH_SHORT).show();
			knownCount++;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The cache file is named by string.hashCode(), so a repeated URL maps to the same file: the
	 * first call downloads it, and later calls play the local copy.
	 */
	void playAudio(String string) {
		File audioFile = new File(AppConfig.AUDIO_CACHE_DIR + "/" + string.hashCode());
		if (audioFile.exists()) {
			playLocalAudio(string);
		}else {
			HttpUtils http = new HttpUtils();
			http.download(string, AppConfig.AUDIO_CACHE_DIR + "/" + string.hashCode(), true, true, new AudioDownloadCallback(this, string));
		}
	}

	/**
	 * Deletes only when the query finds a matching row, so a word that is not in the unknown-word
	 * table leaves knownCount unchanged. Unlike addToVocabulary, there is no exception handling
	 * here.
	 */
	private void removeFromVocabulary() {
		WordDao wordDao = words.get(0);
		String where = "WORD=?";
		String[] whereArgs = { String.valueOf(wordDao.getWord()) };

		// 查询该单词是否已经添加到生词本
		Cursor cursor = getContentResolver().query(
				TkDataProvider.CONTENT_URI_UNKNOWN_WORD, null, where, whereArgs,
				null);
		if (cursor != null && cursor.moveToFirst()) {

			getContentResolver().delete(TkDataProvider.CONTENT_URI_UNKNOWN_WORD, where,
					whereArgs);
			Toast.makeText(this, "已移出生词本", Toast.LENGTH_SHORT).show();
			knownCount++;
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Releases any earlier player first, so only one MediaPlayer is held at a time. The path must
	 * be built the same way as in playAudio (cache dir plus URL hash code) or the cached file will
	 * not be found.
	 */
	final void playLocalAudio(String url) {
		try {
			if (player != null) {
				player.release();
				player = null;
			}
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			String path = AppConfig.AUDIO_CACHE_DIR + "/" + url.hashCode();
			player.setDataSource(ConfigManager.getInstance().getContext(), Uri.fromFile(new File(path)));
			player.setOnPreparedListener(this);
			// prepareAsync returns at once; playback begins in onPrepared, which reads the player
			// field set just above.
			player.prepareAsync();
		} catch (Exception e) {
			LogUtil.loge("audio exception = "+e.toString());
		}
	}

	@Override
	protected void initView() {
		super.initView();
		unknownWordMode = getIntent().getBooleanExtra("isUnknowWord", false);
		words = getIntent().getParcelableArrayListExtra("words");
		totalCount = words.size();
		autoReadButton = getViewById(R.id.button_auto_read);
		// "isAutoRead" defaults to true when it has never been stored; onClick toggles the same
		// key.
		if (PersistentUtil.getGlobalValue("isAutoRead", true)) {
			autoReadButton.setImageResource(R.drawable.btn_word_autoplay_h);
		}else {
			autoReadButton.setImageResource(R.drawable.btn_word_autoplay_n);
		}
		autoReadButton.setOnClickListener(this);
		
		cardView = getViewById(R.id.card_content);
		// The card content stays hidden; it is used only as the source of the snapshot that the
		// share button saves.
		cardView.setVisibility(View.GONE);
		wordText = getViewById(R.id.tv_word);
		meaningText = getViewById(R.id.tv_meaning);
		exampleText = getViewById(R.id.tv_example);
		
		getViewById(R.id.iv_back).setOnClickListener(this);
		getViewById(R.id.iv_share_card).setOnClickListener(this);
		getViewById(R.id.layout_word_buttons).setVisibility(View.VISIBLE);
		getViewById(R.id.button_add, true);
		getViewById(R.id.button_replay, true);
		getViewById(R.id.button_play_us, true);
		
		SwipeFlingAdapterView flingContainer = (SwipeFlingAdapterView) findViewById(R.id.frame);
		adapter = new WordCardAdapter(this);
		flingContainer.setAdapter(adapter);
		flingContainer.setFlingListener(new CardFlingListener(this));
		
		// When auto-read is on, the first word is spoken as soon as the screen opens.
		if (PersistentUtil.getGlobalValue("isAutoRead", true)) {
			playAudio(AppConfig.URL_DICT_VOICE+TkTextUtil.utf8UrlEncode(words.get(0).getWord()));
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// Back also closes WordListActivity and MyUnknowWordActivity through AppManager before
		// finishing this screen.
		case R.id.iv_back:
			AppManager.getAppManager().finishActivity(WordListActivity.class);
			AppManager.getAppManager().finishActivity(MyUnknowWordActivity.class);
			finish();
			break;
		case R.id.button_auto_read:
			if (PersistentUtil.getGlobalValue("isAutoRead", true)) {
				PersistentUtil.setGlobalValue("isAutoRead", false);
				autoReadButton.setImageResource(R.drawable.btn_word_autoplay_n);
				showToast("自动发音已关闭");
			}else {
				PersistentUtil.setGlobalValue("isAutoRead", true);
				autoReadButton.setImageResource(R.drawable.btn_word_autoplay_h);
				showToast("自动发音已开启");
			}
			break;
		case R.id.iv_share_card:
			// The snapshot is saved before share() builds its dialog, which is given
			// AppConfig.IMAGE_TEMP_PATH.
			FileUtil.saveBitmap(captureView(cardView));
			share();
			break;
		case R.id.button_add:
			if (unknownWordMode) {
				umengEvent("a_111");
				removeFromVocabulary();
			}else {
				umengEvent("a_77");
				addToVocabulary();
			}
			break;
		case R.id.button_replay:
			umengEvent("a_76");
			playAudio(AppConfig.URL_DICT_VOICE+TkTextUtil.utf8UrlEncode(words.get(0).getWord()));
			break;
		case R.id.button_play_us:
			umengEvent("a_113");
			// This button plays the word's getEnglish value rather than the word itself.
			playAudio(AppConfig.URL_DICT_VOICE+TkTextUtil.utf8UrlEncode(words.get(0).getEnglish()));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_card);
		ThemeManager.getInstance().apply(this);
		// The database is opened before initView and is used only when onDestroy saves progress.
		dbUtils = DbUtils.create(getApplicationContext(), "WordMemorizeInfo.db");
		initView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
		}
		
		// The position comes from static fields on TKOnlineApplication. In unknown-word mode only
		// the word index is stored, as a string, under "UnknowWord".
		if (unknownWordMode) {
			PersistentUtil.setGlobalValue("UnknowWord", TKOnlineApplication.WordMemorizeInfo_wordIndex+"");
		}else{
			WordMemorizeInfo iWordMemorizeInfo = new WordMemorizeInfo(TKOnlineApplication.WordMemorizeInfo_type, TKOnlineApplication.WordMemorizeInfo_dayIndex, TKOnlineApplication.WordMemorizeInfo_wordIndex);
			try {
				dbUtils.createTableIfNotExist(WordMemorizeInfo.class);
				// Any row with the same type and dayIndex is deleted before the new one is saved,
				// so this path leaves a single row for that pair.
				WordMemorizeInfo inf = dbUtils.findFirst(Selector.from(WordMemorizeInfo.class).where("type", "=", TKOnlineApplication.WordMemorizeInfo_type).and("dayIndex", "=", TKOnlineApplication.WordMemorizeInfo_dayIndex));
				if (inf != null) {
					dbUtils.delete(inf);
					dbUtils.saveOrUpdate(iWordMemorizeInfo);
				}else {
					dbUtils.saveOrUpdate(iWordMemorizeInfo);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		player.start();
	}

	/** 
	 * 分享记忆单词的结果
	 */
	public void share() {
		 // Example: totalCount 10 and knownCount 3 give 7 words, so 23 + 7 * 152357 = 1066522,
		 // formatted as "1,066,522".
		 DecimalFormat df = new DecimalFormat("###,###,###,###");
		 String number = "";
		if (unknownWordMode) {
			number = df.format(23+(totalCount-knownCount)*152357);
		}else {
			number = df.format(23+(totalCount-knownCount)*152357);
		}
		String shareStr = "我刚在示例学堂记了"+(totalCount-knownCount)+"个单词，这一过程大约杀死了我"+number+"脑细胞，在这里请让我为它们默哀3秒！";
		new ShareDialog(this, shareStr, AppConfig.IMAGE_TEMP_PATH, null).show();
	}

	
	
}
