/*
 * Supplies the rows of the activity's words list. Each row shows the word, either an add button or
 * the revealed explanation, and a degree icon. selectedPositions holds the rows the user has
 * revealed. The add-click listener adds to it and redraws the list, and getView then shows the
 * base text in place of the button. Rows are recycled, so getView sets every visible state on each
 * call.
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

class MyUnknowWordAdapter extends BaseAdapter {

    /**
     * Holds row indexes, not word objects, so each entry refers to whatever word sits at that
     * index in words.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();
    final MyUnknowWordActivity activity;

    MyUnknowWordAdapter(MyUnknowWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null words list gives zero rows. getItem and getView are only asked for positions
        // below this count.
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
        // Only a freshly inflated row is registered with ThemeManager, since a recycled view was
        // registered when it was created.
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
        wordText.setText(activity.words.get(position).getWord());
        // Literal backslash-n pairs in the base are turned into real newlines, and the result is
        // stored back on the word, so later binds find nothing left to replace. A null base is
        // shown as the text null because of the + "" concatenation.
        if (selectedPositions.contains(position)) {
            if (activity.words.get(position).getBase() != null) {
                activity.words.get(position).setBase(activity.words
                        .get(position).getBase().replace("\\n", "\n"));
            }
            baseText.setText(activity.words.get(position).getBase() + "");
            baseText.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        } else {
            // Both views are set in each branch because a recycled row may come from a revealed
            // position.
            baseText.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }

        // The icon is made visible first because a recycled row may have been hidden by the
        // default branch. Degrees 1 to 8 pick an image; any other value, such as 0, hides the
        // icon.
        degreeIcon.setVisibility(View.VISIBLE);
        switch (activity.words.get(position).getDegree()) {
            case 1:
                degreeIcon.setImageResource(R.drawable.img_degree_one);
                break;
            case 2:
                degreeIcon.setImageResource(R.drawable.img_degree_two);
                break;
            case 3:
                degreeIcon.setImageResource(R.drawable.img_degree_three);
                break;
            case 4:
                degreeIcon.setImageResource(R.drawable.img_degree_four);
                break;
            case 5:
                degreeIcon.setImageResource(R.drawable.img_degree_five);
                break;
            case 6:
                degreeIcon.setImageResource(R.drawable.img_degree_six);
                break;
            case 7:
                degreeIcon.setImageResource(R.drawable.img_degree_seven);
                break;
            case 8:
                degreeIcon.setImageResource(R.drawable.img_degree_eight);
                break;
            default:
                degreeIcon.setVisibility(View.GONE);
                break;
        }

        // A new listener is attached on every bind, so a click records this row's position rather
        // than the one the recycled view showed before.
        addButton.setOnClickListener(new MyUnknowWordAddClickListener(this, position));
        return view;
    }

}
