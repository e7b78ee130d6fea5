/*
 * Robolectric tests of the course list, course details, lesson playback, the video cache and
 * downloads, buying a course, and the teacher screens. Each scenario answers the API paths it
 * needs with JSON, and serve() places a video file for the local API server to hand out. Views are
 * found by their shown text: text() searches the window, row() climbs to the list row, and
 * clickRow() fires the list's item click and runs the looper. A user with a phone is stored before
 * each test, after the base class has reset the account. The course field is set only by
 * openCourse, so a test can drive that controller through its lifecycle. The payment test result
 * is cleared after each test.
 */
package com.talroza.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.talroza.huanxin.ChatActivity;
import com.talroza.wireless.activities.BlackboardListActivity;
import com.talroza.wireless.activities.CacheVideoActivity;
import com.talroza.wireless.activities.CheckResultActivity;
import com.talroza.wireless.activities.ChooseCategoryForWork;
import com.talroza.wireless.activities.ChooseTeacherSubject;
import com.talroza.wireless.activities.CourseDetailNew;
import com.talroza.wireless.activities.CourseNotesActivity;
import com.talroza.wireless.activities.CourseSignUp;
import com.talroza.wireless.activities.HomeActivity;
import com.talroza.wireless.activities.MediaPlayerActivity;
import com.talroza.wireless.activities.MingshiGaotuActivity;
import com.talroza.wireless.activities.MyWork;
import com.talroza.wireless.activities.PaySuccess;
import com.talroza.wireless.activities.RecordVideoDetailActivity;
import com.talroza.wireless.activities.TeacherVideoDetail;
import com.talroza.wireless.activities.TeacherVideoList;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.SectionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.VideoInfo;
import com.talroza.wireless.fragments.MyTeacherFragment;
import com.talroza.wireless.fragments.SearchTeacherFragment;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.VideoPlayerUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import io.vov.vitamio.widget.VideoView;

/** Courses, videos and payments: the course list, a course's detail, its videos and buying it. */
public class CoursesTest extends AppTest {

	/**
	 * Set by openCourse and left unset by the other tests; only the playback test pauses, stops
	 * and destroys it to make the app report play time.
	 */
	private ActivityController<CourseDetailNew> course;

	@Before
	public void loggedIn() {
		// JUnit runs the base class's @Before methods first, so this login comes after the account
		// has been reset.
		UserAccount.getInstance().saveUser("{\"id\":7,\"token\":\"t7\",\"alias\":\"小明\",\"mobile\":\"13800000000\"}");
	}

