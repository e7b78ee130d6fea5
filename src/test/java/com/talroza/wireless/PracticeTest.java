/*
 * Drives the practice screens inside Robolectric: daily practice, checkpoints, past papers,
 * special exercises, wrong questions, course homework and the entrance test. Each test sets server
 * replies with answer, builds a screen from an intent, taps options and buttons, and then checks
 * what is shown, what was started and which requests went out. Requests are checked through sent,
 * which cuts the shared request log at the mark taken in login, so a test sees only its own
 * traffic. shown flattens the visible text of a view tree into one string so that whole screens
 * can be compared with contains. Static values such as the checkpoint energy and
 * AppConfig.isCompleteAnswer outlive a single test, which is why some tests reset them first.
 */
package com.talroza.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.talroza.wireless.activities.AnswerSheetActivity;
import com.talroza.wireless.activities.CheckPointActivity;
import com.talroza.wireless.activities.CheckPointDetailActivity;
import com.talroza.wireless.activities.CheckPointNew;
import com.talroza.wireless.activities.CoursePicHomeWorkActivity;
import com.talroza.wireless.activities.CoursePracticeDetail;
import com.talroza.wireless.activities.DailyPractice;
import com.talroza.wireless.activities.DoExerciseActivity;
import com.talroza.wireless.activities.ExerciseListNew;
import com.talroza.wireless.activities.HomeActivity;
import com.talroza.wireless.activities.HomeworkResultActivity;
import com.talroza.wireless.activities.IntensiveListeningActivity;
import com.talroza.wireless.activities.QuestionIndex;
import com.talroza.wireless.activities.QuizItemAnalysisContainerActivity;
import com.talroza.wireless.activities.QuizResultActivity;
import com.talroza.wireless.activities.RealExamContainerActivity;
import com.talroza.wireless.activities.RealExamDetail;
import com.talroza.wireless.activities.RealExamListActivity;
import com.talroza.wireless.activities.RealExamListNew;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.activities.WrongQuizCategoryActivity;
import com.talroza.wireless.activities.WrongQuizContainerActivity;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.HttpRequestInfo;
import com.talroza.wireless.fragments.PassFragment;
import com.talroza.wireless.hybrid.MyWebview;
import com.talroza.wireless.utils.CheckPointGallery;
import com.talroza.wireless.utils.HttpRequestUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.SystemParams;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.EmptyLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** Question practice and mock exams: daily practice, checkpoints, real exams, wrong questions, course exercises. */
public class PracticeTest extends AppTest {

	/**
	 * Two %d slots, ability then degree, so String.format(ABILITY, 30, 2) gives an ability of 30
	 * and a degree of 2.
	 */
	private static final String ABILITY = "\"userAbilitys\":{\"ability\":%d},\"degree\":%d";

	/**
	 * Length of the shared request log when this test started; sent cuts everything before it.
	 */
	private int mark;

	@Before
	public void login() throws Exception {
		// The mark is taken before anything else runs, so the requests of this test all come after
		// it.
		mark = requests().length();
		UserAccount.getInstance().saveUser("{\"id\":7,\"token\":\"t7\",\"alias\":\"小明\",\"currentCategoryId\":4,\"currentCategoryLabel\":\"英语四级\"}");
	}

	private static String question(int id, String content) {
		// Option ids are id × 10 + 1 and id × 10 + 2, and the second is the right one; question(5,
		// …) gives apple as 51 and pear, the answer, as 52.
		return "{\"id\":" + id + ",\"content\":\"" + content + "\",\"answers\":\"选B\",\"options\":["
				+ "{\"id\":" + (id * 10 + 1) + ",\"option\":\"apple\"},{\"id\":" + (id * 10 + 2) + ",\"option\":\"pear\",\"isAnswer\":1}]}";
	}

	/** The requests of this test alone (the stand-in's log runs on across the tests of the JVM). */
	private String sent() throws Exception {
		return requests().substring(mark);
	}

