/*
 * A picker anchored at the bottom of the screen, with a camera button and a file button. It
 * reports which button was tapped, by view id, to one OnChoosePicListener, and leaves dismissing
 * to the caller.
 */
package com.talroza.wireless.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;

/**
 * 选择文件或照相的对话框
 */
public class UploadPicDialog extends Dialog implements
		android.view.View.OnClickListener {
	
	private UploadPicDialog.OnChoosePicListener listener;
	
	public static interface OnChoosePicListener {
		void OnChoosePic(int id);
	}
	
	public UploadPicDialog(Context context) {
		super(context, R.style.ios8_menu_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_pic);
		
		View view = findViewById(R.id.llContent);
		ThemeManager.getInstance().addSkinViews(view);
		
		Window window = getWindow();
		// Pins the dialog to the bottom at full width and content height, sliding in with the
		// dialog animation style.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_slide_animation);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		initListeners();
	}
	
	private void initListeners() {
		findViewById(R.id.btnCamera).setOnClickListener(this);
		findViewById(R.id.btnFile).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// 点击拍照或者选择文件时，把被点击按钮的id交给监听器
		if (listener != null) {
			// The listener is read at click time, so it may be set before or after show. Without a
			// listener, taps do nothing.
			listener.OnChoosePic(v.getId());
		}
	}
	
	public void setOnChoosePicListener(UploadPicDialog.OnChoosePicListener listener){
		this.listener = listener;
	}
}
