/*
 * Collects a nickname, gender, grade, school and optional avatar, then posts them as a multipart
 * form to either the phone registration URL or the profile edit URL. The choice rests on the
 * "name" intent extra: when it is present the screen finishes a registration using it with the
 * "password" and "mcode" extras; when it is absent the form is prefilled from the current
 * UserAccount user and submitted as an edit. Avatar results are chained: request 5 (picked image)
 * and request 6 (cameraFile) both open CropImageActivity under request 7, whose result sets
 * mTempImageFile. Both submit methods attach that file as "icon". Leaving by either back path logs
 * the account out.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.HttpUtil;
import com.talroza.wireless.utils.ImageLoaderUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.utils.WheelViewDialog;
import com.talroza.wireless.utils.WheelViewDialog.OnConfirmListener;
import com.talroza.wireless.views.MyInputFilter;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 完善资料页面
 */
public class PerfectInformation extends BaseActivity implements OnConfirmListener{
	private EditText aliasEdit;
	private TextView collegeText;
	private TextView gradeText;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	private RelativeLayout avatarLayout;
	private LinearLayout maleLayout;
	private LinearLayout femaleLayout;
	private ImageView avatarView;
	private TextView submitButton;
	private WheelViewDialog gradeDialog;

	/**
	 * Cropped avatar set by the request 7 result; it is sent as "icon" only while non-null and
	 * still present on disk.
	 */
	protected File mTempImageFile;
	/**
	 * Non-null only when the intent carried "name"; it selects registration over profile edit and
	 * skips prefilling.
	 */
	private String mobile;
	private String password;
	private String mcode;
	File cameraFile;
	String text = "";
	private String logTag = "PerfectInformation";
	/**
	 * Path read from the "last_load_pic" global value when the activity is recreated from saved
	 * state; request 6 then rebuilds cameraFile from it, because the field itself is lost on
	 * recreation.
	 */
	private String lastPicPath = null;
	boolean imageChanged;
	boolean restoredState = false;
	/**
	 * Entry order defines the wheel positions that onConfirm receives.
	 */
	private ArrayList<String> gradeList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_info);
		if(savedInstanceState != null)
		{
			restoredState=true;
			lastPicPath=PersistentUtil.getGlobalValue("last_load_pic", null);
		}
		initView();
		// Must follow initView, which is what reads mobile from the intent.
		if(mobile == null){
			loadUserInfo();
		}
    }

	@Override
	protected void initView() {
		super.initView();
		mobile = getIntent().getStringExtra("name");
		password = getIntent().getStringExtra("password");
		mcode = getIntent().getStringExtra("mcode");
		submitButton = (TextView) getViewById(R.id.register_submit);
		submitButton.setOnClickListener(this);
		avatarView = (ImageView) getViewById(R.id.portrait); // 头像
		aliasEdit = (EditText) getViewById(R.id.alias_input); // 用户昵称
		aliasEdit.setFilters(new InputFilter[]{new MyInputFilter(12)});
		collegeText = (TextView) getViewById(R.id.school); // 学校
		gradeText = (TextView) getViewById(R.id.grade, true); // 年级
		maleLayout = (LinearLayout) getViewById(R.id.male_layout); // 男生
		femaleLayout = (LinearLayout) getViewById(R.id.female_layout); // 女生
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		collegeText.setOnClickListener(this);
		maleRadio = (RadioButton) getViewById(R.id.gender_male); // 性别选项
		femaleRadio = (RadioButton) getViewById(R.id.gender_female); // 性别选项
		avatarLayout = (RelativeLayout) getViewById(R.id.portrait_layout); // 头像设置
		avatarLayout.setOnClickListener(this);
		gradeList.add("高中");
		gradeList.add("大学一年级");
		gradeList.add("大学二年级");
		gradeList.add("大学三年级");
		gradeList.add("大学四年级");
		gradeList.add("其他");
	}

	private void loadUserInfo() {
		User user = UserAccount.getInstance().getUser();
		if (null != user) {
			ImageLoaderUtil.loadImg(user.getIcon(), avatarView, ImageLoaderUtil.IMG_HEAD);
			aliasEdit.setText(user.getAlias());
			// "女" or "f" selects female; any other value, including null, selects male.
			if ("女".equals(user.getGender()) || "f".equals(user.getGender())) {
				femaleRadio.setChecked(true);
				maleRadio.setChecked(false);
			} else {
				maleRadio.setChecked(true);
				femaleRadio.setChecked(false);
			}
			if(!StringUtils.isEmpty(user.getCollege())){
				collegeText.setText(user.getCollege());
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.register_submit:
			// An empty nickname blocks both submit paths before the network check runs.
			if (!TextUtils.isEmpty(aliasEdit.getText())) {
				if(!isNetworkConnected()){
					showToast(R.string.gen_interner_disconnect);
					return;
				}
				if (mobile != null) {
					submitRegister(mobile, password, aliasEdit.getText().toString());
				} else {
					submitInfoEdit();
				}
			} else {
				showToast("昵称不能为空！");
			}
			break;
		case R.id.portrait_layout:
			createSelector();
			break;
		case R.id.female_layout:
			maleRadio.setChecked(false);
			femaleRadio.setChecked(true);
			break;
		case R.id.male_layout:
			maleRadio.setChecked(true);
			femaleRadio.setChecked(false);
			break;
		case R.id.school:
			openActivity(ChooseSchoolActivity.class);
			break;
		case R.id.grade:
			// Built lazily once and reused; the tag 0 passed here is ignored by onConfirm.
			if(gradeDialog == null){
				gradeDialog = new WheelViewDialog(this, gradeList);
				gradeDialog.setOnConfirmListener(this,0);
			}
			gradeDialog.show();
			break;
		default:
			break;
		}
	}
	
	//弹出菜单，拍照或者选择本地图片
	public void createSelector() {
		// These are process-wide static ConfigManager fields (400 by 400, square crop), so the
		// values stay set for any later reader of ConfigManager.
		ConfigManager.AVATAR_IMAGE_SIZE_LIMIT = 400;
    	ConfigManager.AVATAR_IMAGE_SIZE_LIMIT_WIDTH = 400;
    	ConfigManager.mImageTypeCrop = ConfigManager.CropType.SQUARE;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置头像");
		builder.setItems(new String[] { "拍照", "选择本地图片" },  new AvatarSourceClickListener(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(requestCode == 5 && resultCode == Activity.RESULT_OK)
		{
			if(data != null && data.getData() != null)
			{
				Uri uri = data.getData();
				// A URI with an authority is resolved to a file path through the DATA column; one
				// without an authority has its own path used directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA }, null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// Covers an empty cursor as well as a provider that lacks the DATA column.
					if (!cursor.moveToFirst() || dataIndex < 0) {
						cursor.close();
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String pathImage = cursor.getString(dataIndex);
					cursor.close();
					Log.i(logTag, "path=" + pathImage);
					Intent crop = new Intent(this, CropImageActivity.class);
					crop.putExtra("path", pathImage);
					// Both branches hand a path to CropImageActivity under request 7, which feeds
					// the avatar update below.
					startActivityForResult(crop, 7);
				}else {
					Log.i(logTag, "path=" + uri.getPath());
					Intent crop = new Intent(this, CropImageActivity.class);
					crop.putExtra("path", uri.getPath());
					startActivityForResult(crop, 7);
				}
			}
		}else if(requestCode == 6 && resultCode == Activity.RESULT_OK){
			// After recreation cameraFile is null, so the saved path is used; a normal run keeps
			// the existing cameraFile.
			if(!StringUtils.isEmpty(lastPicPath) && restoredState)
			{
				cameraFile=new File(lastPicPath);
			}
			// With no file to crop, the camera result is dropped silently.
			if(cameraFile != null){
				Intent crop = new Intent(this, CropImageActivity.class);
				crop.putExtra("path", cameraFile.getAbsolutePath());
				startActivityForResult(crop, 7);
			}
		}else if(requestCode == 7 && resultCode == Activity.RESULT_OK){
			if(data != null){
				String picPath = data.getStringExtra("path");
				mTempImageFile = new File(picPath);
				Log.i(logTag, "截取到的图片路径是 = " + picPath);
				// The preview is updated here, but the upload reads mTempImageFile at submit time.
				Bitmap bm = BitmapFactory.decodeFile(picPath);
				avatarView.setImageBitmap(bm);
				imageChanged = true;
			}
		}else if(requestCode == 10000 && resultCode == 100){
			if(data != null){
				String schoolName = data.getStringExtra("SchoolName");
				collegeText.setText(schoolName);
			}
		}
	}

	private void submitRegister(String mobile, String password, String alias) {
		String grade = gradeText.getText().toString();
		String college = collegeText.getText().toString();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("mcode", new StringBody(mcode));
			multipartEntity.addPart("mobile", new StringBody(mobile));
			multipartEntity.addPart("password", new StringBody(password));
			multipartEntity.addPart("alias", new StringBody(alias));
			// Grade is sent only once one has been chosen, while college is always sent, as an
			// empty string when unset.
			if(!StringUtils.isEmpty(grade)){
				multipartEntity.addPart("grade", new StringBody(grade));
			}
			multipartEntity.addPart("college", new StringBody(StringUtils.isEmpty(college)?"":college));
			// Anything other than male being checked, including neither radio checked, sends "f".
			multipartEntity.addPart("gender", new StringBody(maleRadio.isChecked() ? "m" : "f"));
			if(mTempImageFile != null && mTempImageFile.exists() ){
				multipartEntity.addPart("icon", new FileBody(mTempImageFile));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		new HttpUtil().send(HttpRequest.HttpMethod.POST,AppConfig.URL_REGISTER_PHONE, params, new RegisterRequestCallback(this));

	}

	private void submitInfoEdit() {
		String grade = gradeText.getText().toString();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("alias", new StringBody(aliasEdit.getText().toString()));
			multipartEntity.addPart("gender", new StringBody(maleRadio.isChecked() ? "m" : "f"));
			if(!StringUtils.isEmpty(grade)){
				multipartEntity.addPart("grade", new StringBody(grade));
			}
			// Unlike registration, an empty college is omitted here rather than sent empty.
			if(!StringUtils.isEmpty(collegeText.getText().toString())){
				multipartEntity.addPart("college", new StringBody(collegeText.getText().toString()));
			}
			if(mTempImageFile != null && mTempImageFile.exists() ){
				multipartEntity.addPart("icon", new FileBody(mTempImageFile));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		new HttpUtil().send(HttpRequest.HttpMethod.POST,AppConfig.URL_INFO_EDIT, params, 
				new InfoEditRequestCallback(this));

	}
	
	@Override
	public void onBack(View v) {
		super.onBack(v);
		// Both the title back control and the system back key log out the current account.
		UserAccount.getInstance().doLogout();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		UserAccount.getInstance().doLogout();
	}

	@Override
	public void onConfirm(int position, int tag) {
		// Position indexes gradeList directly.
		gradeText.setText(""+gradeList.get(position));
		
	}

}