	/** The texts a person sees in this view and the views inside it. */
	static String shown(View v) {
		// A view that is not VISIBLE hides everything below it, so an INVISIBLE or GONE group
		// contributes nothing even if its children are visible.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			// Each visible text ends with a bar, so a group holding the texts a and b gives
			// "a|b|"; buttons and edit texts count too, since they are TextViews.
			return ((TextView) v).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (v instanceof ViewGroup) {
			// Children are walked in index order, which is their drawing order, so the string
			// follows the layout from first child to last.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				all.append(shown(((ViewGroup) v).getChildAt(i)));
			}
		}
		// Views that are neither text nor group, such as images, add nothing.
		return all.toString();
	}


	@Test
	public void dailyPracticeChecksTheAnswerAndShowsTheNext() throws Exception {
		// The first reply carries session s1 and question 5; the check reply brings question 6,
		// which the next button then shows.
		answer("user/daily/practice", "{\"success\":true,\"sessionId\":\"s1\"," + String.format(ABILITY, 30, 2)
				+ ",\"data\":" + question(5, "Which is yellow?") + "}");
		answer("user/daily/check", "{\"success\":true," + String.format(ABILITY, 40, 2)
				+ ",\"data\":" + question(6, "Which is red?") + "}");
		DailyPractice daily = Robolectric.buildActivity(DailyPractice.class).setup().get();
		// The option list is inflated only after the question arrives, so the test waits for the
		// view to exist.
		waitUntil(() -> daily.findViewById(R.id.optionList) != null);
		assertTrue(shown(daily.findViewById(R.id.materialText)).contains("Which is yellow?"));
		ListView options = daily.findViewById(R.id.optionList);
		// Position 1 is pear, option 52, the right answer.
		options.performItemClick(options.getAdapter().getView(1, null, options), 1, 0);
		Button next = daily.findViewById(R.id.btn_bottom_menu_left);
		next.performClick();
		waitUntil(() -> sent().contains("/user/daily/check"));
		// The check sends the session id, the question id and the chosen option id together.
		assertTrue(sent().contains("seid=s1, id=5, oid=52"));
		// The button text turns into 下一题 once the check reply is back, and the answer panel shows
		// the answers text of question 5.
		waitUntil(() -> "下一题".contentEquals(next.getText()));
		assertEquals(View.VISIBLE, daily.findViewById(R.id.answerLayout).getVisibility());
		assertEquals("选B", ((TextView) daily.findViewById(R.id.answerText)).getText().toString());
		next.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(daily.findViewById(R.id.materialText)).contains("Which is red?"));
	}

	@Test
	public void checkpointShowsFailAndPassPagesWithTheirSounds() throws Exception {
		PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", "4");
		// Checkpoint 31 is passed and 32 is not; the gallery is expected to select 32's card.
		answer("prep/checkpoint", "{\"success\":true,\"data\":[{\"label\":\"阅读\",\"checkpoints\":["
				+ "{\"id\":31,\"label\":\"细节题\",\"passedCount\":12,\"ipassed\":true},{\"id\":32,\"label\":\"主旨题\",\"passedCount\":5}]}]}");
		String options = ",\"options\":[{\"option\":\"Cats\"},{\"option\":\"Dogs\",\"isAnswer\":1}]}";
		answer("prep/get/subjects", "{\"success\":true,\"data\":{\"label\":\"主旨题\",\"description\":\"找中心句\",\"subjects\":["
				+ "{\"title\":\"What is the main idea?\",\"score\":1" + options + ",{\"title\":\"Why?\",\"score\":1.5" + options
				+ ",{\"title\":\"When?\",\"score\":2" + options + "]}}");
		answer("prep/get/success/info", "{\"success\":true,\"data\":{\"score\":70}}");

		CheckPointActivity home = Robolectric.buildActivity(CheckPointActivity.class).setup().get();
		home.findViewById(R.id.checkPoint).performClick();
		// The checkpoint entry button opens the list screen without asking for a result.
		Intent listIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(CheckPointNew.class.getName(), listIntent.getComponent().getClassName());
		CheckPointNew list = Robolectric.buildActivity(CheckPointNew.class, listIntent).setup().get();
		CheckPointGallery reading = list.findViewById(R.id.reading_gallery);
		waitUntil(() -> reading.getAdapter().getCount() == 2);
		assertEquals(View.GONE, list.findViewById(R.id.listening_gallery).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		View card = reading.getSelectedView();
		assertTrue(shown(card).contains("主旨题"));
		card.findViewById(R.id.checkpoint_layout).performClick();
		// The card opens its detail for a result, with the checkpoint id 32 as its order extra.
		Intent detailIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(32, detailIntent.getIntExtra("order", 0));

		CheckPointDetailActivity detail = Robolectric.buildActivity(CheckPointDetailActivity.class, detailIntent).setup().get();
		assertTrue(shown(detail.findViewById(R.id.subject_level)).contains("第二关"));
		waitUntil(() -> sent().contains("/prep/get/subjects"));
		ViewPager pager = detail.findViewById(R.id.viewpager);
		waitUntil(() -> pager.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sent().contains("id=32"));
		detail.findViewById(R.id.next_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.jump_to_subject).performClick();
		// A short idle lets the pager's jump to the first subject finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The first subject sits on page 3; later asserts show the fail page at 1 and the pass
		// page at 2.
		assertEquals(3, pager.getCurrentItem());
		assertTrue(shown(pager).contains("What is the main idea?"));
		// pool is a static field of the detail screen, so the shadow reads the sounds it has
		// played.
		ShadowSoundPool sounds = shadowOf(CheckPointDetailActivity.pool);

		// A wrong option costs energy and moves on to the next subject; the third uses it up: the fail page comes with its sound.
		chooseAndWait(pager, 0);
		// Energy reads 2 after one wrong answer; the third wrong answer takes the count that leads
		// to the fail page.
		assertEquals(2, CheckPointDetailActivity.energy);
		assertTrue(sounds.wasResourcePlayed(R.raw.touch));
		assertEquals(4, pager.getCurrentItem());
		chooseAndWait(pager, 0);
		chooseAndWait(pager, 0);
		// After the third wrong answer the pager is moved back to page 1, the fail page.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(sounds.wasResourcePlayed(R.raw.score_1_5));
		pager.findViewById(R.id.next).performClick();
		assertTrue(detail.isFinishing());
		// The fail page closes the detail and starts it again for the same checkpoint, 32.
		Intent again = shadowOf(detail).getNextStartedActivity();
		assertEquals(32, again.getIntExtra("order", 0));

		// Right options score each subject with its sound; after the last the pass page shows the score from the
		// server with its stars and sound; "下一关" returns a pass to the list.
		detail = Robolectric.buildActivity(CheckPointDetailActivity.class, again).setup().get();
		ViewPager pager2 = detail.findViewById(R.id.viewpager);
		waitUntil(() -> pager2.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		// The restarted detail again begins with its intro pages, so the jump to the first subject
		// is repeated.
		detail.findViewById(R.id.jump_to_subject).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Option 1 is Dogs, the right option in every subject.
		chooseAndWait(pager2, 1);
		chooseAndWait(pager2, 1);
		chooseAndWait(pager2, 1);
		assertEquals(2, pager2.getCurrentItem());
		assertTrue(shadowOf(CheckPointDetailActivity.pool).wasResourcePlayed(R.raw.score_2));
		waitUntil(() -> shown(pager2).contains("本关得分：70"));
		// Three subjects answered, three in all, and both scores are 1 + 1.5 + 2 = 4.5.
		assertTrue(sent().contains("count=3, total=3, score=4.5, totalscore=4.5"));
		PassFragment pass = (PassFragment) ((FragmentPagerAdapter) pager2.getAdapter()).getItem(2);
		// The pass page keeps its sound pool in a private field, so it is read through reflection.
		Field passSound = PassFragment.class.getDeclaredField("soundPool");
		passSound.setAccessible(true);
		assertTrue(shadowOf((SoundPool) passSound.get(pass)).wasResourcePlayed(R.raw.completedone));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.checkpoint_share_btn).getVisibility());
		pager2.findViewById(R.id.next).performClick();
		assertTrue(detail.isFinishing());
		// The list started the detail for a result, so RESULT_OK is what tells the list that the
		// checkpoint was passed.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	/** Clicks an option of the checkpoint's subject on show, and waits out the jump that follows. */
	private static void chooseAndWait(ViewPager pager, int option) {
		// Takes the fragment of the current page from the adapter and finds its option list in
		// that fragment's view.
		ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
				.findViewById(R.id.fragment_subject_without_audio_option_list);
		list.performItemClick(list.getAdapter().getView(option, null, list), option, option);
		// Two seconds of looper time cover the delay before the pager jumps on after an answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** A checkpoint subject whose audio isn't downloaded yet: its play button asks to download it. */
	@Test
	public void checkpointAudioNotDownloadedAsksToDownload() throws Exception {
		// The single subject has an audio URL on the test server that has not been downloaded, so
		// playing it needs a download first.
		answer("prep/get/subjects", "{\"success\":true,\"data\":{\"label\":\"听力题\",\"description\":\"听录音\",\"subjects\":["
				+ "{\"title\":\"What does the man want?\",\"score\":1,\"audio\":\"" + System.getProperty("tk.api.base") + "s1.mp3\","
				+ "\"options\":[{\"option\":\"Tea\"},{\"option\":\"Coffee\",\"isAnswer\":1}]}]}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckPointDetailActivity.class).putExtra("order", 33);
		CheckPointDetailActivity detail = Robolectric.buildActivity(CheckPointDetailActivity.class, intent).setup().get();
		ViewPager pager = detail.findViewById(R.id.viewpager);
		waitUntil(() -> pager.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.jump_to_subject).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(3, pager.getCurrentItem());
		((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.fragment_playback_control_play_button).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The dialog's whole window is flattened so that its message can be found wherever it
		// sits.
		assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("需要下载音频文件"));
	}

	@Test
	public void mockExamChecksTheChosenOptionAndShowsTheAnalysis() throws Exception {
		// One paper, id 88, and no question types, so the only group is the papers.
		answer("user/realexam/list/new", "{\"success\":true,\"singles\":[{\"id\":88,\"name\":\"2015年真题\"}],\"qtypes\":[]}");
		answer("user/realexam/detail/new", "{\"success\":true,\"data\":[" + question(5, "Which is yellow?") + "]}");
		answer("user/check/answer/common", "{\"success\":true}");
		Intent examIntent = openFirstItem(Robolectric.buildActivity(RealExamListNew.class).setup().get(), "2015年真题");
		assertEquals(RealExamDetail.class.getName(), examIntent.getComponent().getClassName());

		RealExamDetail exam = Robolectric.buildActivity(RealExamDetail.class, examIntent).setup().get();
		waitUntil(() -> exam.findViewById(R.id.lvOption) != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sent().contains("/user/realexam/detail/new"));
		assertTrue(shown(exam.findViewById(R.id.pager)).contains("Which is yellow?"));
		ListView options = exam.findViewById(R.id.lvOption);
		// The answer text is not shown before the check, so the later assert proves that the check
		// revealed it.
		assertFalse(shown(exam.findViewById(R.id.pager)).contains("选B"));
		// Child 0 is apple, option 51, which is wrong, so the analysis that follows shows the
		// expected answer.
		options.getChildAt(0).findViewById(R.id.option_bg).performClick();
		exam.findViewById(R.id.tv_btn_check).performClick();
		waitUntil(() -> sent().contains("POST /user/check/answer/common"));
		assertTrue(sent().contains("oid=51"));
		assertTrue(shown(exam.findViewById(R.id.pager)).contains("选B"));
	}

	@Test
	public void specialExerciseOpensWithItsGroupsTypeWhenAnEarlierGroupIsEmpty() throws Exception {
		// The checkpoints group is empty, so the words group holds the first item; its exercise
		// type must be the words type and not the type of the first group.
		answer("user/exercise/list/new", "{\"success\":true,\"checkpoints\":[],\"words\":[{\"id\":61,\"name\":\"词汇专项一\"}],"
				+ "\"voices\":[],\"logics\":[]}");
		Intent exercise = openFirstItem(Robolectric.buildActivity(ExerciseListNew.class).setup().get(), "词汇专项一");
		assertEquals("61", exercise.getStringExtra("id"));
		assertEquals("6", exercise.getStringExtra("exercisetype"));
	}

	/** With no past papers the only group is the question types, whose items open as practice. */
	@Test
	public void questionTypesAloneOpenAsPractice() throws Exception {
		answer("user/realexam/list/new", "{\"success\":true,\"singles\":[],\"qtypes\":[{\"id\":89,\"name\":\"听力专项\"}]}");
		Intent practice = openFirstItem(Robolectric.buildActivity(RealExamListNew.class).setup().get(), "听力专项");
		// Question types open as practice: the tag is 2 and the exercise type is 1.
		assertEquals(2, practice.getIntExtra("tag", 0));
		assertEquals("1", practice.getStringExtra("exercisetype"));
	}

	/** Expands the list screen's first group, checks that its first item shows the name and taps it; returns what it starts. */
	private static Intent openFirstItem(Activity list, String name) throws Exception {
		ExpandableListView groups = list.findViewById(R.id.list);
		// The adapter is set once the list reply arrives, so the poll waits for it.
		waitUntil(() -> groups.getExpandableListAdapter() != null);
		groups.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Child 0 of the expanded list is the group header, so child 1 is the first item.
		assertTrue(shown(groups.getChildAt(1)).contains(name));
		groups.performItemClick(groups.getChildAt(1), 1, 0);
		return shadowOf(list).getNextStartedActivity();
	}

	private static String quiz(int id, boolean multiple, String question, String answer) {
		// isMultiple sets whether several options may be chosen; the options are apple, honey and
		// pear and the explanation is 解析 followed by the id.
		return "{\"quiz\":{\"id\":" + id + ",\"isNeedSubmit\":true,\"isMultiple\":" + multiple + ",\"question\":\"" + question
				+ "\",\"optionA\":\"apple\",\"optionB\":\"honey\",\"optionC\":\"pear\",\"answer\":\"" + answer + "\",\"explanation\":\"解析" + id + "\"}}";
	}

	@Test
	public void realExamIsHandedInWithTheAnswerSheetAndScored() throws Exception {
		// The category id stored here is sent back in each result, as the categoryId 4 in the
		// hand-in shows.
		PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", "4");
		PersistentUtil.setGlobalValue("show_commit_tip", false);
		answer("user/examinations", "{\"success\":true,\"examinations\":[{\"id\":7,\"label\":\"2016年6月真题\"}]}");
		answer("user/examinations/info", "{\"success\":true,\"examination\":{\"id\":7,\"chapters\":[{\"label\":\"阅读理解\",\"wrappers\":["
				+ quiz(71, true, "Pick the fruits", "A,C") + "," + quiz(72, false, "Pick the sweet", "B") + "]}]}}");
		answer("user/quizresults", "{\"success\":true}");
		RealExamListActivity exams = Robolectric.buildActivity(RealExamListActivity.class).setup().get();
		ListView list = exams.findViewById(R.id.btn_search);
		waitUntil(() -> list.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(withText(list, "2016年6月真题"), 0, 0);
		// The paper is opened for a result, so the intent is read from the for-result list.
		Intent examIntent = shadowOf(exams).getNextStartedActivityForResult().intent;

		RealExamContainerActivity exam = Robolectric.buildActivity(RealExamContainerActivity.class, examIntent).setup().get();
		ViewPager pager = exam.findViewById(R.id.quiz_pager);
		waitUntil(() -> pager.getAdapter() != null);
		assertTrue(sent().contains("examid=7"));
		// Page 0 of the paper is not a question; the first quiz is on page 1.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The question text sits in a header two levels down inside the option list, so two
		// getParent calls reach the ListView.
		ListView fruits = (ListView) withText(pager, "（多选）Pick the fruits").getParent().getParent();
		fruits.performItemClick(fruits.getChildAt(1), 1, 0);
		// Child 0 is the question header, so children 1 and 3 are options A and C, which is the
		// right answer to quiz 71.
		fruits.performItemClick(fruits.getChildAt(3), 3, 0);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView sweet = (ListView) withText(pager, "Pick the sweet").getParent().getParent();
		// Child 1 is option A, apple, which is wrong for quiz 72, whose answer is B.
		sweet.performItemClick(sweet.getChildAt(1), 1, 0);
		exam.findViewById(R.id.answer_sheet).performClick();
		Intent sheetIntent = shadowOf(exam).getNextStartedActivityForResult().intent;

		AnswerSheetActivity sheet = Robolectric.buildActivity(AnswerSheetActivity.class, sheetIntent).setup().get();
		sheet.findViewById(R.id.tvCommit).performClick();
		// Handing in closes the answer sheet at once, before the results are sent.
		assertTrue(sheet.isFinishing());
		waitUntil(() -> sent().contains("POST /user/quizresults"));
		QuizResultActivity result = Robolectric.buildActivity(QuizResultActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
		assertTrue(sent().contains("<quizItemId>71</quizItemId><categoryId>4</categoryId><answer>A,C</answer><isCorrect>true</isCorrect>"));
		// Two quizzes were handed in and only 71 was right, so the result shows 2 handed in and 1
		// right.
		assertTrue(shown(result.getWindow().getDecorView()).contains("本次练习共提交2道题 |答对了 1 题"));
		result.findViewById(R.id.container_wrong_analysis).performClick();
		Intent wrong = shadowOf(result).getNextStartedActivity();
		QuizItemAnalysisContainerActivity analysis = Robolectric.buildActivity(QuizItemAnalysisContainerActivity.class, wrong).setup().get();
		// The wrong-answer analysis holds only quiz 72: the right answer B against the chosen A,
		// then its explanation.
		assertTrue(shown(analysis.findViewById(R.id.quiz_pager)).contains("Pick the sweet|A. apple|B. honey|C. pear|正确答案：B    你的答案：A|解析：解析72"));
	}

	/** A real exam question with a reading passage over 1000 characters shows in the drawer layout. */
	@Test
	public void realExamShowsALongPassageWithItsQuestion() throws Exception {
		Field screen = SystemParams.class.getDeclaredField("instance"); // this page is the first to ask for it
		screen.setAccessible(true);
		screen.set(null, null);
		PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", "4");
		// The sentence is 27 characters long, so 40 copies give 1080 characters, over the 1000
		// that the test's subject names.
		String passage = "The sun rises in the east. ".repeat(40);
		answer("user/examinations/info", "{\"success\":true,\"examination\":{\"id\":8,\"chapters\":[{\"label\":\"阅读理解\",\"wrappers\":[{\"quiz\":"
				+ "{\"id\":81,\"isNeedSubmit\":true,\"question\":\"Where does the sun rise?\",\"optionA\":\"east\",\"optionB\":\"west\",\"answer\":\"A\","
				+ "\"material\":{\"content\":{\"content\":\"" + passage + "\"}}}}]}]}}");
		// The paper is opened straight by id 8, without the list screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealExamContainerActivity.class).putExtra("itemId", 8);
		RealExamContainerActivity exam = Robolectric.buildActivity(RealExamContainerActivity.class, intent).setup().get();
		ViewPager pager = exam.findViewById(R.id.quiz_pager);
		waitUntil(() -> pager.getAdapter() != null);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The passage comes whole and right before the question text, in one run of the flattened
		// view.
		assertTrue(shown(pager).contains(passage + "|Where does the sun rise?|"));
	}

	/** A grammar question checked with a blank unfilled asks for every blank and stays unanswered. */
	@Test
	public void grammarQuestionIsNotCheckedWithABlankUnfilled() throws Exception {
		// A grammar question of schotype 2 with two blanks, tags 1 and 2; none is filled before
		// the check.
		answer("user/realexam/detail/new", "{\"success\":true,\"data\":[{\"id\":9,\"content\":\"I eat __1__ and __2__.\",\"schotype\":2,"
				+ "\"optionsT2\":[{\"id\":91,\"tag\":\"1\",\"answer\":\"apple\"},{\"id\":92,\"tag\":\"2\",\"answer\":\"pear\"}]}]}");
		Intent intent = new Intent().putExtra("id", "89").putExtra("tag", 1);
		RealExamDetail exam = Robolectric.buildActivity(RealExamDetail.class, intent).setup().get();
		waitUntil(() -> exam.findViewById(R.id.lvOption) != null);
		shadowOf(Looper.getMainLooper()).idle();
		View check = exam.findViewById(R.id.tv_btn_check);
		check.performClick();
		assertEquals("请全部选择完再提交", ShadowToast.getTextOfLatestToast());
		// The check button stays visible, so the question counts as not yet checked.
		assertEquals(View.VISIBLE, check.getVisibility());
	}

	@Test
	public void anAnswerTheServerMissedIsSavedAndSentAgainAtTheNextStart() throws Exception {
		answer("user/realexam/detail/new", "{\"success\":true,\"data\":[" + question(5, "Which is yellow?") + "]}");
		// The reply file for the check path is removed, so the first check gets no reply and the
		// request is kept in the local database.
		new File(System.getProperty("tk.test.data"), "user/check/answer/common.json").delete();
		Intent intent = new Intent().putExtra("id", "88").putExtra("tag", 1);
		RealExamDetail exam = Robolectric.buildActivity(RealExamDetail.class, intent).setup().get();
		waitUntil(() -> exam.findViewById(R.id.lvOption) != null);
		shadowOf(Looper.getMainLooper()).idle();
		ListView options = exam.findViewById(R.id.lvOption);
		options.getChildAt(1).findViewById(R.id.option_bg).performClick();
		exam.findViewById(R.id.tv_btn_check).performClick();
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		// The kept request is stored as one HttpRequestInfo row; the poll waits until it is
		// written.
		waitUntil(() -> db.findAll(HttpRequestInfo.class).size() == 1);

		answer("user/check/answer/common", "{\"success\":true}");
		// Resending after the reply file is back sends the kept request again and clears it from
		// the database.
		HttpRequestUtil.sendCacheHttpRequest();
		waitUntil(() -> db.findAll(HttpRequestInfo.class).isEmpty());
		// Splitting on the request line leaves one more piece than the number of matches, so 2
		// means one failed send and one resend.
		assertEquals(2, sent().split("POST /user/check/answer/common").length - 1);
		// The resend carries the same parts as the first check: question 5 and option 52.
		assertTrue(sent().endsWith("parts={id=5, oid=52}\n"));
	}

	/** A mock exam's index: a section's cells are the numbers of its questions, after its instructions. */
	@Test
	public void mockExamIndexShowsEachQuestionOfASection() throws Exception {
		// Item 4 is an instruction with no options, followed by questions 5 and 6, so the paper
		// counts three items.
		answer("user/realexam/detail/new", "{\"success\":true,\"data\":[{\"id\":4,\"instructionLabel\":\"阅读\"},"
				+ question(5, "Which is yellow?") + "," + question(6, "Which is red?") + "]}");
		Intent intent = new Intent().putExtra("id", "88").putExtra("tag", 1);
		RealExamDetail exam = Robolectric.buildActivity(RealExamDetail.class, intent).setup().get();
		TextView counter = exam.findViewById(R.id.tv_index);
		waitUntil(() -> "1/3".contentEquals(counter.getText()));
		counter.performClick();
		QuestionIndex index = Robolectric.buildActivity(QuestionIndex.class, shadowOf(exam).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The index lists the questions of the section after its instruction as 2 and 3, and the
		// instruction itself gets no cell.
		assertEquals("2|3|", shown(index.findViewById(R.id.note_gridview)));
	}

	@Test
	public void wrongQuestionsOpenByTypeWithTheirAnswers() throws Exception {
		PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", "4");
		// One wrong-question type, 单选题, with one question in checkpoint 阅读.
		answer("user/errlibrarys", "{\"success\":true,\"errLibrarys\":[{\"type\":\"单选题\",\"count\":1,\"checkPoint\":\"阅读\"}]}");
		answer("user/errlibrarys/info", "{\"success\":true,\"quizResults\":[{\"quizItem\":{\"id\":9,\"type\":\"单选题\","
				+ "\"question\":\"Which is sour?\",\"optionA\":\"lemon\",\"optionB\":\"honey\",\"answer\":\"A\",\"explanation\":\"柠檬是酸的\"}}]}");
		WrongQuizCategoryActivity types = Robolectric.buildActivity(WrongQuizCategoryActivity.class).setup().get();
		ListView list = types.findViewById(R.id.category_list);
		waitUntil(() -> list.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		// The row joins the type, the count with 题 and the checkpoint, with two spaces between
		// each.
		assertTrue(shown(list.getChildAt(0)).contains("单选题  1题  阅读"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent quizIntent = shadowOf(types).getNextStartedActivity();
		// The tapped type is passed on as the type extra, which the next screen sends as the type
		// query.
		assertEquals("单选题", quizIntent.getStringExtra("type"));

		WrongQuizContainerActivity quiz = Robolectric.buildActivity(WrongQuizContainerActivity.class, quizIntent).setup().get();
		waitUntil(() -> sent().contains("/user/errlibrarys/info"));
		ViewPager pager = quiz.findViewById(R.id.quiz_pager);
		waitUntil(() -> pager.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sent().contains("categoryid=4") && sent().contains("type=单选题"));
		assertTrue(shown(pager).contains("Which is sour?|A. lemon|B. honey"));
		quiz.findViewById(R.id.analysis).performClick();
		Intent analysisIntent = shadowOf(quiz).getNextStartedActivity();
		QuizItemAnalysisContainerActivity analysis = Robolectric.buildActivity(QuizItemAnalysisContainerActivity.class, analysisIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// No answer was chosen for a wrong question shown here, so the your-answer part is empty.
		assertTrue(shown(analysis.findViewById(R.id.quiz_pager)).contains("正确答案：A    你的答案：|解析：柠檬是酸的"));
	}

	/** The course tab's homework, its first day opened. */
	private static ExpandableListView homework(HomeActivity home) throws Exception {
		// The course tab loads the homework list; the test waits for its one day group before it
		// switches to the homework tab.
		home.findViewById(R.id.tab_course).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView homework = home.findViewById(R.id.homework_list);
		waitUntil(() -> homework.getExpandableListAdapter().getGroupCount() == 1);
		// 作业 is found by its text inside the tab indicator, so the tab's position does not matter.
		withText(home.findViewById(R.id.course_tab_indicator), "作业").performClick();
		homework.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns with day 0 expanded, so child 1 is that day's first homework and child 2 its
		// second.
		return homework;
	}

	@Test
	public void courseHomeworkIsAnsweredAndHandedIn() throws Exception {
		// The guide is marked as seen and the last loaded version is set to the largest int, so no
		// app version compares as newer when home starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("guideShowed", true).putInt("LastLoadVersion", Integer.MAX_VALUE).commit();
		answer("user/hwks/byday", "{\"success\":true,\"data\":[{\"day\":\"今天\",\"nowToday\":true,\"homeworks\":["
				+ "{\"id\":41,\"type\":1,\"title\":\"第一单元测试\",\"doValid\":true,\"courseName\":\"四级强化\"}]}]}");
		answer("user/course/practice", "{\"success\":true,\"data\":{\"questions\":[" + question(5, "Which is yellow?") + "]}}");
		answer("user/check/course/practice", "{\"success\":true,\"score\":5}");
		answer("user/jiaojuan", "{\"success\":true,\"courseHomeworkCount\":{\"choiceCount\":1,\"correctChoiceCount\":0,"
				+ "\"subjectiveCount\":0,\"subjectiveScore\":0,\"subjectiveTotalScore\":0,\"correctChoicePercent\":0}}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ExpandableListView homework = homework(home);
		// The homework list asks for page 1 of 20 with the signed-in user's token, t7.
		assertTrue(sent().contains("/user/hwks/byday query={platform=android, version=1.0, terminal=student, token=t7, pagesize=20, pageid=1}"));
		// The new homework shows its title, a new-homework tag and the course name.
		assertTrue(shown(homework).contains("第一单元测试|[新作业]|四级强化"));
		homework.performItemClick(homework.getChildAt(1), 1, 0);
		Intent practiceIntent = shadowOf(home).getNextStartedActivity();
		// A homework of type 1 opens the question screen.
		assertEquals(RealExamDetail.class.getName(), practiceIntent.getComponent().getClassName());

		RealExamDetail practice = Robolectric.buildActivity(RealExamDetail.class, practiceIntent).setup().get();
		waitUntil(() -> practice.findViewById(R.id.lvOption) != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sent().contains("/user/course/practice") && sent().contains("id=41"));
		ListView options = practice.findViewById(R.id.lvOption);
		options.getChildAt(1).findViewById(R.id.option_bg).performClick();
		practice.findViewById(R.id.tv_btn_finish).performClick();
		waitUntil(() -> sent().contains("POST /user/jiaojuan"));
		// Each answer is posted with the homework id as hwid, and the hand-in sends data_id 41
		// with type 1.
		assertTrue(sent().contains("parts={hwid=41, id=5, oid=52}") && sent().contains("parts={data_id=41, type=1}"));
		waitUntil(() -> shadowOf(practice).peekNextStartedActivity() != null);
		Intent result = shadowOf(practice).getNextStartedActivity();
		assertEquals(HomeworkResultActivity.class.getName(), result.getComponent().getClassName());
		HomeworkResultActivity score = Robolectric.buildActivity(HomeworkResultActivity.class, result).setup().get();
		// The reply's counts, one choice question and none right, are shown on the result page.
		assertTrue(shown(score.getWindow().getDecorView()).contains("客观题：|1道|  答对：|0道"));
	}

	/** A hand-in whose reply carries no homework counts still opens the result page. */
	@Test
	public void courseHomeworkHandedInWithoutCountsOpensTheResult() throws Exception {
		AppConfig.isCompleteAnswer = false; // as at the app's start; a handed-in test before leaves it set
		answer("user/course/practice", "{\"success\":true,\"data\":{\"questions\":[" + question(5, "Which is yellow?") + "]}}");
		answer("user/check/course/practice", "{\"success\":true,\"score\":5}");
		answer("user/jiaojuan", "{\"success\":true}");
		// Tag 3 opens the question screen as course homework, straight from an intent.
		Intent intent = new Intent().putExtra("id", "41").putExtra("tag", 3);
		RealExamDetail practice = Robolectric.buildActivity(RealExamDetail.class, intent).setup().get();
		waitUntil(() -> practice.findViewById(R.id.lvOption) != null);
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) practice.findViewById(R.id.lvOption)).getChildAt(1).findViewById(R.id.option_bg).performClick();
		practice.findViewById(R.id.tv_btn_finish).performClick();
		waitUntil(() -> sent().contains("POST /user/jiaojuan"));
		waitUntil(() -> shadowOf(practice).peekNextStartedActivity() != null);
		assertEquals(HomeworkResultActivity.class.getName(), shadowOf(practice).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens intensive listening 41 over the given questions; its checks and hand-in are accepted. */
	private IntensiveListeningActivity openIntensiveListening(String questions) throws Exception {
		answer("user/course/practice", "{\"success\":true,\"data\":{\"questions\":[" + questions + "]}}");
		answer("user/check/course/practice", "{\"success\":true}");
		// courseHomeworkCount is a JSON string here and not an object, and the hand-in still has
		// to go on to the result page.
		answer("user/jiaojuan", "{\"success\":true,\"courseHomeworkCount\":\"{}\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntensiveListeningActivity.class).putExtra("id", "41");
		IntensiveListeningActivity listening = Robolectric.buildActivity(IntensiveListeningActivity.class, intent).setup().get();
		ViewPager pager = listening.findViewById(R.id.viewpager);
		waitUntil(() -> pager.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		return listening;
	}

	/** Taps the page's first blank, types the word into it and hands the answer in. */
	private static void fillBlank(IntensiveListeningActivity listening, int page, String word) {
		View question = listening.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView();
		View text = question.findViewById(R.id.question_content_text);
		// A down and an up 50 ms later at (2, 12) make a tap near the start of the question text,
		// where its first blank sits.
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 12, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 2, 12, 0));
		// Idling lets the tap show the input box for the blank before text is typed into it.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) question.findViewById(R.id.edittext_intensive_listening)).setText(word);
		question.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void intensiveListeningAsksEveryQuestionBeforeHandingIn() throws Exception {
		IntensiveListeningActivity listening = openIntensiveListening("{\"id\":5,\"content\":\"______ is red.\",\"multipartBlanks\":[{\"answer\":\"apple\"}]},"
				+ "{\"id\":6,\"content\":\"______ is sweet.\",\"multipartBlanks\":[{\"answer\":\"honey\"}]}");
		ViewPager pager = listening.findViewById(R.id.viewpager);
		fillBlank(listening, 0, "apple");
		// Each answer is checked on its own and moves the pager on; the hand-in waits until every
		// question has been answered.
		waitUntil(() -> pager.getCurrentItem() == 1);
		assertTrue(sent().contains("POST /user/check/course/practice") && sent().contains("words=apple"));
		assertFalse(sent().contains("/user/jiaojuan"));
		// The indicator reads the current page out of the total, 2 of 2 after the first answer.
		assertEquals("2/2", ((TextView) listening.findViewById(R.id.page_indicator)).getText().toString());
		fillBlank(listening, 1, "honey");
		waitUntil(() -> shadowOf(listening).peekNextStartedActivity() != null);
		// The last answer is checked and then the whole exercise is handed in with data_id 41 and
		// type 1.
		assertTrue(sent().contains("words=honey") && sent().contains("parts={data_id=41, type=1}"));
		assertEquals(HomeworkResultActivity.class.getName(), shadowOf(listening).getNextStartedActivity().getComponent().getClassName());
	}

	/** A handed-in answer with a dollar sign is shown in its blank as typed. */
	@Test
	public void intensiveListeningShowsAnAnswerWithADollarSign() throws Exception {
		IntensiveListeningActivity listening = openIntensiveListening("{\"id\":5,\"content\":\"______ a ticket.\",\"multipartBlanks\":[{\"answer\":\"$5\"}]}");
		fillBlank(listening, 0, "$5");
		waitUntil(() -> shadowOf(listening).peekNextStartedActivity() != null);
		View text = listening.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView()
				.findViewById(R.id.question_content_text);
		// The blank is filled in from the handed-in answer, so $5 must come out as typed and not
		// be read as a replacement pattern.
		waitUntil(() -> shown(text).startsWith("$5 a ticket."));
	}

	/** A listening exercise without questions: the error report button opens no report. */
	@Test
	public void intensiveListeningWithoutQuestionsReportsNothing() throws Exception {
		// An empty question list leaves nothing to report on.
		answer("user/course/practice", "{\"success\":true,\"data\":{\"questions\":[]}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntensiveListeningActivity.class).putExtra("id", "42");
		IntensiveListeningActivity listening = Robolectric.buildActivity(IntensiveListeningActivity.class, intent).setup().get();
		EmptyLayout empty = listening.findViewById(R.id.error_layout);
		waitUntil(() -> empty.getErrorState() == 3);
		listening.findViewById(R.id.correct_question).performClick();
		// Null means the report button started no activity at all.
		assertNull(shadowOf(listening).getNextStartedActivity());
	}

	/** The entrance test offered after the first category choice: its page, the test handed in, then the page after it. */
	@Test
	public void entranceTestIsHandedInAndFollowedByItsPage() throws Exception {
		AppConfig.isCompleteAnswer = false; // as at the app's start; a handed-in test before leaves it set
		// The entrance test checks each answer through the mock exam path before it is handed in.
		answer("user/check/answer/mokao", "{\"success\":true}");
		answer("user/jiaojuan", "{\"success\":true,\"courseHomeworkCount\":{}}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// As the first category choice tells the home screen (CategorySelectListener.applyCategory).
		home.sendBroadcast(new Intent("com.talroza.wireless.show_sirenzhujiao").putExtra("examTestId", "e1")
				.putExtra("examTestUrlBefore", "http://s.example/before").putExtra("examTestUrlAfter", "http://s.example/after")
				.putExtra("examTestQuestions", "[" + question(5, "Which is yellow?") + "]"));
		shadowOf(Looper.getMainLooper()).idle();
		// 我要测试 is a button in the dialog that the broadcast opened; it starts the web page for the
		// URL sent before the test.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我要测试").performClick();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		MyWebview web = page.findViewById(R.id.webview);
		assertEquals("http://s.example/before", shadowOf(web).getLastLoadedUrl());
		// The page's prompt call with this hybrid message asks the native side to start the test;
		// the empty result callback is never used.
		shadowOf(web).getWebChromeClient().onJsPrompt(web, "http://s.example/before", "hybrid://NativeHandler:2/examTestDo", "",
				new JsPromptResult(r -> { }));
		shadowOf(Looper.getMainLooper()).idle();
		Intent test = shadowOf(page).getNextStartedActivity();
		DoExerciseActivity exercise = Robolectric.buildActivity(DoExerciseActivity.class, test).setup().get();
		waitUntil(() -> exercise.findViewById(R.id.lvOption) != null);
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) exercise.findViewById(R.id.lvOption)).getChildAt(1).findViewById(R.id.option_bg).performClick();
		exercise.findViewById(R.id.tv_btn_finish).performClick();
		waitUntil(() -> sent().contains("POST /user/jiaojuan"));
		// Answers carry the test id as examid, and the hand-in sends data_id e1 with type 2, where
		// homework used type 1.
		assertTrue(sent().contains("parts={examid=e1, id=5, oid=52}") && sent().contains("parts={data_id=e1, type=2}"));
		waitUntil(() -> shadowOf(exercise).peekNextStartedActivity() != null);
		// The exercise has already started its result page; going back finishes it and leaves its
		// result code for the web page.
		exercise.onBackPressed();
		assertTrue(exercise.isFinishing());
		// Handing the exercise's result to the web page makes it load the URL meant for after the
		// test.
		shadowOf(page).receiveResult(test, shadowOf(exercise).getResultCode(), null);
		assertEquals("http://s.example/after", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void pictureAndRecordingHomeworkShowTheirQuestion() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("guideShowed", true).putInt("LastLoadVersion", Integer.MAX_VALUE).commit();
		// Homework 42 is a picture task with didStatus 2 and homework 43 a recording task; both
		// fetch the same question with one picture and one audio.
		answer("user/hwks/byday", "{\"success\":true,\"data\":[{\"day\":\"今天\",\"nowToday\":true,\"homeworks\":["
				+ "{\"id\":42,\"type\":11,\"title\":\"看图作文\",\"doValid\":true,\"didStatus\":2,\"courseName\":\"四级强化\"},"
				+ "{\"id\":43,\"type\":4,\"title\":\"朗读\",\"doValid\":true,\"courseName\":\"四级强化\"}]}]}");
		answer("user/course/practice", "{\"success\":true,\"data\":{\"questions\":[{\"id\":8,\"content\":\"Describe the picture.\","
				+ "\"pics\":[\"" + System.getProperty("tk.api.base") + "p.jpg\"],\"audio\":\"" + System.getProperty("tk.api.base") + "a.mp3\"}]}}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ExpandableListView homework = homework(home);

		// A handed-in picture homework shows its question, but can't be handed in again.
		homework.performItemClick(homework.getChildAt(1), 1, 0);
		Activity pictures = Robolectric.buildActivity(CoursePicHomeWorkActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		waitUntil(() -> "Describe the picture.".equals(((TextView) pictures.findViewById(R.id.homework_content)).getText().toString()));
		assertTrue(sent().contains("/user/course/practice") && sent().contains("id=42"));
		// The one picture URL of the question gives one image in the picture row.
		assertEquals(1, ((LinearLayout) pictures.findViewById(R.id.homework_pics)).getChildCount());
		assertEquals("已提交", ((TextView) pictures.findViewById(R.id.homework_submit)).getText().toString());
		// A homework already handed in hides the add-picture button, and its submit label reads
		// 已提交.
		assertEquals(View.GONE, pictures.findViewById(R.id.homework_add_pic).getVisibility());

		// A new recording homework shows its question with its sound, ready to record.
		homework.performItemClick(homework.getChildAt(2), 2, 0);
		// The recording homework opens a different screen from the picture homework, and its
		// question text comes from the same reply.
		Activity recording = Robolectric.buildActivity(CoursePracticeDetail.class, shadowOf(home).getNextStartedActivity()).setup().get();
		waitUntil(() -> "Describe the picture.".equals(((TextView) recording.findViewById(R.id.practice_content)).getText().toString()));
		assertTrue(sent().contains("id=43"));
		assertEquals(1, ((LinearLayout) recording.findViewById(R.id.practice_pics)).getChildCount());
		assertEquals(View.VISIBLE, recording.findViewById(R.id.practice_audio).getVisibility());
		assertTrue(recording.findViewById(R.id.practice_submit).isEnabled());
		// The recording task shows its audio, a record button and an enabled submit, ready for a
		// first recording.
		assertEquals(View.VISIBLE, recording.findViewById(R.id.practice_record).getVisibility());
	}
}
