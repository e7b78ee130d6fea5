/*
 * Lets the user pick several images from one album shown in a grid. onCreate loads the album name
 * and the ImageItem list from the intent before initView, because initView hands them to the label
 * and to ImageGridAdapter. The adapter shares the ImageGridLimitHandler and reports selection
 * counts through ImageGridSelectCountCallback. Grid taps and the done button go to separate
 * listener classes that receive this activity. The static decodeFileWithSizeLimite loads a file as
 * a bitmap shrunk by a power-of-two sample size.
 */
package com.talroza.wireless.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ImageGridAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.common.utils.AlbumHelper;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

/**
 * 多图选择
 * 
 */
public class ImageGridActivity extends BaseActivity {

	private List<ImageItem> imageItems;
	private GridView gridView;
	ImageGridAdapter adapter;
	private AlbumHelper albumHelper;
	Button doneButton;

	/**
	 * This handler is passed to the adapter in initView, so it must exist before initView runs.
	 */
	Handler handler = new ImageGridLimitHandler(this);
	private String albumName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		ThemeManager.getInstance().apply(this);
		
		// 获取相册数据
		albumHelper = AlbumHelper.getHelper();
		albumHelper.init(getApplicationContext());

		// 获取传过来的数据
		albumName += getIntent().getStringExtra(
				"album_name");
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra("img_list");
		
		initView();
		
		doneButton = (Button) findViewById(R.id.btn_complete);
		// The label starts at 0 selected out of AppConfig.IMAGE_NUM_LEFT.
		doneButton.setText("完成"+"(" + 0 + "/" + AppConfig.IMAGE_NUM_LEFT+ ")");
		// 完成按钮点击时响应
		doneButton.setOnClickListener(new ImageGridDoneListener(this));
	}

	@Override
	protected void initView(){
		TextView albumText = getViewById(R.id.tv_gaotu_name);
		TextView title = getViewById(R.id.tv_title_back);
		title.setVisibility(View.GONE);
		albumText.setText(albumName);
		gridView = (GridView) findViewById(R.id.gridview);
		// ColorDrawable(0) is fully transparent, so a tapped cell shows no selector highlight.
		gridView.setSelector(new ColorDrawable(0));

		adapter = new ImageGridAdapter(ImageGridActivity.this, imageItems, handler);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new ImageGridSelectCountCallback(this));
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
	}

	
	/**
	 * 图片压缩
	 * 
	 * @param size
	 * @param path
	 * @return 压缩后的图片
	 */
	public static Bitmap decodeFileWithSizeLimite(int size, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 不返回图片，只得到图片属性
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		int inSampleSize = 1;
		// 如果图片的高或宽大于size，那么压缩
		if (opts.outHeight > size || opts.outWidth > size) {
			int wh = opts.outHeight > opts.outWidth ? opts.outHeight
					: opts.outWidth;
			// The largest side is divided by size with integer division and rounded down to a
			// power of two, then doubled. For size 400 and a 3000 × 2000 image: 3000 / 400 = 7 → 4
			// → 8. Because 8 × 800 = 6400 exceeds 3000, it halves back to 4, which decodes to
			// about 750 × 500.
			inSampleSize = (int) Math.pow(2.0D,
					Math.floor(Math.log(wh / size) / Math.log(2.0D)));
			inSampleSize *= 2;
			if (inSampleSize >= 2 && inSampleSize * 800 > wh) {
				inSampleSize /= 2;
			}
			// 长宽比过大时减小压缩比
			if (opts.outHeight / opts.outWidth >= 4
					|| opts.outWidth / opts.outHeight >= 4) {
				if (inSampleSize >= 2)
					inSampleSize /= 2;
			}
		}
		// When neither side exceeds size, inSampleSize stays 1 and the image decodes at full
		// resolution.
		opts.inSampleSize = inSampleSize;
		// 图片不再查询属性，加载图片到内容，使用完释放内存
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, opts);
		return bitmap;
	}
}
