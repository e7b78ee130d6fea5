/*
 * Steps through a list of words from the intent, one at a time. showWord fills in the current
 * word's details, the remember and forget buttons reveal the answer and report the result through
 * WordMemorizeUtil, and nextWord moves on or, after the last word, opens the word exercise. The
 * learned count for the current degree and group is kept in global preferences under degreeKey:
 * initView reads it and finish writes it back. onWordTaskComplete sets learnState to 2, which
 * makes finish return result code 10086 and the exercise intent carry isDoneCourseWork.
 */
package com.talroza.wireless.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.ReadWordUtil;
import com.talroza.wireless.utils.WordMemorizeUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 背单词-活动背单词
 * */
public class WordsMemorizeNew extends BaseActivity implements WordMemorizeUtil.WordMemorizeListener {
	private ScrollView scrollView;
	private TextView wordView;// 单词
	private TextView phoneticView;// 音标
	private TextView baseView;// 词形
	private TextView englishView;// 英文释义
	private TextView chineseView;// 中文释义
	private TextView etymaView;// 联想记忆
	private TextView helpView;// 记忆帮助
	private TextView englishHighlightView;// 答案-英文释义
	private View answerPanel;// 答案布局
	private View etymaPanel;// 联想记忆布局
	private View helpPanel;// 记忆帮助布局
	private View promptPanel;// 提示拼写面板
	private View reviewPanel;// 复习面板
	private TextView progressView;// 进度显示
	private View buttonPanel;
	private ImageButton autoReadButton;// 自动发音
	private Button nextButton;// 下一个
	private int homeworkId;// 作业ID
	/**
	 * Only types 1 and 3 open the exercise after the last word; type 3 always sends wordType 4.
	 */
	private int sourceType = 1;// 数据源类型
	private int groupState = 0;// 分组状态
	/**
	 * Set to 2 by onWordTaskComplete; finish and nextWord check for that value.
	 */
	private int learnState = 0;// 学习状态
	/**
	 * Static, so each launch overwrites the value seen by the whole class; -1 when the intent has
	 * no "index".
	 */
	public static int groupindex;// 组索引
	public static int wordDegree;// 当前单词degree

	/**
	 * Preference key holding learnedCount for this degree and group, built in initView.
	 */
	String degreeKey = null;
	String finishCountKey = null;

