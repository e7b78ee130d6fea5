package com.talroza.wireless.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.utils.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageLoaderUtil {
	
	/**
	 * The three option sets differ only in the drawable shown for an empty URI, a failed load and
	 * a load in progress. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, at the
	 * cost of alpha.
	 */
	private static DisplayImageOptions defaultOptions,headOptions,circleOptions;
	// 图片类型
	public static int IMG_DEFAULT=1000,IMG_HEAD=1001;
	
	/**
	 * This field is static and shared by every caller. It is set only by loadImg(url, view, type),
	 * so it holds the type of the most recent such call, not of any particular view.
	 */
	private static int currentImageType=IMG_DEFAULT;
	
	static {
		// The static block runs once, when the class loads, so every call below shares these
		// option instances.
		if (defaultOptions == null) {
			defaultOptions = new DisplayImageOptions.Builder()
			        .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			        .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			        .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
			        .showImageForEmptyUri(R.drawable.icon_image_default_big)
			        .showImageOnFail(R.drawable.icon_image_default_big)
			        .showImageOnLoading(R.drawable.icon_image_default_big) // 设置图片在下载期间显示的图片
					.build(); // 构建完成
		}
		if (headOptions == null) {
			headOptions = new DisplayImageOptions.Builder()
			        .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			        .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			        .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
			        .showImageForEmptyUri(R.drawable.icon_head_default)
			        .showImageOnFail(R.drawable.icon_head_default)
			        .showImageOnLoading(R.drawable.icon_head_default) // 设置图片在下载期间显示的图片
					.build(); // 构建完成
		}
		if (circleOptions == null) {
			circleOptions = new DisplayImageOptions.Builder()
			        .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			        .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			        .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
			        .showImageForEmptyUri(R.drawable.bei_image_defaut)
			        .showImageOnFail(R.drawable.bei_image_defaut)
			        .showImageOnLoading(R.drawable.bei_image_defaut) // 设置图片在下载期间显示的图片
					.build(); // 构建完成
		}
	}

	/**
	 * 加载图片的方法，如果图片没缓存的话则会通过网络来获取图片并保存到相应图片缓存。
	 * 
	 * @param url
	 *            图片的URL
	 * @param imgV
	 *            要显示图片的ImageView对象
	 * @param imageType
	 *            当前图片的类型
	 */
	public static void loadImg(String url, ImageView imgV, int imageType) {

		// An empty URL returns before displayImage is called, so the view keeps whatever it showed
		// before rather than the empty-URI placeholder.
		if(StringUtils.isEmpty(url))
			return;
		//如果是我们服务器上的图片则直接加载缩略图
		if(!StringUtils.isEmpty(url) &&url.contains("examprep.example")&&!url.contains(".thumbnail")){
			url+=".thumbnail";
		}
		if(!url.startsWith("http")&&!url.startsWith("file://")){
			url="file://"+url;
		}
		currentImageType = imageType;
		// Only IMG_HEAD selects the head placeholder. Any other value, including an unknown one,
		// falls back to the default options.
		if (currentImageType == ImageLoaderUtil.IMG_HEAD) {
			ImageLoader.getInstance().displayImage(url, imgV, headOptions);
		} else {
			ImageLoader.getInstance().displayImage(url, imgV, defaultOptions);
		}
	}
	
	/**
	 * 加载图片的方法，如果图片没缓存的话则会通过网络来获取图片并保存到相应图片缓存。
	 * 
	 * @param url
	 *            图片的URL
	 * @param imgV
	 *            要显示图片的ImageView对象
	 */
	public static void loadImg(String url, ImageView imgV) {

		if(StringUtils.isEmpty(url))
			return;
		//如果是我们服务器上的图片则直接加载缩略图
		if(!StringUtils.isEmpty(url) &&url.contains("examprep.example")&&!url.contains(".thumbnail")){
			url+=".thumbnail";
		}
		if(!url.startsWith("http")&&!url.startsWith("file://")){
			url="file://"+url;
		}

		// Unlike the three-argument overload, this one always uses the default options and leaves
		// currentImageType untouched.
		ImageLoader.getInstance().displayImage(url, imgV, defaultOptions);
	
	}
	
	public static void loadImg(String url, ImageView imgV, ImageLoadingListener listener){
		if(StringUtils.isEmpty(url))
			return;
		//如果是我们服务器上的图片则直接加载缩略图
		if(!StringUtils.isEmpty(url) &&url.contains("examprep.example")&&!url.contains(".thumbnail")){
			url+=".thumbnail";
		}
		if(!url.startsWith("http")&&!url.startsWith("file://")){
			url="file://"+url;
		}

		ImageLoader.getInstance().displayImage(url, imgV, defaultOptions, listener);
	}
	
	public static void loadBigImg(String url, ImageView imgV, ImageLoadingListener listener){
		if(StringUtils.isEmpty(url))
			return;
		// There is no thumbnail rewrite here, so images on the examprep.example host load at their
		// full size.
		if(!url.startsWith("http")&&!url.startsWith("file://")){
			url="file://"+url;
		}
		ImageLoader.getInstance().displayImage(url, imgV, defaultOptions, listener);
		
	}
	
	public static void loadBigImgCircleBei(String url, ImageView imgV, ImageLoadingListener listener){
		if(StringUtils.isEmpty(url))
			return;
		if(!url.startsWith("http")&&!url.startsWith("file://")){
			url="file://"+url;
		}
		// circleOptions differs from the default only in its placeholder drawable. This call
		// applies no rounding or other bitmap processing.
		ImageLoader.getInstance().displayImage(url, imgV, circleOptions, listener);
	}
	
	/**
	 * 下载网络图片到本地
	 */
	public static void dowmloadImage(String url){
		if(StringUtils.isEmpty(url))
			return;
		// The file name comes from the current time in milliseconds, giving "BKZ-<millis>.jpg" in
		// AppConfig.IMAGE_DOWNLOAD_DIR. The existence check returns early only if a file with that
		// exact name is already there.
		String localpath = AppConfig.IMAGE_DOWNLOAD_DIR+"/BKZ-"+System.currentTimeMillis()+".jpg";
		if (new File(localpath).exists()){
			return;
		}
		
		HttpUtils httpUtils=new HttpUtils();
		
		// HttpUtils writes the response to localpath and hands the outcome to
		// MediaScanDownloadCallback.
		httpUtils.download(url, localpath, true, true, new MediaScanDownloadCallback());
	}
}
