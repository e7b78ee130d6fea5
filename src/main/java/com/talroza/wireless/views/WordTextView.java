package com.talroza.wireless.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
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

import java.util.regex.Pattern;

/**
 * Text view that looks up the word under a tap. It finds the word at the touch point, highlights
 * it, and opens QueryWordActivity with it.
 */
public class WordTextView extends TextView implements View.OnClickListener, View.OnLongClickListener{
	public WordTextView(Context context) {
		super(context);
		initListeners(context);
	}
	public WordTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners(context);
	}
	public WordTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners(context);
	}
	
	/**
	 * Only the click listener is registered here.
	 */
	private void initListeners(Context context) {
		// 这里把这个文本控件设置为可点击的就会触发onclick事件
		setOnClickListener(this);
	}

	public boolean getDefaultEditable() {
		return false;
	}

	@ViewDebug.ExportedProperty(category = "focus")
	public boolean isFocused() {
		return super.isFocused();
	}
	
	public int x;
	public int y;
	private Handler clickHandler = new WordHighlightHandler(this);

	/**
	 * Every event, moves included, overwrites x and y, so a click sees the position of the last
	 * event before it. The 400 ms message is posted on both lift and cancel.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		this.x = ((int) event.getX());
		this.y = ((int) event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 手指抬起或取消后延迟通知处理器
			clickHandler.sendEmptyMessageDelayed(0, 400L);
		}
		return super.onTouchEvent(event);
	}
	/**
	 * 寻找离用户手指点击的最近的文字
	 * @param layout 控件TextView有过包含text的Layout
	 * @param x 手指点击的X坐标
	 * @param y 手指点击的Y坐标
	 * @return 返回点击的文字下标
	 */
	public int extractWordCurOff(Layout layout, int x, int y) {
		// y is relative to the view, so the scroll is added to get layout coordinates. The probe
		// is also moved 10 px up. A point past the end of the text can give content.length(), and
		// that leads to an empty word.
		int line = layout.getLineForVertical(getScrollY() + y - 10);
		int offset = layout.getOffsetForHorizontal(line, x);
		return offset;
	}
	SpannableString highlightedText;
	/**
	 * Returns the run of letters and apostrophes around offset, reaching at most 20 characters
	 * each way. It returns "" when the offset is on a non-word character or past the end. On a
	 * hit, the text is replaced by a copy with a grey background over the word.
	 */
	public String getSelectWord(String content, int offset) {
		String selectWord = "";
		// 寻找左边第一个非单词字符
		int start = getWordLeftIndex(content, offset);
		// 寻找右边第一个非单词字符
		int end = getWordRightIndex(content, offset);
		if (start < 0 || end < 0) {
			return selectWord;
		}
		// start == end whenever the character at offset is not a word character, so the word is
		// empty and nothing is highlighted.
		selectWord = content.subSequence(start, end).toString();
		if (!"".equals(selectWord)) {
			setFocusableInTouchMode(true);
			requestFocus();
			highlightedText = SpannableString.valueOf(getText());
			BackgroundColorSpan greenColorSpan = new BackgroundColorSpan(Color.parseColor("#33969696"));
			highlightedText.setSpan(greenColorSpan, start, end,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			setText(highlightedText);
		}
		return selectWord;
	}
	public int getWordLeftIndex(String content, int offset){
		content = content.toString();
		int start=offset;
		if(offset<content.length()){
			int position = 0;
			if (offset >= 20) {
				position = offset - 20;
			}
			Pattern pattern = Pattern.compile("[^'A-Za-z]");// 取得不是单词的正则
			if (!pattern.matcher("" + content.charAt(offset)).find()) {
				String sub = content.subSequence(position, offset).toString();// 从起始位置到游标出的一个字符串
				int i;
				// 判断给定的字符是否与给定的正则模式相匹配。
				for (i = sub.length() - 1; i >= 0 && !pattern.matcher("" + sub.charAt(i)).find(); i--) {
				}
				start = offset - (sub.length() - (i + 1));
			}
		}
		return start;
	}
	public int getWordRightIndex(String content, int offset){
		int end=offset;
		content = content.toString();
		if(offset<content.length()){
			int max = content.length();
			if (offset <= max - 20) {
				max = offset + 20;
			}
			Pattern pattern = Pattern.compile("[^'A-Za-z]");
			if (!pattern.matcher("" + content.charAt(end)).find()) {
				String sub = content.subSequence(end, max).toString();
				int j;
				for (j = 0; j < sub.length() && !pattern.matcher("" + sub.charAt(j)).find(); j++) {
				}
				end = offset + j;
			}
		}
		return end;
	}

	/**
	 * Same lookup as onClick. It returns false, so the long press is not reported as consumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		String content = getText().toString();
		int offSet = extractWordCurOff(getLayout(), x, y);
		String selectWord=getSelectWord(content, offSet);
		if (!TextUtils.isEmpty(selectWord)){
			Intent intent = new Intent(getContext(), QueryWordActivity.class);
			intent.putExtra("word", selectWord);
			getContext().startActivity(intent);
		}else{
			// Only the stored copy is dropped; the displayed text is left as it is.
			highlightedText=null;
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		String content = getText().toString();
		int offSet = extractWordCurOff(getLayout(), x, y);
		String selectWord=getSelectWord(content, offSet);
		if (!TextUtils.isEmpty(selectWord)){
			Intent intent = new Intent(getContext(), QueryWordActivity.class);
			intent.putExtra("word", selectWord);
			getContext().startActivity(intent);
		}else{
			highlightedText=null;
		}
	}
}
