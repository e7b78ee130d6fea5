/*
 * Composes and sends either a reply (to a post or to another reply) or a new thread in a circle,
 * with attached images and a two-page emoji panel. initView reads the intent extras, and whether
 * circleInfo is present decides both the screen texts and which of postThread or postReply the
 * send button runs. Images come from the camera (request 4353) or the album screen (request 4354)
 * and are collected in selectedImages, the same list the grid adapter shows. Before the camera
 * starts, its output path and the current image list are written to preferences, so that a
 * recreated activity can rebuild them in onCreate, initView and onActivityResult. On send, each
 * image is downscaled and re-encoded to a temp JPEG and posted as a multipart "pic" part.
 */
package com.talroza.wireless.activities;

import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup.LayoutParams;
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
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.CircleInfo;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.beans.PostInfo;
import com.talroza.wireless.beans.PostReplyInfo;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.common.utils.PreferenceUtils;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.views.MyInputFilter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表回复
 */
public class PostReplyActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Dialog pickDialog;
	private Dialog picActionDialog;
	/**
	 * Absolute path of the most recent camera photo, set in onActivityResult just before its
	 * thumbnail is made.
	 */
	private String currentImagePath = "";
	private List<String> expressions;
	/**
	 * Thumbnail paths of the images whose re-encoding succeeded during the last send; a new list
	 * is made on every send while selectedImages is non-null.
	 */
	ArrayList<String> uploadThumbnails = null;
	private GridView imageGrid;

	private InputMethodManager inputMethodManager;
	private MultiPicSelectAdapter picSelectAdapter;
	private ViewPager expressionPager;

	EditText titleEdit;
	EditText contentEdit;
	/**
	 * Images chosen so far, in display order; after every change the same list is passed back to
	 * picSelectAdapter through setData.
	 */
	private List<ImageItem> selectedImages;
	/**
	 * File the camera app writes to; after recreation it is rebuilt from lastLoadPicPath in
	 * onActivityResult.
	 */
	private File cameraFile;
	private PostInfo postInfo;
	private PostReplyInfo postReplyInfo;
	CircleInfo circleInfo;

	View expressionLayout;
	private ImageButton expressionButton;
	/**
	 * Stays null unless onCreate received saved state, in which case it holds the camera path
	 * saved by launchCamera; a non-empty value also makes initView reload the image list from the
	 * "pic_array" preference.
	 */
	private String lastLoadPicPath = null;
	/**
	 * True when onCreate got a saved state bundle; launchCamera resets it to false, so only a
	 * recreated activity takes the saved camera path.
	 */
	boolean isRestored = false;
	/**
	 * Size bound passed to decodeFileWithSizeLimite for upload copies; grid thumbnails use 200
	 * instead.
	 */
	protected static final int UPLOAD_IMAGE_SIZE_LIMIT = 800;

	/**
	 * Makes sure the cache directory exists, creates an empty timestamped .jpg there and starts
	 * the capture activity with that file as its output. If the file cannot be created, the method
	 * returns without starting the camera.
	 */
	private void launchCamera() {
		final File cacheFile = new File(AppConfig.IMAGE_CACHE_DIR);
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		cameraFile = new File(AppConfig.IMAGE_CACHE_DIR,
				String.valueOf(System.currentTimeMillis() + ".jpg"));
		if (!cameraFile.exists()) {
			try {
				cameraFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}

		final Uri pickUri = Uri.fromFile(cameraFile);
		 // The path and the image list are saved before leaving, because fields are lost if the
		 // activity is recreated while the camera is in front; onCreate and initView read these
		 // keys back.
		 isRestored = false;
		PreferenceUtils.setPrefString(this, "last_load_pic",
				cameraFile.getAbsolutePath());
		PreferenceUtils.setPrefString(this, "pic_array",
				JSON.toJSONString(selectedImages));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pickUri);
		// 拍照请求
		startActivityForResult(intent, 4353);
	}

	/**
	 * Builds a new bottom-anchored dialog on every call. The position is stored as the delete
	 * button's tag so that onClick knows which image to remove; onClick also dismisses the dialog
	 * and sets the field to null.
	 */
	private void showPicActionDialog(int position) {
		picActionDialog = new Dialog(this, 2131492876);
		View view = View.inflate(this, 2130903134, null);
		picActionDialog.setContentView(view);
		Window dialogWindow = picActionDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(2131492877);
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		Button deleteButton = (Button) view.findViewById(R.id.btn_delete_image);
		Button hiddenButton = (Button) view.findViewById(R.id.btn_hide_image);
		Button cancelButton = (Button) view
				.findViewById(R.id.btn_cancel_image_action);
		// This screen offers only delete and cancel, so the hide button is removed from the
		// layout.
		hiddenButton.setVisibility(View.GONE);
		deleteButton.setTag(Integer.valueOf(position));
		deleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		picActionDialog.show();
	}

	/**
	 * Needs expressions to be filled first. With the 35 names from initView, page 1 gets indices 0
	 * to 19 (ee_1 to ee_20) and page 2 gets 20 to 34 (ee_21 to ee_35). Any other page number gets
	 * only the delete entry.
	 */
	private View createExpressionView(int page) {
		View view = View.inflate(this, 2130903139, null);
		ExpandGridView gridView = (ExpandGridView) view
				.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (page == 1) {
			list.addAll(expressions.subList(0, 20));
		} else if (page == 2) {
			list.addAll(expressions.subList(20, expressions.size()));
		}
		// Every page ends with a delete entry, added after the expression names.
		list.add("delete_expression");
		ExpressionAdapter adapter = new ExpressionAdapter(this, 1, list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ExpressionItemClickListener(this, contentEdit,
				adapter));
		return view;
	}

	private void showPicPickDialog() {
		// Publishes how many more images may be picked, for example 6 minus 2 already chosen
		// leaves 4; this is recomputed on each call, while the dialog itself is built once and
		// reused.
		AppConfig.IMAGE_NUM_LEFT = AppConfig.MAX_IMAGE_SIZE - selectedImages.size();
		if (pickDialog == null) {
			pickDialog = new Dialog(this, 2131492876);
			View view = View.inflate(this, 2130903130, null);
			pickDialog.setContentView(view);
			Window dialogWindow = pickDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(2131492877);
			dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			Button take_photo_btn = (Button) view
					.findViewById(R.id.btn_camera);
			Button pick_photo_btn = (Button) view
					.findViewById(R.id.btn_picture);
			Button cancel_btn = (Button) view.findViewById(R.id.btn_cancel);
			take_photo_btn.setOnClickListener(this);
			pick_photo_btn.setOnClickListener(this);
			cancel_btn.setOnClickListener(this);
		}
		pickDialog.show();
	}

	/**
	 * The whole softInputMode value is compared with SOFT_INPUT_STATE_HIDDEN, so any other mode,
	 * including the ALWAYS_HIDDEN mode set in onCreate, goes on to hide the keyboard when a view
	 * has focus.
	 */
	private void hideKeyboard() {
		if ((getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
			return;
		}
		if (getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 2);
		}
	}

	/**
	 * Empty content only shows a toast. Otherwise the target id and type go in the query string
	 * and the text plus images go in a multipart body, then the request is sent with
	 * PostReplyCallback.
	 */
	private void postReply() {
		umengEvent("postReply");
		if (StringUtils.isEmpty(contentEdit.getText().toString())) {
			showToast("就说点什么嘛");
		} else {
			MyRequestParams param = new MyRequestParams();
			// When replying to a reply, its id is sent with type 2; otherwise the post id is sent
			// with type 1. This makes postReplyInfo take precedence over postInfo.
			if (postReplyInfo != null) {
				param.addQueryStringParameter("id", ""
						+ postReplyInfo.getId());
				param.addQueryStringParameter("type",
						String.valueOf(2));
			} else {
				param.addQueryStringParameter("id", "" + postInfo.getId());
				param.addQueryStringParameter("type",
						String.valueOf(1));
			}
			MultipartEntity multipartEntity = new MultipartEntity();
			try {
				multipartEntity.addPart("content", new StringBody(
						contentEdit.getText().toString()));
				if (selectedImages != null) {
					uploadThumbnails = new ArrayList<String>();
				}
				// Each image is scaled with limit UPLOAD_IMAGE_SIZE_LIMIT and re-encoded as JPEG
				// quality 80 into the temp dir. If re-encoding fails, the original source file is
				// uploaded instead.
				for (int i = 0; selectedImages != null
						&& i < selectedImages.size(); i++) {
					File temp = null;
					try {
						Bitmap bitmap = decodeFileWithSizeLimite(
								UPLOAD_IMAGE_SIZE_LIMIT,
								selectedImages.get(i).getSourcePath());
						// The loop index is appended so that several images encoded within the
						// same millisecond still get distinct file names.
						String path = AppConfig.IMAGE_TEMP_DIR
								+ System.currentTimeMillis() + "_" + i;
						temp = new File(path);
						temp.createNewFile();
						OutputStream stream = new FileOutputStream(temp);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
						stream.close();
						// A thumbnail path is recorded only after re-encoding succeeded, so this
						// list can be shorter than selectedImages.
						uploadThumbnails.add(selectedImages.get(i)
								.getThumbnailPath());
					} catch (FileNotFoundException e) {
						temp = null;
						e.printStackTrace();
					} catch (IOException e) {
						temp = null;
						e.printStackTrace();
					}
					if (temp != null) {
						multipartEntity.addPart("pic",
								new FileBody(temp));
					} else {
						multipartEntity
								.addPart("pic", new FileBody(new File(
										selectedImages.get(i)
												.getSourcePath())));
					}
				}
				// setBodyEntity runs inside the try, so if a StringBody cannot be built, the
				// request is still sent, but with only the query parameters.
				param.setBodyEntity(multipartEntity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			new HttpUtils().send(HttpRequest.HttpMethod.POST,
					TKOnlineApplication.URL_FORUMREPLY, param,
					new PostReplyCallback(this));
		}
	}

	/**
	 * Same flow as postReply, but aimed at the circle: the circle id is the only query parameter,
	 * a title part is added only when one was typed, and the content text is handed to
	 * PostThreadCallback.
	 */
	private void postThread() {
		umengEvent("postSubmit");
		String content = contentEdit.getText().toString();
		if (StringUtils.isEmpty(content)) {
			showToast("怎么能没内容呢");
		} else {
			HttpUtils http = new HttpUtils();
			MyRequestParams param = new MyRequestParams();
			param.addQueryStringParameter("id", "" + circleInfo.getId());
			// 上传文件
			MultipartEntity multipartEntity = new MultipartEntity();
			try {
				if (!StringUtils.isEmpty(titleEdit.getText().toString())) {
					multipartEntity.addPart("title", new StringBody(titleEdit
							.getText().toString()));
				}
				multipartEntity.addPart("content", new StringBody(contentEdit
						.getText().toString()));
				if (selectedImages != null) {
					uploadThumbnails = new ArrayList<String>();
				}
				for (int i = 0; selectedImages != null
						&& i < selectedImages.size(); i++) {
					File temp = null;
					try {
						Bitmap bitmap = decodeFileWithSizeLimite(
								UPLOAD_IMAGE_SIZE_LIMIT, selectedImages.get(i)
										.getSourcePath());

						String path = AppConfig.IMAGE_TEMP_DIR
								+ System.currentTimeMillis() + "_" + i;
						temp = new File(path);
						temp.createNewFile();
						OutputStream stream = new FileOutputStream(temp);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
						stream.close();
						uploadThumbnails.add(selectedImages.get(i)
								.getThumbnailPath());
					} catch (FileNotFoundException e) {
						temp = null;
						e.printStackTrace();
					} catch (IOException e) {
						temp = null;
						e.printStackTrace();
					}
					if (temp != null) {
						multipartEntity.addPart("pic", new FileBody(temp));
					} else {
						multipartEntity.addPart(
								"pic",
								new FileBody(new File(selectedImages.get(i)
										.getSourcePath())));
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Called after the catch, so whatever parts were added before an encoding failure are
			// still sent.
			param.setBodyEntity(multipartEntity);
			http.send(HttpRequest.HttpMethod.POST,
					TKOnlineApplication.URL_POSTING, param,
					new PostThreadCallback(PostReplyActivity.this, content));
		}
	}

	/**
	 * Returns "ee_1" through "ee_" + getSum in order; a count of zero or less gives an empty list.
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int i = 1; i <= getSum; i++) {
			reslist.add("ee_" + i);
		}
		return reslist;
	}

	@Override
	protected void initView() {
		// All three extras may be absent; circleInfo switches the screen to thread mode, and
		// otherwise postReplyInfo or postInfo is the reply target.
		postInfo = (PostInfo) this.getIntent()
				.getSerializableExtra("PostInfo");
		postReplyInfo = (PostReplyInfo) this.getIntent()
				.getSerializableExtra("PostReplyInfo");
		circleInfo = (CircleInfo) this.getIntent().getSerializableExtra(
				"CircleInfo");

		final TextView titleView = (TextView) getViewById(R.id.title_text_view);
		final TextView rightButton = (TextView) getViewById(R.id.right_button);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		selectedImages = new ArrayList<ImageItem>();
		// Only a recreated activity has a saved camera path, and only then is the image list from
		// before the camera launch restored.
		if (!StringUtils.isEmpty(lastLoadPicPath)) {
			List<ImageItem> list = JSON
					.parseArray(PreferenceUtils.getPrefString(this,
							"pic_array", null), ImageItem.class);
			selectedImages.addAll(list);
		}
		imageGrid = (GridView) getViewById(R.id.imagegrid);
		// This global limit is read by showPicPickDialog and by the camera branch of
		// onActivityResult, so it must be set before either of them runs.
		AppConfig.MAX_IMAGE_SIZE = 6;
		picSelectAdapter = new MultiPicSelectAdapter(this, selectedImages,
				39, false);
		imageGrid.setAdapter(picSelectAdapter);
		imageGrid.setOnItemClickListener(this);

		titleEdit = (EditText) getViewById(R.id.title_edittext);
		titleEdit.setFilters(new InputFilter[] { new MyInputFilter(60) });

		contentEdit = (EditText) getViewById(R.id.content_edittext);
		getViewById(R.id.add_pic_button).setOnClickListener(this);
		expressionButton = (ImageButton) getViewById(R.id.expression_button);
		expressionButton.setOnClickListener(this);
		expressionPager = (ViewPager) findViewById(R.id.vPager);
		expressionLayout = findViewById(R.id.expression_layout);
		// 35 expressions split by createExpressionView into 20 on the first page and 15 on the
		// second.
		expressions = getExpressionRes(35);
		List<View> lstViews = new ArrayList<View>();
		View view1 = createExpressionView(1);
		View view2 = createExpressionView(2);
		lstViews.add(view1);
		lstViews.add(view2);
		expressionPager.setAdapter(new ExpressionPagerAdapter(lstViews));

		contentEdit.setOnClickListener(new ContentEditClickListener(this));
		// Thread mode keeps the title field; reply mode hides the title and its reminder, and the
		// screen title shows the replied user's alias or a generic comment label.
		if (circleInfo != null) {
			rightButton.setText("发布");
			titleView.setText("发帖");
			contentEdit.setHint("请输入内容(必填)");
		} else {
			rightButton.setText("发表");
			if (postReplyInfo != null) {
				titleView.setText("回复 " + postReplyInfo.getUser().alias);
			} else {
				titleView.setText("评论");
			}
			titleEdit.setVisibility(View.GONE);
			getViewById(R.id.title_reminder).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4353: // 拍照
				// After recreation cameraFile is null, so it is rebuilt from the path saved in
				// launchCamera.
				if (!StringUtils.isEmpty(lastLoadPicPath) && isRestored) {
					cameraFile = new File(lastLoadPicPath);
				}
				// The photo is dropped once the limit is reached; for example, with 6 images
				// already chosen and a limit of 6, nothing is added.
				if (selectedImages.size() < AppConfig.MAX_IMAGE_SIZE
						&& cameraFile != null) {
					currentImagePath = cameraFile.getAbsolutePath();
					ImageItem item = new ImageItem();
					item.setSourcePath(currentImagePath);
					try {
						// Makes a 200-bound JPEG thumbnail in the cache dir; on any failure the
						// full photo path serves as its own thumbnail, so the item is still added.
						Bitmap thumbnailBitmap = decodeFileWithSizeLimite(
								200, currentImagePath);
						String path = AppConfig.IMAGE_CACHE_DIR + "/"
								+ System.currentTimeMillis();
						File temp = new File(path);
						OutputStream stream = new FileOutputStream(temp);
						try {
							thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG,
									80, stream);
						} finally {
							stream.close();
						}
						item.setThumbnailPath(path);
					} catch (Exception e) {
						item.setThumbnailPath(currentImagePath);
						e.printStackTrace();
					}
					selectedImages.add(item);
					picSelectAdapter.setData(selectedImages);
				}
				break;
			case 4354: // 从相册选择
				if (data != null) {
					// The album screen's list is appended as returned, under the "img_list" extra.
					List<ImageItem> images_array = (List<ImageItem>) data
							.getSerializableExtra("img_list");
					selectedImages.addAll(images_array);
					picSelectAdapter.setData(selectedImages);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Sends a thread when a circle was given, otherwise a reply.
		case R.id.right_button:
			if (circleInfo != null) {
				postThread();
			} else {
				postReply();
			}
			break;
		case R.id.btn_camera:
			launchCamera();
			if (pickDialog != null) {
				pickDialog.dismiss();
			}
			break;
		case R.id.btn_picture:
			final Intent mediaPickerIntent = new Intent(this,
					AlbumActivity.class);
			startActivityForResult(mediaPickerIntent, 4354);
			if (pickDialog != null) {
				pickDialog.dismiss();
			}
			break;
		case R.id.btn_cancel:
			if (pickDialog != null) {
				pickDialog.dismiss();
			}
			break;
		case R.id.btn_delete_image:
			// Unboxing to int makes remove pick the by-index overload, so the item at the tapped
			// position is removed and not matched by value.
			int index = (Integer) v.getTag();
			selectedImages.remove(index);
			picSelectAdapter.setData(selectedImages);
			if (picActionDialog != null) {
				picActionDialog.dismiss();
				picActionDialog = null;
			}
			break;
		case R.id.btn_cancel_image_action:
			if (picActionDialog != null) {
				picActionDialog.dismiss();
				picActionDialog = null;
			}
			break;
		case R.id.add_pic_button:
			showPicPickDialog();
			break;
		// Toggles the emoji panel; the keyboard is hidden in both directions.
		case R.id.expression_button:
			if (expressionLayout.getVisibility() == View.VISIBLE) {
				expressionLayout.setVisibility(View.GONE);
				hideKeyboard();
			} else {
				expressionLayout.setVisibility(View.VISIBLE);
				hideKeyboard();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903083);
		// A non-null bundle means the activity was recreated, so the camera path saved before
		// launch is read back. A fresh start clears that key, so a later recreation only finds a
		// path written by launchCamera in this session.
		if (savedInstanceState != null) {
			isRestored = true;
			lastLoadPicPath = PreferenceUtils.getPrefString(this,
					"last_load_pic", null);
		} else {
			PreferenceUtils.setPrefString(this, "last_load_pic", "");
		}
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Must run after lastLoadPicPath is set, since initView uses it to decide whether to
		// restore the image list.
		initView();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to the image count, one past the last image, opens the pick dialog; any
		// lower position opens delete or cancel for that image.
		if (position == selectedImages.size()) {
			showPicPickDialog();
		} else {
			showPicActionDialog(position);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoji panel and consumes the key; only when the panel is
		// hidden does it reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& expressionLayout.getVisibility() == View.VISIBLE) {
			expressionLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
