package com.talroza.wireless.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 本地图片加载器 (相册): pictures are decoded at the size of their view on a few pool threads,
 * kept in an LRU cache of an eighth of the heap, and shown by the main-thread ImageDisplayHandler.
 * A loader thread hands the queued tasks to the pool, the newest first (LIFO) or the oldest first
 * (FIFO), and never more at once than the pool has threads.
 */
public class ImageLoader {

	/** 任务调度方式 */
	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;

	private final BitmapLruCache cache;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final Type type;

	final ExecutorService executor;
	/** One permit per pool thread: the loader thread takes one for each task it submits. */
	final Semaphore taskSemaphore;
	/** Released by the loader thread once loaderHandler exists. */
	final Semaphore startSignal = new Semaphore(0);
	volatile Handler loaderHandler;
	final Handler displayHandler;

	private ImageLoader(int threadCount, Type type) {
		this.type = type;
		cache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
		executor = Executors.newFixedThreadPool(threadCount);
		taskSemaphore = new Semaphore(threadCount);
		displayHandler = new ImageDisplayHandler(this);
		new ImageLoaderThread(this).start();
	}

	/**
	 * The loader is made by the first call, with its thread count and order; later calls get it.
	 * It must first be called on the main thread, where the pictures are shown.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	/**
	 * 加载图片 path into imageView, whose tag must be path: a view reused for another picture in
	 * the meantime does not get this one.
	 */
	public void loadImage(String path, ImageView imageView) {
		Bitmap bitmap = getCachedBitmap(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		addTask(new BitmapLoadTask(this, imageView, path));
	}

	private synchronized void addTask(Runnable task) {
		tasks.add(task);
		if (loaderHandler == null) {
			try {
				startSignal.acquire();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		loaderHandler.sendEmptyMessage(0);
	}

	synchronized Runnable nextTask() {
		return type == Type.FIFO ? tasks.removeFirst() : tasks.removeLast();
	}

	/**
	 * The size the view shows: its measured size, else its layout size or maximum, else the
	 * screen's.
	 */
	ImageSize getImageSize(ImageView view) {
		ImageSize size = new ImageSize(this);
		DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		size.width = view.getWidth();
		if (size.width <= 0 && params != null) {
			size.width = params.width;
		}
		if (size.width <= 0) {
			size.width = view.getMaxWidth();
		}
		if (size.width <= 0 || size.width == Integer.MAX_VALUE) {
			size.width = metrics.widthPixels;
		}
		size.height = view.getHeight();
		if (size.height <= 0 && params != null) {
			size.height = params.height;
		}
		if (size.height <= 0) {
			size.height = view.getMaxHeight();
		}
		if (size.height <= 0 || size.height == Integer.MAX_VALUE) {
			size.height = metrics.heightPixels;
		}
		return size;
	}

	/**
	 * Decodes the file scaled down by the largest whole factor that keeps it at least the
	 * required size; null when it is no picture.
	 */
	Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
			sample = Math.max(1, Math.min(options.outWidth / reqWidth, options.outHeight / reqHeight));
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	void cacheBitmap(String url, Bitmap bitmap) {
		if (bitmap != null && getCachedBitmap(url) == null) {
			cache.put(url, bitmap);
		}
	}

	Bitmap getCachedBitmap(String url) {
		return cache.get(url);
	}
}
