/*
 * Shows and edits the logged-in user's profile (nickname, gender, signature and avatar), starting
 * from the values held by UserAccount. Nickname and signature are edited in UserInfoEditorActivity
 * and come back through onActivityResult. Gender is picked in a single-choice dialog. The avatar
 * comes from the camera or the gallery, goes through CropImageActivity, and the cropped file is
 * kept in mTempImageFile. Each accepted change sets mModified, and the save button only submits
 * when it is set: submitInfo re-encodes the image and posts all fields through
 * PostUserInfoHttpTask, whose success path caches the returned user and closes the screen.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.ActionBar;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.UserInfoPostRequest;
import com.talroza.wireless.utils.UserAccount;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 *类描述：用户信息
 */
public class UserInfoActivity extends BaseActivity {
	
	private String    TAG 			  = "InformationActivity";
	/**
	 * Request codes for startActivityForResult. onActivityResult tells the returning screens apart
	 * by these, so they must stay distinct.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private static final int NICK_CODE = 8;
	private static final int SIGN_CODE =9;

	public static final String IMAGE_PATH = "talroza";
	/**
	 * Static name of the camera output file. It is set when the camera is launched and read again
	 * when FLAG_CHOOSE_PHONE returns, so both steps must see the same value.
	 */
	private static String localTempImageFileName = "";
	public final static File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public final static File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Camera photos are written to talroza/images/screenshots under external storage.
	 */
	public final static File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

	String         alias;
	TextView       mNick;//呢称
	String         signs;
	TextView       mSign;//签名
	String         gender;
	TextView	   mGender;//性别
	/**
	 * Gender choices. Index 0 is preselected in the dialog, and the chosen label is stored in
	 * gender unchanged.
	 */
	final String[] arrayGender = new String[] {"男", "女" };
	private ImageView  avatar;
	AlertDialog    mChooseGenderDialog;
	ProgressDialog mProcessDialog;

