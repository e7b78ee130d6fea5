/*
 * Robolectric tests of the word-study screens: each builds screens from intents, or from the
 * intent a previous screen started, drives them with clicks, swipes and touches, and checks what
 * reached the test server, what the screens show and what PersistentUtil keeps. Word libraries are
 * real SQLite files written under the tk.test.data directory and handed to screens as URLs under
 * tk.api.base; server replies are set per path before a screen asks for them. A user is saved
 * before every test, and helpers at the end find the shown pager page, read and close dialogs, and
 * simulate swipes.
 */
package com.talroza.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.activities.ChooseWordTypeActivity;
import com.talroza.wireless.activities.MyUnknowWordActivity;
import com.talroza.wireless.activities.PlanItemContentActivity;
import com.talroza.wireless.activities.QueryWordActivity;
import com.talroza.wireless.activities.MyWordsNoteActivity;
import com.talroza.wireless.activities.MyWordsNoteListActivity;
import com.talroza.wireless.activities.StudyExerciseActivity;
import com.talroza.wireless.activities.WordCardActivity;
import com.talroza.wireless.activities.WordHomePage;
import com.talroza.wireless.activities.WordListActivity;
import com.talroza.wireless.activities.WordMemorizeActivity1;
import com.talroza.wireless.activities.WordMemoryList;
import com.talroza.wireless.activities.WordPlanActivity;
import com.talroza.wireless.activities.WordTestCompleted;
import com.talroza.wireless.activities.WordTestRankingActivity;
import com.talroza.wireless.activities.WordsMemorizeNew;
import com.talroza.wireless.beans.Material;
import com.talroza.wireless.beans.PlanItemClass;
import com.talroza.wireless.beans.PlanItemTab;
import com.talroza.wireless.beans.WordDao;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.SDCardDBHelper;
import com.talroza.wireless.utils.UserAccount;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Word memorizing: the word library, memorizing, word lists and notes, the word test, looking words up. */
public class WordsTest extends AppTest {

	/**
	 * Runs before every test, so each screen finds a saved user (id 7, token t7).
	 */
	@Before
	public void login() {
		UserAccount.getInstance().saveUser("{\"id\":7,\"token\":\"t7\",\"alias\":\"小明\"}");
	}

	/**
	 * Rows for wordFile, in its insert order: word, phonetic, base, english, chinese, degree; the
	 * fourth value is the example sentence column, empty for two of the three.
	 */
	private static final Object[] ABANDON = { "abandon", "ə'bændən", "v. 放弃", "", "放弃", 1 };
	private static final Object[] ABILITY = { "ability", "ə'bɪləti", "n. 能力", "She has the ability to win.", "能力", 1 };
	private static final Object[] ABLE = { "able", "'eɪbl", "adj. 能够的", "", "能够的", 1 };

	/** Writes a word data file as the server serves it (table bkzword of SQLite); gives its URL. */
	private static String wordFile(String path, Object[]... words) {
		// Written under tk.test.data at the same relative path later appended to tk.api.base,
		// which is how a screen given the returned URL gets this file (memorizeWords sees GET
		// /lib/base.db).
		File file = new File(System.getProperty("tk.test.data"), path);
		// Nested paths such as upload/word/core need their folders made first.
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Only six columns get values and the rest stay null; id is the integer primary key, so
		// SQLite numbers the rows from 1 in the order the words are given.
		db.execSQL("create table bkzword (id integer primary key, word text, phonetic text, base text,"
				+ " english_to_english text, english text, chinese text, etyma text, helptxt text, degree integer)");
		for (Object[] w : words) {
			// Each word array must hold exactly six values, matching the placeholders in the order
			// of this column list, not of the table.
			db.execSQL("insert into bkzword (word, phonetic, base, english, chinese, degree) values (?,?,?,?,?,?)", w);
		}
		db.close();
		// Plain concatenation: tk.api.base must end with a slash, as GET /lib/base.db in
		// memorizeWords shows for lib/base.db.
		return System.getProperty("tk.api.base") + path;
	}


