/*
 * Runs off the UI thread to turn <fr>...</fr> text into colored MyURLSpans and <udl>...</udl> text
 * into underlined ones, removing the tag characters after each pass. doInBackground reads the
 * weakly referenced TextView's text and calls buildLinkedText. onPostExecute passes the result to
 * setResultText, which sets it only if the view still exists. Both passes record span offsets in
 * the AisenUnClickTextView's linkOffsets, which must already exist because it is cleared here with
 * no null check.
 */
package com.talroza.wireless.views;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.regex.Pattern;

class AisenUnClickLinkTask extends AsyncTask<Void, Void, SpannableStringBuilder> {
    WeakReference<TextView> textRef;
    final AisenUnClickTextView unClickView;

    @Override
    protected SpannableStringBuilder doInBackground(Void... params) {
        return buildLinkedText(params);
    }

    @Override
    protected void onPostExecute(SpannableStringBuilder result) {
        setResultText(result);
    }

    AisenUnClickLinkTask(AisenUnClickTextView aisenTextView, TextView tv) {
        this.unClickView = aisenTextView;
        this.textRef = new WeakReference<>(tv);
    }

    protected SpannableStringBuilder buildLinkedText(Void... params) {
        TextView textRef = this.textRef.get();
        // No surrounding try block: an exception from reading the text or adding links propagates
        // out of doInBackground.
        SpannableStringBuilder spannable = new SpannableStringBuilder(textRef.getText());


        Pattern pattern = Pattern.compile("<fr>.*?</fr>");
        // Each match becomes a URLSpan whose URL is the matched text with its tags; the loop swaps
        // it for a MyURLSpan over the same range.
        Linkify.addLinks(spannable, pattern, "");
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        unClickView.linkOffsets.clear();
        for (URLSpan urlSpan : urlSpans) {
            MyURLSpan mySpan = new MyURLSpan(urlSpan.getURL());
            mySpan.setColor(Color.parseColor("#FF0000"));
            int spanStart = spannable.getSpanStart(urlSpan);
            int spanEnd = spannable.getSpanEnd(urlSpan);
            unClickView.linkOffsets.add(spanStart);
            unClickView.linkOffsets.add(spanEnd);

            try {
                spannable.removeSpan(urlSpan);
            } catch (Exception ignored) {
            }
            spannable.setSpan(mySpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (unClickView.linkOffsets.size() > 0) {
            // The reversed list alternates end and start from the last link backwards. Even
            // indices strip the 5-character </fr> ending at the offset, and odd indices strip the
            // 4-character <fr> starting there, so offsets still to be used do not shift.
            Collections.reverse(unClickView.linkOffsets);
        }
        for (int ii = 0; ii < unClickView.linkOffsets.size(); ii++) {
            int position = unClickView.linkOffsets.get(ii);
            try {
                if (ii % 2 != 0) {
                    // 删除链接开头的 <fr>，长度是4
                    if (position >= 0 && position + 4 < spannable.length()) {
                        spannable.delete(position, position + 4);
                    }
                } else {
                    // 删除链接结尾的 </fr>，长度是5
                    if (position - 5 >= 0 && position <= spannable.length()) {
                        spannable.delete(position - 5, position);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This pass runs on the already stripped text, so its offsets refer to the shorter string.
        pattern = Pattern.compile("<udl>.*?</udl>");
        Linkify.addLinks(spannable, pattern, "");
        urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        unClickView.linkOffsets.clear();
        for (URLSpan urlSpan : urlSpans) {
            MyURLSpan mySpan = new MyURLSpan(urlSpan.getURL());
            mySpan.setUnderLine();
            int spanStart = spannable.getSpanStart(urlSpan);
            int spanEnd = spannable.getSpanEnd(urlSpan);
            unClickView.linkOffsets.add(spanStart);
            unClickView.linkOffsets.add(spanEnd);

            try {
                spannable.removeSpan(urlSpan);
            } catch (Exception ignored) {
            }
            spannable.setSpan(mySpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (unClickView.linkOffsets.size() > 0) {
            // Example: "x<udl>y</udl>" gives [1, 13], reversed to [13, 1]; index 0 removes 7..13
            // and index 1 removes 1..6, leaving "xy".
            Collections.reverse(unClickView.linkOffsets);
        }
        for (int ii = 0; ii < unClickView.linkOffsets.size(); ii++) {
            int position = unClickView.linkOffsets.get(ii);
            try {
                if (ii % 2 != 0) {
                    // 删除链接开头的 <udl>，长度是5
                    if (position >= 0 && position + 5 < spannable.length()) {
                        spannable.delete(position, position + 5);
                    }
                } else {
                    if (position - 6 >= 0 && position <= spannable.length()) {
                        spannable.delete(position - 6, position);//</udl>的长度是6;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannable;
    }

    protected void setResultText(SpannableStringBuilder result) {
        super.onPostExecute(result);
        TextView tv = textRef.get();
        if (tv != null) {
            try {
                tv.setText(result);
            }catch ( Exception e) {
                e.printStackTrace();
            }
        }
    }
}
