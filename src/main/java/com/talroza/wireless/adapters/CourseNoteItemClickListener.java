package com.talroza.wireless.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.ShowBigImageList;

import java.util.ArrayList;

/**
 * 点击笔记图片: opens the note's pictures full size at the one tapped. The note's row position is
 * the grid's tag under R.id.skin_tag_id, set by MyCourseNotesAdapter.
 */
class CourseNoteItemClickListener implements AdapterView.OnItemClickListener {
	final MyCourseNotesAdapter adapter;
	final GridView gridView;

	CourseNoteItemClickListener(MyCourseNotesAdapter adapter, GridView gridView) {
		this.adapter = adapter;
		this.gridView = gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int row = (Integer) gridView.getTag(R.id.skin_tag_id);
		Intent intent = new Intent(adapter.mContext, ShowBigImageList.class);
		intent.putStringArrayListExtra("PICS", new ArrayList<String>(adapter.getItem(row).getPics()));
		intent.putExtra("INDEX", position);
		adapter.mContext.startActivity(intent);
	}
}
