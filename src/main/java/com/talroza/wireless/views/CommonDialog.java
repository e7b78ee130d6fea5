/*
 * Builds an alert dialog from a fixed layout with a content text and two buttons whose text and
 * backgrounds can be set. The views are looked up in onCreate, so the setters and the Disable
 * methods only work after the dialog has been shown. Button clicks go to one registered listener;
 * with no listener, either button just closes the dialog.
 */
package com.talroza.wireless.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talroza.wireless.R;

public class CommonDialog extends AlertDialog implements
		View.OnClickListener {
	View contentView;// 布局
	TextView contentText;// 内容
	Button leftButton;
	Button rightButton;
	private Context dialogContext;
	OnButtonClickListener buttonClickListener;

	public CommonDialog(Context context) {
		super(context);
		dialogContext = context;
	}

	/**
	 * Hides rather than removes the button, so it takes no space; leftButton is null until
	 * onCreate has run.
	 */
	public void DisableLeftButton(){
	   leftButton.setVisibility(View.GONE);
	}

	public void DisableRightButton(){
	   rightButton.setVisibility(View.GONE);
	}
		@Override
	public void onClick(View v) {
		// With a listener set the dialog stays open after a click, so the listener must dismiss it
		// itself.
		if (buttonClickListener != null) {
			switch (v.getId()) {
			case R.id.btn_view_common_dialog_left_button:
				buttonClickListener.onLeftClick();
				break;

			case R.id.btn_view_common_dialog_right_button:
				buttonClickListener.onRightClick();
				break;

			default:
				break;
			}
		} else {
			this.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with the context given to the constructor and kept in contentView so the
		// buttons can be found in it.
		contentView = View.inflate(dialogContext,R.layout.view_common_dialog,null);
		setContentView(contentView);
		contentText = (TextView) findViewById(R.id.tv_view_common_dialog_content);
		leftButton = (Button) contentView.findViewById(R.id.btn_view_common_dialog_left_button);
		rightButton = (Button) contentView.findViewById(R.id.btn_view_common_dialog_right_button);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	/**
	 * Both texts are set at once; pass the current text to keep one unchanged.
	 */
	public void setButtonText(String left, String right) {
		leftButton.setText(left);
		rightButton.setText(right);
	}

    public void setContent(String content){
    	contentText.setText(content);
    }
    
    /**
     * Takes a drawable resource id used as the button background, not as its text.
     */
    public void setLeftButton(int resId){
    	leftButton.setBackgroundResource(resId);
    }
    
    public void setOnButtonClickListener(OnButtonClickListener listener){
    	buttonClickListener = listener;
    }
    
    public void setRightButton(int resId){
    	rightButton.setBackgroundResource(resId);
    }

	public interface OnButtonClickListener {

		public void onLeftClick();
		public void onRightClick();
	}
}
