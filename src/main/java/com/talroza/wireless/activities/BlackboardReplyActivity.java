/*
 * Builds and posts a comment on a blackboard post, or a reply to an existing comment when a
 * videoReplyInfo extra is given. The user types text, inserts emoji from a two-page pager, and
 * attaches images by camera (request 4353) or album (request 4354), with the limit set to one
 * image. The selected images are written as JSON to preferences under pic_array, and the camera
 * file path under last_load_pic. This lets a recreated activity restore them in onCreate and
 * initView. submitReply compresses each image and sends the text and files as one multipart POST.
 */
package com.talroza.wireless.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talroza.huanxin.ExpandGridView;
import com.talroza.huanxin.ExpressionAdapter;
import com.talroza.huanxin.ExpressionPagerAdapter;
import com.talroza.wireless.R;
import com.talroza.wireless.adapters.MultiPicSelectAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.BlackboardInfo;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.beans.VideoReplyInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.PreferenceUtils;
import com.talroza.wireless.views.MyInputFilter;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：添加回复或者评论
 * 
 */
public class BlackboardReplyActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 当前黑板报对象
	 */
	private BlackboardInfo blackboard;
	/**
	 * 当前添加的评论对象
	 */
	VideoReplyInfo videoReply;
	/**
	 * 选中的图片展示GirdView
	 */
	private GridView picGrid;
	/**
	 * 图片展示GridView适配器
	 */
	private MultiPicSelectAdapter picAdapter;
	/**
	 * 选中的图片集合
	 */
	private List<ImageItem> selectedImages;
	/**
	 * 图片选择的框
	 */
	private Dialog sourceDialog;
	/**
	 * 删除图片框
	 */
	private Dialog deleteDialog;
	/**
	 * 标题输入框
	 */
	private EditText titleEdit;
	/**
	 * 内容输入框
	 */
	EditText contentEdit;
	/**
	 * 选择表情按钮
	 */
	private ImageButton expressionToggle;
	/**
	 * Used by hideKeyboard; fetched in onCreate before initView runs.
	 */
	private InputMethodManager inm;
	/**
	 * Emoji resource names ee_1 to ee_35, split over two pager pages by getGridChildView.
	 */
	private List<String> reslist;
	private ViewPager expressionViewpager;
	/**
	 * 表情布局
	 */
	View expressionContainer;

	/**
	 * File the camera writes into; after recreation it is rebuilt from lastLoadPic.
	 */
	private File cameraFile;
	/**
	 * Absolute path of the last captured image, set when that image is added to selectedImages.
	 */
	private String imagePath = "";
	/**
	 * 上传图片的尺寸限制
	 */
	protected static final int UPLOAD_IMAGE_SIZE_LIMIT = 1280;
	/**
	 * Thumbnail paths of the images that compressed successfully during the last submit; null
	 * until a submit runs.
	 */
	ArrayList<String> thumbnail = null;
	/**
	 * 本地缓存的最后一张图
	 */
	private String lastLoadPic = null;
	/**
	 * 是否由保存的状态恢复，恢复时使用缓存的最后一张图
	 */
	boolean isInit = false;

	/**
	 * 拍照添加图片
	 */
	private void startCapturePicThread() {
		// The cache directory is created on demand so the camera output file can be made inside
		// it.
		File dir = new File(AppConfig.IMAGE_CACHE_DIR);
		if (!dir.exists()) {// 判断文件是否存在
			dir.mkdirs();// 创建文件夹
		}
		// The file name is the current time in milliseconds plus .jpg.
		cameraFile = new File(AppConfig.IMAGE_CACHE_DIR, String
				.valueOf(System.currentTimeMillis() + ".jpg"));
		if (!cameraFile.exists()) {
			try {
				cameraFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				// If the file can't be created, the camera is not launched.
				return;
			}
		}
		Uri uri = Uri.fromFile(cameraFile);
		// Clearing isInit makes onActivityResult use this cameraFile rather than the stored path.
		isInit = false;
		// The path and the current images are saved before the camera opens, because Android may
		// recreate the activity while it is in the background, and these fields would then be
		// lost.
		PreferenceUtils.setPrefString(BlackboardReplyActivity.this,
				"last_load_pic", cameraFile.getAbsolutePath());
		PreferenceUtils.setPrefString(BlackboardReplyActivity.this, "pic_array",
				JSON.toJSONString(selectedImages));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 4353);
	}

	/**
	 * 点击展示图片之后的提示框
	 */
	private void showImageOptions(int position) {
		// A new dialog is built on every call; the tapped image position travels as the delete
		// button's tag and is read back in onClick.
		deleteDialog = new Dialog(this, R.style.quick_option_dialog);
		View view = View.inflate(this, R.layout.dialog_bottom, null);
		deleteDialog.setContentView(view);
		Window window = deleteDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		Button delete = (Button) view.findViewById(R.id.button1);
		Button add = (Button) view.findViewById(R.id.button2);
		Button cancel = (Button) view.findViewById(R.id.button3);
		// Only delete and cancel are offered for an image that is already chosen.
		add.setVisibility(View.GONE);
		delete.setTag(position);
		delete.setOnClickListener(this);
		cancel.setOnClickListener(this);
		deleteDialog.show();
	}

	/**
	 * 初始化表情
	 * 
	 * @param i
	 *            第几页
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		// Page 1 takes names 0 to 19 and page 2 the rest, which is 15 of the 35; any other page
		// number gets only the delete key.
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		// Each page ends with a delete key after its emoji.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1,
				list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new ExpressionItemClickListener(this, contentEdit, expressionAdapter));
		return view;
	}

	/**
	 * 图片选择框
	 */
	private void showSourceDialog() {
		// 设置图片剩余数量为最大数量减去已经选择的数量
		AppConfig.IMAGE_NUM_LEFT = AppConfig.MAX_IMAGE_SIZE - selectedImages.size();
		// IMAGE_NUM_LEFT, set just above, is a shared static; with MAX_IMAGE_SIZE at 1, it is 1
		// when no image is chosen and 0 once one is. The dialog itself is built once and reused,
		// and its buttons route to onClick.
		if (sourceDialog == null) {
			sourceDialog = new Dialog(this,R.style.quick_option_dialog);
			View view = View.inflate(this, R.layout.dialog_add_choose_img,null);
			sourceDialog.setContentView(view);
			Window window = sourceDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.AnimBottom);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
			Button btn1 = (Button) view.findViewById(R.id.take_pic);
			Button btn2 = (Button) view.findViewById(R.id.choose_photo);
			Button btn3 = (Button) view.findViewById(R.id.cancel);
			btn1.setOnClickListener(this);
			btn2.setOnClickListener(this);
			btn3.setOnClickListener(this);
		}
		sourceDialog.show();
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		// The keyboard is hidden only when the window isn't already set to keep it hidden and some
		// view holds focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 发表回复或者点评
	 */
	private void submitReply(){
		umengEvent("postReply");
		// Empty text stops the post with a toast, so images alone are not enough. The check is on
		// the raw text, while the content sent is trimmed.
		if (StringUtils.isEmpty(contentEdit.getText().toString())) {
			showToast("就说点什么嘛");
		}else{
			BkzRequestParams params = new BkzRequestParams();
			// Replying to a comment sends type 2 with the comment's id; otherwise type 1 with the
			// post's id.
			if (videoReply!=null) {
				params.addQueryStringParameter("id", videoReply.getId() + "");
				params.addQueryStringParameter("type", String.valueOf(2));
			}else {
				params.addQueryStringParameter("id", blackboard.getId() + "");
				params.addQueryStringParameter("type", String.valueOf(1));
			}
			MultipartEntity multipartEntity = new MultipartEntity();
			try {
				multipartEntity.addPart("content", new StringBody(contentEdit
						.getText().toString().trim()));
				if (selectedImages != null) {
					thumbnail = new ArrayList<String>();
				}
				for (int i = 0; selectedImages != null
						&& i < selectedImages.size(); i++) {
					// temp stays null if compression fails, and the original file is then attached
					// instead.
					File temp = null;
					try {
						// 压缩处理
						Bitmap mp = decodeFileWithSizeLimite(
								UPLOAD_IMAGE_SIZE_LIMIT, selectedImages.get(i)
										.getSourcePath());
						// Each image is re-encoded within the 1280 limit as JPEG quality 80 into a
						// temp file named by the current time and the image's index.
						String path = AppConfig.IMAGE_TEMP_DIR + System.currentTimeMillis() + "_" + i;
						temp = new File(path);
						temp.createNewFile();
						OutputStream os = new FileOutputStream(temp);
						mp.compress(Bitmap.CompressFormat.JPEG, 80, os);
						os.close();
						// A thumbnail path is recorded only for images that were compressed and
						// written.
						thumbnail.add(selectedImages.get(i).getThumbnailPath());
					} catch (IOException e) {
						temp = null;
						e.printStackTrace();
					}
					if (temp != null) {
						multipartEntity.addPart("pic", new FileBody(temp));
					} else {
						multipartEntity.addPart("pic", new FileBody(
								new File(selectedImages.get(i).getSourcePath())));
					}
				}
				// If StringBody throws, this line is skipped and the request is sent with the
				// query parameters alone.
				params.setBodyEntity(multipartEntity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpUtil httpUtil = new HttpUtil();
			// The server reply is handed to a ReplySubmitCallback built with this activity.
			httpUtil.send(HttpMethod.POST, AppConfig.URL_BLACKBOARD_REPLY, params, new ReplySubmitCallback(this));
		}
	}

	/**
	 * 添加表情
	 */
	public List<String> getExpressionRes(int len) {
		// Builds the names ee_1 through ee_len; len 35 gives 35 names.
		List<String> reslist1 = new ArrayList<String>();
		for (int x = 1; x <= len; x++) {
			String filename = "ee_" + x;
			reslist1.add(filename);
		}
		return reslist1;
	}
	
	@Override
	protected void initView() {
		super.initView();
		// Both extras are read; a non-null videoReplyInfo switches both the title and the request
		// to reply mode.
		blackboard = (BlackboardInfo) getIntent().getSerializableExtra("blackboardInfo");
		videoReply= (VideoReplyInfo) getIntent().getSerializableExtra("videoReplyInfo");
		
		TextView textDisr = (TextView) getViewById(R.id.title_text);
		TextView btnReply = (TextView) getViewById(R.id.title_button1);
		btnReply.setOnClickListener(this);
		btnReply.setVisibility(View.VISIBLE);
		// 图片展示
		selectedImages = new ArrayList<ImageItem>();

		// The saved image list is restored only on recreation; a fresh start begins with no
		// images.
		if (isInit) {
			List<ImageItem> list1 = JSON.parseArray(PreferenceUtils
					.getPrefString(this, "pic_array", null), ImageItem.class);
			selectedImages.addAll(list1);
		}
		picGrid = (GridView) getViewById(R.id.gv_post_images);
		// MAX_IMAGE_SIZE is a shared static, set here to one image before the adapter and the
		// source dialog use it.
		AppConfig.MAX_IMAGE_SIZE = 1;
		picAdapter = new MultiPicSelectAdapter(this, selectedImages,
				39, false);
		picGrid.setAdapter(picAdapter);
		// Grid taps go to onItemClick, which tells the add cell apart from an image cell.
		picGrid.setOnItemClickListener(this);
		// 标题输入
		titleEdit = (EditText) getViewById(R.id.et_reply_title);
		titleEdit.setFilters(new InputFilter[] { new MyInputFilter(60) });
		// 内容输入
		contentEdit = (EditText) getViewById(R.id.et_reply_content);
		// 照片选择
		getViewById(R.id.iv_add_picture).setOnClickListener(this);
		// 表情选择
		expressionToggle = (ImageButton) getViewById(R.id.iv_face_40);
		expressionToggle.setOnClickListener(this);
		expressionViewpager = (ViewPager) findViewById(R.id.vp_contains);
		expressionContainer = findViewById(R.id.ll_face_container);
		// 35 names: 20 on the first emoji page and 15 on the second.
		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		contentEdit.setOnClickListener(new ContentEditClickListener(this));
		btnReply.setText("发表");
		if(videoReply!=null){
			textDisr.setText("回复 "+videoReply.getUser().getAlias());
		}else{
			textDisr.setText("评论");
		}
		// Only the content field is used; the title field and its label are hidden.
		titleEdit.setVisibility(View.GONE);
		getViewById(R.id.tv_reply_title).setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4353:
			if (resultCode == RESULT_OK) {
				// After recreation cameraFile is null, so the path saved before the camera opened
				// is used instead.
				if (!StringUtils.isEmpty(lastLoadPic)) {// 如果本地已缓存图片存在
					if (isInit) {
						cameraFile = new File(lastLoadPic);
					}

				}

				// A capture beyond MAX_IMAGE_SIZE is dropped.
				if (selectedImages.size() < AppConfig.MAX_IMAGE_SIZE) {
					if (cameraFile != null) {
						imagePath = cameraFile.getAbsolutePath();
						// 先缓存图标缓存
						ImageItem item = new ImageItem();
						item.setSourcePath(imagePath);
						// 处理缩略图显示
						try {
							// A thumbnail within a 200 limit is written as JPEG quality 80 into
							// the cache directory, named by the current time. On any failure, the
							// full image path is used as the thumbnail.
							Bitmap cbmp = decodeFileWithSizeLimite(200, imagePath);
							String path = AppConfig.IMAGE_CACHE_DIR + "/"
									+ System.currentTimeMillis();
							File file = new File(path);
							OutputStream os = new FileOutputStream(file);
							try {
								cbmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
							} finally {
								os.close();
							}
							item.setThumbnailPath(path);
						} catch (Exception e) {
							item.setThumbnailPath(imagePath);
							e.printStackTrace();
						}
						selectedImages.add(item);
						picAdapter.setData(selectedImages);
					}
				}
			}
			break;
		case 4354:
			if (resultCode == RESULT_OK) {
				// Album results come back under img_list and are added with no count check here.
				if (data != null) {
					List<ImageItem> list = (List<ImageItem>) data
							.getSerializableExtra("img_list");
					selectedImages.addAll(list);
					picAdapter.setData(selectedImages);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_button1:
			// The keyboard is hidden before the request goes out.
			hideKeyboard();
			submitReply();
		break;
		case R.id.iv_add_picture:// 添加图片
			showSourceDialog();
			break;
		case R.id.iv_face_40: // 表情选择
			// Toggles the emoji panel; the keyboard is hidden in both directions.
			if (expressionContainer.getVisibility() == View.VISIBLE) {
				expressionContainer.setVisibility(View.GONE);
				hideKeyboard();
			} else {
				expressionContainer.setVisibility(View.VISIBLE);
				hideKeyboard();
			}
			break;
			case R.id.take_pic: // 照片选择框选择拍照标签
				// The dialog is dismissed after the camera intent has been started.
				startCapturePicThread();
				if (sourceDialog != null)
					sourceDialog.dismiss();
				break;
			case R.id.choose_photo:
				Intent intent = new Intent(this, AlbumActivity.class);
				startActivityForResult(intent, 4354);
				if (sourceDialog != null)
					sourceDialog.dismiss();
				break;
			case R.id.cancel:
				if (sourceDialog != null)
					sourceDialog.dismiss();
				break;
			case R.id.button1:// 删除图片
				// The tag holds the image position that showImageOptions put there.
				int pos = ((Integer) v.getTag()).intValue();
				selectedImages.remove(pos);
				picAdapter.setData(selectedImages);
				if (deleteDialog != null) {
					deleteDialog.dismiss();
					deleteDialog = null;
				}
				break;
			case R.id.button3:
				if (deleteDialog != null) {
					deleteDialog.dismiss();
					deleteDialog = null;
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activicity_blackboard_reply);
		// A non-null state means the activity was recreated. lastLoadPic must be read before
		// initView, which reloads "pic_array" only when recreated, so a fresh start
		// begins with no images.
		if (arg0 != null) {
			isInit = true;
			lastLoadPic=PreferenceUtils.getPrefString(this, "last_load_pic",null);
		}
		inm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard starts hidden; hideKeyboard checks for this mode.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		this.initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the current images to pic_array so that initView can restore them when isInit is
		// set after recreation.
		PreferenceUtils.setPrefString(this, "pic_array",
				JSON.toJSONString(selectedImages));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to the image count is the cell after the last image and opens the
		// source dialog. Any lower position opens the delete options for that image.
		if (position == selectedImages.size()) {
			showSourceDialog();
		} else {
			showImageOptions(position);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoji panel and is consumed; otherwise it behaves as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& expressionContainer.getVisibility() == View.VISIBLE) {
			expressionContainer.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
