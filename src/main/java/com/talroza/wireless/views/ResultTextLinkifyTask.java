package com.talroza.wireless.views;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.talroza.wireless.beans.MultipartBlanksInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * Turns <fr>…</fr> and <udl>…</udl> markup in a TextView's text into styled spans, removes the
 * tags, and sets the result back on the view.
 */
class ResultTextLinkifyTask extends AsyncTask<Void, Void, SpannableStringBuilder> {
    /**
     * Held weakly so the task does not keep the view alive.
     */
    WeakReference<TextView> viewRef;
    final ResultTextView resultView;

    @Override
    protected SpannableStringBuilder doInBackground(Void... params) {
        return linkifyInBackground(params);
    }

    @Override
    protected void onPostExecute(SpannableStringBuilder result) {
        setResultText(result);
    }

    ResultTextLinkifyTask(ResultTextView resultView, TextView textView) {
        super();
        this.resultView=resultView;
        viewRef=new WeakReference<>(textView);
    }

    protected SpannableStringBuilder linkifyInBackground(Void... params) {
        if (resultView.highlightOffsets == null) {
            resultView.highlightOffsets = new ArrayList<>();
        }
        TextView textView=viewRef.get();
        SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
        try {
            Pattern fr = Pattern.compile("<fr>.*?</fr>");
            // With an empty scheme, each match, tags included, becomes a URLSpan whose URL is the
            // matched text.
            Linkify.addLinks(ssb, fr, "");
            URLSpan[] rSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
            resultView.highlightOffsets.clear();
            for (int i = 0; i < rSpans.length; i++) {
                ResultReplaceSpan rSpan = new ResultReplaceSpan(rSpans[i].getURL());
                rSpan.setColor(Color.parseColor("#ff5a60"));
                try {
                    // Span i is paired with multipart blank i by position. The comparison trims
                    // and ignores case, so " Apple" matches "apple". Any failure, such as a
                    // missing blank, marks the span wrong and turns off its underline.
                    MultipartBlanksInfo info = resultView.question.getMultipartBlanks().get(i);
                    if (!info.getAnswer().trim().equalsIgnoreCase(info.getUserInput().trim())) {
                        rSpan.setWrong();
                    }
                } catch (Exception ex) {
                    rSpan.setWrong();
                    rSpan.setUnderLine(false);
                    ex.printStackTrace();
                }
                int start = ssb.getSpanStart(rSpans[i]);
                int end = ssb.getSpanEnd(rSpans[i]);
                // Offsets are stored as start/end pairs in span order.
                resultView.highlightOffsets.add(start);
                resultView.highlightOffsets.add(end);
                try {
                    ssb.removeSpan(rSpans[i]);
                } catch (Exception ex) {
                }
                // The span is set before the tags are removed, so it shrinks with each deletion.
                // For "a<fr>x</fr>" the span 1..11 becomes 1..6 and then 1..2, covering "x".
                ssb.setSpan(rSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (resultView.highlightOffsets.size() > 0)
                Collections.reverse(resultView.highlightOffsets);
            for (int i = 0; i < resultView.highlightOffsets.size(); i++) {
                int index = resultView.highlightOffsets.get(i);
                try {
                    // After reversal, odd entries are starts, and the 4-character "<fr>" after
                    // them is deleted. Even entries are ends, and the 5-character "</fr>" before
                    // them is deleted.
                    if (i % 2 != 0) {
                        if(index>=0&&index+4<=ssb.length())
                        ssb.delete(index, index + 4);
                    } else {
                        if((index - 5)>=0&&index<=ssb.length())
                        ssb.delete(index - 5, index);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Same scheme for <udl>: 5 characters are removed after each start and 6 before each
            // end.
            fr = Pattern.compile("<udl>.*?</udl>");
            Linkify.addLinks(ssb, fr, "");
            rSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
            // When this pass ends, highlightOffsets holds only the <udl> offsets, in reversed
            // order.
            resultView.highlightOffsets.clear();
            for (int i = 0; i < rSpans.length; i++) {
                URLSpan url = rSpans[i];
                MyURLSpan rSpan = new MyURLSpan(url.getURL());
                rSpan.setUnderLine();
                int start = ssb.getSpanStart(rSpans[i]);
                int end = ssb.getSpanEnd(rSpans[i]);
                resultView.highlightOffsets.add(start);
                resultView.highlightOffsets.add(end);
                try {
                    ssb.removeSpan(rSpans[i]);
                } catch (Exception ex) {
                }
                ssb.setSpan(rSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (resultView.highlightOffsets.size() > 0)
                Collections.reverse(resultView.highlightOffsets);
            for (int i = 0; i < resultView.highlightOffsets.size(); i++) {
                int index = resultView.highlightOffsets.get(i);
                try {
                    if (i % 2 != 0) {
                        ssb.delete(index, index + 5);
                    } else {
                        ssb.delete(index - 6, index);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e2) {
            // Any other failure returns the builder as far as it got.
            e2.printStackTrace();
        }
        return ssb;
    }
    /**
     * Runs on the main thread and does nothing if the view has already been collected.
     */
    protected void setResultText(SpannableStringBuilder result) {
        super.onPostExecute(result);
        TextView textView=viewRef.get();
        if(textView!=null){
            try {
                textView.setText(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
