/*
 * Lets the user edit their nickname, avatar, gender, college and grade, then posts them as one
 * multipart request. initView fills the form from the UserAccount singleton and wires the clicks.
 * A new avatar goes through onActivityResult: a picked image (request 5) or a camera shot (request
 * 6) is sent to CropImageActivity (request 7), and only the crop result becomes avatarFile. The
 * camera file path is kept both in cameraFile and in PersistentUtil under last_load_pic, so a
 * camera result can still be found after the activity is recreated. Saving checks the nickname and
 * the network, then submitInfo sends the form to EditUserInfoSaveListener.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog.Builder;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.theme.ThemeManager;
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
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 编辑用户资料
 */
public class EditUserInfo extends BaseActivity implements OnConfirmListener {
    private TextView saveButton;
    private TextView tipText;//提示文案
    private ImageView avatarView;
    private RelativeLayout avatarLayout;
    private EditText nickEdit;
    private TextView collegeView;
    
    private LinearLayout maleLayout;
    private LinearLayout femaleLayout;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private TextView gradeView;

    private UserAccount userAccount;
    /**
     * Set only by a successful crop result (request 7); submitInfo attaches it as the icon part,
     * and only if the file still exists.
     */
    private File avatarFile;
    /**
     * Output file handed to the camera through EXTRA_OUTPUT; its path is also stored under
     * last_load_pic so it can be rebuilt after recreation.
     */
    private File cameraFile;
    private String lastPicPath = null;
    /**
     * True when onCreate received saved state, which makes request 6 use lastPicPath instead of
     * cameraFile; openCamera sets it back to false, so a shot started in this instance uses its
     * own file.
     */
    private boolean restoredFromState = false;
    
    /**
     * The wheel dialog reports a position in this list, so the order added in initView is the
     * order onConfirm maps back to.
     */
    private ArrayList<String> gradeOptions = new ArrayList<String>();
    
