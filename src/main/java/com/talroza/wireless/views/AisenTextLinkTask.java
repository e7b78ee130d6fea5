/*
 * Runs off the UI thread to turn text wrapped in <fr>...</fr> into colored link spans and text
 * wrapped in <udl>...</udl> into underlined link spans, then deletes the tag characters.
 * doInBackground copies the weakly referenced TextView's text into a SpannableStringBuilder and
 * calls buildLinkedText. onPostExecute hands the result to setResultText on the UI thread. Each
 * pass clears and refills the owning AisenTextView's linkOffsets, so after a run it holds the last
 * pass's offsets in reversed order.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

class AisenTextLinkTask extends AsyncTask<Void, Void, SpannableStringBuilder> {
    /**
     * Held weakly so a running task does not keep the view alive; setResultText skips the update
     * once the view has been collected.
     */
    WeakReference<TextView> textRef;
    final AisenTextView textView;

    @Override
    protected SpannableStringBuilder doInBackground(Void... params) {
        return buildLinkedText(params);
    }

    @Override
    protected void onPostExecute(SpannableStringBuilder result) {
        setResultText(result);
    }

    AisenTextLinkTask(AisenTextView aisenTextView, TextView tv) {
        this.textView = aisenTextView;
        this.textRef = new WeakReference<>(tv);
    }

    protected SpannableStringBuilder buildLinkedText(Void... params) {

        // linkOffsets lives on the AisenTextView and is created lazily here; both passes below
        // clear and refill it.
        if (textView.linkOffsets == null) {
            textView.linkOffsets = new ArrayList<Integer>();
        }
        TextView textRef = this.textRef.get();
        SpannableStringBuilder spannable = new SpannableStringBuilder(textRef.getText());
        try {
            Pattern pattern = Pattern.compile("<fr>.*?</fr>");
            // With an empty scheme, each match becomes a URLSpan whose URL is the matched text,
            // tags included.
            Linkify.addLinks(spannable, pattern, "");
            URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            textView.linkOffsets.clear();
            for (URLSpan urlSpan : urlSpans) {
                MyURLSpan mySpan = new MyURLSpan(urlSpan.getURL());
                mySpan.setColor(Color.parseColor("#ff5a60"));
                int spanStart = spannable.getSpanStart(urlSpan);
                int spanEnd = spannable.getSpanEnd(urlSpan);
                textView.linkOffsets.add(spanStart);
                textView.linkOffsets.add(spanEnd);

                try {
                    spannable.removeSpan(urlSpan);
                } catch (Exception ignored) {
                }
                // The span is attached before the tags are deleted, so the builder shrinks it
                // together with the text when the tag characters go.
                spannable.setSpan(mySpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (textView.linkOffsets.size() > 0) {
                // Reversal turns [s1, e1, s2, e2] into [e2, s2, e1, s1]: with spans in text order,
                // tags are deleted from the end backwards, so unused offsets still point at their
                // tags; even indices are now ends and odd indices starts.
                Collections.reverse(textView.linkOffsets);
            }
            // Example: "a<fr>bc</fr>" gives [12, 1]; index 0 deletes 7..12 leaving "a<fr>bc",
            // index 1 deletes 1..5 leaving "abc".
            for (int ii = 0; ii < textView.linkOffsets.size(); ii++) {
                int position = textView.linkOffsets.get(ii);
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

            pattern = Pattern.compile("<udl>.*?</udl>");
            Linkify.addLinks(spannable, pattern, "");
            urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            textView.linkOffsets.clear();
            for (URLSpan urlSpan : urlSpans) {
                MyURLSpan mySpan = new MyURLSpan(urlSpan.getURL());
                mySpan.setUnderLine();
                int spanStart = spannable.getSpanStart(urlSpan);
                int spanEnd = spannable.getSpanEnd(urlSpan);
                textView.linkOffsets.add(spanStart);
                textView.linkOffsets.add(spanEnd);

                try {
                    spannable.removeSpan(urlSpan);
                } catch (Exception ignored) {
                }
                spannable.setSpan(mySpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (textView.linkOffsets.size() > 0) {
                Collections.reverse(textView.linkOffsets);
            }
            // Here the deletions have no range check; an offset out of range throws, the catch
            // prints it, and the loop moves on to the next offset.
            for (int ii = 0; ii < textView.linkOffsets.size(); ii++) {
                int position = textView.linkOffsets.get(ii);
                try {
                    if (ii % 2 != 0) {
                        spannable.delete(position, position + 5);// <udl>的长度是5
                    } else {
                        spannable.delete(position - 6, position);//</udl>的长度是6
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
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
