/*
 * Building one displays it at once: a short toast centred on screen with a custom layout that
 * shows "+" and the flower count and animates the flower image.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;

/**
 * 获取鲜花提示
 * 
 */
public class GetFlowerToast extends Toast {

	public GetFlowerToast(Context context, int flowerCount) {
		super(context);
		View v = View.inflate(context, R.layout.toast_get_flower, null);
		View flower = v.findViewById(R.id.img_flower);
		TextView flowerCountText = (TextView) v.findViewById(R.id.tv_flower_count);
		// For example, a count of 3 reads "+3".
		flowerCountText.setText("+" + flowerCount);
		setView(v);
		setGravity(Gravity.CENTER, 0, 0);
		setDuration(Toast.LENGTH_SHORT);
		flower.startAnimation(AnimationUtils.loadAnimation(context,
				2130968582));
		show();
	}

}