	/**
	 * Set by any accepted edit. submitInfo does nothing while it is false.
	 */
	boolean mModified;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tk_user_info);
		// 获取ActionBar最左边的图标
		BackAction backAction    = new BackAction(this);
		// 设置ActionBar最右侧文字并设置图标
		View       rightBtn      = View.inflate(this, R.layout.actionbar_right_button, null);
		TextView productBuyTipTv = (TextView) rightBtn.findViewById(R.id.actionbar_right_button);
		productBuyTipTv.setText("保存");
		// The right-hand button is the save action, and pressing it runs submitInfo through
		// SaveInfoAction.
		initActionBar("个人资料", backAction, new SaveInfoAction(this,rightBtn), null);
		initInfoStatus();
		findViewById(R.id.avatar_area).setOnClickListener(this);
		findViewById(R.id.nick_area).setOnClickListener(this);
		findViewById(R.id.gender_area).setOnClickListener(this);
		findViewById(R.id.sign_area).setOnClickListener(this);
	}

	private void initInfoStatus() {
		alias=UserAccount.getInstance().getUserNick();
		gender=UserAccount.getInstance().getGender();
		signs=UserAccount.getInstance().getSign();

		avatar = (ImageView) findViewById(R.id.avatar);
		ImageLoader.getInstance().displayImage(UserAccount.getInstance().getAvater(), avatar);
		avatar.setOnClickListener(this);
		mNick = (TextView) findViewById(R.id.nick);
		mNick.setText(alias);
		mSign = (TextView) findViewById(R.id.sign);
		mSign.setText(signs);
		mGender = (TextView) findViewById(R.id.gender);
		// Both the second label and "f" show the second choice. Any other value, including null,
		// shows the first label.
		if ("女".equals(gender) || "f".equals(gender)) {
			mGender.setText("女");
		} else {
			mGender.setText("男");
		}
	}
	
	@Override
	protected void handleOnChildViewClick(View v) {
		switch (v.getId()) {
		// 头像
		case R.id.avatar:
			openImage();
			break;
		case R.id.avatar_area:
			createSelector();	
			break;
		// 昵称
		case R.id.nick_area:
			Intent intent = new Intent();
			intent.setClass(UserInfoActivity.this, UserInfoEditorActivity.class);
			// The current text lets the editor prefill its field. "type" carries this view id,
			// which the editor uses to pick its title and input rules.
			intent.putExtra("content", mNick.getText());
			intent.putExtra("type", R.id.nick_area);
			startActivityForResult(intent, NICK_CODE);
			break;
		// 性别
		case R.id.gender_area:
			chooseGender();
			break;
		// 个性
		case R.id.sign_area:
			intent = new Intent();
			intent.setClass(UserInfoActivity.this, UserInfoEditorActivity.class);
			intent.putExtra("content", mSign.getText());
			intent.putExtra("type", R.id.sign_area);
			startActivityForResult(intent, SIGN_CODE);
			break;
		default:
			break;
		}

		super.handleOnChildViewClick(v);
	}
	
	/**
	 * 打开图片
	 */
	protected void openImage() {
		Intent intent = new Intent();
		intent.setClass(UserInfoActivity.this,ImageViewActivity.class);
		intent.putExtra("pic_urls", UserAccount.getInstance().getAvater());
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		// Closes dialogs still on screen so they are not left showing over a destroyed activity.
		if(mProcessDialog != null && mProcessDialog.isShowing()) {
			mProcessDialog.dismiss();
		}

		if (mChooseGenderDialog != null && mChooseGenderDialog.isShowing()) {
			mChooseGenderDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * 选择性别
	 */
	private void chooseGender() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this).setTitle("选择性别")
		    .setSingleChoiceItems(arrayGender, 0, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only a different choice marks the profile as modified. Picking the value
					// already shown leaves nothing new to save.
					if(!arrayGender[which].equals(mGender.getText().toString())){
						mModified=true;
					}
					UserInfoActivity.this.gender=arrayGender[which];
					mGender.setText(gender);
					dialog.dismiss();
				}		    	
		    });
		mChooseGenderDialog = builder.create();
		mChooseGenderDialog.show();
	}

	public void createSelector() {
		// Sets the shared ConfigManager size limits to 400 and a square crop type before any image
		// is picked.
		ConfigManager.AVATAR_IMAGE_SIZE_LIMIT = 400;
		ConfigManager.AVATAR_IMAGE_SIZE_LIMIT_WIDTH = 400;
		ConfigManager.mImageTypeCrop = ConfigManager.CropType.SQUARE;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置头像");
		builder.setItems(new String[] { "拍照", "选择本地图片" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// 拍照
				case 0:
					// Without mounted external storage, the photo option silently does nothing.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						try {
							localTempImageFileName = "";
							localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
							File filePath = FILE_PIC_SCREENSHOT;
							if (!filePath.exists()) {
								// The folder must exist before the camera app writes into it
								// through EXTRA_OUTPUT.
								filePath.mkdirs();
							}
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							File f = new File(filePath, localTempImageFileName);
							Uri u = Uri.fromFile(f);
							intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							startActivityForResult(intent, FLAG_CHOOSE_PHONE);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(UserInfoActivity.this, "没有找到相机应用", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// 本地相册
				case 1:
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, FLAG_CHOOSE_IMG);
					break;
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is resolved to a file path through the content
				// resolver's DATA column. A URI without one has its path used directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// An empty cursor or a missing DATA column leaves no file path, so the pick
					// ends with a toast.
					if (!cursor.moveToFirst() || dataIndex < 0) {
						cursor.close();
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					/*获得用户选择的图片的路径*/
					String path = cursor.getString(dataIndex); 
					cursor.close();
					Log.i(TAG, "path=" + path);
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Log.i(TAG, "path=" + uri.getPath());
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK) {
			// Rebuilds the photo path from the static name saved when the camera was started.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {
			if(data != null) {
				String path = data.getStringExtra("path");
				// The cropped file is what submitInfo later re-encodes and uploads.
				mTempImageFile = new File(path);
				Log.i(TAG, "截取到的图片路径是 = " + path);
				Bitmap b = BitmapFactory.decodeFile(path);
				avatar.setImageBitmap(b);
				mModified = true;
			}
		}else if(Activity.RESULT_OK==resultCode){
			switch (requestCode){
				//昵称
				case NICK_CODE:
					this.alias=data.getStringExtra("info");
					mNick.setText(alias);
					// Writes the new value straight into the cached user object before anything is
					// saved to the server.
					UserAccount.getInstance().getUser().alias=this.alias;
					mModified = true;
					break;
				//个性签名
				case SIGN_CODE:
					this.signs = data.getStringExtra("info");
					// An empty signature is stored as "". Unlike the nickname, a signature may be
					// blank.
					if(StringUtils.isEmpty(signs)) {
						signs = "";
					}
					UserAccount.getInstance().getUser().signs=this.signs;
					mSign.setText(signs);
					mModified = true;
					break;
			}
		}
	}
	
    /**
     * Cropped avatar file. It stays null until a crop returns, and in that case the request
     * carries no image.
     */
    protected File mTempImageFile;
    /**
	 * 确定保存提交个人资料
	 */
	public class SaveInfoAction extends ActionBar.AbstractAction{

		public SaveInfoAction(Activity activity,View v) {
			super(v);
		}
		
		@Override
		public void performAction(View view) {
			submitInfo();
		}
	}
	/**
	 * Only runs when mModified is set. It rewrites the avatar file, starts the request, then shows
	 * a progress dialog that the task callbacks dismiss.
	 */
	private void submitInfo() {
		if(mModified) {
        	//先压缩处理下
        	if(mTempImageFile!=null){
        		BitmapFactory.Options options = new BitmapFactory.Options();
        		Bitmap bm = BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath(),options);
        		try {
        			OutputStream os = new FileOutputStream(mTempImageFile);
        			// Overwrites the cropped file in place as JPEG at quality 100. Exceptions are
        			// only printed, and the request is sent anyway.
        			bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
        			os.close();
        		} catch (FileNotFoundException e) {
        			e.printStackTrace();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}

			UserInfoPostRequest request = new UserInfoPostRequest(alias, gender, signs, mTempImageFile);
			PostUserInfoHttpTask task = new PostUserInfoHttpTask();
			task.loadHttpContent(request);
			mProcessDialog = new ProgressDialog(this);
			mProcessDialog.setMessage("保存中...");
			// Not cancelable, so the user waits until onHttpSucceed or onHttpFailed closes it.
			mProcessDialog.setCancelable(false);
			mProcessDialog.show();
		}
	}
	
	class PostUserInfoHttpTask extends AsyncHttpHelper {

		@Override
		protected void onHttpSucceed(BizResponse response) {
			mProcessDialog.dismiss();
			mProcessDialog=null;
			// Stores the response's "user" object as the new login state, then closes this screen.
			UserAccount.getInstance().cacheLoginStatus(response.getRawResponse().optString("user"));
            showToast("保存成功！", Toast.LENGTH_LONG);
			finish();
		}

		@Override
		protected void onHttpFailed(HttpErrorBean error) {
			mProcessDialog.dismiss();
			mProcessDialog=null;
			// Shows the server's error description when it is non-blank. Otherwise a generic retry
			// message is shown.
			if(error != null) {
				String serror = error.getErrorDesc();
				if(serror != null && !serror.trim().equals("")) {
					showToast(serror, Toast.LENGTH_LONG);
					return;
				}
			}
			showToast("保存失败，再试一次吧", Toast.LENGTH_LONG);
		}
	}
}
