/*
 * Turns a question's blanks into clickable ReplaceSpan objects and collects them in spans, whose
 * list order getMyAnswer reports. doFillBlank must run first. After that, setData and
 * setLastCheckedSpanText write a word into a blank and re-lay out the text, setSpanChecked
 * highlights one blank, and drawSpanRect together with setEtXY places the input box over a blank.
 */
package com.talroza.wireless.views;

import android.graphics.RectF;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talroza.wireless.beans.MultipartBlanksInfo;
import com.talroza.wireless.beans.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 精听填词：把题目中的空（"______"）变成可点的 ReplaceSpan，输入框移到被点的空上，记下各空填的词。
 * The listener for blank clicks is the first of the two owners that implements
 * ReplaceSpan.OnClickListener; the second owner is the input box.
 */
public class SpansManager {
	private static final String BLANK = "______";

	final Object primaryListener;
	final TextView textView;
	final EditText secondaryListener;
	List<MultipartBlanksInfo> blanks = new ArrayList<MultipartBlanksInfo>();
	final List<ReplaceSpan> spans = new ArrayList<ReplaceSpan>();
	boolean touchDisabled;
	// 正在填的空，-1 为还没有点过
	public int mOldSpan = -1;
	private QuestionInfo question;

	public SpansManager(Object primaryListener, TextView textView, EditText inputEdit) {
		this.primaryListener = primaryListener;
		this.textView = textView;
		this.secondaryListener = inputEdit;
	}

	public void setQuestion(QuestionInfo question) {
		this.question = question;
	}

	public void setMultipartBlanks(List<MultipartBlanksInfo> blanks) {
		this.blanks = blanks;
	}

	/**
	 * 排版题目：每个空换成一个 ReplaceSpan
	 */
	public void doFillBlank(String content) {
		spans.clear();
		// The tag handler lays each blank over the character just before its tag.
		String html = content.replace("\n", "<br>").replace(BLANK, "_<edit></edit>");
		Spanned text = Html.fromHtml(html, null, new BlankTagHandler(this));
		textView.setText(text);
		textView.setMovementMethod(new ReplaceSpanMovementMethod(this));
	}

	/**
	 * 把词填进空：span 为 null 时按序号 id 找
	 */
	public void setData(String text, ReplaceSpan span, int id) {
		// If no span is given and the id is out of range, nothing happens; this includes
		// mOldSpan's -1 before any blank has been clicked.
		if (span == null && id >= 0 && id < spans.size()) {
			span = spans.get(id);
		}
		if (span != null) {
			// Null text is stored as an empty word, so drawing and getMyAnswer get an empty
			// string.
			span.mText = text == null ? "" : text;
			// A new word may change the blank's width, so the text is laid out again.
			textView.setText(textView.getText());
		}
	}

	public void setLastCheckedSpanText(String text) {
		setData(text, null, mOldSpan);
	}

	/**
	 * 选中一个空（横线变蓝）
	 */
	public void setSpanChecked(int id) {
		for (ReplaceSpan span : spans) {
			// Only the span whose id matches is marked; an unmatched id such as -1 clears every
			// mark.
			span.checked = span.id == id;
		}
		textView.invalidate();
	}

	/**
	 * 空在 textView 内容区中的位置
	 */
	public RectF drawSpanRect(ReplaceSpan span) {
		textView.setText(textView.getText());
		RectF rect = new RectF();
		Layout layout = textView.getLayout();
		if (layout == null || !(textView.getText() instanceof Spanned)) {
			return rect;
		}
		Spanned text = (Spanned) textView.getText();
		int start = text.getSpanStart(span);
		int line = layout.getLineForOffset(start);
		// The rectangle is in the text layout's own coordinates, without padding or scroll;
		// setEtXY adds those.
		float left = layout.getPrimaryHorizontal(start);
		rect.set(left, layout.getLineTop(line),
				left + span.getSize(textView.getPaint(), text, start, text.getSpanEnd(span), null), layout.getLineBottom(line));
		return rect;
	}

	/**
	 * 把输入框放到空的位置上并获得焦点
	 */
	public void setEtXY(RectF rect) {
		int[] textLocation = new int[2];
		textView.getLocationInWindow(textLocation);
		int[] parentLocation = new int[2];
		((View) secondaryListener.getParent()).getLocationInWindow(parentLocation);
		ViewGroup.LayoutParams lp = secondaryListener.getLayoutParams();
		// The box only ever widens to fit the blank. A MATCH_PARENT or WRAP_CONTENT width is
		// negative, so it is replaced by the blank's width.
		lp.width = Math.max((int) rect.width(), lp.width);
		secondaryListener.setLayoutParams(lp);
		// Subtracting the parent's window position gives parent coordinates: text at window x 40,
		// parent at 0, padding 10 and blank left 100 give x 150.
		secondaryListener.setX(textLocation[0] - parentLocation[0] + textView.getTotalPaddingLeft() + rect.left);
		// The text view's vertical scroll is subtracted so the box follows a scrolled blank.
		secondaryListener.setY(textLocation[1] - parentLocation[1] + textView.getTotalPaddingTop() + rect.top - textView.getScrollY());
		secondaryListener.setVisibility(View.VISIBLE);
		secondaryListener.requestFocus();
	}

	/**
	 * 各空填的词，按空的顺序
	 */
	public List<String> getMyAnswer() {
		List<String> answers = new ArrayList<String>();
		for (ReplaceSpan span : spans) {
			answers.add(span.mText);
		}
		return answers;
	}
}
