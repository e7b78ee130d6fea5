/*
 * A padded vertical pair of text views, the material above the question, filled from a quiz by
 * setContent. The material line shows only when the quiz's material has content text and is hidden
 * otherwise. The question gets a multiple-choice prefix when the quiz allows several answers.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.wireless.beans.Material;
import com.talroza.wireless.beans.QuizItem;

/**
 * 题目头部：材料（有时）和题干。Its text views are made here, so its layout needs no children.
 */
public class QuizHeaderView extends LinearLayout {
	private TextView materialText;
	private TextView questionText;

	public QuizHeaderView(Context context) {
		super(context);
		init(context);
	}

	public QuizHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		materialText = new TextView(context);
		materialText.setTextColor(Color.DKGRAY);
		// The bottom padding separates the material from the question, and it takes space only
		// while the material is shown.
		materialText.setPadding(0, 0, 0, pad);
		addView(materialText);
		questionText = new TextView(context);
		questionText.setTextColor(Color.BLACK);
		addView(questionText);
	}

	public void setContent(QuizItem quiz) {
		Material material = quiz.getMaterial();
		// getMaterial must not return null here. Only its inner content and that content's text
		// may be missing.
		if (material.content != null && material.content.content != null) {
			materialText.setText(material.content.content);
			materialText.setVisibility(View.VISIBLE);
		} else {
			materialText.setVisibility(View.GONE);
		}
		// A null question shows only the prefix, or nothing at all for a single-choice quiz.
		questionText.setText((quiz.isMultiple ? "（多选）" : "") + (quiz.question == null ? "" : quiz.question));
	}
}
