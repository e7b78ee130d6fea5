package com.talroza.wireless.activities;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.ChapterItem;
import com.talroza.wireless.beans.QuizItem;
import com.talroza.wireless.views.SquareGridTextView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;

/**
 * Grid of question numbers grouped under sticky chapter headers. displayItems holds questions
 * only, and headerCounts holds how many questions follow each chapter.
 */
class AnswerSheetActivity$AnswerGridAdapter extends BaseAdapter
	implements StickyGridHeadersBaseAdapter 
{

	final AnswerSheetActivity activity;
	ArrayList<ChapterItem> chapters;
	ArrayList<Integer> headerCounts;

	public AnswerSheetActivity$AnswerGridAdapter(AnswerSheetActivity answersheetactivity)
	{
		super();
		activity = answersheetactivity;
		// Works on a copy, so removing chapters below leaves allItems intact.
		answersheetactivity.displayItems = new ArrayList<QuizItem>();
		for (QuizItem quizItem:answersheetactivity.allItems) {
			answersheetactivity.displayItems.add(quizItem);
		}

		int size = answersheetactivity.displayItems.size();
		boolean createNewObject = false;
		int t = 0;
		// For example, [C1, q, q, C2, q] gives chapters [C1, C2] and headerCounts [2, 1].
		// Questions before the first chapter are counted under a leading header with no chapter.
		for (int i = 0; i < size; i++) {
			QuizItem item = answersheetactivity.displayItems.get(i);
			if(item instanceof ChapterItem){
				// The lists are created at the first chapter only and stay null if there is none.
				if(!createNewObject){
					chapters = new ArrayList<ChapterItem>();
					headerCounts = new ArrayList<Integer>();
					if(i > 0){
						chapters.add(null);
						headerCounts.add(Integer.valueOf(i));
					}
				}
				ChapterItem ci = (ChapterItem) item;
				createNewObject = true;
				t = 0;
				headerCounts.add(Integer.valueOf(0));
				chapters.add(ci);
			}else {
				if(headerCounts != null && headerCounts.size() > 0){
					headerCounts.set(headerCounts.size() - 1, ++t);
				}
			}
		}
		
		// Chapters are removed so grid positions count question cells only, matching getCount and
		// getItem.
		if(chapters != null){
			for (QuizItem ci:chapters) {
				answersheetactivity.displayItems.remove(ci);
			}
		}

	}

	@Override
	public int getCount()
	{
		return activity.displayItems.size();
	}

	@Override
	public int getCountForHeader(int position)
	{
		// Position here is a header index, not a grid position.
		return headerCounts.get(position).intValue();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		AnswerSheetActivity$AnswerGridAdapter$HeaderViewHolder hv;

		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.quiz_header,null);
			hv = new AnswerSheetActivity$AnswerGridAdapter$HeaderViewHolder(this);
			hv.textView = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(hv);
		} else {
			hv = (AnswerSheetActivity$AnswerGridAdapter$HeaderViewHolder) convertView.getTag();
		}
		ChapterItem item = chapters.get(position);
		hv.textView.setText(item == null ? "" : item.title);
		return convertView;
	}

	@Override
	public Object getItem(int position)
	{
		return activity.displayItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return (long)position;
	}

	@Override
	public int getNumHeaders()
	{
		// No chapters means no headers.
		if (chapters == null) {
			return 0;
		}
		return chapters.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Cells are recycled, so only gravity and size are set once. Text and colour are reset on
		// every bind.
		if (convertView == null) {
			convertView = new SquareGridTextView(activity);
			((TextView) convertView).setGravity(Gravity.CENTER);
			((TextView) convertView).setTextSize(16);
			
		}
		((TextView) convertView).setText(String.valueOf(activity.displayItems
				.get(position).quizItemindex + 1));

		// One colour for items that need no submission, another for answered ones, and grey for
		// unanswered. The shown number is quizItemindex + 1.
		if (!activity.displayItems.get(position).isNeedSubmit) {
			((TextView) convertView).setTextColor(0xffdbdbdb);
		} else {
			if (activity.displayItems.get(position).userAnswers != null
					&& activity.displayItems.get(position).userAnswers.size() > 0) {
				((TextView) convertView).setTextColor(0xfffe676b);
			} else {
				((TextView) convertView).setTextColor(Color.GRAY);
			}
		}
		convertView.setBackgroundResource(R.drawable.mylistviewstyle);
		return convertView;
	}
}
