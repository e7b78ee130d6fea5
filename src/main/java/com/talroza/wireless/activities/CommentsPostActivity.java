/*
 * Lets the user write a review with a score picked in a radio group, text with a live count
 * against 100, and an optional photo taken with the camera or picked from the gallery. Tapping the
 * photo opens a dialog that starts the camera or gallery for a result. onActivityResult then shows
 * a downsampled preview, records mImageUri, and passes the file to compressImageIfNeeded, which
 * writes a smaller JPEG and points mImageUri at it. Submitting checks the fields and then runs
 * SubmitCommentsTask behind a progress dialog. Back-key handling asks for confirmation whenever
 * any input exists.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.net.BizRequest;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.persistence.CommentAttachProvider;
import com.talroza.wireless.utils.ViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交点评
 */
public class CommentsPostActivity extends BaseActivity implements TextWatcher {
	public static final int OPM_CHANGE_USER = 1; // 切换注册
	public static final int OPM_LOGOUT_ACCOUNT = 2; // 退出注册
	public static final int OPM_HOME_PAGE = 3; // 回首页

	/**
	 * Dialog ids for showDialog and onCreateDialog. They share values with CAMERA and SDCARD, but
	 * those are activity request codes, a separate numbering.
	 */
	private final int ADD_IMAGE = 1;
	private final int ADD_IMAGE_DELETE = 2;

	public static final String TAG = "SubmitCommentsActivity";
	
	/**
	 * Intent extra key read in onCreate. Only the value "custom" changes behaviour: after a
	 * successful submit the screen then finishes itself.
	 */
	public static final String SUBMIT_COMMENTS_FROM = "submitFrom";
	public static final String SUBMIT_COMMENTS_FROM_CUSTOM = "custom";
	public static final String SUBMIT_COMMENTS_FROM_STOREINFO = "storeInfo";

	private EditText mCommentText;
	private RadioGroup mMainScore;
	private ImageView mCommentPhotoView;
	private Uri mImageUri;

	private ProgressDialog mSendingProgress;

	/**
	 * When true, a successful submit only finishes this screen instead of opening the store
	 * screen.
	 */
	private boolean mIsUpdate = false;
	private boolean mNeedConfirmBackKey = true;
	/**
	 * Together with mImageUri, this decides whether tapping the photo offers the dialog with a
	 * remove option.
	 */
	private boolean mOriginalImage = false;

	private View mSubmitView;

	private TextView mCharCount;

