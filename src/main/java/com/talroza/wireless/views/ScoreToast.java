package com.talroza.wireless.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;

/**
 * The constructor itself shows the toast and starts the score animation, so creating an instance
 * is enough to display it.
 */
public class ScoreToast extends Toast {

	public ScoreToast(Context context,String score) {
		super(context);
		
		View view = View.inflate(context, R.layout.animview, null);
		TextView viewScore = (TextView)view.findViewById(R.id.anim_text);
		viewScore.setText(score);
		this.setView(view);
		this.setGravity(Gravity.CENTER, 0, 0);
		this.setDuration(Toast.LENGTH_SHORT);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.score_anim);
		viewScore.startAnimation(anim);
		this.show();
    }

}
