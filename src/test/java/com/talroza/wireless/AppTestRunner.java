package com.talroza.wireless;

import com.talroza.standin.ApiServerStandIn;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Robolectric with the API stand-in: before the first test of the JVM builds the app, the stand-in
 * starts on a free port of 127.0.0.1 with an empty data folder, and tk.api.base / tk.dict.base point
 * the app at it. Where tk.api.base is already set (a run against a stand-in of its own), nothing starts.
 */
public class AppTestRunner extends RobolectricTestRunner {
	static {
		if (System.getProperty("tk.api.base") == null) {
			try {
				File data = Files.createTempDirectory("api-data").toFile();
				String base = ApiServerStandIn.start(0, data).baseUrl();
				System.setProperty("tk.test.data", data.getPath());
				System.setProperty("tk.api.base", base);
				System.setProperty("tk.dict.base", base);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}
}