    private WheelViewDialog gradeDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edituserinfo);
        ThemeManager.getInstance().apply(this);
        
        // After recreation cameraFile is null, so the path openCamera saved is read back here for
        // a pending camera result.
        if (savedInstanceState != null) {
            restoredFromState = true;
            lastPicPath = PersistentUtil.getGlobalValue("last_load_pic", null);
        }
        
        initView();
    }

    boolean openedFromHome = false;
    @Override
    protected void initView() {
        openedFromHome = getIntent().getBooleanExtra("isOpenHomeActivity", false);
        
        setActivityTitle("编辑资料");
        tipText = getViewById(R.id.tipText);
        saveButton = getViewById(R.id.text_bar_right);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("保存");
        avatarView = getViewById(R.id.useravatar);
        avatarLayout = getViewById(R.id.useinfohead);
        nickEdit = getViewById(R.id.nicknameedit);
        collegeView = getViewById(R.id.college);
        maleLayout = getViewById(R.id.gender_male_clicklayout);
        femaleLayout = getViewById(R.id.gender_female_clicklayout);
        maleRadio = getViewById(R.id.malebtn);
        femaleRadio = getViewById(R.id.femalebtn);
        gradeView = getViewById(R.id.grade_txt, true);

        avatarLayout.setOnClickListener(this);
        // Nickname input goes through MyInputFilter built with the argument 12.
        nickEdit.setFilters(new InputFilter[]{new MyInputFilter(12)});
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        collegeView.setOnClickListener(this);

        userAccount = UserAccount.getInstance();

        //显示头像
        if (!StringUtils.isEmpty(userAccount.getAvater())) {
            ImageLoaderUtil.loadImg(userAccount.getAvater(), avatarView, ImageLoaderUtil.IMG_HEAD);
        }
        nickEdit.setText(userAccount.getUserNick());
        if (!StringUtils.isEmpty(userAccount.getUser().getCollege())) {
            collegeView.setText(userAccount.getUser().getCollege());
        }
        // Both stored forms, the word for female and "f", check female; any other value, including
        // empty, checks male, and submitInfo only ever writes "m" or "f".
        if ("女".equals(userAccount.getGender()) || "f".equals(userAccount.getGender())) {
            femaleRadio.setChecked(true);
        } else {
            maleRadio.setChecked(true);
        }
        if (!StringUtils.isEmpty(userAccount.getUser().getGrade())) {
            gradeView.setText(userAccount.getUser().getGrade());
        }
        
        gradeOptions.add("高中");
        gradeOptions.add("大学一年级");
        gradeOptions.add("大学二年级");
        gradeOptions.add("大学三年级");
        gradeOptions.add("大学四年级");
        gradeOptions.add("其他");
        
        // The tip stays visible while either college or grade is empty; INVISIBLE keeps its space
        // in the layout.
        if (StringUtils.isEmpty(userAccount.getUser().getCollege()) || StringUtils.isEmpty(userAccount.getUser().getGrade())) {
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_bar_right: {
                // An empty nickname stops the save before the network check; no other field is
                // checked here.
                if (TextUtils.isEmpty(nickEdit.getText()))
                    showToast("昵称不能为空！");
                else {
                    if (isNetworkConnected()) {
                        submitInfo();
                    } else {
                        showToast(R.string.network_error);
                    }
                }
                break;
            }
            case R.id.useinfohead: {
                createSelector();
                break;
            }
            case R.id.gender_male_clicklayout: {
                maleRadio.setChecked(true);
                femaleRadio.setChecked(false);
                break;
            }
            case R.id.gender_female_clicklayout: {
                maleRadio.setChecked(false);
                femaleRadio.setChecked(true);
                break;
            }
            // The chosen school name is read back in onActivityResult when requestCode is 10000
            // and resultCode is 100.
            case R.id.college: {
                Bundle b = new Bundle();
                b.putBoolean("isEditUserInfo", true);
                openActivity(SearchSchoolActivity.class, b);
                break;
            }
            case R.id.grade_txt: {
            	// The dialog is built on the first tap and reused after that; the tag 0 reaches
            	// onConfirm, which ignores it.
            	if (gradeDialog == null) {
            		gradeDialog = new WheelViewDialog(this, this.gradeOptions);
            		gradeDialog.setOnConfirmListener(this, 0);
            	}
            	gradeDialog.show();
            	break;
            }
        }
    }

    public void createSelector() {
        // These static ConfigManager values are set to a 400 by 400 limit and a square crop before
        // a source is picked, so they are already in place for any later reader.
        ConfigManager.AVATAR_IMAGE_SIZE_LIMIT = 400;
        ConfigManager.AVATAR_IMAGE_SIZE_LIMIT_WIDTH = 400;
        ConfigManager.mImageTypeCrop = ConfigManager.CropType.SQUARE;
        
        Builder builder = new Builder(this);
        builder.setTitle("设置头像");
        // Item taps are handled by EditUserInfoDialogClickListener, which is given this activity.
        builder.setItems(new String[]{"拍照", "选择本地图片"}, new EditUserInfoDialogClickListener(this));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

	/**
	 * Creates an empty JPEG named by the current time in the image cache dir, records its path,
	 * then starts the camera with request code 6 to write into it. If the file can't be created,
	 * the camera is not started.
	 */
	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(AppConfig.IMAGE_CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cameraFile = new File(AppConfig.IMAGE_CACHE_DIR, (System.currentTimeMillis() + ".jpg"));
        if (!cameraFile.exists()) {
            try {
                cameraFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // The path is saved before the camera opens, because this activity can be rebuilt while
        // the camera is in front, and request 6 then needs the saved path.
        restoredFromState = false;
        PersistentUtil.setGlobalValue("last_load_pic", cameraFile.getAbsolutePath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, 6);
	}

    /**
     * Handles four cases: request 5 is a picked image, 6 a camera shot, 7 a cropped image, and
     * 10000 with result code 100 the school search. Cases 5 and 6 both lead to CropImageActivity
     * with request 7, so only 7 changes the avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 本地选择图片
        if (requestCode == 5 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // A URI with an authority is a content URI and is resolved to a file path through
                // the DATA column; a URI without one has its path used directly as the file path.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri,
                            new String[] { MediaStore.Images.Media.DATA },
                            null, null, null);
                    if (null == cursor) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // An empty cursor or a missing DATA column is handled like a missing cursor;
                    // once opened, the cursor is closed on every path.
                    if (!cursor.moveToFirst() || column < 0) {
                        cursor.close();
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String filePath = cursor.getString(column);
                    cursor.close();
                    
                    Intent cropIntent = new Intent(this, CropImageActivity.class);
                    cropIntent.putExtra("path", filePath);
                    this.startActivityForResult(cropIntent, 7);
                } else {
                    Intent cropIntent = new Intent(this, CropImageActivity.class);
                    cropIntent.putExtra("path", uri.getPath());
                    this.startActivityForResult(cropIntent, 7);
                }
            }
        }
        // 拍照选择图片
        else if (requestCode == 6 && resultCode == RESULT_OK) {
            // After recreation, the persisted path takes priority; if there is neither a saved
            // path nor a cameraFile, the shot is dropped.
            if (!StringUtils.isEmpty(lastPicPath) && restoredFromState) {
                cameraFile = new File(lastPicPath);
            }
            if (cameraFile != null) {
                Intent cropIntent = new Intent(this, CropImageActivity.class);
                cropIntent.putExtra("path", cameraFile.getAbsolutePath());
                this.startActivityForResult(cropIntent, 7);
            }
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("path");
                // The cropped file becomes the pending avatar and is shown at once; nothing is
                // uploaded until the user saves.
                avatarFile = new File(path);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                avatarView.setImageBitmap(bitmap);
            }
        } else if (requestCode == 10000 && resultCode == 100) {
        	if (data != null) {
        		String sname = data.getStringExtra("SchoolName");
        		collegeView.setText(sname);
        	}
        }
    }

    private void submitInfo() {
    	// Sends alias and gender every time, grade and college only when their text is not empty,
    	// and icon only when a crop produced a file that still exists; the reply goes to
    	// EditUserInfoSaveListener.
    	String gradeStr = gradeView.getText().toString();
        BkzRequestParams params = new BkzRequestParams();
        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("alias", new StringBody(nickEdit.getText().toString()));
            entity.addPart("gender", new StringBody((maleRadio.isChecked() ? "m" : "f")));
            if (!StringUtils.isEmpty(gradeStr)) {
                entity.addPart("grade", new StringBody(gradeStr));
            }
            if (!StringUtils.isEmpty(collegeView.getText().toString())) {
                entity.addPart("college", new StringBody(collegeView.getText().toString()));
            }
            if (avatarFile != null && avatarFile.exists()) {
                entity.addPart("icon", new FileBody(avatarFile));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setBodyEntity(entity);
        HttpUtil http = new HttpUtil();
        http.send(HttpRequest.HttpMethod.POST, AppConfig.URL_INFO_EDIT, params, new EditUserInfoSaveListener(this));
    }

    @Override
    public void onConfirm(int index, int tag) {
    	// The index is a position in gradeOptions; for example, index 2 gives the third entry,
    	// 大学二年级.
    	gradeView.setText(gradeOptions.get(index) + "");
    }

	@Override
	public void finish() {
		// Sent on every finish, whether or not anything was saved, so that receivers of
		// refresh_user reload the user.
		sendBroadcast(new Intent ("com.talroza.wireless.refresh_user"));
		super.finish();
	}
}
