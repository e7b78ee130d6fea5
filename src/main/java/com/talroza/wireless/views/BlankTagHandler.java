package com.talroza.wireless.views;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;


import org.xml.sax.XMLReader;

class BlankTagHandler implements Html.TagHandler {
    final SpansManager spansManager;
    /**
     * Counts opening edit tags; it selects each blank's answer from spansManager.blanks and
     * becomes the span's id, so blanks needs one entry per edit tag, in order.
     */
    int spanIndex;

    BlankTagHandler(SpansManager spansManager) {
        this.spansManager = spansManager;
        spanIndex = 0;

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("edit") && opening) {
            TextPaint textPaint = new TextPaint(spansManager.textView.getPaint());

            ReplaceSpan span = new ReplaceSpan(spansManager.textView.getContext(), textPaint, spansManager.blanks.get(spanIndex).getAnswer());
            // The primary listener is used when it implements ReplaceSpan.OnClickListener,
            // otherwise the secondary; if neither does, parsing stops with an exception.
            if (spansManager.primaryListener instanceof ReplaceSpan.OnClickListener) {
                span.mOnClick = (ReplaceSpan.OnClickListener) spansManager.primaryListener;
            } else if (spansManager.secondaryListener instanceof ReplaceSpan.OnClickListener){
                span.mOnClick =(ReplaceSpan.OnClickListener) spansManager.secondaryListener;
            }else {
                throw new IllegalArgumentException("unImplements ReplaceSpan.OnClickListener");
            }
            span.mText = "";
            span.id = spanIndex++;
            spansManager.spans.add(span);
            // The span covers only the last character already written to output before the tag.
            output.setSpan(span, output.length() - 1, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
