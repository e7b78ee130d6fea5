/*
 * Collects a student's personal details, exam target, English score and an ID photo, checks every
 * field, and posts them as one multipart form. Taps on the grid, radio buttons, date picker and
 * photo dialogs only update fields and views, and submitForm reads them all at once. The photo
 * comes either from the camera, which writes into photoFile, or from the album screen. Either way
 * it ends up in photoItem, whose presence decides whether tapping the photo area opens the chooser
 * and whether submit is allowed. The path of photoFile is saved across recreation so a camera
 * result can still be found after the activity is rebuilt.
 */
package com.talroza.wireless.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.adapters.ScoreTypeAdapter;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
import com.talroza.wireless.utils.DialogUtil;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.GridViewExtend;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class UserMessageCollection extends BaseActivity {
	/**
	 * Start date for the birth picker: DatePickerDialog months are zero-based, so 1990, 0, 1 opens
	 * on 1 January 1990.
	 */
	protected int mYear = 1990;/* 文本当前year */
	protected int mMonth = 0;
	protected int mDay = 1;

	private EditText nameEdit;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	TextView birthText;
	String dateString;
	private EditText addressEdit;
	private EditText phoneEdit;
	private EditText collegeEdit;
	private EditText targetCollegeEdit;
	private RadioButton examType1Radio;
	private RadioButton examType2Radio;

	private GridViewExtend scoreTypeGrid;
	private ScoreTypeAdapter scoreTypeAdapter;
	private List<String> scoreTypeNames;
	private View scoreContainer;
	private TextView scoreLabel;
	private EditText englishScoreEdit;
	/**
	 * Index into scoreTypeNames picked in the grid. -1 means nothing is chosen yet and blocks
	 * submit, and the last index (4, the no-score entry) means no score text is needed.
	 */
	private int selectedScoreIndex = -1;

	private ImageView idPhotoImage;
	private TextView idPhotoHint;

	private Dialog chooseDialog;
	private Dialog photoActionDialog;
	/**
	 * Request codes that let onActivityResult tell a camera capture from an album pick.
	 */
	private final int CAMERA = 0x1101;
	private final int ALBUM = 0x1102;

	/**
	 * Target file handed to the camera app; its path is written to the saved state so it survives
	 * recreation.
	 */
	private File photoFile;
	/**
	 * Chosen photo. Null means none, which lets the photo area open the chooser and makes submit
	 * refuse.
	 */
	private ImageItem photoItem;

	/**
	 * True when the activity was rebuilt from saved state, so a camera result must use
	 * lastLoadPicPath because photoFile is null again. launchCamera resets it.
	 */
	private boolean photoRestored = false;
	private String lastLoadPicPath = null;
	private String currentPhotoPath = "";
	ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_message_collection_layout);
		ThemeManager.getInstance().apply(this);
		// A non-null bundle means this instance is being recreated, so keep the camera file path
		// saved by onSaveInstanceState.
		if (savedInstanceState != null) {
			photoRestored = true;
			lastLoadPicPath = savedInstanceState.getString("last_load_pic");
		}
		initView();
		DialogUtil.showPromptDialog(this,"我们需要知道你的详细信息，以便于给你制定个性化的学习方案和课程，请仔细填写并提交");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a pending or finished camera capture sets photoFile, so an album pick saves nothing
		// here.
		if (photoFile != null)
			outState.putString("last_load_pic", photoFile.getAbsolutePath());
	}

	@Override
	protected void initView() {
		super.initView();
		scrollView = (ScrollView) getViewById(R.id.scroll_content);
		nameEdit = (EditText) getViewById(R.id.edittext_name);
		maleRadio = (RadioButton) getViewById(R.id.radio_male);
		femaleRadio = (RadioButton) getViewById(R.id.radio_female);
		// Views fetched with true are the ones whose ids onClick handles; the others are only read
		// or changed.
		birthText = (TextView) getViewById(R.id.text_birth, true);
		addressEdit = (EditText) getViewById(R.id.edittext_address);
		phoneEdit = (EditText) getViewById(R.id.edittext_phone);
		collegeEdit = (EditText) getViewById(R.id.edittext_college);
		targetCollegeEdit = (EditText) getViewById(R.id.edittext_target_college);
		examType1Radio = (RadioButton) getViewById(R.id.radio_exam_type_english1);
		examType2Radio = (RadioButton) getViewById(R.id.radio_exam_type_english2);

		scoreTypeGrid = (GridViewExtend) getViewById(R.id.grid_score_type);
		scoreContainer = getViewById(R.id.container_score);
		scoreLabel = (TextView) getViewById(R.id.text_score_label);
		englishScoreEdit = (EditText) getViewById(R.id.edittext_score);

		idPhotoImage = (ImageView) getViewById(R.id.image_id_photo, true);
		idPhotoHint = (TextView) getViewById(R.id.text_id_photo_hint);

		getViewById(R.id.btn_submit, true);
		getViewById(R.id.container_photo, true);

		// Order matters: submitForm and onItemClick treat the last entry as the no-score choice by
		// comparing with size() - 1.
		scoreTypeNames = new ArrayList<>();
		scoreTypeNames.add("CET4");
		scoreTypeNames.add("CET6");
		scoreTypeNames.add("雅思");
		scoreTypeNames.add("托福");
		scoreTypeNames.add("无");
		scoreTypeAdapter = new ScoreTypeAdapter(this, scoreTypeNames);
		scoreTypeGrid.setAdapter(scoreTypeAdapter);
		scoreTypeGrid.setOnItemClickListener(this);
		scoreTypeGrid.setFocusable(false);
		
		// Prefills the phone with the account's mobile number when one is stored, leaving it
		// editable.
		User user = UserAccount.getInstance().getUser();
		if (!StringUtils.isEmpty(user.getMobile())) 
			phoneEdit.setText(user.getMobile());
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btn_submit:
				submitForm();
				break;
	
			case R.id.text_birth:
				showBirthPicker();
				break;
	
			case R.id.container_photo:
				// With a photo already chosen this tap does nothing, so the photo must be removed
				// through the image's dialog first.
				if (photoItem == null)
					showPhotoChooserDialog();
				break;
	
			case R.id.btn_camera:
				launchCamera();
				if (chooseDialog != null)
					chooseDialog.dismiss();
				break;
	
			case R.id.btn_album:
				Intent i = new Intent(UserMessageCollection.this, AlbumActivity.class);
				// The album screen returns its selection as a serializable img_list extra, handled
				// under ALBUM in onActivityResult.
				startActivityForResult(i, ALBUM);
				if (chooseDialog != null)
					chooseDialog.dismiss();
				break;
	
			case R.id.image_id_photo:
				showPhotoActionDialog();
				break;
	
			case R.id.dialog_btn_cancel:
				if (photoActionDialog != null) {
					photoActionDialog.dismiss();
					// Cleared so that showPhotoActionDialog builds a fresh dialog next time,
					// unlike chooseDialog, which is kept and reused.
					photoActionDialog = null;
				}
				break;
	
			case R.id.dialog_btn_remove:
				removePhoto();
				if (photoActionDialog != null) {
					photoActionDialog.dismiss();
					photoActionDialog = null;
				}
				break;
	
			case R.id.btn_cancel:
				if (chooseDialog != null)
					chooseDialog.dismiss();
				break;
		}
	}

	/**
	 * Validates fields in screen order and stops at the first gap with a toast, so each tap shows
	 * one message at most.
	 */
	private void submitForm() {
		String name = nameEdit.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			showToast("您还没有填写姓名哦");
			return;
		}

		if (!maleRadio.isChecked() && !femaleRadio.isChecked()) {
			showToast("您还选择性别哦");
			return;
		}

		String birth = birthText.getText().toString().trim();
		if (StringUtils.isEmpty(birth)) {
			showToast("您还没有填写出生年月哦");
			return;
		}

		String address = addressEdit.getText().toString().trim();
		if (StringUtils.isEmpty(address)) {
			showToast("您还没有填写居住地哦");
			return;
		}

		String phone = phoneEdit.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			showToast("您还没有填写联系电话哦");
			return;
		}

		String college = collegeEdit.getText().toString().trim();
		if (StringUtils.isEmpty(college)) {
			showToast("您还没有填写就读院校和专业哦");
			return;
		}

		String targetCollege = targetCollegeEdit.getText().toString().trim();
		if (StringUtils.isEmpty(targetCollege)) {
			showToast("您还没有填写目标院校和专业哦");
			return;
		}

		if (!examType1Radio.isChecked() && !examType2Radio.isChecked()) {
			showToast("您还没有选择备考科目哦");
			return;
		}

		if (selectedScoreIndex == -1) {
			showToast("您还没有选择英语成绩哦");
			return;
		}

		String englishScore = englishScoreEdit.getText().toString().trim();
		// Score text is required unless the no-score entry is picked. For example, index 1 (CET6)
		// with an empty box stops here, while index 4 passes.
		if (selectedScoreIndex != scoreTypeNames.size() - 1 && StringUtils.isEmpty(englishScore)) {
			showToast("您还没有填写英语成绩哦");
			return;
		}

		if (photoItem == null) {
			showToast("您还没有上传身份证照片哦");
			return;
		}

		BkzRequestParams entity = new BkzRequestParams();
		MultipartEntity reqEntity = new MultipartEntity();
		try {
			reqEntity.addPart("name", new StringBody(name));
			// Gender is sent as m or f. The check above guarantees one radio is on, so anything
			// not male is sent as female.
			reqEntity.addPart("gender", new StringBody(maleRadio.isChecked() ? "m" : "f"));
			reqEntity.addPart("birth", new StringBody(birth));
			reqEntity.addPart("living_address", new StringBody(address));
			reqEntity.addPart("mobile_contact", new StringBody(phone));
			reqEntity.addPart("college_prof", new StringBody(college));
			reqEntity.addPart("target_college_prof", new StringBody(targetCollege));
			// The exam type is sent as the radio's label text rather than a code.
			reqEntity.addPart("exam_type", new StringBody(examType1Radio.isChecked() ? "英语一" : "英语二"));
			reqEntity.addPart("ed_score_type", new StringBody(scoreTypeNames.get(selectedScoreIndex)));
			if (selectedScoreIndex != scoreTypeNames.size() - 1)
				reqEntity.addPart("ed_score", new StringBody(englishScore));
			// The photo part is attached only if the source file still exists on disk; otherwise
			// the form is sent without id_pic.
			File file = new File(photoItem.getSourcePath());
			if (file.exists())
				reqEntity.addPart("id_pic", new FileBody(file));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		entity.setBodyEntity(reqEntity);

		HttpUtil util = new HttpUtil();
		// The reply is handled by UserMessageSaveListener, which is given this activity.
		util.send(HttpMethod.POST, AppConfig.URL_INFO_EDIT, entity, new UserMessageSaveListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Picking a real score type shows the score row labelled with its name, so CET4 gives
		// "CET4成绩 : ". The scroll task is then posted 300 ms later on this thread's looper, after
		// the row has become visible.
		if (position != scoreTypeNames.size() - 1) {
			scoreContainer.setVisibility(View.VISIBLE);
			scoreLabel.setText(scoreTypeNames.get(position) + "成绩 : ");
			
			new Handler().postDelayed(new UserMessageScrollToBottomTask(this), 300) ;
		} else {
			scoreContainer.setVisibility(View.GONE);
		}
		// Stored even for the no-score entry so that submit sees a choice was made; the adapter is
		// refreshed with the chosen position.
		selectedScoreIndex = position;
		scoreTypeAdapter.refresh(position);
	}

	@Override
	public void onBackPressed() {
		// Because super is not called, the back key never leaves this screen; it only repeats the
		// reminder.
		showToast("请先填选资料哦");
	}

	private void showBirthPicker() {
		new DatePickerDialog(this, new UserMessageDateSetListener(this), mYear, mMonth, mDay).show();
	}

	private void showPhotoChooserDialog() {
		// Set to 1 on each opening, before either camera or album can be chosen.
		AppConfig.IMAGE_NUM_LEFT = 1;
		// The chooser is built once and reused, and its three buttons route back to onClick.
		if (chooseDialog == null) {
			chooseDialog = new Dialog(this, R.style.DialogStyle);
			View view = View.inflate(this, R.layout.layout_choose_dailog, null);
			chooseDialog.setContentView(view);
			ThemeManager.getInstance().addSkinViews(view);
			Window window = chooseDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.DialogAnim);
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			Button camera = (Button) view.findViewById(R.id.btn_camera);
			Button album = (Button) view.findViewById(R.id.btn_album);
			Button cancel = (Button) view.findViewById(R.id.btn_cancel);
			camera.setOnClickListener(this);
			album.setOnClickListener(this);
			cancel.setOnClickListener(this);
		}
		chooseDialog.show();
	}
	
	private void showPhotoActionDialog() {
		photoActionDialog = new Dialog(this, R.style.DialogStyle);
		View view = View.inflate(this, R.layout.layout_photo_delete_dailog, null);
		photoActionDialog.setContentView(view);
		ThemeManager.getInstance().addSkinViews(view);
		Window window = photoActionDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogAnim);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		Button delete = (Button) view.findViewById(R.id.dialog_btn_remove);
		Button hidden = (Button) view.findViewById(R.id.dialog_btn_hidden);
		Button cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
		// The third button is hidden, leaving only remove and cancel.
		hidden.setVisibility(View.GONE);
		delete.setOnClickListener(this);
		cancel.setOnClickListener(this);
		photoActionDialog.show();
	}

	private void launchCamera() {
		File path = new File(AppConfig.IMAGE_CACHE_DIR);
		// Creates the cache directory and an empty timestamped .jpg for the camera to fill. If the
		// file cannot be created, the camera is not launched.
		if (!path.exists()) path.mkdirs();
		photoFile = new File(AppConfig.IMAGE_CACHE_DIR, String.valueOf(System.currentTimeMillis() + ".jpg"));
		if (!photoFile.exists()) {
			try {
				photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		Uri uri = Uri.fromFile(photoFile);
		// A fresh capture in this instance must use the new photoFile, not a path restored from
		// earlier state.
		photoRestored = false;
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// output is the standard extra that tells the camera app where to write the full-size
		// image.
		intent.putExtra("output", uri);
		startActivityForResult(intent, CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so any previously chosen photo stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA:
				// After recreation photoFile is null, so the path saved in onSaveInstanceState is
				// used instead.
				if (!StringUtils.isEmpty(lastLoadPicPath) && photoRestored)
					photoFile = new File(lastLoadPicPath);
				if (photoFile != null) {
					currentPhotoPath = photoFile.getAbsolutePath();
					ImageItem item = new ImageItem();
					item.setSourcePath(currentPhotoPath);
					try {
						// A reduced copy is compressed to JPEG at quality 80 under a timestamp
						// name with no extension. If decoding or writing throws, the thumbnail
						// falls back to the full image path.
						Bitmap bitmap = decodeFileWithSizeLimite(200, currentPhotoPath);
						String thumbnailPath = AppConfig.IMAGE_CACHE_DIR + "/" + System.currentTimeMillis();
						File cacheFile = new File(thumbnailPath);
						FileOutputStream fileOut = new FileOutputStream(cacheFile);
						boolean written = false;
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOut);
							written = true;
						} finally {
							fileOut.close();
							if (!written)
								cacheFile.delete();
						}
						item.setThumbnailPath(thumbnailPath);
					} catch (Exception e) {
						item.setThumbnailPath(currentPhotoPath);
						e.printStackTrace();
					}
					photoItem = item;
					showPhotoPreview();
				}
				break;
	
			case ALBUM:
				if (data != null) {
					@SuppressWarnings("unchecked")
					List<ImageItem> imgs = (List<ImageItem>) data.getSerializableExtra("img_list");
					if (imgs != null && imgs.size() > 0) {
						photoItem = imgs.get(0);
						showPhotoPreview();
					}
				}
				break;
			}
		}
	}

	private void showPhotoPreview() {
		if (photoItem != null) {
			idPhotoHint.setVisibility(View.GONE);
			idPhotoImage.setVisibility(View.VISIBLE);
			// The preview loads the full source image, not the thumbnail.
			ImageLoaderUtil.loadBigImg("file://" + photoItem.getSourcePath(), idPhotoImage, null);
		}
	}

	private void removePhoto() {
		// Clearing photoItem re-enables the chooser on the photo area and makes submit ask for a
		// photo again. photoFile and any files on disk are left as they are.
		photoItem = null;
		idPhotoHint.setVisibility(View.VISIBLE);
		idPhotoImage.setVisibility(View.GONE);
	}
}