	private int wordIndex = 0;// 单词索引
	private List<String> rememberedWords = new ArrayList<String>();// 记住的单词
	private List<String> forgottenWords = new ArrayList<String>();// 忘记的单词
	private List<WordDao> words;// 单词list
	private WordDao currentWord;// 当前单词
	/**
	 * Starts from the stored value under degreeKey, rises by one each time nextWord reaches
	 * another word, and is saved in finish.
	 */
	private int learnedCount;// 已学习的词数目

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_words_memorize_new);
		ThemeManager.getInstance().apply(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		wordDegree = getIntent().getIntExtra("wordDegree", 0);
		// A missing or zero "wordDegree" extra falls back to the stored "currentWordDegree",
		// default 1.
		if (wordDegree == 0) {
			wordDegree = PersistentUtil.getGlobalValue("currentWordDegree", 1);
		}
		homeworkId = getIntent().getIntExtra("hwid", -1);
		groupState = getIntent().getIntExtra("groupstate", -1);
		sourceType = getIntent().getIntExtra("type", 1);
		learnState = getIntent().getIntExtra("state", 0);

		// Must be a non-empty list: the first word is read without a check further down.
		words = (List) getIntent().getSerializableExtra("words");
		groupindex = getIntent().getIntExtra("index", -1);
		// Degrees above 10 put "_" before the group index, so degree 11 with group 2 ("degree_11_2")
		// no longer gives degree 1 with group 12's "degree_112"; the other degrees keep their keys.
		finishCountKey = "degree_" + wordDegree + (wordDegree > 10 ? "_" : "") + groupindex + "_finish_count";
		degreeKey = "degree_" + wordDegree + (wordDegree > 10 ? "_" : "") + groupindex;

		learnedCount = PersistentUtil.getGlobalValue(degreeKey, 0);

		progressView = (TextView) getViewById(R.id.txt_progress);
		scrollView = (ScrollView) getViewById(R.id.layout_scroll);
		wordView = (TextView) getViewById(R.id.txt_word);
		phoneticView = (TextView) getViewById(R.id.txt_phonetic);
		answerPanel = getViewById(R.id.layout_answer_panel);
		baseView = (TextView) getViewById(R.id.txt_word_base);// 答案单词
		englishView = (TextView) getViewById(R.id.txt_english);
		englishHighlightView = (TextView) getViewById(R.id.txt_word_en_highlight);
		chineseView = (TextView) getViewById(R.id.txt_chinese);
		etymaView = (TextView) getViewById(R.id.txt_etyma);
		helpView = (TextView) getViewById(R.id.txt_help);
		etymaPanel = getViewById(R.id.layout_panel_etyma);
		helpPanel = getViewById(R.id.layout_panel_help);
		promptPanel = getViewById(R.id.layout_panel_edit);
		reviewPanel = getViewById(R.id.layout_panel_review);
		buttonPanel = getViewById(R.id.layout_common_button_panel);
		getViewById(R.id.btn_keep_study, true);
		getViewById(R.id.btn_word_forget, true);
		getViewById(R.id.img_play_audio, true);
		autoReadButton = (ImageButton) getViewById(R.id.btn_auto_read, true);

		// 默认设置为自动发音
		boolean isAutoRead = PersistentUtil.getGlobalValue(
				"isAutoRead", true);
		if (isAutoRead) {
			autoReadButton
					.setImageResource(R.drawable.ic_wordmemorize_autoplay_sel_n);
		} else {
			autoReadButton
					.setImageResource(R.drawable.ic_wordmemorize_autoplay_nrm_n);
		}

		getViewById(R.id.img_btn_remember, true);
		getViewById(R.id.img_btn_forget, true);
		nextButton = (Button) getViewById(R.id.btn_common_next, true);

		// The first word is shown and, when auto-read is on, spoken under the same network or
		// offline-audio rule used in nextWord.
		currentWord = words.get(wordIndex);
		showWord();
		// 是否开启单词发音
		if (PersistentUtil.getGlobalValue("isAutoRead", true)) {
			if(isNetworkConnected()){
				ReadWordUtil.getInstence().readWord(currentWord.getWord());
			}else{
				if(PersistentUtil.getGlobalValue("isWordAudioDbDownload", false)){
					ReadWordUtil.getInstence().readWord(currentWord.getWord());
				}
			}
		}
	}

	private void showWord() {
		if (currentWord != null) {
			progressView.setText((wordIndex + 1) + "/" + words.size());
			answerPanel.setVisibility(View.GONE);
			wordView.setText(currentWord.getWord());
			phoneticView.setText(currentWord.getPhonetic());
			if (currentWord.getBase() != null) {
				// Literal backslash-n pairs become real line breaks, and the result is stored back
				// into the word.
				String base = currentWord.getBase().replace("\\n", "\n");
				currentWord.setBase(base);
			}
			baseView.setText(currentWord.getBase());
			chineseView.setText(currentWord.getChinese());

			if (TextUtils.isEmpty(currentWord.etyma)) {
				etymaPanel.setVisibility(View.GONE);
			} else {
				etymaPanel.setVisibility(View.VISIBLE);
				etymaView.setText(currentWord.etyma);
			}

			if (TextUtils.isEmpty(currentWord.helptxt)) {
				helpPanel.setVisibility(View.GONE);
			} else {
				helpPanel.setVisibility(View.VISIBLE);
				helpView.setText(currentWord.helptxt);
			}
			// 英文释义
			if (TextUtils.isEmpty(currentWord.getEnglish())) {
				findViewById(R.id.layout_panel_eg).setVisibility(View.GONE);
			} else {
				findViewById(R.id.layout_panel_eg).setVisibility(View.VISIBLE);
				// 英文释义单词高亮处理
				try {
					// Case-insensitive search for the word inside its English example. "An apple a
					// day" with word "Apple" gives start 3 and end 3 + 5 = 8, so "apple" is
					// colored. If the word is not found, the start is -1, setSpan throws and the
					// catch shows plain text instead.
					int iStart = currentWord.getEnglish().toLowerCase()
							.indexOf(currentWord.getWord().toLowerCase());
					int iLen = currentWord.getWord().length() + iStart;
					SpannableStringBuilder builder = new SpannableStringBuilder(
							currentWord.getEnglish());
					builder.setSpan(
							new ForegroundColorSpan(getResources().getColor(
									R.color.orange)), iStart, iLen,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					englishView.setText(builder);
					englishHighlightView.setText(builder);
				} catch (Exception e) {
					englishView.setText(currentWord.getEnglish());
					englishHighlightView.setText(currentWord.getEnglish());
				}
			}

			// Listeners are set again for each word shown.
			findViewById(R.id.btn_word_play).setOnClickListener(this);// 读单词
			findViewById(R.id.img_btn_eg_play).setOnClickListener(this);// 读例句

			// Each new word starts at the top of the scroll view.
			scrollView.scrollTo(0, 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Reading stops whenever the screen pauses.
		ReadWordUtil.getInstence().stopRead();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks are ignored when there is no current word or it has no text.
		if (currentWord == null || currentWord.getWord() == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_word_play: { // 播放单词读法
			umengEvent("a_76");
			boolean isAudioDbDownloaded = PersistentUtil.getGlobalValue(
					"isWordAudioDbDownload", false);
			LogUtils.w("^^^^^^^^^^^^^^" + isAudioDbDownloaded);
			// 无网络且未下载离线库时无法朗读
			if (!isNetworkConnected() && !isAudioDbDownloaded) {
				Toast.makeText(TKOnlineApplication.context(),
						"请在[设置]中下载单词朗读离线库", Toast.LENGTH_SHORT).show();
				break;
			}
			ReadWordUtil.getInstence().readWord(currentWord.getWord());
			break;
		}
		case R.id.img_play_audio:
		case R.id.img_btn_eg_play: // 播放例句
			umengEvent("V419_219");
			ReadWordUtil.getInstence().readWord(currentWord.getEnglish());
			break;
		// 记住了
		case R.id.img_btn_remember: // 记住
			umengEvent("V419_212");
			markRemembered();
			break;
		case R.id.img_btn_forget: // 未记住
			umengEvent("V419_213");
			// When an English example exists, the review panel asks for a second answer through
			// btn_keep_study or btn_word_forget; without one, the word is marked forgotten at
			// once.
			if (!StringUtils.isEmpty(currentWord.getEnglish())) {
				promptPanel.setVisibility(View.GONE);
				reviewPanel.setVisibility(View.VISIBLE);
				buttonPanel.setVisibility(View.VISIBLE);
			} else {
				markForgotten();
			}
			break;
		case R.id.btn_keep_study: // 记住了继续复习
			umengEvent("V420_224");
			markRemembered();
			break;
		case R.id.btn_word_forget: // 没记住下次再来
			umengEvent("V420_225");
			markForgotten();
			break;
		case R.id.btn_common_next: // 下一个
			nextWord();
			break;
		case R.id.btn_auto_read:// 设置自动发音（默认状态，开启）
			// Toggles the stored auto-read flag and its icon; the default when nothing is stored
			// is on.
			boolean isAutoRead = PersistentUtil.getGlobalValue(
					"isAutoRead", true);
			if (isAutoRead) {
				PersistentUtil.setGlobalValue("isAutoRead",
						false);
				autoReadButton
						.setImageResource(R.drawable.ic_wordmemorize_autoplay_nrm_n);
				showToast("自动发音已关闭");
				umengEvent("a_148");
			} else {
				PersistentUtil.setGlobalValue("isAutoRead",
						true);
				autoReadButton
						.setImageResource(R.drawable.ic_wordmemorize_autoplay_sel_n);
				showToast("自动发音已开启");
				umengEvent("a_149");
			}
			break;
		}
	}

	/**
	 * Reveals the answer, shows the next button and reports the word with flag 1; this activity is
	 * passed as the listener, so WordMemorizeUtil can call onWordTaskComplete.
	 */
	private void markRemembered() {
		buttonPanel.setVisibility(View.GONE);
		reviewPanel.setVisibility(View.GONE);
		nextButton.setVisibility(View.VISIBLE);
		promptPanel.setVisibility(View.GONE);
		answerPanel.setVisibility(View.VISIBLE);
		rememberedWords.add(currentWord.getWord());
		WordMemorizeUtil.remembered(currentWord.getWord(), 1, homeworkId,
				wordDegree, learnState, groupState, this);
	}

	private void markForgotten() {
		buttonPanel.setVisibility(View.GONE);
		reviewPanel.setVisibility(View.GONE);
		nextButton.setVisibility(View.VISIBLE);
		promptPanel.setVisibility(View.GONE);
		answerPanel.setVisibility(View.VISIBLE);
		// 没记住
		forgottenWords.add(currentWord.getWord());

		// Same report as markRemembered, with flag 0.
		WordMemorizeUtil.remembered(currentWord.getWord(), 0, homeworkId,
				wordDegree, learnState, groupState, this);
	}

	/**
	 * 单词存入数据库
	 * 
	 * @param unknown
	 *            true:存入生词表，false:存入熟词表
	 */
	private void saveWordRecord(boolean unknown) {
		// Looks up the word by WORD in the unknown or known words table and inserts it with the
		// current degree only when no row matches.
		Cursor cursor = null;
		try {
			String selection = "WORD=?";

			Uri uri = unknown ? TkDataProvider.CONTENT_URI_UNKNOWN_WORD
					: TkDataProvider.CONTENT_URI_KNOWN_WORD;
			cursor = getContentResolver().query(uri, null, selection,
					new String[] { currentWord.getWord() }, null);

			// 若表中已有此词，则不插入
			if (cursor != null && cursor.moveToFirst()) {
				// The finally block still closes the cursor on this early return.
				return;
			}

			ContentValues values = new ContentValues();
			values.put("WORD", currentWord.getWord());
			values.put("BASE", currentWord.getBase());
			values.put("CHINESE", currentWord.getChinese());
			values.put("ENGLISH", currentWord.getEnglish());
			values.put("ENGLISH_TO_ENGLISH",
					currentWord.getEnglish_to_english());
			values.put("PHONETIC", currentWord.getPhonetic());
			values.put("DEGREE", wordDegree);

			getContentResolver().insert(uri, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Resets the panels to the prompt state before moving on, so the answer and next button only
	 * appear again after the next remember or forget.
	 */
	private void nextWord() {
		umengEvent("V419_214");
		ReadWordUtil.getInstence().stopRead();
		nextButton.setVisibility(View.GONE);
		promptPanel.setVisibility(View.VISIBLE);
		reviewPanel.setVisibility(View.GONE);
		wordIndex++;
		// learnedCount rises only when another word exists: with three words, two taps on next add
		// 2, and the tap after the last word adds nothing.
		if (wordIndex < words.size()) {
			learnedCount++;
			currentWord = words.get(wordIndex);
			showWord();
			// 是否开启单词发音
			boolean isAutoRead = PersistentUtil.getGlobalValue(
					"isAutoRead", true);
			if (isAutoRead) {
				if(isNetworkConnected()){ //有网络的或者有下载本地语音库的可以读单词发音，否则不可以
					ReadWordUtil.getInstence().readWord(currentWord.getWord());
				}else{
					if(PersistentUtil.getGlobalValue("isWordAudioDbDownload", false)){
						ReadWordUtil.getInstence().readWord(currentWord.getWord());
					}
				}
			}
		} else {
			scrollView.setVisibility(View.GONE);
			promptPanel.setVisibility(View.GONE);
			getViewById(R.id.layout_complete_panel).setVisibility(View.VISIBLE);
			// Offline, or with a source type other than 1 or 3, only the completion panel shows
			// and the activity stays open.
			if (isNetworkConnected()) {
				if (sourceType == 1 || sourceType == 3) {
					Intent intent = new Intent(this,
							StudyExerciseActivity.class);

					if (learnState == 2) {
						intent.putExtra("isDoneCourseWork", true);
					}

					// 进入单词学习练习
					intent.putExtra("type", 101);
					// The exercise receives a one-based part number: groupindex 0 becomes part 1.
					intent.putExtra("wordPart", groupindex + 1);
					if (sourceType == 3) {
						intent.putExtra("wordType", 4);
					} else {
						// Degree 9 to 10 and above maps to wordType 3 with cid 6, 5 or 4; degrees
						// 6 to 8 map to wordType 2 with cid 6, 5 or 4; lower degrees send wordType
						// 1 plus the degree. For example, degree 11 gives wordType 3 with cid 4.
						if (wordDegree > 8) {
							intent.putExtra("wordType", 3);
							if (wordDegree == 9) {
								intent.putExtra("cid", 6);
							} else if (wordDegree == 10) {
								intent.putExtra("cid", 5);
							} else {
								intent.putExtra("cid", 4);
							};
						} else if (wordDegree > 5) {
							intent.putExtra("wordType", 2);
							if (wordDegree == 7) {
								intent.putExtra("cid", 5);
							} else if (wordDegree == 8) {
								intent.putExtra("cid", 4);
							} else {
								intent.putExtra("cid", 6);
							};
						} else 
							{
							intent.putExtra("wordType", 1);
							intent.putExtra("degree", wordDegree);
						}

						// Only source type 1 passes finishCountKey on.
						intent.putExtra("finishCountKey", finishCountKey);
					}
					if (homeworkId != -1) {
						intent.putExtra("hwid", homeworkId);
					}
					startActivity(intent);
					finish();
				}
			}
		}
	}

	@Override
	public void finish() {
		// Every call to finish stores the progress, including the one in nextWord.
		PersistentUtil.setGlobalValue(degreeKey, learnedCount);// 当前已完成个数
		if (learnState == 2) {
			// Result code 10086 tells the caller the word task was completed.
			setResult(10086);
		}
		super.finish();
	}

	/**
	 * Called through WordMemorizeUtil once the task counts as done; later finish calls and
	 * exercise launches then see learnState 2.
	 */
	@Override
	public void onWordTaskComplete() {
		// 任务统计已完成
		learnState = 2;
	}
}