	String mFrom = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizes the window for the soft keyboard instead of panning it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mSubmitView = getLayoutInflater().inflate(R.layout.submit_comments,	null);
		setContentView(mSubmitView);
		mMainScore = (RadioGroup) mSubmitView.findViewById(R.id.mainScore);
		mCommentText = (EditText) mSubmitView.findViewById(R.id.commentText);
		mCommentText.addTextChangedListener(this);
		mCommentPhotoView = (ImageView) mSubmitView.findViewById(R.id.commentPhoto);
		mCommentPhotoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOriginalImage || mImageUri != null) {
					showDialog(ADD_IMAGE_DELETE);
				} else {
					showDialog(ADD_IMAGE);
				}
			}
		});

		mCharCount = (TextView) mSubmitView.findViewById(R.id.charCount);
		// Starts the counter in the same "n/100" format that afterTextChanged keeps up. The 100 is
		// only displayed, not enforced here.
		mCharCount.setText("0/100");

		Button submit = (Button) mSubmitView.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitComments();
			}
		});
				
		mFrom = this.getIntent().getStringExtra(SUBMIT_COMMENTS_FROM);
	
	}

	/**
	 * File name under the external storage root where the compressed upload copy is written; each
	 * new photo overwrites it.
	 */
	private static final String UPLOAD_IMG = "koubei_comments_upload_image.jpg";

	private final int CAMERA = 1;
	private final int SDCARD = 2;

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void navigateToCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.parse(CommentAttachProvider.CONTENT_URI + "/images");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("android.intent.extra.screenOrientation", false);
		// The literal 1 equals CAMERA, so the result is handled by that case in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Swallows touches while the submit progress dialog is showing.
		if (mSendingProgress != null && mSendingProgress.isShowing()) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		File imgFile = null;
		// A cancelled or failed result skips both cases and leaves imgFile null, so
		// compressImageIfNeeded does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA:
				// 读取拍照保存的临时文件
				imgFile = new File("/sdcard/talroza/" +".temp"+ ".jpg");
				Uri fileUri = Uri.fromFile(imgFile);
				attachImage(fileUri);
				mImageUri = fileUri;
				break;
			case SDCARD:
				// With no data the method returns at once, skipping both compression and the super
				// call.
				if (data != null) {					
					ContentResolver cResolver = getContentResolver();
					try {
						Uri mImageCaptureUri = data.getData();
						if (mImageCaptureUri != null) {
							// imgFile can be null if the query finds no path, which skips
							// compression even though mImageUri is still set.
							imgFile = getFileFromUri(mImageCaptureUri);
							mImageUri = mImageCaptureUri;
							Bitmap photoBitmap = setCommentPhotoPreView(cResolver.openInputStream(mImageCaptureUri));
							if (photoBitmap == null) {
								Toast.makeText(this, "没有图片", Toast.LENGTH_SHORT).show();
							} else {
								mCommentPhotoView.setImageBitmap(photoBitmap);
							}
						} else {
							Toast.makeText(this, "没有图片", Toast.LENGTH_SHORT).show();
						}
					} catch (FileNotFoundException e) {
						Log.e(TAG, e.getMessage());
					}
				} else {
					return;
				}
				break;
			}
		}
		// Must run after mImageUri is set, because compressImageIfNeeded reads the image from
		// mImageUri and only uses imgFile as a null check.
		compressImageIfNeeded(imgFile);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected Dialog onCreateDialog(int dialog_id) {
		// Unknown ids return null, so no dialog is shown.
		Dialog d = null;
		switch (dialog_id) {
		case ADD_IMAGE_DELETE:
			d = showAddImagedialogWithDelete();
			break;
		case ADD_IMAGE:
			d = showAddImagedialog();
			break;
		}
		return d;
	}

	/**
	 * Byte size per sampling step used by setCommentPhotoPreView to pick a preview sample size.
	 */
	private static final long MAX_PREVIEW_SIZE = 60000; // 60K

	private void attachImage(Uri uri) {
		InputStream picStream = null;
		try {
			picStream = getContentResolver().openInputStream(uri);
			// setCommentPhotoPreView closes the stream itself, so the close in finally is a second
			// close.
			setCommentPhotoPreView(picStream);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "FileNotFoundException " + e.getStackTrace());
		} catch (Exception e) {
			Log.e(TAG, "Exception " + e.getStackTrace());
		} finally {
			if (picStream != null) {
				try {
					picStream.close();
				} catch (IOException e) {
					Log.e(TAG, "IOException " + e.getStackTrace());
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Recounts the whole text after each edit rather than using the change arguments.
		mCharCount.setText(mCommentText.getText().length() + "/100");
	}

	private void InitializeInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Serializable store = bundle.getSerializable("StoreBean");
				// The title is set only when the extras carry a "StoreBean" entry.
				if (store != null) {
					setTitle("发表点评");		
				}
			}
		}
	}

	private AlertDialog showAddImagedialogWithDelete() {
		AlertDialog dialog = new AlertDialog.Builder(CommentsPostActivity.this)
				.setTitle("添加图片")
				.setItems(R.array.delete_image_dialog_items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Positions follow the delete_image_dialog_items array: 0 starts
								// the camera, 1 opens a gallery pick under request code SDCARD,
								// and 2 removes the photo.
								switch (which) {
								case 0:
									navigateToCamera();
									break;
								case 1:
									// 打开SDCARD
									Intent i = new Intent(Intent.ACTION_PICK);
									i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
									startActivityForResult(i, SDCARD);
									break;
								case 2:
									// Restores the placeholder and clears both flags. The next tap
									// then shows the add-only dialog, and checkModification no
									// longer counts a photo.
									mCommentPhotoView.setImageResource(R.drawable.camera_selector);
									mImageUri = null;
									mOriginalImage = false;
									break;
								}
							}
						}).create();
		return dialog;
	}

	private AlertDialog showAddImagedialog() {
		AlertDialog dialog = new AlertDialog.Builder(CommentsPostActivity.this)
				.setTitle("添加图片")
				.setItems(R.array.add_image_dialog_items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									navigateToCamera();
									break;
								case 1:
									// 打开SDCARD
									Intent i = new Intent(Intent.ACTION_PICK);
									i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
									startActivityForResult(i, SDCARD);
									break;
								}
							}
						}).create();
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// While sending, any key shows the discard confirmation, and the method returns false.
		// Confirming finishes the screen even though the task is still running.
		if (mSendingProgress != null && mSendingProgress.isShowing()) {
			AlertDialog ad = ViewUtils.showAlertDialog(this, "提示",
					"点评正在提交，确定放弃所输入的内容吗？",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			ad.show();
		} else if (mNeedConfirmBackKey && keyCode == KeyEvent.KEYCODE_BACK) { // back
																				// button
			if (checkModification()) {
				AlertDialog ad = ViewUtils.showAlertDialog(this, "提示",
						"点评尚未提交，确定放弃所输入的内容吗？",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
				ad.show();
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes the back key-up while there is input, so the framework's default back handling
		// cannot close the screen behind the confirmation dialog.
		if (mNeedConfirmBackKey && keyCode == KeyEvent.KEYCODE_BACK
				&& checkModification()) { // back
																		// button
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private boolean checkModification() {
		// -1 is RadioGroup's value for "nothing checked". Any score, any text or an attached Uri
		// counts as a change.
		if (mMainScore.getCheckedRadioButtonId() != -1
				|| mCommentText.getText().length() > 0
				|| mImageUri != null) {
			return true;
		}
		return false;
	}

	private void submitComments() {
		/* 检查各项是否填 */
		if (checkSubmitItems()) {
			new SubmitCommentsTask(getLayoutInflater()).execute();
		}
	}

	private String getMainScore() {
		if (mMainScore.getCheckedRadioButtonId() == R.id.good) {
			// A "good" choice maps to "1"; any other checked choice maps to "3".
			return new String("1");
		} else {
			return new String("3");
		}
	}

	private boolean checkSubmitItems() {
		boolean ret = false;
		// <= 0 also catches -1, the value for no selection. The checks run in order, so only the
		// first missing item is reported.
		if ((mMainScore.getCheckedRadioButtonId() <= 0)) {
			Toast.makeText(this, "总评还未填写哦", Toast.LENGTH_SHORT).show();
		} else if (mCommentText.getText().length() == 0) {
			Toast.makeText(this, "文字点评还未填写哦！", Toast.LENGTH_SHORT).show();
		} else if (mCommentText.getText().length() < 8) {
			Toast.makeText(this, "点评内容不能少于8个字哦！", Toast.LENGTH_SHORT).show();
		} else {
			ret = true;
		}
		return ret;
	}

	/*
	 * 把uri转成File
	 */
	private File getFileFromUri(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Queries the DATA column for a file path. A missing column or an empty cursor returns
		// null instead of throwing.
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) {
			return null;
		}
		String img_path = actualimagecursor.getString(actual_image_column_index);
		File file = new File(img_path);
		return file;
	}

	/*
	 * 根据取得的图片显示预览，并返回BitMap对象
	 */
	private Bitmap setCommentPhotoPreView(InputStream picStream) {
		Bitmap bitmap = null;
		try {
			int size = picStream.available();
			// Uses the integer quotient of size over 60000. Example: 250000 bytes gives 4, log2 of
			// 4 is 2, 2^2 is 4, and doubling gives a sample size of 8. Below 60000 bytes the
			// quotient is 0, log gives -Infinity, and the result is 0, which BitmapFactory treats
			// as 1.
			int logBase2 = (int) Math.pow(2, Math.floor(Math.log(size / MAX_PREVIEW_SIZE)/ Math.log(2)));
			logBase2 = logBase2 * 2;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = logBase2;
			bitmap = BitmapFactory.decodeStream(picStream, null, options);
			// Also sets the preview here, so callers that set the same bitmap again only repeat
			// it.
			mCommentPhotoView.setImageBitmap(bitmap);
		} catch (Throwable t) {
			t.printStackTrace();
			bitmap = null;
		} finally {
			try {
				picStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	class SubmitCommentsTask extends AsyncTask {
		private LayoutInflater mInflater;

		public SubmitCommentsTask(LayoutInflater inflater) {
			mInflater = inflater;
		}

		@Override
		protected void onPreExecute() {
			// Created once and reused by every later submit.
			if (mSendingProgress == null) {
				mSendingProgress = new ProgressDialog(CommentsPostActivity.this);
				mSendingProgress.setTitle("提交中...");
			}

			mSendingProgress.show();
		}

		@Override
		protected Object doInBackground(Object... obj) {

			BizRequest postReviewRequest = new BizRequest();
			List<Uri> file_paths = new ArrayList<Uri>();
			// Only a non-null Uri with a non-empty path is added to the upload list.
			if (mImageUri != null && mImageUri.getPath().length() > 0) {
				file_paths.add(mImageUri);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (mSendingProgress != null) {
				mSendingProgress.dismiss();
			}
			// A null result skips everything below: the progress dialog closes and the screen
			// stays open with no message.
			BizResponse postReviewResponse = (BizResponse) result;
			if (postReviewResponse != null) {
				if (postReviewResponse.isSuccess()) {
							// The result is set before the next screen starts, so the caller sees
							// RESULT_OK when this screen finishes.
							setResult(RESULT_OK);
							if (!mIsUpdate) {
								// 显示下一步界面
								Intent intentStoreInfo = new Intent();
								// Starts the store screen by action name with CLEAR_TOP, so an
								// existing instance in the task is brought forward and the
								// activities above it are cleared.
								intentStoreInfo.setAction("android.intent.action.StoreMainActivity");	
								
								intentStoreInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								BizRequest request = new BizRequest();
								intentStoreInfo.putExtra("request", request);
								startActivity(intentStoreInfo);
								
								// Only callers that passed "custom" get this screen finished;
								// other callers keep it in the stack.
								if (mFrom != null && mFrom.equals(SUBMIT_COMMENTS_FROM_CUSTOM)) {								
									CommentsPostActivity.this.finish();
								}							
								
							} else {
								CommentsPostActivity.this.finish();
							}
				}
			}
		}
	}

	/**
	 * 保存压缩后的图片存在sdcard中<br>
	 * 如果需要原图，则传入null
	 * 
	 * @param file
	 */
	private void compressImageIfNeeded(File file) {
		// A null file means there is nothing to compress, and mImageUri is left unchanged.
		if (file != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the image dimensions, so no pixels are allocated.
			options.inJustDecodeBounds = true;
			ContentResolver cResolver = this.getContentResolver();
			try {
				InputStream input = cResolver.openInputStream(mImageUri);
				BitmapFactory.decodeStream(input, null, options);
				input.close();
				int logBase2 = 1;
				if (options.outHeight > 1024 || options.outWidth > 1024) {
					int size = (options.outHeight > options.outWidth ? options.outHeight : options.outWidth);
					// Uses the integer quotient of the longer side over 1024. Example: 3000 px
					// gives 2, log2 of 2 is 1, 2^1 is 2, and doubling gives a sample size of 4, so
					// the longer side is decoded at about 750 px. At 1500 px the quotient is 1 and
					// the sample size is 2.
					logBase2 = (int) Math.pow(2,Math.floor(Math.log(size/ 1024) / Math.log(2)));
					logBase2 = logBase2 * 2;
				}
				options.inSampleSize = logBase2;
				options.inJustDecodeBounds = false;
				// The stream is opened again because the bounds pass has already consumed the
				// first one.
				input = cResolver.openInputStream(mImageUri);
				Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
				input.close();
				if (bitmap == null) {
					return;
				}
				File path = new File(Environment.getExternalStorageDirectory(),	UPLOAD_IMG);
				FileOutputStream out = new FileOutputStream(path);
				// JPEG at quality 70. mImageUri is repointed only when compress reports success;
				// otherwise it keeps the original image.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
					mImageUri = Uri.fromFile(path);
				}
				out.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
