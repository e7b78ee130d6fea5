/*
 * Shows a local image full screen and lets the user rotate it in 90-degree steps, by two buttons
 * or by a sharp sideways motion of the device, then overwrite the file with the result, delete it
 * or cancel. The image is loaded into the ImageView once and copied out as mResultBmp; every
 * rotation replaces mResultBmp and the displayed bitmap together, and Save compresses mResultBmp
 * back to the same path. Each way out sets its own result code for the caller: RESULT_CONFIRM,
 * RESULT_DELETE, or a cancel code picked by the from extra. When from is item, the rotate buttons
 * are hidden and no accelerometer listener is registered.
 */
package com.talroza.wireless.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.ActionBar;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.utils.ImageViewHelper;
import com.talroza.wireless.utils.PhoneInfo;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class CircleFullSizeImageViewer extends BaseActivity implements SensorEventListener, View.OnClickListener{

	/**
	 * Result codes from 1000 up cannot collide with Activity.RESULT_OK (-1) or RESULT_CANCELED
	 * (0).
	 */
	public static final int RESULT_CANCEL_FROM_SDCARD = 1000;
	public static final int RESULT_CANCEL_FROM_CAMERA = 1001;
	public static final int RESULT_CANCEL_FROM_EDIT = 1002;
	public static final int RESULT_DELETE = 1003;
	public static final int RESULT_CONFIRM = 1004;
	
	boolean bhaveDeleteBtn;
	String mTitleStr;
	String mFrom;
	private String mPicUrl = null;
	ImageView mImageView;
	Bitmap mResultBmp;
	
	/**
	 * Time of the last sensor-driven rotation, used to allow at most one such rotation per second.
	 */
	long mLastRotateEventTime;
	
	Button mBtnRotateLeft;
	Button mBtnRotateRight;
	
	SensorManager mSensorManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_pic_full_size_view);

		Intent intent = getIntent();
		// The from extra must be present, since equals is called on it several times below and in
		// the back action.
		mFrom = intent.getStringExtra("from");
		mPicUrl = intent.getStringExtra("pic_url");
		mImageView = (ImageView)findViewById(R.id.circle_full_image);
		ImageViewHelper.loadLocalImage(mImageView, PhoneInfo.getScreenHeight(), mPicUrl);
		// mResultBmp must be taken after the image is loaded; it is null when the drawable is
		// neither a BitmapDrawable nor a NinePatchDrawable.
		mResultBmp = drawable2Bitmap(mImageView.getDrawable());
		bhaveDeleteBtn = intent.getBooleanExtra("have_delete_btn", false);
		
		//delete image button
		Button btnDeletePic = (Button)findViewById(R.id.btn_delte_pic);	
		// With the delete button the title is the browsing one; without it, the editing one.
		if(bhaveDeleteBtn)
		{
			btnDeletePic.setVisibility(View.VISIBLE);
			btnDeletePic.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						setResult(RESULT_DELETE);
						CircleFullSizeImageViewer.this.finish();									
					}
			});
			
			mTitleStr = "浏览图片";
		}
		else
		{
			btnDeletePic.setVisibility(View.GONE);
			mTitleStr = "编辑图片";
		}
		
		//rotate image button
		mBtnRotateLeft = (Button)findViewById(R.id.btn_left_rotate_pic);
		mBtnRotateLeft.setOnClickListener(this);
		mBtnRotateRight = (Button)findViewById(R.id.btn_right_rotate_pic);
		mBtnRotateRight.setOnClickListener(this);
		if(mFrom.equals("item"))
		{
			mBtnRotateLeft.setVisibility(View.INVISIBLE);
			mBtnRotateRight.setVisibility(View.INVISIBLE);
		}
		
		//sensor
		mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		if(!mFrom.equals("item"))
			mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		
		View rightBtn = View.inflate(CircleFullSizeImageViewer.this, R.layout.actionbar_right_button, null);
		TextView tv = (TextView) rightBtn.findViewById(R.id.actionbar_right_button);
		tv.setText("保存");
		initActionBar(mTitleStr, new BackAction(this) {
			
			@Override
			public void performAction(View view) {
				// Only the sdcard and camera sources get their own cancel code; for any other
				// source no result is set here, so the caller receives whatever was set earlier,
				// RESULT_CANCELED by default.
				if(mFrom.equals("sdcard"))
					setResult(RESULT_CANCEL_FROM_SDCARD);
				else if(mFrom.equals("camera"))
					setResult(RESULT_CANCEL_FROM_CAMERA);				
				CircleFullSizeImageViewer.this.finish();
			}
		}, new ConfirmAction(CircleFullSizeImageViewer.this, rightBtn), null);	
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering runs for every source, including item, where no listener was registered.
		mSensorManager.unregisterListener(this);
		super.onDestroy();
	}
	
	class ConfirmAction extends ActionBar.AbstractAction {

		public ConfirmAction(Activity activity,View v) {
			super(v);
		}
		@Override
		public void performAction(View view) {
			// confirm catches and prints write failures, so RESULT_CONFIRM is returned even when
			// the file could not be rewritten.
			confirm();
			setResult(RESULT_CONFIRM);
			CircleFullSizeImageViewer.this.finish();
		}
	}
	
	private void confirm()
	{
		OutputStream os = null;
		try 
		{
			// Overwrites the original file in place as JPEG at quality 100, whatever its format
			// was before.
			os = new FileOutputStream(mPicUrl);
			mResultBmp.compress(Bitmap.CompressFormat.JPEG, 100, os);	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(os != null)
			{
				try { os.close(); } catch(Exception e) { e.printStackTrace(); }
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is acceleration along the device's x axis in m/s²; standard gravity is about
		// 9.8, so holding the device sideways stays under 10 and a quick sideways flick is needed.
		// Example: readings of 11 at 5000 ms and 12 at 5600 ms, last rotation at 3500 ms: the
		// first rotates by 90 (1500 ms gap), the second is dropped (600 ms gap).
		if(Math.abs(event.values[0]) > 10f)
		{
			long curTime = System.currentTimeMillis();
			if(curTime - mLastRotateEventTime > 1000)
			{
				mLastRotateEventTime = curTime;
				if(event.values[0] > 0)
					rotateImage(90);
				else
					rotateImage(-90);
			}
		}
	}
	
	private void rotateImage(int degree)
	{
		// A null result from the helper leaves both the stored bitmap and the view unchanged.
		Bitmap rotatedBmp = ImageViewHelper.rotate(mResultBmp, degree);
		if(rotatedBmp != null)
		{
			mResultBmp = rotatedBmp;
			mImageView.setImageBitmap(rotatedBmp);
		}
	}
    
    private Bitmap drawable2Bitmap(Drawable drawable)
    {
    	Bitmap bitmap = null;
        // A BitmapDrawable hands back its own bitmap; a NinePatchDrawable is drawn at its
        // intrinsic size into a new bitmap, ARGB_8888 unless the drawable is opaque, then RGB_565;
        // any other drawable gives null.
        if (drawable instanceof BitmapDrawable) 
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
            
        } 
        else if (drawable instanceof NinePatchDrawable) 
        {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        } 
        return bitmap;
   }
    
	@Override
	public void onClick(View v) {
		// Left turns by -90 degrees and right by +90, matching negative and positive x readings in
		// onSensorChanged.
		if(v.equals(mBtnRotateLeft))
		{
			rotateImage(-90);
		}
		else  if(v.equals(mBtnRotateRight))
		{
			rotateImage(90);
		}
	}

}
