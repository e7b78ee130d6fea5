package com.talroza.wireless.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.widget.TextView;

import com.talroza.wireless.activities.QueryWordActivity;
import com.talroza.wireless.beans.QuestionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text view whose content is processed by a background task on a shared pool; a click looks up the
 * English word under the last touch point.
 */
public class ResultTextView extends TextView implements View.OnClickListener{
	static final String TAG = "AisenTextView";
	
	private static final int CORE_POOL_SIZE = 5;
	private static final int MAX_POOL_SIZE = 128;
	private static final int KEEP_ALIVE_SECONDS = 1;
	
	private static final ThreadFactory THREAD_FACTORY = new TextViewThreadFactory();
	private static final BlockingQueue<Runnable> POOL_QUEUE = new LinkedBlockingQueue<>(10);
	/**
	 * The pool runs up to 5 threads, then queues up to 10 tasks, then adds threads up to 128;
	 * beyond that a new task is rejected. Extra idle threads end after 1 second.
	 */
	private static final Executor EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAX_POOL_SIZE,
			KEEP_ALIVE_SECONDS,
			TimeUnit.SECONDS,
			POOL_QUEUE,
			THREAD_FACTORY);
	
	/**
	 * These hold the last touch position in view coordinates, because onClick receives no
	 * coordinates of its own.
	 */
	public int x;
	public int y;
	SpannableString spannableContent;
	List<Integer> highlightOffsets = new ArrayList<>();
	private String content;
	QuestionInfo question;
	private ResultTextLinkifyTask loadTask;
	
	public ResultTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ResultTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);;
	}

	public ResultTextView(Context context) {
		super(context);
		initView(context);
	}
	
	public void setQuestion(QuestionInfo question){
		this.question = question;
	}

	public void setContent(String content) {
		// A trailing "." is added when the text ends with </fr> or </udl>, and the equality check
		// below compares the text after that change.
		if (!TextUtils.isEmpty(content) && (content.endsWith("</fr>") || content.endsWith("</udl>"))) {
			content += ".";
		}
		// Identical non-empty content is ignored, but empty or null content is always applied
		// again.
		if (!TextUtils.isEmpty(this.content) && this.content.equals(content)) {
			return;
		}
		this.content = content;
		// Cancelling the older task means its result is not delivered over the new text.
		if (loadTask != null)
			loadTask.cancel(true);
		// The plain text shows at once, before the new task runs.
		super.setText(content);
		loadTask = new ResultTextLinkifyTask(this, this);
		loadTask.executeOnExecutor(EXECUTOR);
	}
	
	private void initView(Context context){
		setOnClickListener(this);
	}
	
	@Override
	public boolean getDefaultEditable() {
		return false;
	}
	
	@Override
	@ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        return super.isFocused();
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		x = (int) event.getX();
		y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// clear the highlight of the selected word
			if (spannableContent != null){
				BackgroundColorSpan[] spans = spannableContent.getSpans(0, spannableContent.length(), BackgroundColorSpan.class);
	            for(BackgroundColorSpan span: spans){
	            	spannableContent.removeSpan(span);
	            }
				setText(spannableContent);
			}
			break;

		default:
			break;
		}
		
		// super raises the click, so x and y are already recorded when onClick reads them.
		return super.onTouchEvent(event);
	}
	
	public int extractWordCurOff(Layout layout,  int x, int y){
		// Adding the scroll offset turns view y into layout y, and the 10 px shift probes slightly
		// above the finger.
		int touchLine = layout.getLineForVertical(getScrollY() + y - 10);
		return layout.getOffsetForHorizontal(touchLine, x);
	}

	public String getSelectWord(String content, int offset) {
		String word = "";
		int start = getWordLeftIndex(content, offset);
		int end = getWordRightIndex(content, offset);
		// start equals end when the offset falls on a non-letter, so the word is empty and nothing
		// is highlighted.
		if (start >= 0 && end >= 0){
			word = content.subSequence(start, end).toString();
			if(!"".equals(word)){
				spannableContent= SpannableString.valueOf(this.getText());
	            BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#33969696"));
	            spannableContent.setSpan(span,start, end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				setText(spannableContent);
			}
		}
		return word;
	}
	
	/**
	 * Walks back over letters and apostrophes, looking at most 20 characters, and returns the word
	 * start. An index at or past the end is returned unchanged. For "it's fine" at index 6 it
	 * returns 5.
	 */
	public int getWordLeftIndex(String content, int index){
		int length = content.toString().length();
		String content_ = content.toString();
		if (index < length){
			int start = 0;
			if (index >= 20)
				start = index - 20;
			Pattern p = Pattern.compile("[^'A-Za-z]");
			String character = content_.charAt(index) + "";
			Matcher m = p.matcher(character);
			if (!m.find()){
				character = content_.subSequence(start, index).toString();
				int point = 0;
				for (int i = character.length() - 1; i >= 0;i --){
					String ch_ = character.charAt(i) + "";
					m = p.matcher(ch_);
					if (m.find()){
						point = i + 1;
						break;
					}
				}
				index -= (character.length() - point);
			}
		}
		return index;
	}
	
	/**
	 * Walks forward over letters and apostrophes, looking at most 20 characters, and returns the
	 * exclusive word end. For "it's fine" at index 6 it returns 9, so the word is "fine".
	 */
	public int getWordRightIndex(String content, int index){
		int length = content.toString().length();
		String content_ = content.toString();
		if (index < length){
			int end = length;
			if (index <= end - 20)
				end = index + 20;
			Pattern p = Pattern.compile("[^'A-Za-z]");
			String character = content_.charAt(index) + "";
			Matcher m = p.matcher(character);
			if (!m.find()){
				character = content_.subSequence(index, end).toString();
				int point = character.length();
				for (int i = 0; i < character.length();i ++){
					String ch_ = character.charAt(i) + "";
					m = p.matcher(ch_);
					if (m.find()){
						point = i;
						break;
					}
				}
				index += point;
			}
		}
		return index;
	}

	@Override
	public void onClick(View v) {
		Layout layout = getLayout();
		String word = getSelectWord(getText().toString(), extractWordCurOff(layout, x, y));
		if (!TextUtils.isEmpty(word)){
			Intent intent = new Intent(getContext(), QueryWordActivity.class);
			intent.putExtra("word", word);
			getContext().startActivity(intent);
		}
	}
}
