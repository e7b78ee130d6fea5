package com.talroza.wireless;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroza.wireless.activities.WelcomeActivity;
import com.talroza.wireless.utils.PersistentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The README's start: Robolectric as the host starts the app from its launcher, against the API
 * stand-in that tk.api.base names, and prints what the launcher and the screen after it show.
 * Not part of the test suite; run it with -Dtest=LaunchExample.
 */
@RunWith(AppTestRunner.class)
public class LaunchExample {

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print(welcome);
		for (int i = 0; i < 100 && PersistentUtil.getGlobalValue("key_category").isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("categories from the API: " + PersistentUtil.getGlobalValue("key_category"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Class<?> screen = Class.forName(next.getComponent().getClassName());
		print(Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup().get());
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view.getId() != View.NO_ID && !(view instanceof ViewGroup)) {
			System.out.println("  [" + view.getResources().getResourceEntryName(view.getId()) + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
