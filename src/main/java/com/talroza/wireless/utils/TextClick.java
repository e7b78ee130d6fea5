/*
 * A clickable span for correction text: tapping it opens a QuestionCorrectInfoDialog for its info,
 * and the span's color follows the info's type.
 */
package com.talroza.wireless.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.QuestionCorrectInfo;
import com.talroza.wireless.views.QuestionCorrectInfoDialog;

public class TextClick extends ClickableSpan {
	private Context context;
	private QuestionCorrectInfo correctInfo;
	
	public TextClick(Context context,QuestionCorrectInfo correctInfo){
		this.context = context;
		this.correctInfo = correctInfo;
	}
	@Override  
	public void onClick(View widget) {  
		new QuestionCorrectInfoDialog(context, correctInfo).show();
	}  
	  
	@Override
	public void updateDrawState(TextPaint ds) {
		// Type 1 gets the correct color and every other type gets the incorrect one. Because super
		// is not called, the span gets no default link underline or link color.
		if(correctInfo.getType()==1){
			ds.setColor(context.getResources().getColor(R.color.question_correct_true_color));  
		}else{
			ds.setColor(context.getResources().getColor(R.color.question_correct_false_color));
		}
	} 
	
}
