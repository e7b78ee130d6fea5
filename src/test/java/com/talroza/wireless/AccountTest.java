/*
 * Robolectric tests of the account screens: each test writes the JSON answer for an API path,
 * clicks real views, and then checks the request line that the local API server logged, the latest
 * toast, the screen started next and what UserAccount now holds. Every answer is written before
 * the click that sends its request. fromUnLogin and next chain screens by rebuilding an activity
 * from the intent the previous one queued. lastRequest reads the same request log that the base
 * class's sent() scans. confirm presses the positive button of the newest dialog and then runs the
 * main looper, so the work posted by that click has finished.
 */
package com.talroza.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

import com.talroza.wireless.activities.EditUserInfo;
import com.talroza.wireless.activities.HomeActivity;
import com.talroza.wireless.activities.LoginAndRegisterActivity;
import com.talroza.wireless.activities.MoneyInOutDetail;
import com.talroza.wireless.activities.RegisterOrResetActivity;
import com.talroza.wireless.activities.SearchSchoolActivity;
import com.talroza.wireless.activities.Settings;
import com.talroza.wireless.activities.UnLoginActivity;
import com.talroza.wireless.activities.UserInfoActivity;
import com.talroza.wireless.activities.UserInfoEditorActivity;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.net.BizRequest;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

/** The account: log in, register / reset, third-party sign-in, my profile, settings. */
public class AccountTest extends AppTest {

	/** The screen the not-logged-in start screen opens with a click on the view {@code id}. */
	private static Activity fromUnLogin(int id) {
		// setup() takes the activity through create, start and resume, so its click listeners are
		// in place before the click.
		Activity unLogin = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		unLogin.findViewById(id).performClick();
		// If the click starts no screen, next returns null and the lookup below fails with a
		// NullPointerException.
		Intent next = next(unLogin);
		try {
			// The class is looked up by the name in the intent, and asSubclass rejects anything
			// that is not an Activity. The screen is built with that same intent, so it gets the
			// extras the click put in.
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		} catch (ClassNotFoundException e) {
			// Wrapping the checked exception lets callers skip a throws clause; any failure still
			// fails the test.
			throw new AssertionError(e);
		}
	}