	/** The home screen's course tab, listing the course 四级直播课. */
	private Activity openCourseTab() throws Exception {
		// The answer has to exist before HomeActivity is built, because opening the course tab
		// requests it.
		answer("user/square/course/new", "{\"success\":true,\"opens\":[],\"vips\":[{\"id\":31,\"type\":1,"
				+ "\"title\":\"四级直播课\",\"teacher\":\"王老师\",\"price\":\"99\"}]}");
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_course).performClick();
		waitUntil(() -> text(home, "四级直播课") != null);
		return home;
	}

	@Test
	public void courseTabListsCoursesAndOpensOne() throws Exception {
		Activity home = openCourseTab();
		// The list formats the price with a space after the sign, unlike the detail screen's
		// "￥99".
		assertEquals("￥ 99", ((TextView) row(text(home, "四级直播课")).findViewById(R.id.tv_price)).getText().toString());
		clickRow(home, "四级直播课");
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(CourseDetailNew.class.getName(), detail.getComponent().getClassName());
		Robolectric.buildActivity(CourseDetailNew.class, detail).setup();
		// The leading space keeps a field such as courseid=31 from counting as id=31.
		waitUntil(() -> sent("GET /user/course/detail2", " id=31"));
	}

	/** Once the course tab's courses arrive, its loading layer no longer lies over them. */
	@Test
	public void courseTabLoadingLayerGoesOnceCoursesArrive() throws Exception {
		Activity home = openCourseTab();
		// The row's parent is the ListView, and its parent is the container that also holds the
		// loading layer.
		View courses = (View) row(text(home, "四级直播课")).getParent().getParent();
		assertFalse(courses.findViewById(R.id.empty_layout).isShown());
	}

	@Test
	public void liveCourseDetailPlaysItsFreeLessonOnly() throws Exception {
		answer("user/course/detail2", "{\"success\":true,\"data\":{\"id\":31,\"type\":1,\"title\":\"四级直播课\","
				+ "\"price\":\"99\",\"priceOrign\":\"99\",\"priceGroup\":\"99\",\"showPrice\":true,\"theOpenTimesV2\":"
				+ "[{\"partsGroup\":{\"recordings\":[{\"id\":311,\"title\":\"试听课\",\"forFree\":true,\"video\":\""
				+ serve("v/free.mp4") + "\"},{\"id\":312,\"title\":\"第二课\",\"video\":\"" + serve("v/paid.mp4") + "\"}]}}]}}");
		// As the course list opens a live course.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailNew.class).putExtra("KEY_COURSEID", "31");
		CourseDetailNew detail = Robolectric.buildActivity(CourseDetailNew.class, intent).setup().get();
		// passing advances the app's clock too, because the lesson list can come from delayed work
		// rather than only from the answer.
		passing(() -> text(detail, "试听课") != null);
		assertEquals("四级直播课", ((TextView) detail.findViewById(R.id.title_gravity_left_text)).getText().toString());
		assertEquals("￥99", ((TextView) detail.findViewById(R.id.course_price_text)).getText().toString());
		VideoView video = detail.findViewById(R.id.video_view);
		clickRow(detail, "第二课");
		assertEquals("购买之后即可参加课程", ShadowToast.getTextOfLatestToast());
		// The unbought lesson only raises a toast, and the player is never given a path.
		assertEquals(null, shadowOf(video).getVideoPath());
		clickRow(detail, "试听课");
		// The free lesson starts in the inline player with the served file's URL.
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertTrue(shadowOf(video).getVideoPath().endsWith("/v/free.mp4"));
	}

	@Test
	public void liveCourseWithoutOpenTimesShowsItsDetailWithoutThePlayer() throws Exception {
		answer("user/course/detail2", "{\"success\":true,\"data\":{\"id\":34,\"type\":1,\"title\":\"四级直播课\","
				+ "\"price\":\"99\",\"priceOrign\":\"99\",\"priceGroup\":\"99\",\"showPrice\":true,\"theOpenTimesV2\":[]}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailNew.class).putExtra("KEY_COURSEID", "34");
		CourseDetailNew detail = Robolectric.buildActivity(CourseDetailNew.class, intent).setup().get();
		passing(() -> "四级直播课".contentEquals(((TextView) detail.findViewById(R.id.title_gravity_left_text)).getText()));
		// With no open times, the player's container is given a height of 0.
		assertEquals(0, detail.findViewById(R.id.media_container).getLayoutParams().height);
	}

	@Test
	public void boughtLessonPlaysFillsTheVideoCacheAndReportsPlayTime() throws Exception {
		CourseDetailNew detail = openCourse("v/lesson1.mp4", true);
		assertEquals("四级录播课", ((TextView) detail.findViewById(R.id.title_gravity_left_text)).getText().toString());
		assertEquals("课程评论", ((TextView) detail.findViewById(R.id.course_action_text)).getText().toString());
		clickLesson(detail);
		VideoView video = detail.findViewById(R.id.video_view);
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertTrue(shadowOf(video).getVideoPath().endsWith("/v/lesson1.mp4"));
		// Once the video cache holds the whole file, the lesson is kept for offline viewing and plays from it.
		waitUntil(() -> shadowOf(video).getVideoPath().startsWith("file:"));
		assertCached(detail, 301, "32", "v/lesson1.mp4");
		// The seek puts the position at 6000 ms, so destroying the screen below should report 6
		// seconds.
		video.seekTo(6000);
		course.pause().stop().destroy();
		// second=6 is 6000 ms divided by 1000, sent with the course and lesson ids.
		waitUntil(() -> sent("POST /user/pvideo/brtime", "courseid=32", "partid=301", "second=6"));
	}

	@Test
	public void freeLessonOfARecordedCoursePlaysInThePlayerScreen() throws Exception {
		// A recorded course (type 0) that is not bought, whose only lesson is free.
		answer("user/course/detail2", "{\"success\":true,\"data\":{\"id\":33,\"type\":0,\"title\":\"六级录播课\","
				+ "\"price\":\"99\",\"ibuyed\":false,\"teacherInfo\":{\"alias\":\"王老师\"},\"sections\":[{\"id\":331,"
				+ "\"title\":\"第一课\",\"forFree\":true,\"video\":\"" + serve("v/lesson2.mp4") + "\"}]}}");
		// As the course list opens a recorded course.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoDetailActivity.class).putExtra("courseId", "33");
		Activity detail = Robolectric.buildActivity(RecordVideoDetailActivity.class, intent).setup().get();
		waitUntil(() -> text(detail, "第一课") != null);
		clickLesson(detail);
		// Here the lesson opens a separate player screen instead of playing inline.
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(MediaPlayerActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<MediaPlayerActivity> player = Robolectric.buildActivity(MediaPlayerActivity.class, next).setup();
		VideoView video = player.get().findViewById(R.id.surface_view);
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertTrue(shadowOf(video).getVideoPath().endsWith("/v/lesson2.mp4"));
		// The app keeps a flag under the URL's hashCode as text; the test waits for it to read
		// true before checking the cache database.
		waitUntil(() -> PreferenceUtils.getPrefBoolean(player.get(), "" + url("v/lesson2.mp4").hashCode(), false));
		assertCached(player.get(), 331, "33", "v/lesson2.mp4");
	}

	@Test
	public void downloadedLessonIsListedAmongCachedVideos() throws Exception {
		CourseDetailNew detail = openCourse("v/lesson3.mp4", true);
		// ivDownLoad is the download button inside the lesson's row.
		row(text(detail, "第一课")).findViewById(R.id.ivDownLoad).performClick();
		// Not on wifi here: the app asks first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		// The downloaded file is named by the URL's hashCode inside the image cache directory.
		assertTrue(new File(AppConfig.IMAGE_CACHE_DIR, "" + url("v/lesson3.mp4").hashCode()).isFile());
		// The row's completed mark may show only after later work, so the clock is advanced while
		// waiting.
		passing(() -> row(text(detail, "第一课")).findViewById(R.id.downloadComplete).isShown());

		// course_audition opens the list of cached videos.
		detail.findViewById(R.id.course_audition).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(CacheVideoActivity.class.getName(), next.getComponent().getClassName());
		// In the night theme the titles take the night colour.
		ThemeManager.getInstance().changeTheme();
		CacheVideoActivity cached = Robolectric.buildActivity(CacheVideoActivity.class, next).setup().get();
		assertEquals(cached.getResources().getColor(R.color.night_color_des_main), ((TextView) text(cached, "第一课")).getCurrentTextColor());
		// The cached lesson plays the downloaded video in this screen's own player.
		clickLesson(cached);
		assertTrue(shadowOf((VideoView) cached.findViewById(R.id.videoview)).getVideoPath().endsWith("/v/lesson3.mp4"));
	}

	@Test
	public void squareVideoViewGetsASquareBuffer() {
		// As TeacherVideoDetail's player sizes its view (orientation 1): the buffer matches the view.
		int[] buffer = new int[2];
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SurfaceView view = new SurfaceView(activity) {
			// FakeSurfaceHolder is replaced so setFixedSize records the size it gets instead of
			// acting on a real surface.
			final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
				@Override
				public void setFixedSize(int width, int height) {
					buffer[0] = width;
					buffer[1] = height;
				}
			};

			@Override
			public SurfaceHolder getHolder() {
				return holder;
			}
		};
		VideoPlayerUtil.changeSize(activity, view, 1);
		// The view gets equal width and height, and the buffer gets the same size as the view.
		assertEquals(view.getLayoutParams().width, view.getLayoutParams().height);
		assertEquals(view.getLayoutParams().width, buffer[0]);
		assertEquals(view.getLayoutParams().height, buffer[1]);
	}

	@Test
	public void unpaidCourseStaysLockedUntilPaid() throws Exception {
		CourseDetailNew detail = openCourse("v/lesson4.mp4", false);
		assertEquals("￥99", ((TextView) detail.findViewById(R.id.course_price_text)).getText().toString());
		clickLesson(detail);
		assertEquals("购买之后即可参加课程", ShadowToast.getTextOfLatestToast());
		VideoView video = detail.findViewById(R.id.video_view);
		// A locked lesson never reaches the player.
		assertEquals(null, shadowOf(video).getVideoPath());

		// The order answer carries the order number S32, which the pay request is expected to send
		// back.
		answer("user/alipay/order", "{\"success\":true,\"data\":{\"sn\":\"S32\",\"coupons\":[]}}");
		answer("user/pay/order", "{\"success\":true,\"alipayNative\":\"sn=S32\"}");
		detail.findViewById(R.id.normal_buy_group).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(CourseSignUp.class.getName(), next.getComponent().getClassName());
		CourseSignUp signUp = Robolectric.buildActivity(CourseSignUp.class, next).setup().get();
		// The sign-up screen creates the order for course 32 as soon as it opens.
		waitUntil(() -> sent("POST /user/alipay/order", "type=1", "id=32"));
		((RadioButton) signUp.findViewById(R.id.sign_up_pay_alipay)).setChecked(true);
		signUp.findViewById(R.id.sign_up_pay).performClick();
		// The Alipay stand-in answers unpaid.
		waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failed payment still sent the order number and the chosen method.
		assertTrue(sent("POST /user/pay/order", "sn=S32", "pay=alipay"));
		clickLesson(detail);
		assertEquals("购买之后即可参加课程", ShadowToast.getTextOfLatestToast());
		// After a failed payment the lesson is still locked.
		assertEquals(null, shadowOf(video).getVideoPath());

		// Paid only once the server takes the order and Alipay answers paid.
		PayTask.setTestResult("resultStatus={9000};memo={};result={}");
		// The server now refuses the order, so even with the payment SDK reporting paid, the
		// course stays locked.
		answer("user/pay/order", "{\"success\":false,\"messages\":\"订单已失效\"}");
		signUp.findViewById(R.id.sign_up_pay).performClick();
		waitUntil(() -> "订单已失效".equals(ShadowToast.getTextOfLatestToast()));
		clickLesson(detail);
		// The refused order leaves the player without a path.
		assertEquals(null, shadowOf(video).getVideoPath());
		// With the order accepted and payment reported paid, the purchase goes through.
		answer("user/pay/order", "{\"success\":true,\"alipayNative\":\"sn=S32\"}");
		signUp.findViewById(R.id.sign_up_pay).performClick();
		waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(PaySuccess.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
		// The detail reloads after payment, so the test waits for the lesson row to show again.
		passing(() -> text(detail, "第一课") != null);
		clickLesson(detail);
		// Once bought, the lesson plays the served video.
		assertTrue(shadowOf(video).getVideoPath().endsWith("/v/lesson4.mp4"));
	}

	@Test
	public void classNoteWithoutPicturesIsListed() throws Exception {
		// Each note's pics list is empty, and the row must still show the author.
		answer("user/class/notes/list", "{\"success\":true,\"data\":[{\"user\":{\"id\":8,\"alias\":\"小红\"},\"pics\":[]}]}");
		SectionInfo section = new SectionInfo();
		section.setId(301);
		section.setTitle("第一课");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseNotesActivity.class)
				.putExtra("SectionInfo", section).putExtra("CourseId", 32);
		Activity notes = Robolectric.buildActivity(CourseNotesActivity.class, intent).setup().get();
		// The author's alias in a row shows that the note was listed.
		passing(() -> text(notes, "小红") != null);
	}

	/** Finding a teacher by subject (no screen of this version holds SearchTeacherFragment, so a plain host). */
	@Test
	public void teachersOrganisationsAndCoursesOfAPickedSubject() throws Exception {
		answer("user/work/category", "{\"success\":true,\"data\":[{\"id\":3,\"name\":\"四级\"},{\"id\":4,\"name\":\"六级\"}]}");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment is placed in the activity's content view, because this host has no layout
		// of its own.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchTeacherFragment()).commit();
		// Runs the commit now, so the fragment's views exist for the click below.
		host.getSupportFragmentManager().executePendingTransactions();
		host.findViewById(R.id.search_subject).performClick();
		Activity subjects = Robolectric.buildActivity(ChooseTeacherSubject.class, shadowOf(host).getNextStartedActivity()).setup().get();
		waitUntil(() -> text(subjects, "六级") != null);
		// Picking the second subject, whose id is 4, is what both searches below must send.
		clickRow(subjects, "六级");
		subjects.findViewById(R.id.buttonConfirm).performClick();
		Intent next = shadowOf(subjects).getNextStartedActivity();
		assertEquals(CheckResultActivity.class.getName(), next.getComponent().getClassName());
		Activity result = Robolectric.buildActivity(CheckResultActivity.class, next).setup().get();
		// A single search of the chosen subject asks for teachers and for organisations.
		waitUntil(() -> sent("GET /user/teachers/by/category", " id=4") && sent("GET /user/orgs/by/category", " id=4"));
		assertEquals("老师", ((TextView) result.findViewById(R.id.rbtn_1)).getText().toString());
		assertEquals("机构", ((TextView) result.findViewById(R.id.rbtn_2)).getText().toString());
		assertEquals("课程", ((TextView) result.findViewById(R.id.rbtn_3)).getText().toString());
	}

	/** A user in the class of teacher 21, whose chat group is g21. */
	private static final String TEACHER_CLASS_USER = "{\"id\":7,\"token\":\"t7\",\"currentCategoryLabel\":\"四级\",\"services\":[1],"
			+ "\"homeworkTeacher\":{\"id\":21,\"huanxinGroupId\":\"g21\"}}";

	/** The my-teacher screen in the home's container, for that user; the teacher's info fails to load at first. */
	private MyTeacherFragment openMyTeacher() throws Exception {
		// Saved before the home screen is built, so both the screen and the fragment read this
		// user.
		UserAccount.getInstance().saveUser(TEACHER_CLASS_USER);
		// The failing answer puts the fragment in its retry state first.
		answer("user/get/userinfo/byid", "{\"success\":false,\"messages\":\"稍后再试\"}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		MyTeacherFragment fragment = new MyTeacherFragment();
		// The fragment goes into the home screen's container, as it would in the app.
		home.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		// waitUntil returns once the failure text is shown, so each test starts from the retry
		// state.
		waitUntil(() -> withText(fragment.getView(), "加载失败，点击重试") != null);
		return fragment;
	}

	/** The my-teacher screen (hosted in the home's container): it loads the teacher, and its entries open. */
	@Test
	public void myTeacherLoadsTheTeacherAndOpensItsEntries() throws Exception {
		MyTeacherFragment fragment = openMyTeacher();
		HomeActivity home = (HomeActivity) fragment.getActivity();
		View teacher = fragment.getView();
		// The retry loads this answer; its teacher id 21 matches the one the user was stored with.
		answer("user/get/userinfo/byid", "{\"success\":true,\"data\":{\"id\":21,\"alias\":\"王老师\",\"gender\":\"f\","
				+ "\"forTeacher\":{\"id\":21,\"videoCount\":2,\"teachingCategorys\":[{\"id\":2,\"name\":\"英语\"}],"
				+ "\"blackboards\":[{\"id\":5,\"content\":\"今天讲阅读\",\"subTime\":\"2024-05-01 10:00:00\"}]}}}");
		withText(teacher, "加载失败，点击重试").performClick();
		waitUntil(() -> withText(teacher, "王老师") != null);
		assertTrue(sent("GET /user/get/userinfo/byid", "id=21"));
		// The progress view is hidden once the teacher has loaded.
		assertEquals(View.GONE, teacher.findViewById(R.id.progressView).getVisibility());
		opens(home, teacher.findViewById(R.id.blackboardListView), BlackboardListActivity.class);
		opens(home, teacher.findViewById(R.id.teacherVideoListView), TeacherVideoList.class);
		// The chat entry passes the group id stored with the user's homework teacher.
		assertEquals("g21", opens(home, teacher.findViewById(R.id.chatGroupView), ChatActivity.class).getStringExtra("groupId"));
		// 我的作业 asks for the homework subject first.
		answer("user/work/category", "{\"success\":true,\"data\":[{\"id\":2,\"name\":\"英语\"}]}");
		answer("user/choose/category", "{\"success\":true}");
		Intent choose = opens(home, teacher.findViewById(R.id.myWorkView), ChooseCategoryForWork.class);
		ChooseCategoryForWork chooser = Robolectric.buildActivity(ChooseCategoryForWork.class, choose).setup().get();
		waitUntil(() -> text(chooser, "英语") != null);
		((RadioButton) text(chooser, "英语")).setChecked(true);
		chooser.findViewById(R.id.confirm_btn).performClick();
		waitUntil(chooser::isFinishing);
		// With a subject chosen, the same entry now opens the homework screen directly.
		opens(home, teacher.findViewById(R.id.myWorkView), MyWork.class);
		// 切换科目 and 退出班级 are in the menu.
		teacher.findViewById(R.id.menuButton).performClick();
		// The menu is the content view of the newest popup window.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Item 0 switches subject and opens the subject chooser.
		menu.performItemClick(null, 0, 0);
		assertEquals(ChooseTeacherSubject.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		teacher.findViewById(R.id.menuButton).performClick();
		// Item 2 leaves the class. It first asks for confirmation, so its answer can still be
		// written before the dialog is confirmed.
		menu.performItemClick(null, 2, 2);
		answer("user/exit/class", "{\"success\":true}");
		// btn_left is the dialog's confirming button here.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		// The stored user is no longer in the class.
		waitUntil(() -> !home.getSharedPreferences("accounts_pref", 0).getString("KEY_USER", "").contains("g21"));
		// In a class again, the group chat first rejoins the class's group.
		UserAccount.getInstance().saveUser(TEACHER_CLASS_USER);
		answer("user/tgroup/rejoin", "{\"errcode\":0}");
		teacher.findViewById(R.id.chatGroupView).performClick();
		// peek waits for the screen without taking its intent off the queue, so the next line can
		// still read it.
		waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(ChatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** The teacher's info did not load: 退出班级 in the menu still asks, and leaves the class. */
	@Test
	public void myTeacherLeavesTheClassBeforeTheTeacherHasLoaded() throws Exception {
		// Written before the fragment opens, so the request after confirmation finds it whatever
		// happens on the way.
		answer("user/exit/class", "{\"success\":true}");
		MyTeacherFragment fragment = openMyTeacher();
		HomeActivity home = (HomeActivity) fragment.getActivity();
		View teacher = fragment.getView();
		teacher.findViewById(R.id.menuButton).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, 2, 2);
		// Confirming is enough to leave the class even though the teacher never loaded.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		waitUntil(() -> !home.getSharedPreferences("accounts_pref", 0).getString("KEY_USER", "").contains("g21"));
	}

	/** A teacher's video that the player cannot open says so and offers the play button again. */
	@Test
	public void teacherVideoThatCannotBeOpenedShowsTheFailure() throws Exception {
		String video = url("v/missing.mp4");
		// ShadowMediaPlayer throws this IOException when the player is given that data source.
		ShadowMediaPlayer.addException(DataSource.toDataSource(video), new IOException("cannot open"));
		answer("user/ques/detail", "{\"success\":true,\"data\":{\"id\":41,\"title\":\"阅读技巧\",\"video\":\"" + video
				+ "\",\"countReplyAll\":3,\"replys\":[]}}");
		VideoInfo info = new VideoInfo();
		info.setId(41);
		info.setTitle("阅读技巧");
		info.setVideo(video);
		// As the teacher's video list opens one.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherVideoDetail.class)
				.putExtra("KEY_IS_PLAYING", 0).putExtra("KEY_TEACHER_VIDEO", info);
		Activity detail = Robolectric.buildActivity(TeacherVideoDetail.class, intent).setup().get();
		// The reply count shows once the detail answer is in, so the video info has loaded before
		// play is pressed.
		waitUntil(() -> "评论 3".contentEquals(((TextView) detail.findViewById(R.id.tv_video_reply_count)).getText()));
		View play = detail.findViewById(R.id.btn_video_play);
		play.performClick();
		// The failure is handled in posted work, which idle() runs before the toast is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("视频播放失败", ShadowToast.getTextOfLatestToast());
		// After the failure the play button is shown again.
		assertEquals(View.VISIBLE, play.getVisibility());
	}

	/** A video that the fullscreen player cannot open gives the play button back. */
	@Test
	public void fullscreenVideoThatCannotBeOpenedOffersPlayAgain() {
		String video = url("v/broken.mp4");
		ShadowMediaPlayer.addException(DataSource.toDataSource(video), new IOException("cannot open"));
		// toActivity starts the screen from the application, so the intent is taken from the
		// application's shadow rather than an activity's.
		JCFullScreenActivity.toActivity(RuntimeEnvironment.getApplication(), video, null, "第一课");
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		JCVideoPlayer player = Robolectric.buildActivity(JCFullScreenActivity.class, open).setup().get().findViewById(R.id.jcvideoplayer);
		player.findViewById(R.id.ivStart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the failed open the player is back in its normal state, with the loading bar
		// hidden and the start button shown.
		assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.getState());
		assertTrue(player.findViewById(R.id.ivStart).isShown());
		assertFalse(player.findViewById(R.id.mLoadingBar).isShown());
	}

	/** A short page ends paging; a refresh that brings a full page lets the list load more again. */
	@Test
	public void blackboardsLoadMoreAgainAfterARefresh() throws Exception {
		String blackboard = "{\"id\":5,\"content\":\"今天讲阅读\",\"subTime\":\"2024-05-01 10:00:00\"}";
		answer("user/teacher/blackboard", "{\"success\":true,\"data\":[" + blackboard + "]}");
		User teacher = new User();
		teacher.setId(21);
		teacher.setAlias("王老师");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlackboardListActivity.class).putExtra("teacher", teacher);
		Activity blackboards = Robolectric.buildActivity(BlackboardListActivity.class, intent).setup().get();
		RefreshListView list = blackboards.findViewById(R.id.xListView);
		// 3 is one blackboard plus the list's header and footer.
		waitUntil(() -> list.getCount() == 3);
		// After a short page, the footer at position 2 no longer offers to load more.
		assertEquals(null, withText(list.getAdapter().getView(2, null, list), "上拉加载更多"));
		// A page of 15 is full, so paging opens again.
		answer("user/teacher/blackboard", "{\"success\":true,\"data\":[" + String.join(",", Collections.nCopies(15, blackboard)) + "]}");
		list.pull2RefreshManually();
		// 15 rows plus the header and footer make 17.
		waitUntil(() -> list.getCount() == 17);
		// Position 16 is the footer, which offers more pages again after the refresh.
		assertTrue(withText(list.getAdapter().getView(16, null, list), "上拉加载更多") != null);
	}

	/** 名师高徒: the top students come whole in one answer, so scrolling to the list's end repeats none. */
	@Test
	public void topStudentsScrolledToTheEndAreNotRepeated() throws Exception {
		// Twenty students arrive in one answer, and no later page is expected.
		answer("user/pub/famous/teastu", "{\"success\":true,\"teachers\":[],\"starUsers\":["
				+ String.join(",", Collections.nCopies(20, "{\"name\":\"小李\",\"university\":\"北京大学\"}")) + "]}");
		Activity famous = Robolectric.buildActivity(MingshiGaotuActivity.class).setup().get();
		// rl_gaotu switches to the students' list.
		famous.findViewById(R.id.rl_gaotu).performClick();
		RefreshListView list = famous.findViewById(R.id.listview_gaotu);
		waitUntil(() -> list.getCount() == 22);
		// firstVisible 0 with 22 of 22 visible puts the list at its end, and the idle state below
		// triggers load-more.
		list.onScroll(list, 0, 22, 22);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The test waits until the footer stops showing its loading text, meaning the load attempt
		// is over.
		waitUntil(() -> withText(list.getAdapter().getView(list.getCount() - 1, null, list), "正在加载...") == null);
		// Still 20 rows plus header and footer: nothing was added twice.
		assertEquals(22, list.getCount());
	}

	/** Clicks the view and checks the screen that it opens. */
	private static Intent opens(Activity activity, View view, Class<?> screen) {
		view.performClick();
		// Takes the intent off the queue, so later checks on the same activity see only screens
		// started after this one.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@After
	public void unpaid() {
		// PayTask's test result is static, so it is cleared and later tests start without a preset
		// payment result.
		PayTask.setTestResult(null);
	}

	/** The URL of a small video file that the stand-in serves. */
	private static String serve(String video) throws Exception {
		// The file goes under the data folder that AppTestRunner handed to the server.
		File file = new File(System.getProperty("tk.test.data"), video);
		file.getParentFile().mkdirs();
		// 100000 zero bytes; the tests check only paths and caching, never the file's content.
		Files.write(file.toPath(), new byte[100000]);
		return url(video);
	}

	private static String url(String video) {
		// The base from AppTestRunner is joined directly to the relative path, with nothing added
		// between them.
		return System.getProperty("tk.api.base") + video;
	}

	private static void assertCached(Activity activity, int section, String course, String video) throws Exception {
		// Looks in the app's cache_video.db for the lesson row. With no row, findFirst gives null
		// and the next line fails.
		SectionInfo cached = DbUtils.create(activity, "cache_video.db").findFirst(Selector.from(SectionInfo.class).where("id", "=", section));
		assertEquals(course, cached.getCourseId());
		assertEquals(url(video), cached.getVideo());
	}

	/** The course detail of a recorded course (type 0) of one lesson, whose video the stand-in serves. */
	private CourseDetailNew openCourse(String video, boolean bought) throws Exception {
		// The bought flag is inserted as true or false into the ibuyed field, which decides
		// whether the lesson is locked.
		answer("user/course/detail2", "{\"success\":true,\"data\":{\"id\":32,\"type\":0,\"title\":\"四级录播课\","
				+ "\"price\":\"99\",\"priceOrign\":\"99\",\"priceGroup\":\"99\",\"showPrice\":true,\"ibuyed\":" + bought
				+ ",\"sections\":[{\"id\":301,\"title\":\"第一课\",\"video\":\"" + serve(video) + "\"}]}}");
		// As the study plan and the students' course list open it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailNew.class).putExtra("courseId", "32");
		// Kept in the field, so a test can later drive this controller's lifecycle.
		course = Robolectric.buildActivity(CourseDetailNew.class, intent).setup();
		CourseDetailNew detail = course.get();
		// The lesson row may appear only after delayed work, so the app's clock is advanced while
		// waiting.
		passing(() -> text(detail, "第一课") != null);
		return detail;
	}

	private static void clickLesson(Activity activity) {
		clickRow(activity, "第一课");
	}

	private static void clickRow(Activity activity, String title) {
		View row = row(text(activity, title));
		// row() stops at the view whose parent is a ListView, so this cast holds.
		ListView list = (ListView) row.getParent();
		// The position comes from the list itself and counts any header rows before the lesson.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		// Runs the work posted by the item click before the caller checks toasts or the player.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the condition holds, letting the app's clock run (delayed work, layout). */
	private static void passing(Callable<Boolean> condition) throws Exception {
		waitUntil(() -> {
			// Each try advances the app's clock by 100 ms before the check. waitUntil adds its own
			// idle and a 20 ms sleep, for up to 10 seconds of real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		});
	}


	/** The shown TextView with this text, or null. */
	private static View text(Activity activity, String text) {
		// Searches the whole window, so views outside the content layout count too, as long as
		// they are shown.
		return withText(activity.getWindow().getDecorView(), text);
	}


	/** The list row that holds this view. */
	private static View row(View view) {
		// Climbs from the text up to the child view that sits directly in a ListView, which is the
		// list's row.
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		return view;
	}
}
