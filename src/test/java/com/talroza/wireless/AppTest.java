package com.talroza.wireless;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.persistence.TkDataProvider;
import com.talroza.wireless.utils.UserAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Base of the app's tests: answers of the API stand-in, and waiting for the app's requests. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

	/**
	 * Each test builds the app anew, but statics outlive it: the HTTP cache, the activities that
	 * AppManager keeps (a test's screens are never destroyed), and the account, which
	 * keeps the user and the context of the app it was first asked in (after: for the next test's
	 * app, whose start reads the account before that test's own @Before).
	 */
	@Before
	@After
	public void freshStatics() throws Exception {
		HttpUtils.sHttpCache.clear();
		AppManager.getAppManager().getAllActivity().clear();
		Field account = UserAccount.class.getDeclaredField("instance");
		account.setAccessible(true);
		account.set(null, null);
	}

	/** A device creates the manifest's providers before the app starts; Robolectric only on demand. */
	@Before
	public void providers() {
		Robolectric.setupContentProvider(TkDataProvider.class, TkDataProvider.CONTENT_URL);
	}

	/** Makes the stand-in answer the API path (e.g. "user/splash") with this JSON. */
	protected static void answer(String path, String json) throws Exception {
		File file = new File(System.getProperty("tk.test.data"), path + ".json");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** What the stand-in logged of the app's requests so far. */
	protected static String requests() throws Exception {
		File log = new File(System.getProperty("tk.test.data"), "requests.log");
		return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** Whether the app sent a request of this method and path (e.g. "POST /user/x") with all these fields. */
	protected static boolean sent(String request, String... fields) throws Exception {
		for (String line : requests().split("\n")) {
			if (line.startsWith(request + " ") && Arrays.stream(fields).allMatch(line::contains)) {
				return true;
			}
		}
		return false;
	}

	/** The shown view in root whose text is this, or null. */
	protected static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the main looper (answers arrive there from the request threads) until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