	/** The screen started last (the app may start others on the way, e.g. the category choice). */
	private static Intent next(Activity activity) {
		// Null when nothing was started, so callers that read the component fail at once.
		Intent last = null;
		// getNextStartedActivity removes each intent it returns. The loop drains the whole queue,
		// so a second call on the same activity finds only screens started later.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
			last = i;
		}
		return last;
	}

	private static String nextScreen(Activity activity) {
		return next(activity).getComponent().getClassName();
	}


	/** The app's last request to the API path. */
	private static String lastRequest(String path) throws Exception {
		// With no matching line the result stays empty, so any contains check on it fails.
		String last = "";
		for (String line : requests().split("\n")) {
			// The space after the path stops a prefix match. For example "POST /user/login " does
			// not match a logged "POST /user/login/new ..." line.
			if (line.startsWith("POST /" + path + " ") || line.startsWith("GET /" + path + " ")) {
				// Later lines overwrite earlier ones, so the newest matching request wins.
				last = line;
			}
		}
		return last;
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click only posts its work; idle() runs it before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		Activity login = fromUnLogin(R.id.txt_login);
		((EditText) login.findViewById(R.id.account)).setText("13800000000");
		((EditText) login.findViewById(R.id.password)).setText("wrong");
		// The toast the test waits for is the answer's messages field.
		answer("user/login/new", "{\"success\":false,\"messages\":\"密码错误\"}");
		login.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login keeps the screen open and leaves the account logged out.
		assertFalse(login.isFinishing());
		assertFalse(UserAccount.getInstance().isLogin());

		((EditText) login.findViewById(R.id.password)).setText("secret");
		// Writing the same path again replaces the first answer for the next request.
		answer("user/login/new", "{\"success\":true,\"data\":{\"id\":7,\"token\":\"t7\",\"alias\":\"小明\"}}");
		login.findViewById(R.id.login_btn).performClick();
		waitUntil(login::isFinishing);
		// The log records the form fields as a map, in the order the app added them.
		assertTrue(lastRequest("user/login/new").contains("parts={user=13800000000, password=secret}"));
		assertEquals(HomeActivity.class.getName(), nextScreen(login));
		// The alias comes from the second answer's data, so the account stored the user from the
		// response.
		assertEquals("小明", UserAccount.getInstance().getUser().getAlias());
	}

	@Test
	public void registerAndResetWithVerifyCode() throws Exception {
		Activity register = fromUnLogin(R.id.unlogin_register_username);
		assertEquals("注册", ((TextView) register.findViewById(R.id.center_tv_title)).getText().toString());
		((EditText) register.findViewById(R.id.et_phone_num)).setText("13800000000");
		answer("user/send/phonecode", "{\"success\":true}");
		TextView getCode = register.findViewById(R.id.get_code);
		getCode.performClick();
		// The countdown begins at 60 once the code request succeeds, and the button stays disabled
		// while it runs.
		waitUntil(() -> "60秒".equals(getCode.getText().toString()));
		assertTrue(lastRequest("user/send/phonecode").contains("parts={mobile=13800000000, type=reg}"));
		assertFalse(getCode.isEnabled());
		// idleFor advances the looper's clock, so one second of delayed ticks runs and the label
		// drops from 60 to 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒", getCode.getText().toString());
		// After 61 seconds in total the countdown is over and the button takes clicks again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(getCode.isEnabled());

		((EditText) register.findViewById(R.id.et_verify_code)).setText("1234");
		((EditText) register.findViewById(R.id.secret)).setText("secret");
		answer("user/register/phone", "{\"success\":true,\"data\":{\"id\":8,\"token\":\"t8\",\"mobile\":\"13800000000\"}}");
		register.findViewById(R.id.submit).performClick();
		waitUntil(register::isFinishing);
		// There is no closing brace, because more fields may follow the password.
		assertTrue(lastRequest("user/register/phone").contains("parts={mobile=13800000000, mcode=1234, password=secret"));
		Intent edit = next(register);
		assertEquals(EditUserInfo.class.getName(), edit.getComponent().getClassName());
		// The extra tells the profile editor to go to the home screen once it finishes.
		assertTrue(edit.getBooleanExtra("isOpenHomeActivity", false));
		assertEquals(8, UserAccount.getInstance().getUser().getId());

		// 忘记密码 on the login screen.
		Activity login = fromUnLogin(R.id.txt_login);
		login.findViewById(R.id.forget_password).performClick();
		// The reset screen is built from the intent the forget-password click queued, so it gets
		// that click's extras.
		Activity reset = Robolectric.buildActivity(RegisterOrResetActivity.class, next(login)).setup().get();
		((EditText) reset.findViewById(R.id.et_phone_num)).setText("13800000000");
		((EditText) reset.findViewById(R.id.et_verify_code)).setText("0000");
		((EditText) reset.findViewById(R.id.secret)).setText("newpass");
		answer("user/reset/pwd", "{\"success\":true}");
		reset.findViewById(R.id.submit).performClick();
		waitUntil(reset::isFinishing);
		assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(lastRequest("user/reset/pwd").contains("parts={mobile=13800000000, mcode=0000, password=newpass}"));
	}

	@Test
	public void loginAndRegisterScreenActsAsLabelled() throws Exception {
		Activity screen = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
		TextView title = screen.findViewById(R.id.title);
		EditText confirm = screen.findViewById(R.id.et_registor_pw_two);
		// The screen opens in register mode, with the second password field shown.
		assertEquals("注册", title.getText().toString());
		assertEquals(View.VISIBLE, confirm.getVisibility());
		((EditText) screen.findViewById(R.id.et_registor_phone)).setText("xiaoming");
		((EditText) screen.findViewById(R.id.et_registor_pw)).setText("secret");
		confirm.setText("secret");
		answer("user/canregister", "{\"success\":false,\"messages\":\"用户名已存在\"}");
		screen.findViewById(R.id.bt_loginAndReg).performClick();
		waitUntil(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(lastRequest("user/canregister").contains("parts={username=xiaoming, password=secret}"));

		screen.findViewById(R.id.tv_goto_login).performClick();
		// Two seconds of looper time let any delayed work from the mode switch run before the
		// title is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals("登录", title.getText().toString());
		// In login mode the confirm field is gone and the same button sends a login.
		assertEquals(View.GONE, confirm.getVisibility());
		answer("user/login", "{\"success\":false,\"messages\":\"密码错误\"}");
		screen.findViewById(R.id.bt_loginAndReg).performClick();
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// This is the path user/login, which lastRequest keeps apart from user/login/new by the
		// trailing space.
		assertTrue(lastRequest("user/login").contains("parts={username=xiaoming, password=secret}"));
	}

	@Test
	public void schoolSearchDropsAnswersForAKeywordTypedOver() throws Exception {
		// One answer serves both keyword requests.
		answer("user/search/school", "{\"success\":true,\"data\":[{\"id\":\"1\",\"name\":\"北京大学\"}]}");
		Activity search = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
		EditText input = search.findViewById(R.id.searchInput);
		input.setText("北");
		input.setText("北京");
		// Typing twice sends a request for each keyword, and both are waited for.
		waitUntil(() -> sent("POST /user/search/school", "parts={name=北}") && sent("POST /user/search/school", "parts={name=北京}"));
		// The sleep gives the request threads time to deliver both answers to the main looper, and
		// idle() then runs them.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = search.findViewById(R.id.resultList);
		// The adapter is wrapped because the list has a header and footer. One row means only one
		// answer was shown, not two.
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void requestValuesGoUrlEncoded() throws Exception {
		answer("user/find", "{\"success\":true}");
		BizRequest get = new BizRequest();
		get.setApi("find");
		get.addParam("alias", "小 明&co");
		// sendRequest returns null on failure, so non-null here means the request went through.
		assertNotNull(get.sendRequest());
		// The space and the ampersand arrive inside a single value, ended by the comma of the
		// logged map, rather than splitting into a second field.
		assertTrue(sent("GET /user/find", "alias=小 明&co,"));

		BizRequest post = new BizRequest() {
			@Override
			protected void setupApiProperty() {
				// super runs first, so the default settings stay and only the method changes to
				// POST.
				super.setupApiProperty();
				mApiProperty.setPost(true);
			}
		};
		post.setApi("find");
		post.addParam("alias", "小 红&co");
		assertNotNull(post.sendRequest());
		assertTrue(sent("POST /user/find", "alias=小 红&co,"));
	}

	@Test
	public void signInWithQQ() throws Exception {
		// With no profile the sign-in fails, which the app reports as a toast.
		Platform.setProfile(QQ.NAME, null);
		Activity login = fromUnLogin(R.id.txt_login);
		login.findViewById(R.id.qq_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

		HashMap<String, Object> profile = new HashMap<String, Object>();
		profile.put("userId", "qq42");
		profile.put("userName", "小红");
		profile.put("userGender", "f");
		profile.put("figureurl_qq_2", "http://q/42.png");
		// The map's keys are the fields the app turns into the logintrd request.
		Platform.setProfile(QQ.NAME, profile);
		answer("user/logintrd", "{\"success\":true,\"data\":{\"id\":9,\"token\":\"t9\",\"alias\":\"小红\"}}");
		try {
			login.findViewById(R.id.qq_login).performClick();
			waitUntil(login::isFinishing);
		} finally {
			// The profile is static, so it is cleared even on failure and later tests start
			// without one.
			Platform.setProfile(QQ.NAME, null);
		}
		assertTrue(lastRequest("user/logintrd").contains("parts={trdplatform=QQ, uid=qq42, alias=小红, gender=f, icon=http://q/42.png"));
		assertEquals(9, UserAccount.getInstance().getUser().getId());
		// No phone yet: the app asks to bind one.
		Intent bind = next(login);
		assertEquals(RegisterOrResetActivity.class.getName(), bind.getComponent().getClassName());
		// The app's type extra for this screen; the test checks only its value.
		assertEquals(12, bind.getIntExtra("type", 0));
	}

	@Test
	public void editMyProfile() throws Exception {
		// Saved before HomeActivity is built, so the home screen starts logged in.
		UserAccount.getInstance().saveUser("{\"id\":7,\"token\":\"t7\",\"alias\":\"小明\",\"gender\":\"m\"}");
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.get().findViewById(R.id.tab_myself).performClick();
		TextView alias = home.get().findViewById(R.id.tv_name);
		assertEquals("小明", alias.getText().toString());
		home.get().findViewById(R.id.btn_edit_info).performClick();
		EditUserInfo edit = Robolectric.buildActivity(EditUserInfo.class, next(home.get())).setup().get();
		EditText nick = edit.findViewById(R.id.nicknameedit);
		assertEquals("小明", nick.getText().toString());
		nick.setText("小刚");
		edit.findViewById(R.id.gender_female_clicklayout).performClick();
		answer("user/info/edit", "{\"success\":true,\"data\":{\"id\":7,\"token\":\"t7\",\"alias\":\"小刚\",\"gender\":\"f\"}}");
		// text_bar_right is the editor's submit button; the gender click before it makes gender=f
		// go out with the new alias.
		edit.findViewById(R.id.text_bar_right).performClick();
		waitUntil(edit::isFinishing);
		assertTrue(lastRequest("user/info/edit").contains("parts={alias=小刚, gender=f}"));
		// Pausing and resuming the home screen makes it read the account again and show the edited
		// alias.
		home.pause().resume();
		assertEquals("小刚", alias.getText().toString());
	}

	@Test
	public void nicknameLongerThanTheEditorAllowsTakesNoMore() throws Exception {
		// A nickname from a third-party sign-in may be longer than the editor's 12 bytes.
		UserAccount.getInstance().saveUser("{\"id\":7,\"token\":\"t7\",\"alias\":\"小明同学的好朋友\"}");
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.nick_area).performClick();
		Activity editor = Robolectric.buildActivity(UserInfoEditorActivity.class, next(info)).setup().get();
		EditText nick = editor.findViewById(R.id.editor);
		nick.append("呀");
		// The stored alias is already longer than the limit, so the append is refused and the
		// existing text is not cut.
		assertEquals("小明同学的好朋友", nick.getText().toString());
	}

	/** 收支明细: a page loaded by scrolling to the end closes the load-more footer, so the next page can load. */
	@Test
	public void moneyDetailLoadsPageAfterPage() throws Exception {
		// Twenty identical rows make one full page.
		String page = "{\"success\":true,\"data\":[" + String.join(",", Collections.nCopies(20, "{\"cash\":5,\"usingway\":\"提现\"}")) + "]}";
		answer("user/cash/list", page);
		Activity detail = Robolectric.buildActivity(MoneyInOutDetail.class).setup().get();
		RefreshListView list = detail.findViewById(R.id.lv_common);
		// 22 is the 20 rows plus the list's header and footer.
		waitUntil(() -> list.getCount() == 22);
		// firstVisible 0 with 22 of 22 items visible puts the list at its end, and the idle scroll
		// state below starts the load-more.
		list.onScroll(list, 0, 22, 22);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds 20 more rows: 40 rows plus 2.
		waitUntil(() -> list.getCount() == 42);
		// Position 41 is the footer. Its resting text is back, so loading has ended and another
		// page can load.
		assertTrue(withText(list.getAdapter().getView(41, null, list), "上拉加载更多") != null);
	}

	@Test
	public void settingsThemeCacheAndLogout() throws Exception {
		UserAccount.getInstance().saveUser("{\"id\":7,\"token\":\"t7\",\"alias\":\"小明\"}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_myself).performClick();
		home.findViewById(R.id.btn_setting).performClick();
		Activity settings = Robolectric.buildActivity(Settings.class, next(home)).setup().get();
		View root = settings.getWindow().getDecorView();

		// The theme is static and outlives tests, so the check is against its current value, not a
		// fixed one.
		boolean night = ThemeManager.getInstance().isNightTheme();
		settings.findViewById(R.id.tb_night_theme).performClick();
		assertEquals(!night, ThemeManager.getInstance().isNightTheme());

		// An empty file in the image cache gives the clear action something to delete.
		File cached = new File(AppConfig.IMAGE_CACHE_DIR, "cached.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		withText(root, "清除缓存").performClick();
		confirm();
		// The toast comes after the deletion, so the file is gone once it has shown.
		waitUntil(() -> "减压完成".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());

		// Logging out clears the user and the settings, but keeps a few (isUpdateWordDb).
		PersistentUtil.setGlobalValue("isUpdateWordDb", true);
		// Set to false, so reading it back as true with the default true shows the key was
		// removed.
		PersistentUtil.setGlobalValue("SP_IS_AUTO_DOWN_AUDIO", false);
		withText(root, "退出登录").performClick();
		confirm();
		// The logout starts the not-logged-in screen.
		assertEquals(UnLoginActivity.class.getName(), nextScreen(settings));
		assertFalse(UserAccount.getInstance().isLogin());
		assertNull(UserAccount.getInstance().getUser());
		// The condition is polled because the settings may be cleared after the screen has
		// started.
		waitUntil(() -> PersistentUtil.getGlobalValue("SP_IS_AUTO_DOWN_AUDIO", true)
				&& PersistentUtil.getGlobalValue("isUpdateWordDb", false));
	}
}
