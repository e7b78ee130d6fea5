/*
 * Builds its list once in onCreate, one label per entry of sortedOptions in the same order, so a
 * list position is also an option index. Each label is checked against answers, the current answer
 * of every blank. An item tap reports (questionPos, position) and the clear button reports
 * questionPos. Both then close the dialog.
 */
package com.talroza.wireless.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.OptionsT2;
import com.talroza.wireless.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 文法题选项框: for one blank, lists the answers in alphabetical order (those already put into
 * another blank marked "已选"); a pick fills the blank, "清空" empties it.
 */
public class GrammarOptionDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** 选项选择回调 */
	public interface OptionChooseListener {
		/** choosePos indexes the sorted options */
		void onChoosed(int questionPos, int choosePos);
		/**
		 * Receives the position of the blank the clear button empties.
		 */
		void onReChoosed(int pos);
	}

	private final String tag;
	private final int questionPos;
	/**
	 * Its order fixes the list positions, which onChoosed passes on as choosePos.
	 */
	private final ArrayList<OptionsT2> sortedOptions;
	/**
	 * Indexed by blank position and read only in onCreate, so the labels show the answers as they
	 * stood when the dialog was created.
	 */
	private final List<String> answers;
	private OptionChooseListener listener;

	/**
	 * @param tag 空的标号
	 * @param questionPos 空的位置
	 * @param answers 各空当前的答案
	 */
	public GrammarOptionDialog(Context context, String tag, int questionPos, ArrayList<OptionsT2> sortedOptions,
			List<String> answers) {
		super(context, R.style.myDialogTheme);
		this.tag = tag;
		this.questionPos = questionPos;
		this.sortedOptions = sortedOptions;
		this.answers = answers;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grammar_option_dialog);
		ThemeManager.getInstance().addSkinViews(getWindow().getDecorView());
		((TextView) findViewById(R.id.grammar_option_title)).setText(tag);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < sortedOptions.size(); i++) {
			String answer = sortedOptions.get(i).getAnswer();
			// indexOf gives the first blank holding this answer, or -1. With answers ["B", "",
			// "A"] and questionPos 2, "A" is found at 2, this blank, and stays plain, while "B" is
			// found at 0 and becomes "B（已选）".
			int usedAt = answers.indexOf(answer);
			// A marked option is still clickable; the mark only shows where it is used.
			labels.add(usedAt >= 0 && usedAt != questionPos ? answer + "（已选）" : answer);
		}
		ListView listView = (ListView) findViewById(R.id.grammar_option_list);
		listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.grammar_option_dialog_item, labels));
		listView.setOnItemClickListener(this);
		findViewById(R.id.grammar_option_clear).setOnClickListener(this);
	}

	public void setOptionChooseLitener(OptionChooseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// The raw list position is passed, valid for sortedOptions because the labels keep its
			// order.
			listener.onChoosed(questionPos, position);
		}
		dismiss();
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Only grammar_option_clear is wired to this method, so any click here means clearing
			// this blank.
			listener.onReChoosed(questionPos);
		}
		dismiss();
	}
}
