/*
 * Lets the user write a short post, optionally attach one image from the album or camera and
 * prefix it with a topic tag, then uploads it and opens the new post's comment screen. The topic
 * list is fetched once into topics and drives a dialog built once, whose per-topic text views sit
 * in topicViews, indexed the same as topics and topicSelected. topicsRequested is set when the
 * topic button starts a fetch or a dialog and cleared on dismiss or fetch end, so repeated taps do
 * not open more. imagePath holds the chosen picture, and an empty or null value means the post is
 * sent as text only.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppManager;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.BaseBean;
import com.talroza.wireless.beans.Bean;
import com.talroza.wireless.beans.BeanFactory;
import com.talroza.wireless.beans.HuatiInfo;
import com.talroza.wireless.beans.PostInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.MyRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.FlowLayout;
import com.talroza.wireless.views.MyInputFilter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发送动态
 */
public class SendDynasActivity extends BaseActivity {
	private static final int REQUEST_IMAGE = 102;
	private TextView sendButton;
	ImageButton imageButton, deleteButton;
	EditText contentInput;
	Context context;
	String imagePath;
	private Dialog topicDialog;
	private boolean topicsRequested = false;
	private TextView topicButton;
	private boolean fromCenter = false;
	private List<TextView> topicViews = new ArrayList<TextView>();
	int selectedTopic = -1;
	private boolean topicSelected[];
	List<HuatiInfo> topics;

	/**
	 * Decodes twice: the first pass reads only the size, and the second decodes with a
	 * whole-number sample size that fits a 480x800 box. For example, 1920x1080 gives 1920/480 = 4,
	 * so inSampleSize 4 yields 480x270. For 1080x1920, 1920/800 = 2.4 truncates to 2. Square
	 * images match neither branch and keep ratio 1.
	 */
	private Bitmap decodeSampledBitmap(String imagePath2) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(imagePath2, options);
		options.inJustDecodeBounds = false;

		int width = options.outWidth;
		int height = options.outHeight;

		float maxScale = 1;
		float maxWidth = 480;
		float maxHeight = 800;

		if (width > height && width > maxWidth) {
			maxScale = options.outWidth / maxWidth;
		} else if (width < height && height > maxHeight) {
			maxScale = options.outHeight / maxHeight;
		}

		int ratio = (int) maxScale;

		// Ratios below 1 truncate to 0, which is not a valid sample size, so they are raised to 1.
		if (ratio <= 0) {
			ratio = 1;
		}

		options.inSampleSize = ratio;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;

