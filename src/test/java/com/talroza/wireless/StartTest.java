/*
 * Robolectric tests of app start-up: each launch builds the welcome screen against canned server
 * replies, runs its splash time out on the main looper and reads which screen it started. Stored
 * preferences and the saved user choose the target: none gives the guide, guide-seen preferences
 * give login, and a saved user gives home.
 */
package com.talroza.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.talroza.wireless.activities.HomeActivity;
import com.talroza.wireless.activities.InstructionActivity;
import com.talroza.wireless.activities.UnLoginActivity;
import com.talroza.wireless.activities.WelcomeActivity;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: the manifest's application, then the launcher's splash and the screen it leads to. */
public class StartTest extends AppTest {

	/**
	 * Runs before each test, so every launch finds replies for the splash and category requests;
	 * the one category's label is what launch() waits to see stored.
	 */
	@Before
	public void serverAnswers() throws Exception {
		answer("user/splash", "{\"success\":true,\"data\":\"\"}");
		answer("user/get/categorys", "{\"success\":true,\"qaCategorys\":[{\"id\":3,\"label\":\"英语四级\"}]}");
	}

	/**
	 * Builds and sets up a new welcome screen on each call, so one test can launch several times;
	 * the intent returned is taken off the screen's started queue.
	 */
	private Intent launch() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.img_simple_splash).getVisibility());
		waitUntil(() -> requests().contains("/user/get/categorys"));
		waitUntil(() -> PersistentUtil.getGlobalValue("key_category").contains("英语四级"));
		// The splash fades in for two seconds, then the app moves on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The hand-off must also close the welcome screen; the intent returned below names the
		// screen it started.
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensTheGuide() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof TKOnlineApplication);
		assertEquals(InstructionActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void laterRunsOpenLoginOrHome() throws Exception {
		// commit() writes at once, so the launch that follows already reads the guide as shown.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("guideShowed", true).putInt("LastLoadVersion", Integer.MAX_VALUE).commit();
		assertEquals(UnLoginActivity.class.getName(), launch().getComponent().getClassName());

		UserAccount.getInstance().saveUser("{\"id\":7,\"token\":\"t7\",\"alias\":\"小明\"}");
		Intent home = launch();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		Robolectric.buildActivity(HomeActivity.class, home).setup();
	}
}
