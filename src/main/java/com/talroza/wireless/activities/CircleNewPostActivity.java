/*
 * Composes a new post, optionally with one image, for the group whose id arrives in the groupId
 * extra, and uploads it as a GroupTopicPostRequest. The send action checks the text, shrinks the
 * pending image file when asked to, starts PostNewCircleHttpTask and shows a progress dialog;
 * mProcessDialog doubles as an in-flight flag, set when a send starts and cleared by either HTTP
 * callback. Pressing back with text entered asks for confirmation through dialog 1001 before
 * discarding it.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.ActionBar;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.net.AsyncHttpHelper;
import com.talroza.wireless.net.BizResponse;
import com.talroza.wireless.net.HttpErrorBean;
import com.talroza.wireless.requests.GroupTopicPostRequest;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CircleNewPostActivity extends ForumPostBaseActivity {

	
	private long mGroupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.circle_post_new_page);
		initUI();
		

		View rightBtn = View.inflate(this, R.layout.actionbar_right_button, null);
		TextView tv = (TextView) rightBtn.findViewById(R.id.actionbar_right_button);
		tv.setText("发送");
		initActionBar("编辑问题", new BackAction(this), new SendAction(this, rightBtn), null);
		
		// A missing groupId extra yields group id 0.
		mGroupId = getIntent().getLongExtra("groupId", 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() 
	{	
		// Only non-empty text triggers the discard prompt; an attached image with no text is
		// dropped without asking.
		if(this.mInputEditText.getText().length() > 0)
		{
			showDialog(1001);
		}
		else
		{
			super.onBackPressed();
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();

        // The 100 ms delay lets the window settle before focus is requested and the keyboard is
        // asked to show.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	mInputEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mInputEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Not cancelable, so the user must pick a button: confirm closes the dialog and finishes
		// the activity, cancel only closes the dialog.
		case 1001:
			dialog = new AlertDialog.Builder(CircleNewPostActivity.this)
			.setTitle("提示")
			.setMessage("亲，是否放弃所输内容？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setCancelable(false).create();
			break;

		default:
			dialog = null;
			break;
		}
		return dialog;
	}
	
	public class SendAction extends ActionBar.AbstractAction
	{
		
		public SendAction(Activity activity, View v) {
			super(v);
		}

		@Override
		public void performAction(View view) 
		{	
			// A non-null mProcessDialog means a post is already being sent, so further taps are
			// ignored until a callback clears it.
			if(mProcessDialog == null)
			{	
				String inputText = mInputEditText.getText().toString();
				// Whitespace-only input is rejected the same way as empty input.
				if(inputText == null || inputText.trim().equals("") || inputText.length() < 1)
				{
					showToast("您什么也没说哦", Toast.LENGTH_LONG);
					return;
				}	
			    if(mNeedResizeBeforeUpload)
	    		{
			    	BitmapFactory.Options options = new BitmapFactory.Options();
			    	// The first decode reads only the image size; the second decodes at reduced
			    	// scale. The factor is the larger of height/600 and width/600, clamped to
			    	// 1..100. Example: 4000x3000 gives max(5, 6) = 6, which the decoder may round
			    	// down to 4, about 1000x750; a 500x400 image gives 0, raised to 1.
			    	options.inJustDecodeBounds = true;
		    		Bitmap bm  = BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath(), options);
		    		options.inJustDecodeBounds = false;
		    		int t1 = options.outHeight / 600;
		    		int t2 = options.outWidth / 600;
		    		t1 = t1 < t2 ? t2 : t1;
		    		t1 = t1 <= 0 ? 1 : t1;
		    		t1 = t1 >= 100 ? 100 : t1;
		    		options.inSampleSize = t1;
		    		bm = BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath(), options);
		    		// If the scaled decode fails the file is left as it was and uploaded
		    		// unchanged; otherwise the re-encoded image overwrites the same temp file.
		    		if(bm != null)
		    		try
		    		{	
			    		OutputStream os = new FileOutputStream(mTempImageFile);
		        	    bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
		        	    os.close();
		    		} catch (FileNotFoundException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					}
	    		}
				GroupTopicPostRequest request;
				// The image is attached only while its preview view is visible.
				if(mViewInsertedImage.getVisibility() == View.VISIBLE)
					request = new GroupTopicPostRequest(mGroupId, inputText, mTempImageFile);
				else
					request = new GroupTopicPostRequest(mGroupId, inputText, null);
				PostNewCircleHttpTask task = new PostNewCircleHttpTask();
				task.loadHttpContent(request);
				// Both HTTP callbacks dismiss this dialog and reset the field to null, which
				// reopens the send action.
				mProcessDialog = new ProgressDialog(CircleNewPostActivity.this);
				mProcessDialog.setTitle("发布帖子");
				mProcessDialog.setMessage("发送中...");
				mProcessDialog.setCancelable(false);
				mProcessDialog.show();	
			}		
		}
		
		
	}
	
	class PostNewCircleHttpTask extends AsyncHttpHelper
	{
		@Override
		protected void onHttpSucceed(BizResponse response) 
		{		
			mProcessDialog.dismiss();
			mProcessDialog = null;
			showToast("发送成功！", Toast.LENGTH_LONG);
			finish();	
		}
		
		@Override
		protected void onHttpFailed(HttpErrorBean error)
		{		
			mProcessDialog.dismiss();
			mProcessDialog = null;
			// A non-blank error description from the server is shown as is; otherwise a generic
			// retry message is shown.
			if(error != null)
			{
				String serror = error.getErrorDesc();
				if(serror != null)
				{
					if(!serror.trim().equals(""))
					{
						showToast(serror, Toast.LENGTH_LONG);
						return;
					}
				}
			}
			showToast("发送失败了，再试一次吧", Toast.LENGTH_LONG);
		}

	}
	
}
