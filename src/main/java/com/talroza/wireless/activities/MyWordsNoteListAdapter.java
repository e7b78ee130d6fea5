/*
 * Builds the rows of a word-note list. Each row shows the word and either an add button or the
 * revealed explanation, and it never shows the degree icon. selectedPositions records the revealed
 * rows; the matching add-click listener fills it and redraws the list. Recycled rows get every
 * state set again on each bind.
 */
package com.talroza.wireless.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

class MyWordsNoteListAdapter extends BaseAdapter {

    List<Integer> selectedPositions = new ArrayList<Integer>();
    final MyWordsNoteListActivity activity;

    MyWordsNoteListAdapter(MyWordsNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null words list gives zero rows, so getView is never asked for a position.
        return activity.words != null ? activity.words.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(activity, R.layout.item_adapter_word, null);
            ThemeManager.getInstance().addSkinViews(view);
        }
        TextView wordText = (TextView) view.findViewById(R.id.text_word_name);
        TextView addButton = (TextView) view
                .findViewById(R.id.text_word_explain);
        TextView baseText = (TextView) view
                .findViewById(R.id.text_word_explainResult);
        ImageView degreeIcon = (ImageView) view
                .findViewById(R.id.image_word_degree);
        // The shared row layout includes a degree icon, and this list hides it on every bind.
        degreeIcon.setVisibility(View.GONE);
        wordText.setText(activity.words.get(position).getWord());
        // Backslash-n pairs become newlines and are saved back on the word, so a second bind
        // replaces nothing. A null base is shown as the text null.
        if (selectedPositions.contains(position)) {
            if (activity.words.get(position).getBase() != null) {
                activity.words.get(position).setBase(activity.words
                        .get(position).getBase().replace("\\n", "\n"));
            }
            baseText.setText(activity.words.get(position).getBase() + "");
            baseText.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        } else {
            // Both views are set here because the recycled row may have been a revealed one.
            baseText.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }
        // A fresh listener on each bind ties the click to the position this view shows now.
        addButton.setOnClickListener(new MyWordsNoteListAddClickListener(this, position));
        return view;
    }

}