		return BitmapFactory.decodeFile(imagePath2, options);
	}

	/**
	 * 获取图片的路径
	 */
	private String getImagePath(Uri uri) {
		// Returns "" rather than null when the uri is null, the query returns no cursor, the DATA
		// column is absent or there are no rows. Callers must treat "" as "no file".
		String path = "";

		if (uri != null) {
			// managedQuery ties the cursor's lifecycle to this activity, so it is not closed here.
			Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);

			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				if (columnIndex >= 0 && cursor.getCount() > 0 && cursor.moveToFirst()) {
					path = cursor.getString(columnIndex);
					return path;
				}
			}
		}

		return path;
	}

	/**
	 * Repaints every topic chip from topicSelected and records the last selected index in
	 * selectedTopic. If nothing is selected, selectedTopic keeps its previous value, which is why
	 * the confirm handler re-checks topicSelected[selectedTopic].
	 */
	private void refreshTopicViews() {
		for (int i = 0; i < topicSelected.length; i++) {
			if (topicSelected[i]) {
				selectedTopic = i;
				topicViews.get(i).setBackgroundResource(R.drawable.shape_rounded_rectangle_light);
				topicViews.get(i).setTextColor(context.getResources().getColor(R.color.light_blue));
			} else {
				topicViews.get(i).setBackgroundResource(R.drawable.shape_rounded_rectangle_solid_gray);
				topicViews.get(i).setTextColor(context.getResources().getColor(R.color.light_black));
			}
		}
	}

	/**
	 * Shows the single-choice topic dialog with every chip cleared.
	 */
	private void showTopicDialog(List<HuatiInfo> topics) {
		if (topics == null) {
			showToast("未获取到话题");
			return;
		}
		// The flag array is sized from the first list passed in and reused on later calls.
		if (topicSelected == null) {
			topicSelected = new boolean[topics.size()];
		}
		for (int i = 0; i < topics.size(); i++) {
			topicSelected[i] = false;
		}
		// The dialog and its chips are inflated only on first use. Later calls just repaint the
		// existing chips.
		if (topicDialog == null) {
			topicDialog = new Dialog(this, R.style.share_dialog);
			View contentView = View.inflate(this, R.layout.dlg_topics_select, null);
			topicDialog.setContentView(contentView);
			FlowLayout layout = (FlowLayout) contentView.findViewById(R.id.flowLayout);
			for (int i = 0; i < topics.size(); i++) {
				View view = View.inflate(this, R.layout.tp_topic_name, null);
				// The tag carries the topic index that onClick reads back for R.id.topicName.
				view.setTag(i);
				view.setOnClickListener(this);
				((TextView) view).setText(topics.get(i).getName());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(10, 10, 10, 10);
				view.setLayoutParams(params);
				layout.addView(view);
				topicViews.add((TextView) view);
			}
			Button cancelBtn = (Button) contentView.findViewById(R.id.cancelButton);
			Button sureBtn = (Button) contentView.findViewById(R.id.confirmButton);
			cancelBtn.setOnClickListener(this);
			sureBtn.setOnClickListener(this);
			Window window = topicDialog.getWindow();
			window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			topicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the flag on dismiss lets the topic button open the dialog again.
					topicsRequested = false;
				}
			});
		} else {
			refreshTopicViews();
		}
		// Reset after the repaint so that a confirm without a click in this showing inserts
		// nothing.
		selectedTopic = -1;
		topicDialog.show();

	}

	private void showImageSourceDialog(final boolean isHead) {

		CharSequence[] menu = { "手机相册", "手机拍照" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择图片获取方式");

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// Item order matches menu: 0 opens the album, 1 opens the camera. Both return
				// under REQUEST_IMAGE.
				switch (which) {
				case 0:
					pickImageFromAlbum(isHead);
					break;

				case 1:
					takePhoto(isHead);
					break;
				}
			}
		};
		builder.setItems(menu, listener);
		builder.create().show();
	}

	private void loadTopics() {

		HttpUtils mHttpUtils = new HttpUtils();
		// Clears xUtils' shared HTTP cache so the GET returns a fresh topic list instead of a
		// cached response.
		HttpUtils.sHttpCache.clear();
		mHttpUtils.send(HttpRequest.HttpMethod.GET, TKOnlineApplication.URL_DYNAS_HUATI, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Bean<HuatiInfo> mHuatiList = BeanFactory.getHuatiList(result);
				// topics is cached here, so later taps on the topic button reuse it without
				// another request.
				topics = mHuatiList.getList();
				showTopicDialog(topics);
				topicsRequested = false;
			}

			@Override
			public void onFailure(HttpException error, String msg) {

				// On failure no dialog or message is shown, but the flag is released so the user
				// can tap again.
				topicsRequested = false;
			}
		});
	}

	/**
	 * 从相册获取图片
	 */
	final void pickImageFromAlbum(boolean isHead) {

		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * Blank content is rejected before any request is made. Otherwise the post is sent as
	 * multipart, with a "pic" file part only when an image is attached.
	 */
	private void submitPost() {
		if (StringUtils.isEmpty(contentInput.getText().toString())) {
			showToast("请输入动态内容！");
			return;
		}
		startLoadingStatus();
		HttpUtils mHttpUtils = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		MyRequestParams params = new MyRequestParams();
		// The user is read now and handed to the callback, which uses it to fill in the author of
		// the new post.
		User user = UserAccount.getInstance().getUser();
		if (imagePath != null && !imagePath.equals("")) {
			params.addBodyParameter("content", contentInput.getText().toString());
			params.addBodyParameter("pic", new File(imagePath));
		} else {
			MultipartEntity entity = new MultipartEntity();
			try {
				// If the encoding fails, the exception is only printed and the entity is sent
				// without a content part.
				StringBody stringBody = new StringBody(contentInput.getText().toString());
				entity.addPart("content", stringBody);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			params.setBodyEntity(entity);
		}

		mHttpUtils.send(HttpRequest.HttpMethod.POST, TKOnlineApplication.URL_POST_NEWS, params, new SendPostCallback(user));
	}

	/**
	 * 拍照获取图片
	 */
	final void takePhoto(boolean isHead) {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Inserts an empty MediaStore row to get a uri the camera writes into. onActivityResult
		// falls back to this uri when the camera returns no data.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "head.jpg");
		cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	private void confirmDeleteImage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SendDynasActivity.this);
		builder.setTitle("提示");
		builder.setMessage("确认删除图片？");
		builder.setPositiveButton("确定", new DeleteConfirmListener());
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	private Uri cameraImageUri;

	@Override
	protected void initView() {
		fromCenter = getIntent().getBooleanExtra("from_center", false);
		// The title bar's right-hand view acts as the send button.
		sendButton = (TextView) getViewById(R.id.titleRight);
		imageButton = (ImageButton) getViewById(R.id.dynasImage);
		deleteButton = (ImageButton) getViewById(R.id.deleteButton);
		contentInput = (EditText) getViewById(R.id.dynasContentInput);
		contentInput.setFilters(new InputFilter[] { new MyInputFilter(280) });
		topicButton = (TextView) getViewById(R.id.dynasTopicButton);
		topicButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both image sources use REQUEST_IMAGE. A returned data uri wins over cameraImageUri, and
		// cameraImageUri stays set from any earlier photo.
		if (resultCode == RESULT_OK) {
			Uri uri;

			switch (requestCode) {
			case REQUEST_IMAGE:

				if (data != null && data.getData() != null) {
					uri = data.getData();
				} else if (cameraImageUri != null) {
					uri = cameraImageUri;
				} else {
					uri = null;
				}

				String path = getImagePath(uri);
				Bitmap bitmap = decodeSampledBitmap(path);

				// imagePath and the delete button change only if a usable bitmap was decoded, so a
				// failed pick keeps the previous image.
				if (bitmap != null && bitmap.getHeight() > 1) {

					imageButton.setImageBitmap(bitmap);
					imagePath = path;
					deleteButton.setVisibility(View.VISIBLE);

				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.titleRight: {
			umengEvent("sendDynas");
			submitPost();
			break;
		}
		case R.id.dynasImage:
			showImageSourceDialog(false);
			break;
		case R.id.deleteButton:
			confirmDeleteImage();
			break;
		case R.id.dynasTopicButton:
			// Ignores taps while a fetch is in flight or the dialog is showing. It fetches once,
			// then reuses the cached topics.
			if (!topicsRequested) {
				topicsRequested = true;
				if (topics == null) {
					loadTopics();
				} else {
					showTopicDialog(topics);
				}
			}
			break;
		// 选择话题
		case R.id.topicName:
			int idx = (Integer) view.getTag();
			// Tapping the selected chip clears it. Tapping another chip selects only that one, so
			// at most one topic is selected at a time.
			if (topicSelected[idx]) {
				topicSelected[idx] = !topicSelected[idx];
			} else {
				for (int i = 0; i < topicSelected.length; i++) {
					if (i == idx) {
						topicSelected[i] = true;
					} else {
						topicSelected[i] = false;
					}
				}
			}
			refreshTopicViews();
			break;
		// 插入选中的话题
		case R.id.confirmButton:
			if (topicDialog != null) {
				topicDialog.dismiss();
			}
			// For topic "abc" and text "hi", the field becomes "#abc#hi". An empty field becomes
			// "#abc#".
			if (selectedTopic != -1) {
				if (topicSelected[selectedTopic]) {
					String topic = contentInput.getText().toString();
					if (!TextUtils.isEmpty(contentInput.getText())) {
						topic = "#" + topics.get(selectedTopic).getName().trim() + "#" + topic;
					} else {
						topic = "#" + topics.get(selectedTopic).getName().trim() + "#";
					}
					// The result is cut to 140 characters, so the tail of long text is dropped.
					// For example, a 150-character result loses its last 10 characters.
					if (topic.length() > 140) {
						topic = topic.substring(0, 140);
					}
					contentInput.setText(topic);
					// Moves the cursor to the end of the inserted text.
					contentInput.setSelection(topic.length());
				}
			}
			break;
		// 取消插入话题
		case R.id.cancelButton:
			if (topicDialog != null) {
				topicDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_dynas_send);
		context = this;
		initView();
	}

	class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// An empty imagePath makes submitPost send text only.
			imagePath = "";
			imageButton.setImageBitmap(null);
			imageButton.setImageResource(R.drawable.p_btn_add_image);
			imageButton.setEnabled(true);
			deleteButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles the upload response. Only a success bean leads to the comment screen, and any other
	 * bean shows the server's message.
	 */
	class SendPostCallback extends RequestCallBack<String> {
		User user;

		public SendPostCallback(User user) {
			super();
			this.user = user;
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			stopLoadingStatus();
			showToast("网络不可用！");
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			stopLoadingStatus();
			BaseBean bean = BeanFactory.getValue(result);
			if (bean.isSuccess()) {
				Intent intent = new Intent(SendDynasActivity.this, DynasComments.class);
				intent.putExtra("topicTitle", contentInput.getText().toString());
				PostInfo post = new PostInfo();
				post.setNewsUserId(user.getId());
				post.setUserName(user.getNickname());
				post.setUserIcon(user.getIcon());
				post.setDate(new Date());
				String json = bean.getContent();
				try {
					JSONObject jObject = new JSONObject(json);
					// The new post id comes from the "id" field of the bean content, defaulting to
					// -1 when absent. If the content is not JSON, the error is printed and the id
					// is left as PostInfo's default.
					post.setId(jObject.optInt("id", -1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.putExtra("dynasInfo", post);
				intent.putExtra("id", String.valueOf(post.getId()));
				// Closes every open activity before opening the detail screen.
				AppManager.getAppManager().finishAllActivity();
				startActivity(intent);
				// This activity is finished explicitly after finishAllActivity and the new start.
				SendDynasActivity.this.finish();
			} else {
				showToast(bean.getMsg());
			}
		}
	}
}
