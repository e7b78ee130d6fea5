// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves as a jar.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A cache folder for media urls. getProxyUrl gives the cached file (a file:// url) once it is
 * complete; until then it gives the source url, which plays directly, while the file is fetched in
 * the background (a "<name>.download" file), telling the url's listeners how far it got. Past the
 * builder's limits the least recently used files are dropped.
 */
public class HttpProxyCacheServer {

	/**
	 * Stands in for the proxy without a local server: a url plays from its source until a
	 * background download has put the whole file in the cache folder, then the file's own url is
	 * given.
	 */
	private static final String PARTIAL = ".download";

	private final File cacheRoot;
	private final long maxSize;
	private final int maxCount;
	private final FileNameGenerator names;
	private final HashMap<String, Set<CacheListener>> listeners = new HashMap<String, Set<CacheListener>>();
	private final HashSet<String> filling = new HashSet<String>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private HttpProxyCacheServer(Builder builder) {
		cacheRoot = builder.cacheRoot;
		maxSize = builder.maxSize;
		maxCount = builder.maxCount;
		names = builder.names;
	}

	public synchronized void registerCacheListener(CacheListener listener, String url) {
		Set<CacheListener> set = listeners.get(url);
		if (set == null) {
			listeners.put(url, set = new LinkedHashSet<CacheListener>());
		}
		set.add(listener);
	}

	public synchronized void unregisterCacheListener(CacheListener listener) {
		for (Set<CacheListener> set : listeners.values()) {
			set.remove(listener);
		}
	}

	/**
	 * The library answers with a url on its local proxy, which streams while caching; here an
	 * uncached url comes back unchanged.
	 */
	public String getProxyUrl(String url) {
		File file = new File(cacheRoot, names.generate(url));
		if (file.isFile()) {
			file.setLastModified(System.currentTimeMillis());
			return Uri.fromFile(file).toString();
		}
		fill(url, file);
		return url;
	}

	private void fill(final String url, final File file) {
		synchronized (this) {
			if (!filling.add(url)) {
				return;
			}
		}
		new Thread("video-cache") {
			@Override
			public void run() {
				File partial = new File(file.getPath() + PARTIAL);
				try {
					partial.getParentFile().mkdirs();
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					long total = connection.getContentLengthLong();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(partial);
					try {
						byte[] buffer = new byte[8192];
						long done = 0;
						int reported = -1;
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
							done += n;
							int percent = total > 0 ? (int) (done * 100 / total) : -1;
							if (percent > reported && percent < 100) {
								report(partial, url, reported = percent);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					if (!partial.renameTo(file)) {
						throw new IOException("cannot keep " + file);
					}
					trim();
					report(file, url, 100);
				} catch (IOException e) {
					Log.w("HttpProxyCacheServer", "caching " + url + " failed", e);
					partial.delete();
				} finally {
					synchronized (HttpProxyCacheServer.this) {
						filling.remove(url);
					}
				}
			}
		}.start();
	}

	private void report(final File file, final String url, final int percent) {
		final List<CacheListener> targets;
		synchronized (this) {
			Set<CacheListener> set = listeners.get(url);
			targets = set == null ? new ArrayList<CacheListener>() : new ArrayList<CacheListener>(set);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (CacheListener listener : targets) {
					listener.onCacheAvailable(file, url, percent);
				}
			}
		});
	}

	/** Drops the least recently used complete files while the cache is over either limit. */
	private synchronized void trim() {
		List<File> files = new ArrayList<File>();
		collect(cacheRoot, files);
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		for (int i = 0; i < files.size() && (files.size() - i > maxCount || size > maxSize); i++) {
			size -= files.get(i).length();
			files.get(i).delete();
		}
	}

	private static void collect(File dir, List<File> files) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, files);
			} else if (!child.getName().endsWith(PARTIAL)) {
				files.add(child);
			}
		}
	}

	public static class Builder {

		private File cacheRoot;
		/**
		 * No size limit by default, unlike the library's 512 MB.
		 */
		private long maxSize = Long.MAX_VALUE;
		private int maxCount = Integer.MAX_VALUE;
		private FileNameGenerator names;

		/**
		 * The context is ignored and no folder or name generator is chosen, unlike the library's
		 * app cache folder and MD5 names.
		 */
		public Builder(Context context) {
		}

		public Builder cacheDirectory(File cacheRoot) {
			this.cacheRoot = cacheRoot;
			return this;
		}

		public Builder maxCacheSize(long maxSize) {
			this.maxSize = maxSize;
			return this;
		}

		public Builder maxCacheFilesCount(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}

		public Builder fileNameGenerator(FileNameGenerator names) {
			this.names = names;
			return this;
		}

		public HttpProxyCacheServer build() {
			return new HttpProxyCacheServer(this);
		}
	}
}
