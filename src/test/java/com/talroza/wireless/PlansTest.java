/*
 * Drives the app's study-plan, check-in, reminder, push and download flows inside Robolectric,
 * screen by screen, the way a user taps through them. Each test first sets server replies with
 * answer, then builds activities, clicks their views and checks the intents, notifications,
 * alarms, stored values and requests that result. Most screen changes are not followed by the
 * framework, so open reads the last started intent from the opening screen and builds the next
 * activity from it. Network work finishes off the test thread, so results are polled with
 * waitUntil, while the main looper is idled by hand for queued or delayed work. Stored values and
 * the signed-in user are shared global state: login runs before every test.
 */
package com.talroza.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.actionbar.CheckInAction;
import com.talroza.wireless.activities.CheckInActivity;
import com.talroza.wireless.activities.ChooseStudyTime;
import com.talroza.wireless.activities.ConfigActivity;
import com.talroza.wireless.activities.DailyPlanActivity;
import com.talroza.wireless.activities.DailySignNew;
import com.talroza.wireless.activities.HomeActivity;
import com.talroza.wireless.activities.HotActivities;
import com.talroza.wireless.activities.MyVoucherActivity;
import com.talroza.wireless.activities.NoticeActivity;
import com.talroza.wireless.activities.PlanItemContentActivity;
import com.talroza.wireless.activities.PromptChangeThemeActivity;
import com.talroza.wireless.activities.StudyEntryActivity;
import com.talroza.wireless.activities.QuizShakeActivity;
import com.talroza.wireless.activities.StudyExerciseActivity;
import com.talroza.wireless.activities.StudyReportNew;
import com.talroza.wireless.activities.StudyStatisticsActivity;
import com.talroza.wireless.activities.StudyTaskCompleted;
import com.talroza.wireless.activities.ToDoTitle;
import com.talroza.wireless.activities.TodayTaskActivity;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.activities.WelcomeActivity;
import com.talroza.wireless.beans.Material;
import com.talroza.wireless.beans.PlanItem;
import com.talroza.wireless.beans.PlanItemClass;
import com.talroza.wireless.beans.PlanItemTab;
import com.talroza.wireless.broadcastreciever.ReminderAlarm;
import com.talroza.wireless.fragments.StudyPlanNewFragment;
import com.talroza.wireless.persistence.PlanItemStatusDbUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.utils.UserAccount;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;

/** Study plans, check-in and the app's background parts. */
public class PlansTest extends AppTest {

	@Before
	public void login() throws Exception {
		// Saves a signed-in user with token t7 and current category 6 before each test; requests
		// that carry the token and screens that show the category or coin count read it from here.
		UserAccount.getInstance().saveUser("{\"id\":7,\"token\":\"t7\",\"alias\":\"小明\",\"currentCategoryId\":6,"
				+ "\"currentCategoryLabel\":\"英语四级\",\"countAward\":20}");
	}