	/**
	 * Waits until the screen has started another, takes that intent off the queue (peek only
	 * looks), checks it targets the expected class and builds the new screen from it, so the next
	 * screen gets exactly the extras the previous one sent.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void memorizeWords() throws Exception {
		// The library's URL and group size come with the config.
		PersistentUtil.setGlobalValue("wordsLibUrl", wordFile("lib/base.db", ABANDON, ABILITY, ABLE));
		// Three words in groups of two make two groups, of two words and of one, matching both the
		// group reply below and the plan grid's count of 2.
		PersistentUtil.setGlobalValue("wordsLibCPGroup", 2);
		answer("user/word/home", "{\"success\":true,\"data\":[{\"title\":\"基础词汇\",\"type\":1,\"src\":6,\"degree\":1,"
				+ "\"totalCount\":3,\"groupCounts\":2,\"learnedCount\":0}]}");
		answer("user/get/word/group", "{\"success\":true,\"partNow\":0,\"data\":[{\"countCorrect\":0,\"countWordsInPart\":2},"
				+ "{\"countCorrect\":0,\"countWordsInPart\":1}]}");

		// The home page lists the word types; the first use downloads the library.
		WordHomePage home = Robolectric.buildActivity(WordHomePage.class).setup().get();
		ViewGroup types = home.findViewById(R.id.word_type_container);
		// The type views are added once the word/home reply is handled, so the test waits for the
		// one type before clicking it.
		waitUntil(() -> types.getChildCount() == 1);
		types.getChildAt(0).performClick();
		// Confirming the dialog starts the download; the GET of the library is checked only after
		// the plan screen has opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		WordPlanActivity plan = next(home, WordPlanActivity.class);
		assertTrue(requests().contains("GET /lib/base.db"));

		// The plan lists the groups; a group opens its words, read from the library.
		GridView grid = plan.findViewById(R.id.gv_progress_plan);
		waitUntil(() -> grid.getAdapter().getCount() == 2);
		// The grid has no child views until Robolectric populates them from the adapter; without
		// this getChildAt(0) would be null.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Grid position 0 goes out as part=1: the parts sent are counted from one.
		waitUntil(() -> sent("POST /user/onepart", "parts={type=1, src=6, part=1}"));
		WordMemoryList list = next(plan, WordMemoryList.class);
		list.findViewById(R.id.btn_word_memory).performClick();
		WordsMemorizeNew memorize = next(list, WordsMemorizeNew.class);

		// Known and unknown words are sent as the user marks them.
		TextView word = memorize.findViewById(R.id.txt_word);
		assertEquals("abandon", word.getText().toString());
		// Remember sends rmb=1 for abandon; wsrc stays 1 for both words.
		memorize.findViewById(R.id.img_btn_remember).performClick();
		waitUntil(() -> sent("POST /user/word/remember", "parts={w=abandon, rmb=1, wsrc=1}"));
		memorize.findViewById(R.id.btn_common_next).performClick();
		assertEquals("ability", word.getText().toString());
		memorize.findViewById(R.id.img_btn_forget).performClick();
		// Both clicks are needed before rmb=0 is sent for ability.
		memorize.findViewById(R.id.btn_word_forget).performClick();
		waitUntil(() -> sent("POST /user/word/remember", "parts={w=ability, rmb=0, wsrc=1}"));

		// After the last word the test after memorizing opens, and the progress is kept.
		memorize.findViewById(R.id.btn_common_next).performClick();
		Intent test = shadowOf(memorize).getNextStartedActivity();
		assertEquals(StudyExerciseActivity.class.getName(), test.getComponent().getClassName());
		// 101 is the type the other tests use for the test after memorizing, and wordPart repeats
		// the one-based group number sent as part=1.
		assertEquals(101, test.getIntExtra("type", 0));
		assertEquals(1, test.getIntExtra("wordPart", 0));
		// degree_10 holds 1 once the group's second word, index 1, was reached; the next test
		// shows the same index being kept.
		assertEquals(1, PersistentUtil.getGlobalValue("degree_10", 0));
	}

	@Test
	public void groupsOfDegreesOneAndElevenKeepTheirOwnProgress() throws Exception {
		// Degree 1's group 12 stopped at its sixth word; then a word of degree 11's group 2 is learned.
		PersistentUtil.setGlobalValue("degree_112", 5);
		WordDao abandon = new WordDao();
		abandon.setWord("abandon");
		WordDao ability = new WordDao();
		ability.setWord("ability");
		// The screen gets its words, degree and group index straight from the intent, with no
		// server reply or library file.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordsMemorizeNew.class).putExtra("wordDegree", 11)
				.putExtra("index", 2).putExtra("words", new ArrayList<>(Arrays.asList(abandon, ability)));
		WordsMemorizeNew memorize = Robolectric.buildActivity(WordsMemorizeNew.class, intent).setup().get();
		// One step from abandon, index 0, to ability, index 1.
		memorize.findViewById(R.id.btn_common_next).performClick();
		memorize.finish();
		// Joined without a separator, degree 11 and group 2 would also make degree_112; the
		// separated key degree_11_2 holds the 1 while degree 1's 5 stays.
		assertEquals(5, PersistentUtil.getGlobalValue("degree_112", 0));
		assertEquals(1, PersistentUtil.getGlobalValue("degree_11_2", 0));
	}

	@Test
	public void failuresAreShown() throws Exception {
		// The word types don't load: the home page says so and closes.
		answer("user/word/home", "{\"success\":false,\"messages\":\"服务器维护中\"}");
		WordHomePage failed = Robolectric.buildActivity(WordHomePage.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("单词数据加载失败，请稍后再试", shadowOf(dialog).getMessage().toString());
		// The dialog text is the app's own, while the toast carries the server's messages field as
		// sent.
		assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the click queued before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(failed.isFinishing());

		// The library can't be downloaded: no plan opens.
		PersistentUtil.setGlobalValue("wordsLibUrl", System.getProperty("tk.api.base") + "lib/missing.db");
		answer("user/word/home", "{\"success\":true,\"data\":[{\"title\":\"基础词汇\",\"type\":1,\"src\":6,\"degree\":1}]}");
		WordHomePage home = Robolectric.buildActivity(WordHomePage.class).setup().get();
		ViewGroup types = home.findViewById(R.id.word_type_container);
		waitUntil(() -> types.getChildCount() == 1);
		types.getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// getNextStartedActivity gives null here because the home page started no screen at all.
		assertNull(shadowOf(home).getNextStartedActivity());

		// A word the dictionary doesn't know.
		answer("openapi.do", "{\"errorCode\":60}");
		// The tags around the word are stripped before the lookup: the request carries q=xyzzy.
		Robolectric.buildActivity(QueryWordActivity.class, new Intent().putExtra("word", "<fr>xyzzy</fr>")).setup();
		// The result shows in a dialog the query screen opens, not in the screen's own layout.
		TextView explains = ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_explains);
		// The lookup reply is handled later; an empty explains field means it hasn't arrived yet.
		waitUntil(() -> explains.getText().length() > 0);
		assertEquals("没有查到这个单词", explains.getText().toString());
		assertTrue(sent("GET /openapi.do", "q=xyzzy"));
	}

	@Test
	public void aWordMissingFromTheOfflineLibraryLeavesNoCursorOpen() {
		// A lookup that finds no row closes its cursor too.
		wordFile("lib/look.db", ABANDON);
		SDCardDBHelper db = new SDCardDBHelper();
		assertTrue(db.openR(new File(System.getProperty("tk.test.data"), "lib/look.db").getPath()));
		// Counts close-guard reports before the lookup so that only new ones, such as one for an
		// unclosed cursor, can change the total.
		int open = ShadowCloseGuard.getErrors().size();
		// The file holds only abandon, so xyzzy finds no row and the lookup gives null.
		assertNull(db.queryWord("xyzzy", WordDao.class));
		assertEquals(open, ShadowCloseGuard.getErrors().size());
		db.release();
	}

	@Test
	public void memorizeTheDaysWords() throws Exception {
		PlanItemClass day = new PlanItemClass();
		day.setDescription("1");
		// The day's word file; its URL is the attachment the list screen downloads once the dialog
		// below is confirmed.
		day.setAttachment(wordFile("lib/day3.db", ABANDON, ABILITY));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordListActivity.class).putExtra("CONTENT", day)
				.putExtra("KEY_DAY_INDEX", 2).putExtra("type", 0).putExtra("KEY_DAY_COUNT", 1);
		WordListActivity list = Robolectric.buildActivity(WordListActivity.class, intent).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView words = list.findViewById(R.id.wordListView);
		// The adapter is set only once the downloaded words are read, so both null and the count
		// are checked.
		waitUntil(() -> words.getAdapter() != null && words.getAdapter().getCount() == 2);

		// The cards: the word is read, can go to the unknown words, and a card swiped away is one word on.
		list.findViewById(R.id.memorizeButton).performClick();
		waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		ActivityController<WordMemorizeActivity1> cards = Robolectric.buildActivity(WordMemorizeActivity1.class,
				shadowOf(list).getNextStartedActivity()).setup();
		// Opening the cards reads the top word aloud, seen as a GET of dictvoice with
		// audio=abandon.
		waitUntil(() -> sent("GET /dictvoice", "audio=abandon"));
		// Puts abandon into the unknown words, which MyUnknowWordActivity lists further down.
		cards.get().findViewById(R.id.button_add).performClick();
		ViewGroup stack = cards.get().findViewById(R.id.frame);
		// The top card is the container's last child; a left swipe moves on by one word, and the
		// next one read is ability.
		swipe(stack.getChildAt(stack.getChildCount() - 1), -1);
		waitUntil(() -> sent("GET /dictvoice", "audio=ability"));
		cards.get().findViewById(R.id.iv_back).performClick();
		// Closes the cards through the full lifecycle before the list is reopened, so whatever
		// they keep on closing is in place.
		cards.pause().stop().destroy();

		// Opened again, the day's list goes on from the saved word, the next day's starts at its first;
		// the unknown words hold the added one.
		assertEquals("ability", firstToMemorize(intent.putExtra("KEY_DAY_INDEX", 2)));
		assertEquals("abandon", firstToMemorize(intent.putExtra("KEY_DAY_INDEX", 3)));
		MyUnknowWordActivity book = Robolectric.buildActivity(MyUnknowWordActivity.class).setup().get();
		ListView unknown = book.findViewById(R.id.list_activity_unknow_word);
		// Only the one added word, although two cards were seen.
		assertEquals(1, unknown.getAdapter().getCount());
		book.findViewById(R.id.btn_memorize_activity_unknow_word).performClick();
		Intent again = shadowOf(book).getNextStartedActivity();
		// Memorizing from the unknown words uses type 3 and passes the words themselves, abandon
		// first.
		assertEquals(3, again.getIntExtra("type", 0));
		assertEquals("abandon", ((WordDao) again.getParcelableArrayListExtra("words").get(0)).getWord());

		// The words note sends the unknown words to the server, then lists its groups and their words.
		answer("user/words/unrmb", "{\"success\":true}");
		answer("user/partinfo", "{\"success\":true,\"parts\":1}");
		answer("user/partwords", "{\"success\":true,\"data\":[{\"word\":\"abandon\",\"base\":\"v. 放弃\"}]}");
		MyWordsNoteActivity note = Robolectric.buildActivity(MyWordsNoteActivity.class).setup().get();
		GridView parts = note.findViewById(R.id.grid_activity_words_notebook);
		waitUntil(() -> parts.getAdapter() != null && parts.getAdapter().getCount() == 1);
		// The unknown word goes out as a JSON array holding category 0, degree 0 and type 1
		// besides the word.
		assertTrue(sent("POST /user/words/unrmb", "data=[{\"category\":0,\"degree\":0,\"type\":1,\"word\":\"abandon\"}]"));
		// A new unknown-words screen now lists nothing: words the server accepted are no longer
		// kept locally.
		ListView left = Robolectric.buildActivity(MyUnknowWordActivity.class).setup().get().findViewById(R.id.list_activity_unknow_word);
		assertEquals(0, left.getAdapter().getCount());
		// performItemClick takes a null view; position 0 is what the handler uses, sent below as
		// part=1.
		parts.performItemClick(null, 0, 0);
		MyWordsNoteListActivity noteList = next(note, MyWordsNoteListActivity.class);
		ListView noteWords = noteList.findViewById(R.id.list_activity_unknow_word);
		waitUntil(() -> noteWords.getAdapter() != null && noteWords.getAdapter().getCount() == 1);
		assertTrue(sent("GET /user/partwords", "part=1"));
		noteWords.performItemClick(null, 0, 0);
		// Tapping a listed word passes it on in the words extra.
		assertEquals("abandon", ((WordDao) shadowOf(noteList).getNextStartedActivity().getParcelableArrayListExtra("words").get(0)).getWord());
	}

	@Test
	public void coreVocabularyCards() throws Exception {
		// "背单词" of category 6 opens its core vocabulary: a one-day word list of type 1 from the server's file.
		PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", "6");
		// Written only to the path the screen fetches for category 6; the returned URL isn't
		// needed.
		wordFile("upload/word/core/cet4_core.db", ABANDON, ABILITY, ABLE);
		ChooseWordTypeActivity choose = Robolectric.buildActivity(ChooseWordTypeActivity.class).setup().get();
		choose.findViewById(R.id.ll_book).performClick();
		WordListActivity list = next(choose, WordListActivity.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ((ListView) list.findViewById(R.id.wordListView)).getAdapter() != null);

		// A card swiped to the right is a known word: sent when the cards close; the list goes on after it.
		list.findViewById(R.id.memorizeButton).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(WordCardActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<WordCardActivity> cards = Robolectric.buildActivity(WordCardActivity.class, open).setup();
		ViewGroup panel = cards.get().findViewById(R.id.imgSlide_panel);
		// Child 3 of the slide panel is the card whose word the test reads; it changes as cards
		// are swiped off.
		assertEquals("abandon", ((TextView) panel.getChildAt(3).findViewById(R.id.tv_word)).getText().toString());
		// A right swipe across the whole panel; ability then shows at the same child.
		swipe(panel, 1);
		assertEquals("ability", ((TextView) panel.getChildAt(3).findViewById(R.id.tv_word)).getText().toString());
		// The remember request is sent on closing, so it is waited for only after destroy.
		cards.pause().stop().destroy();
		waitUntil(() -> sent("POST /user/word/remember", "w=abandon, rmb=1"));
		// hexincihui_6 keeps 1 for category 6 after one word was passed.
		assertEquals(1, PersistentUtil.getGlobalValue("hexincihui_6", 0));
	}

	@Test
	public void coreVocabularyListsItsLastWord() throws Exception {
		PlanItemClass book = new PlanItemClass();
		book.setDescription("1");
		// Three words in one day of type 1: the list must hold all three, the last one included.
		book.setAttachment(wordFile("upload/word/core/cet6_core.db", ABANDON, ABILITY, ABLE));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordListActivity.class).putExtra("CONTENT", book)
				.putExtra("KEY_DAY_INDEX", 1).putExtra("KEY_DAY_COUNT", 1).putExtra("type", 1);
		WordListActivity list = Robolectric.buildActivity(WordListActivity.class, intent).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView words = list.findViewById(R.id.wordListView);
		waitUntil(() -> words.getAdapter() != null);
		assertEquals(3, words.getAdapter().getCount());
	}

	@Test
	public void wordTestAfterMemorizing() throws Exception {
		answer("user/word/test/after/memiorize", "{\"success\":true,\"data\":{\"words\":[{\"id\":11,\"type\":1,"
				+ "\"words\":\"abandon\",\"groups\":[{\"id\":101,\"base\":\"放弃\",\"correct\":true},{\"id\":102,\"base\":\"能力\"}]}]}}");
		// summary arrives as a JSON string inside the reply, hence the doubled escapes; countRmbed
		// and countPart reappear as 8 and 3 on the completed screen.
		answer("user/check/study/word/test2", "{\"success\":true,\"correct\":true,\"status\":2,\"shareUrl\":\"http://127.0.0.1/s\","
				+ "\"countRmbed\":8,\"countPart\":3,\"summary\":\"{\\\"cals\\\":[{\\\"total\\\":10,\\\"correct\\\":8}]}\"}");
		// As the memorizing screen opens it after group 1 of degree 1.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyExerciseActivity.class).putExtra("type", 101)
				.putExtra("wordPart", 1).putExtra("wordType", 1).putExtra("degree", 1).putExtra("finishCountKey", "degree_10_finish_count");
		StudyExerciseActivity test = Robolectric.buildActivity(StudyExerciseActivity.class, intent).setup().get();
		waitUntil(() -> test.findViewById(R.id.optionListView) != null);
		assertEquals("abandon", ((TextView) test.findViewById(R.id.wordText)).getText().toString());
		ViewGroup options = test.findViewById(R.id.optionListView);
		// Idling runs queued work so the option rows exist before the first is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// Option 0 is the right one (id 101), sent as cwid=101 and shown as answer A.
		options.getChildAt(0).findViewById(R.id.top_layout).performClick();
		test.findViewById(R.id.submitButton).performClick();

		// The answer is checked by the server; the last one ends the test with its score.
		WordTestCompleted done = next(test, WordTestCompleted.class);
		// wid is the question's id 11 from the reply.
		assertTrue(sent("POST /user/check/study/word/test2", "type=1, part=1, degree=1, wid=11, cwid=101"));
		assertEquals("正确答案是A, 您的答案是A", ((TextView) test.findViewById(R.id.result_text)).getText().toString());
		assertEquals("8", ((TextView) done.findViewById(R.id.txt_remember_count)).getText().toString());
		assertEquals("3", ((TextView) done.findViewById(R.id.txt_parts)).getText().toString());
		assertEquals(1, PersistentUtil.getGlobalValue("degree_10_finish_count", 0));
	}

	@Test
	public void anAnswerWithoutReplyStaysOpenWhenTheScreenIsRebuilt() throws Exception {
		answer("user/word/test/after/memiorize", "{\"success\":true,\"data\":{\"words\":[{\"id\":11,\"type\":1,"
				+ "\"words\":\"abandon\",\"groups\":[{\"id\":101,\"base\":\"放弃\",\"correct\":true},{\"id\":102,\"base\":\"能力\"}]}]}}");
		// With the check path's stored reply removed, the submitted answer gets no confirming
		// reply.
		new File(System.getProperty("tk.test.data"), "user/check/study/word/test2.json").delete();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyExerciseActivity.class).putExtra("type", 101)
				.putExtra("wordPart", 1).putExtra("wordType", 1).putExtra("degree", 1);
		ActivityController<StudyExerciseActivity> screen = Robolectric.buildActivity(StudyExerciseActivity.class, intent).setup();
		waitUntil(() -> screen.get().findViewById(R.id.optionListView) != null);
		ViewGroup options = screen.get().findViewById(R.id.optionListView);
		shadowOf(Looper.getMainLooper()).idle();
		options.getChildAt(0).findViewById(R.id.top_layout).performClick();
		screen.get().findViewById(R.id.submitButton).performClick();
		waitUntil(() -> sent("POST /user/check/study/word/test2", "wid=11, cwid=101"));

		// The server never confirmed the answer; turned before a reply, the screen shows the question open again.
		screen.recreate();
		waitUntil(() -> screen.get().findViewById(R.id.submitButton) != null);
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.submitButton).getVisibility());
		assertEquals(View.GONE, screen.get().findViewById(R.id.result_layout).getVisibility());
	}

	@Test
	public void courseWordTestCountsARightAnswerOnce() throws Exception {
		String words = "";
		// Word i has id i, its right option id i*10 listed first and a wrong one i*10+1; word 2,
		// for example, has options 20 and 21.
		for (int i = 1; i <= 4; i++) {
			words += (i > 1 ? "," : "") + "{\"id\":" + i + ",\"type\":1,\"words\":\"w" + i + "\",\"groups\":[{\"id\":" + (i * 10)
					+ ",\"base\":\"对\",\"correct\":true},{\"id\":" + (i * 10 + 1) + ",\"base\":\"错\"}]}";
		}
		// ranks is an empty JSON array sent as a string.
		answer("user/course/practice", "{\"success\":true,\"ranks\":\"[]\",\"data\":{\"wordsV2\":[" + words + "]}}");
		answer("user/check/course/word/test", "{\"success\":true,\"correct\":true,\"status\":1}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyExerciseActivity.class).putExtra("id", 6).putExtra("type", 100);
		StudyExerciseActivity test = Robolectric.buildActivity(StudyExerciseActivity.class, intent).setup().get();
		ViewPager pager = test.findViewById(R.id.viewpager);
		waitUntil(() -> pager.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();

		// The first two words answered right, one after the other.
		for (int page = 0; page < 2; page++) {
			View shown = shownPage(pager);
			((ViewGroup) shown.findViewById(R.id.optionListView)).getChildAt(0).findViewById(R.id.top_layout).performClick();
			shown.findViewById(R.id.submitButton).performClick();
			waitUntil(() -> shown.findViewById(R.id.nextButton).getVisibility() == View.VISIBLE);
			shown.findViewById(R.id.nextButton).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// wordRightCount is read straight from the activity's field.
		assertEquals(2, test.wordRightCount);

		// Back to the first word, whose page was built anew: it is shown answered, and not counted again.
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, shownPage(pager).findViewById(R.id.result_layout).getVisibility());
		assertEquals(2, test.wordRightCount);
	}

	/** The page of the pager's current item (a page lies at its position times the pager's width). */
	private static View shownPage(ViewPager pager) {
		// Example: with item 2 current and a width of 480, the page whose left edge is at 960 is
		// returned; pages kept beside it have other lefts.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return page;
			}
		}
		// Reached when no child sits at that offset, such as before layout or mid-scroll.
		throw new AssertionError("no page in view");
	}

	@Test
	public void wordTestRanking() throws Exception {
		// A course's word test done before: the ranking button shows where the user stands.
		answer("user/course/practice", "{\"success\":true,\"ranks\":\"[{\\\"id\\\":3,\\\"alias\\\":\\\"小红\\\",\\\"percent\\\":\\\"100\\\"}]\","
				+ "\"rankMy\":{\"percent\":\"80\",\"rank\":\"第2名\"},\"data\":{\"didCorrectCount\":4,\"wordsV2\":[{\"id\":11,\"type\":1,"
				+ "\"words\":\"abandon\",\"groups\":[{\"id\":101,\"base\":\"放弃\",\"correct\":true,\"isUserChoiced\":true}]}]}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyExerciseActivity.class).putExtra("id", 5)
				.putExtra("isDoneCourseWork", true).putExtra("type", 100);
		StudyExerciseActivity test = Robolectric.buildActivity(StudyExerciseActivity.class, intent).setup().get();
		waitUntil(() -> test.findViewById(R.id.wordText) != null);
		assertTrue(sent("GET /user/course/practice", "id=5"));
		// error_check is the button that opens the ranking here.
		test.findViewById(R.id.error_check).performClick();
		WordTestRankingActivity ranking = next(test, WordTestRankingActivity.class);
		assertEquals("第2名", ((TextView) ranking.findViewById(R.id.txt_rank)).getText().toString());
		assertEquals("80%", ((TextView) ranking.findViewById(R.id.txt_percent)).getText().toString());
		ListView list = ranking.findViewById(R.id.list_rank);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void wordTestWithoutWordsSaysSo() throws Exception {
		// A part with no words to test yet: the screen says there is nothing to test.
		answer("user/word/test/after/memiorize", "{\"success\":true,\"data\":{\"words\":null}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyExerciseActivity.class).putExtra("type", 101)
				.putExtra("wordPart", 2).putExtra("wordType", 1).putExtra("degree", 1);
		StudyExerciseActivity test = Robolectric.buildActivity(StudyExerciseActivity.class, intent).setup().get();
		// words:null leaves nothing to test, so the wait is for the error layout's message.
		waitUntil(() -> withText(test.findViewById(R.id.error_layout), "暂无数据，点击重新加载") != null);
	}

	@Test
	public void lookUpAWord() throws Exception {
		// A tap on a word of a word test's sentence looks it up in the dictionary and reads it.
		answer("user/word/test/after/memiorize", "{\"success\":true,\"data\":{\"words\":[{\"id\":12,\"type\":4,"
				+ "\"english\":\"Abilities differ.\",\"groups\":[{\"id\":103,\"base\":\"ability\",\"correct\":true}]}]}}");
		answer("openapi.do", "{\"errorCode\":0,\"basic\":{\"phonetic\":\"ə'bɪlətiz\",\"explains\":[\"n. 能力\",\"n. 才能\"]}}");
		// Three bytes give the dictvoice path a body for the read-aloud request.
		Files.write(new File(System.getProperty("tk.test.data"), "dictvoice").toPath(), new byte[] { 1, 2, 3 });
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyExerciseActivity.class).putExtra("type", 101)
				.putExtra("wordPart", 1).putExtra("wordType", 1).putExtra("degree", 1);
		StudyExerciseActivity test = Robolectric.buildActivity(StudyExerciseActivity.class, intent).setup().get();
		waitUntil(() -> test.findViewById(R.id.sentence_text) != null);
		View sentence = test.findViewById(R.id.sentence_text);
		shadowOf(Looper.getMainLooper()).idle();
		// A press and release at x 2, y 12 fall on the sentence's first word, so Abilities is
		// looked up, not the option's ability.
		sentence.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 12, 0));
		sentence.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 2, 12, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent query = shadowOf(test).getNextStartedActivity();
		assertEquals(QueryWordActivity.class.getName(), query.getComponent().getClassName());
		assertEquals("Abilities", query.getStringExtra("word"));

		// Building the query screen shows the result dialog read below.
		Robolectric.buildActivity(QueryWordActivity.class, query).setup();
		Dialog result = ShadowDialog.getLatestDialog();
		TextView explains = result.findViewById(R.id.tv_base_explains);
		waitUntil(() -> explains.getText().length() > 0);
		// The two explains are joined with a newline and the phonetic is wrapped in brackets.
		assertEquals("n. 能力\nn. 才能", explains.getText().toString());
		assertEquals("[ə'bɪlətiz]", ((TextView) result.findViewById(R.id.tv_phonetic)).getText().toString());
		assertTrue(sent("GET /openapi.do", "q=Abilities"));
		waitUntil(() -> sent("GET /dictvoice", "audio=Abilities"));
	}

	@Test
	public void wordPuzzle() throws Exception {
		// A plan item of the puzzle type: one page per word to fill in, checked all at once.
		Material material = new Material();
		material.content = new Material.Content();
		// The answers are split at _BKZ_, so cat_BKZ_dog gives two pages and the indicator 1/2.
		material.content.answers = "cat_BKZ_dog";
		PlanItemTab tab = new PlanItemTab();
		tab.setMaterial(material);
		PlanItemClass puzzle = new PlanItemClass();
		puzzle.viewType = PlanItemClass.TYPE_PUZZLE;
		puzzle.setTabs(new ArrayList<>(Arrays.asList(tab)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanItemContentActivity.class).putExtra("content", puzzle);
		PlanItemContentActivity screen = Robolectric.buildActivity(PlanItemContentActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/2", ((TextView) screen.findViewById(R.id.page_indicator)).getText().toString());
		ViewGroup pages = screen.findViewById(R.id.pager);
		((TextView) pages.getChildAt(0).findViewById(R.id.input)).setText("Cat");
		// First check: page 2 is still empty, so it fails.
		screen.findViewById(R.id.btn_check_answer).performClick();
		assertEquals("答错了，再想想吧！", puzzleDialogText());
		((TextView) pages.getChildAt(1).findViewById(R.id.input)).setText("dog");
		screen.findViewById(R.id.btn_check_answer).performClick();
		// Second check passes while page 1 still reads Cat, so the capital letter is accepted for
		// cat.
		assertEquals("恭喜你，闯关成功！", puzzleDialogText());
	}

	/**
	 * Reads the latest dialog's content and dismisses it, so the next call's isShowing check
	 * passes only if a check showed a dialog again.
	 */
	private static String puzzleDialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String text = ((TextView) dialog.findViewById(R.id.tv_view_common_dialog_content)).getText().toString();
		dialog.dismiss();
		return text;
	}

	/**
	 * Opens a day's list from the given intent, starts memorizing and returns the first word
	 * handed on, which is where that day resumes.
	 */
	private static String firstToMemorize(Intent day) throws Exception {
		WordListActivity list = Robolectric.buildActivity(WordListActivity.class, day).setup().get();
		waitUntil(() -> ((ListView) list.findViewById(R.id.wordListView)).getAdapter() != null);
		list.findViewById(R.id.memorizeButton).performClick();
		ArrayList<WordDao> words = shadowOf(list).getNextStartedActivity().getParcelableArrayListExtra("words");
		return words.get(0).getWord();
	}

	/** Drags across the view to the left (-1) or right (1) and lets the fling finish. */
	private static void swipe(View view, int direction) {
		float w = view.getWidth();
		// A view not laid out has width 0, and the drag would go nowhere.
		assertTrue(w > 0);
		// Example with width 100: left runs 99 to 50 to 1, right runs 1 to 50 to 99; the y drift
		// of 2 keeps the move nearly horizontal.
		float from = direction < 0 ? w - 1 : 1;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, w / 2, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, w - from, 12, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, w - from, 12, 0));
		// One second of looper time runs the fling and any card animation to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