	/**
	 * Pops the newest intent the activity started, so calling it twice returns two different
	 * starts, or null once none are left.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the screen that {@code from} opened last, which must be a {@code screen}. */
	private static <T extends Activity> T open(Class<T> screen, Activity from) {
		// Checks the class name before building so a wrong screen fails here with a clear mismatch
		// instead of a cast error later.
		Intent intent = next(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup runs the activity through create, start and resume with the popped intent, so its
		// extras reach the new screen just as a real start would deliver them.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		// Casts without checking, so the id must belong to a TextView or one of its subclasses.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void todayTasksStudyTimeAndCompletion() throws Exception {
		// The plan needs 2 tasks for signing (countCanSign) with none done yet; the later
		// completion message depends on these two numbers.
		answer("user/get/study/plan", "{\"success\":true,\"data\":{\"countCanSign\":2,\"completedCount\":0,\"totalCount\":2,"
				+ "\"tasks\":[{\"id\":11,\"type\":1,\"title\":\"背单词\",\"subInfo\":\"四级词汇20个\",\"limitTime\":\"15\"},"
				+ "{\"id\":12,\"type\":2,\"title\":\"做阅读\",\"subInfo\":\"阅读理解2篇\",\"limitTime\":\"20\"}]},"
				+ "\"mastered\":{\"signsCount\":3,\"signedToday\":false}}");
		answer("user/set/study/time", "{\"success\":true}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.today_task_btn).performClick();
		TodayTaskActivity tasks = open(TodayTaskActivity.class, home);
		ListView list = tasks.findViewById(R.id.lv_tasks);
		// The adapter is set after the plan request returns on another thread, so the poll waits
		// for both the adapter and its two rows.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("背单词", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_content)).getText().toString());

		// 学习时间: the chooser answers with a broadcast, the task screen saves the choice.
		tasks.findViewById(R.id.txt_head_right).performClick();
		ChooseStudyTime chooser = open(ChooseStudyTime.class, tasks);
		((ViewGroup) chooser.findViewById(R.id.timeContainer)).getChildAt(2).performClick();
		chooser.findViewById(R.id.confirmBtnId).performClick();
		// Clicking the third child of the time container is expected to post time=2.0, and the
		// saved user then reads 2.0f back.
		waitUntil(() -> sent("POST /user/set/study/time", "parts={time=2.0}"));
		waitUntil(() -> UserAccount.getInstance().getUser().getStudyTimePerday() == 2.0f);

		// A task opens its exercise; when it is done the exercise screen reports it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent exercise = next(tasks);
		assertEquals(StudyExerciseActivity.class.getName(), exercise.getComponent().getClassName());
		assertEquals(11, exercise.getIntExtra("id", 0));
		// The completion broadcast is sent from the task screen's own context; idling the main
		// looper delivers it to the screen's receiver before the started screen is read.
		tasks.sendBroadcast(new Intent("com.talroza.wireless.study_task_completed").putExtra("summary", "答对8题"));
		shadowOf(Looper.getMainLooper()).idle();
		StudyTaskCompleted completed = open(StudyTaskCompleted.class, tasks);
		assertEquals("四级词汇20个", text(completed, R.id.tv_task_title));
		// The plan asks for 2 tasks and 0 were done, so after this one completion 2 − 1 = 1 task
		// is still needed, which is the number shown in the hint.
		assertEquals("再完成1项任务就可以签到了", text(completed, R.id.tv_task_sign_hint));
	}

	@Test
	public void studyReportAndStatistics() throws Exception {
		answer("user/study/report", "{\"success\":true,\"data\":{\"wrongCount\":5,\"wrongItems\":[{\"id\":31,\"name\":\"阅读理解\",\"count\":5}]}}");
		answer("user/study/statistics", "{\"success\":true,\"data\":{\"studyDays\":12,\"studyMinutes\":135,\"wordCount\":300,"
				+ "\"questionCount\":80,\"correctRate\":75}}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_top_pad_studyreport).performClick();
		StudyReportNew report = open(StudyReportNew.class, home);
		ListView wrong = report.findViewById(R.id.lv_report_wrong);
		waitUntil(() -> wrong.getAdapter() != null);
		// The wrongCount of 5 from the reply is the number placed into the summary sentence.
		assertEquals("累计错题 5 道，点一道题再做一遍", text(report, R.id.tv_report_summary));
		wrong.performItemClick(wrong.getAdapter().getView(0, null, wrong), 0, 0);
		// Tapping the only wrong item starts a redo screen that carries that item's id, 31.
		Intent redo = next(report);
		assertEquals(ToDoTitle.class.getName(), redo.getComponent().getClassName());
		assertEquals(31, redo.getIntExtra("id", 0));

		home.findViewById(R.id.tab_myself).performClick();
		home.findViewById(R.id.btn_study_statistics).performClick();
		StudyStatisticsActivity statistics = open(StudyStatisticsActivity.class, home);
		ListView rows = statistics.findViewById(R.id.lv_study_statistics);
		waitUntil(() -> rows.getAdapter() != null);
		// studyMinutes 135 is shown as 2 hours and 15 minutes, since 135 = 2 × 60 + 15; it is row
		// 1 of the statistics list.
		assertEquals("学习时长：2小时15分钟", rows.getAdapter().getItem(1));
	}

	@Test
	public void dailySignShowsTheRecordAndTheSuccess() throws Exception {
		// signRecords holds one timestamp taken now, so exactly one day of the current month
		// counts as signed.
		answer("user/sign", "{\"success\":true,\"result\":1,\"signsCount\":4,\"mWordsCount\":30,\"mDidTotal\":12,"
				+ "\"signRecords\":[" + System.currentTimeMillis() + "]}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.signin_button).performClick();
		// The sign request runs off the main thread, so the test waits until the home screen has
		// started something before it pops it.
		waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		DailySignNew sign = open(DailySignNew.class, home);
		assertEquals("4", text(sign, R.id.txt_days));
		assertEquals("30", text(sign, R.id.txt_words));
		GridView calendar = sign.findViewById(R.id.layout_calendars);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		int signed = 0;
		// Every calendar cell is built through the adapter; cells with a non-transparent
		// background are the signed days, and each one must carry today's day of month.
		for (int i = 0; i < calendar.getAdapter().getCount(); i++) {
			TextView cell = (TextView) calendar.getAdapter().getView(i, null, calendar);
			if (((ColorDrawable) cell.getBackground()).getColor() != Color.TRANSPARENT) {
				signed++;
				assertEquals(String.valueOf(day), cell.getText().toString());
			}
		}
		assertEquals(1, signed);

		// Once today's tasks are done, the completion screen signs in and the sign screen celebrates.
		StudyTaskCompleted completed = Robolectric.buildActivity(StudyTaskCompleted.class,
				new Intent(home, StudyTaskCompleted.class).putExtra("type", 2)).setup().get();
		completed.findViewById(R.id.btn_task_sign).performClick();
		// The completion screen finishes itself after it signs in, which is the signal that the
		// next screen has been started.
		waitUntil(completed::isFinishing);
		DailySignNew celebrated = open(DailySignNew.class, completed);
		View overlay = celebrated.findViewById(R.id.sign_success_overlay);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		overlay.performClick();
		// One second of looper time lets the delayed work that hides the overlay run after the
		// click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void studyReminderIsSetRearmedAtBootAndNotifies() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = app.getSystemService(AlarmManager.class);
		// 设置: turning the daily reminder on asks for its time.
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		config.findViewById(R.id.remindeCheck).performClick();
		// Checking the reminder box opens a time picker; the test sets 7:30 and confirms it the
		// way the user would.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Hour 7 and minute 30 are shown zero-padded as 07:30.
		assertEquals("每天 07:30", text(config, R.id.remindeTime));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// A daily interval shows that the alarm repeats rather than firing once.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		// A restart drops the alarm; the boot receiver sets it again for the same time.
		alarms.cancel(alarm.operation);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		alarm = shadowOf(alarms).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// The alarm set again at boot is checked only by its hour and minute in local time, so the
		// day it falls on may differ from the first alarm.
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));

		// Firing the PendingIntent delivers the reminder broadcast; idling then lets the receiver
		// post its notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(ReminderAlarm.MESSAGE_NOTIFICATION_ID);
		assertEquals("该学习了！", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The notification's tap target is read back from the saved intent of its PendingIntent.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void homeSchedulesTheEveningThemePrompt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Sixteen seconds of looper time let the home screen's delayed work register the alarm.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// The trigger time is turned into an hour in the device's default zone, so the check holds
		// whatever the test machine's time zone is.
		assertEquals(21, Instant.ofEpochMilli(alarm.getTriggerAtMs()).atZone(java.time.ZoneId.systemDefault()).getHour());
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PromptChangeThemeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The flag stored under isPromptChangeTheme is set once the prompt has been started.
		assertTrue(PersistentUtil.getGlobalValue("isPromptChangeTheme", false));
	}

	@Test
	public void pushMessagesReachTheAppsHandlers() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		PushAgent push = PushAgent.getInstance(app);
		// A reply to the user's post: the unread count goes up and home shows its dot.
		push.receive(new UMessage(new JSONObject("{\"body\":{\"title\":\"新回复\",\"text\":\"有人回复了你\"},\"extra\":{\"type\":\"45\"}}")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, PreferenceUtils.getPrefInt(app, "sp_square_msg_count", 0));
		assertEquals(View.VISIBLE, home.findViewById(R.id.notify_point).getVisibility());
		assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
		// A system message is kept for the message list.
		push.receive(new UMessage(new JSONObject("{\"body\":{\"title\":\"通知\",\"text\":\"系统维护\"},\"extra\":{\"type\":\"100\"}}")));
		// These are checked without idling the looper, so the message is stored during the receive
		// call itself.
		assertEquals("系统维护", PersistentUtil.getGlobalValue("lastMsg"));
		assertEquals(1, PreferenceUtils.getPrefInt(app, "SystemMsgCount", 0));
		// A custom message shows nothing; its arrival is counted and remembered.
		push.receive(new UMessage(new JSONObject("{\"display_type\":\"custom\",\"body\":{\"custom\":\"refresh\"}}")));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PersistentUtil.getGlobalValue("notification", false));
		// The total counts the notifications posted across all three messages received so far.
		assertEquals(2, shadowOf(app.getSystemService(NotificationManager.class)).size());
		// Tapping a notification with a link opens the app and then the linked page.
		push.clickNotification(new UMessage(new JSONObject("{\"body\":{\"title\":\"通知\"},\"extra\":{\"url\":\"tkapp://NoticeActivity\"}}")));
		// Started intents are popped newest first, so the linked page comes out before the app's
		// start screen that was opened ahead of it.
		assertEquals(NoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noticesListAndMarkRead() throws Exception {
		// One unread notice carries an ident and a page URL; the ident is what the mark-as-read
		// request sends.
		answer("user/pub/sysnotice/mine", "{\"success\":true,\"unreadCount\":1,\"data\":[{\"ident\":\"n1\",\"title\":\"四级报名开始了\","
				+ "\"url\":\"https://www.studyhub.example/n1\",\"readed\":false}]}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_myself).performClick();
		home.findViewById(R.id.btn_notice).performClick();
		NoticeActivity notices = open(NoticeActivity.class, home);
		ListView list = notices.findViewById(R.id.lv_notice);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.GONE, notices.findViewById(R.id.empty_layout).getVisibility());
		// The unreadCount from the reply is stored as a global value, and opening the notice
		// brings it down to 0.
		assertEquals(1, PersistentUtil.getGlobalValue("unreadAppNoticeCount", 0));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent page = next(notices);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://www.studyhub.example/n1", page.getStringExtra("URL"));
		assertEquals(0, PersistentUtil.getGlobalValue("unreadAppNoticeCount", 0));
		// The read mark is posted in the background after the page has opened, so it is polled
		// rather than asserted at once.
		waitUntil(() -> sent("POST /user/pub/sysnotice/toed", "ident=n1"));
	}

	@Test
	public void myVouchers() throws Exception {
		answer("user/getmyvoucher", "{\"success\":true,\"data\":[{\"title\":\"满100减20\",\"money\":20,\"using\":\"报名课程可用\","
				+ "\"valid\":true,\"validTo\":1893456000000}]}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_myself).performClick();
		home.findViewById(R.id.btn_voucher).performClick();
		MyVoucherActivity vouchers = open(MyVoucherActivity.class, home);
		// The screen's datas list is read directly; the request for the first page uses pageid=1.
		waitUntil(() -> vouchers.datas.size() == 1);
		assertTrue(sent("GET /user/getmyvoucher", "pageid=1"));
		ListView list = vouchers.findViewById(R.id.list_activity_my_voucher);
		// The row is read at the header count so that a list header does not shift the first
		// voucher's position.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("满100减20", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.GONE, vouchers.findViewById(R.id.emptylayout_activity_my_voucher).getVisibility());
	}

	/** Opens check-in from a finished study task, with an accelerometer to shake, once its rule shows. */
	private static void openCheckIn() throws Exception {
		// The rule text from the system info reply is what openCheckIn waits on, since the screen
		// can only be shaken once that reply has arrived.
		answer("system/info", "{\"success\":true,\"systemInfo\":{\"signinDesc\":\"每天摇一摇，签到领学币\"}}");
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		// The check-in screen listens on the default accelerometer, so one has to be added before
		// the screen is built.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Activity from = Robolectric.buildActivity(StudyTaskCompleted.class).setup().get();
		// The action is started from the completion screen with null arguments; only the activity
		// it starts is used.
		new CheckInAction(from, null).performAction(null);
		CheckInActivity checkIn = open(CheckInActivity.class, from);
		TextView rule = checkIn.findViewById(R.id.checkin_rule);
		waitUntil(() -> "每天摇一摇，签到领学币".equals(rule.getText().toString()));
	}

	/** One shake of the phone's accelerometer. */
	private static void shake() {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A single event with a large x reading on top of gravity on z; every registered listener
		// gets it at once.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 20f, 0f, 9.8f }).build());
	}

	@Test
	public void shakeToCheckIn() throws Exception {
		answer("user/signin", "{\"success\":true,\"signinInfo\":{\"totalBitCoin\":25,\"increaseBitCoin\":5}}");
		openCheckIn();
		shake();
		// The increaseBitCoin value of 5 is the number shown in the success toast.
		waitUntil(() -> "签到成功！学币+5".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sent("GET /user/signin"));
	}

	@Test
	public void checkInAgainAfterAnAnswerWithoutItsResult() throws Exception {
		answer("user/signin", "{\"success\":true}");
		openCheckIn();
		shake();
		// This reply has no signinInfo, so the test waits until the request has gone out and the
		// loading dialog has closed before shaking again.
		waitUntil(() -> sent("GET /user/signin") && !ShadowDialog.getLatestDialog().isShowing());
		// The next shake (shakes count a second apart) checks in again.
		answer("user/signin", "{\"success\":true,\"signinInfo\":{\"totalBitCoin\":25,\"increaseBitCoin\":5}}");
		// Thread.sleep moves the wall clock forward, which idling the looper would not, so the
		// second shake falls outside the spacing that the existing comment describes.
		Thread.sleep(1000);
		shake();
		waitUntil(() -> "签到成功！学币+5".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void studyEntryShowsThePickedCategorysEntries() throws Exception {
		// One category with one plan whose id is 9; picking the category is expected to post that
		// plan id.
		answer("user/categories", "{\"success\":true,\"categories\":[{\"id\":4,\"label\":\"英语四级\",\"plans\":[{\"id\":9,\"label\":\"20\"}]}]}");
		answer("user/plans", "{\"success\":true}");
		StudyEntryActivity entry = Robolectric.buildActivity(StudyEntryActivity.class).setup().get();
		ListView categories = entry.findViewById(R.id.categoryGrid);
		waitUntil(() -> categories.getAdapter() != null);
		// Idling after the adapter appears lets the list lay out its children, which
		// performItemClick needs.
		shadowOf(Looper.getMainLooper()).idle();
		categories.performItemClick(categories.getChildAt(0), 0, 0);
		assertEquals("英语四级", text(entry, R.id.tv_activityTitle));
		ViewGroup entries = entry.findViewById(R.id.container);
		// The eight entries are checked both by count and by label, so an extra, missing or
		// renamed entry fails.
		assertEquals(8, entries.getChildCount());
		for (String label : new String[] { "学", "摇你不会", "专项练习", "真题库", "真题历史", "评估报告", "生词本", "错题库" }) {
			assertTrue(label, withText(entries, label) != null);
		}
		// The plan of the picked category is posted in the background, so the request is polled.
		waitUntil(() -> sent("POST /user/plans", "planid=9"));
	}

	/** A notification's link reaches its page; a closed home no longer counts as a running app. */
	@Test
	public void notificationLinkAfterHomeClosed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The home screen is created and then destroyed, so no home activity is left alive when
		// the notification is tapped.
		Robolectric.buildActivity(HomeActivity.class).setup().destroy();
		// The link's url parameter is percent-encoded; the hot activities page later has to load
		// it decoded.
		String link = "tkapp://HotActivities?url=https%3A%2F%2Fwww.studyhub.example%2Fhot";
		PushAgent.getInstance(app).clickNotification(new UMessage(new JSONObject("{\"body\":{\"title\":\"活动\"},\"extra\":{\"url\":\"" + link + "\"}}")));
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		// The start screen receives the whole link, still encoded, in its uri extra.
		assertEquals(link, launch.getStringExtra("uri"));
		// The start hands the link to home, which opens it.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("uri", link)).setup().get();
		HotActivities hot = open(HotActivities.class, home);
		assertEquals("https://www.studyhub.example/hot", shadowOf((WebView) hot.findViewById(R.id.webmsg)).getLastLoadedUrl());
	}

	/** 更新: the update dialog downloads the new version under a progress notification, which goes when done. */
	@Test
	public void updateDownloadNotification() throws Exception {
		NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// The stored version entry points its apkUrl at the test server's user/newapk path, whose
		// reply is set on the next line.
		PersistentUtil.setGlobalValue("apkVersion", "{\"versionNo\":9999,\"version\":\"9.9\",\"versionSize\":\"10M\","
				+ "\"apkUrl\":\"" + System.getProperty("tk.api.base") + "user/newapk\"}");
		answer("user/newapk", "{}");
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Sixty seconds of looper time let the home screen's delayed update check show its dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// The notification count is taken before the click so that only the download's own
		// notification is counted.
		int shown = shadowOf(notifications).size();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
		assertEquals(shown + 1, shadowOf(notifications).size());
		// The download runs in the background; its notification is removed once it finishes, which
		// brings the count back to where it was.
		waitUntil(() -> shadowOf(notifications).size() == shown);
	}

	/** A listening tab swiped away and back again shows its text and its player once. */
	@Test
	public void listeningTabShowsOnePlayerAfterSwipingBack() throws Exception {
		// A rich-text class with three tabs, each with its own text and an audio URL on the test
		// server.
		PlanItemClass listening = new PlanItemClass();
		listening.viewType = PlanItemClass.TYPE_RICHTEXT;
		ArrayList<PlanItemTab> tabs = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			Material material = new Material();
			material.audioUrl = System.getProperty("tk.api.base") + "l" + i + ".mp3";
			material.content = new Material.Content();
			material.content.content = "Listen " + i;
			PlanItemTab tab = new PlanItemTab();
			tab.setLabel("第" + (i + 1) + "段");
			tab.setMaterial(material);
			tabs.add(tab);
		}
		listening.setTabs(tabs);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanItemContentActivity.class).putExtra("content", listening);
		PlanItemContentActivity screen = Robolectric.buildActivity(PlanItemContentActivity.class, intent).setup().get();
		ViewPager pager = screen.findViewById(R.id.tab_pager);
		shadowOf(Looper.getMainLooper()).idle();
		// Jumping to tab 2 and back without animation makes the pager drop and rebuild the view of
		// tab 0, since only the pages next to the current one keep their views.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is looked up by the tag that FragmentPagerAdapter gives a page: the pager
		// id and the position.
		View page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_pager + ":0").getView();
		// One child in each container means the text and the player were not added a second time
		// when the view was rebuilt.
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.fragment_rich_text)).getChildCount());
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.fragment_audio_play)).getChildCount());
	}

	/** A plan's quiz class, finished by a shake, is saved as finished. */
	@Test
	public void shakenQuizFinishesItsPlanClass() throws Exception {
		// The day's plan item has one class, 41, of viewType 2, which opens as a shake quiz; its
		// finished state is what the test checks at the end.
		answer("user/planitems/info", "{\"success\":true,\"planItem\":{\"id\":5,\"index\":1,"
				+ "\"clazz\":[{\"id\":41,\"label\":\"每日一题\",\"viewType\":2}]}}");
		answer("user/tests/infoext", "{\"success\":true,\"planItem\":{\"id\":301,\"title\":\"选择正确答案\"}}");
		// The category id is stored as a global value before the plan screen is built.
		PersistentUtil.setGlobalValue("SHAREDPREF_CATEGORY_ID", "6");
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		PlanItem day = new PlanItem();
		day.setId(5);
		day.setIndex(1);
		DailyPlanActivity plan = Robolectric.buildActivity(DailyPlanActivity.class,
				new Intent().putExtra(DailyPlanActivity.EXTRA_PLAN_ITEM, day)).setup().get();
		ListView list = plan.findViewById(R.id.lv_daily_plan);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// A null view is enough here; only the position, 0, selects the class.
		list.performItemClick(null, 0, 0);
		open(QuizShakeActivity.class, plan);
		shake();
		// The finished flag is written to the local status store after the quiz has been answered,
		// so it is polled.
		waitUntil(() -> PlanItemStatusDbUtil.isPlanItemClassFinished(41));
	}

	/** The home's subject label: a list the server refuses shows its message and closes the loading dialog. */
	@Test
	public void refusedSubjectListClosesTheLoadingDialog() throws Exception {
		// success is false and messages carries the text that the toast must show.
		answer("user/categories", "{\"success\":false,\"messages\":\"科目暂不可选\"}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_tag_layout).performClick();
		waitUntil(() -> "科目暂不可选".equals(ShadowToast.getTextOfLatestToast()));
		// The loading dialog opened by the click has to be dismissed on this failure path too.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Both footer tasks use id 10; they differ only by type 9 for the mock exam and 11 for the
	 * daily activity, and by URL.
	 */
	private static final String MOCK_EXAM = "{\"id\":10,\"type\":9,\"title\":\"四级模考\",\"url\":\"https://www.studyhub.example/mokao\"}";
	private static final String DAILY_ACTIVITY = "{\"id\":10,\"type\":11,\"title\":\"今日活动\",\"url\":\"https://www.studyhub.example/act\"}";

	/** Today's plan: a footer task (mock exam or daily activity) first, then a word task. */
	private static void answerPlan(String footerTask) throws Exception {
		// The footer task is placed first in the task array and the word task, id 11, second, so
		// the screens' row order can be checked against the plan order.
		answer("user/get/study/plan", "{\"success\":true,\"data\":{\"countCanSign\":2,\"completedCount\":0,\"totalCount\":2,"
				+ "\"tasks\":[" + footerTask + ",{\"id\":11,\"type\":1,\"title\":\"背单词\",\"subInfo\":\"四级词汇20个\",\"limitTime\":\"15\"}]},"
				+ "\"mastered\":{\"signsCount\":3,\"signedToday\":false}}");
	}

	/** Today's tasks with a daily activity first in the plan: the row, its completion and the footer are each their own task. */
	@Test
	public void todayTaskRowsAndFooterOpenTheirOwnTask() throws Exception {
		answerPlan(DAILY_ACTIVITY);
		ActivityController<TodayTaskActivity> screen = Robolectric.buildActivity(TodayTaskActivity.class).setup();
		TodayTaskActivity tasks = screen.get();
		ListView list = tasks.findViewById(R.id.lv_tasks);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 0 opens task 11 even though the footer task comes first in the plan, so the word
		// task is listed ahead of it.
		list.performItemClick(null, 0, 0);
		assertEquals(11, next(tasks).getIntExtra("id", 0));
		list.performItemClick(null, 1, 1);
		Intent page = next(tasks);
		assertEquals("https://www.studyhub.example/act", page.getStringExtra("URL"));
		// A daily activity opens its page with MoKao false; only the mock exam type is meant to
		// set it.
		assertFalse(page.getBooleanExtra("MoKao", false));
		tasks.sendBroadcast(new Intent("com.talroza.wireless.study_task_completed").putExtra("summary", "答对8题"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("四级词汇20个", text(open(StudyTaskCompleted.class, tasks), R.id.tv_task_title));
		// A closed screen no longer hears the task broadcasts.
		screen.destroy();
		// After destroy no receiver is left in the application for the hand-in action, so the
		// screen unregistered its task receivers.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.talroza.wireless.task_jiaojuan")).isEmpty());
	}

	/** The study plan (no screen of this version holds it, so a plain host), with the footer task first in the plan. */
	private static FragmentActivity openStudyPlan(String footerTask) throws Exception {
		answerPlan(footerTask);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment is added into the host's content view; executePendingTransactions runs the
		// commit at once so its views exist before findViewById.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudyPlanNewFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// Returns only after the plan's two rows are in the adapter, so the callers can click rows
		// at once.
		ListView list = host.findViewById(R.id.study_task_listView);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		return host;
	}

	@Test
	public void studyPlanTaskRowOpensItsOwnTask() throws Exception {
		FragmentActivity host = openStudyPlan(MOCK_EXAM);
		ListView list = host.findViewById(R.id.study_task_listView);
		// Position 0 of the study plan is the word task, id 11, which opens the exercise screen.
		list.performItemClick(null, 0, 0);
		Intent exercise = next(host);
		assertEquals(StudyExerciseActivity.class.getName(), exercise.getComponent().getClassName());
		assertEquals(11, exercise.getIntExtra("id", 0));
	}

	@Test
	public void studyPlanDailyActivityIsNoMockExam() throws Exception {
		FragmentActivity host = openStudyPlan(DAILY_ACTIVITY);
		((ListView) host.findViewById(R.id.study_task_listView)).performItemClick(null, 1, 1);
		assertFalse(next(host).getBooleanExtra("MoKao", false));
	}

	@Test
	public void studyPlanSignInCelebrates() throws Exception {
		answer("user/sign", "{\"success\":true,\"result\":1,\"signsCount\":4,\"mWordsCount\":30,\"mDidTotal\":12,"
				+ "\"signRecords\":[" + System.currentTimeMillis() + "]}");
		FragmentActivity host = openStudyPlan(MOCK_EXAM);
		host.findViewById(R.id.sign_layout).performClick();
		// The sign request is answered in the background, so the test waits for the started
		// screen.
		waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
		DailySignNew sign = open(DailySignNew.class, host);
		// Signing from the study plan shows the success overlay right away, without any further
		// click.
		assertEquals(View.VISIBLE, sign.findViewById(R.id.sign_success_overlay).getVisibility());
	}
}
