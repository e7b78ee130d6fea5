/*
 * Lists course notes under sticky section headers, one header for each part. Each row gets a
 * picture grid backed by its own grid adapter.
 */
package com.talroza.wireless.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talroza.wireless.beans.ClassNoteInfo;
import com.talroza.wireless.theme.ThemeManager;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyCourseNotesAdapter extends CommonAdapter<ClassNoteInfo>  implements StickyListHeadersAdapter {
	public MyCourseNotesAdapter(Context context, List<ClassNoteInfo> mDatas) {
		super(context, 2130903196, mDatas);
	}

	@Override
	public void convert(ViewHolder helper, ClassNoteInfo item, int position) {
		GridView gvMyNotePics = helper.getView(2131165543);
		gvMyNotePics.setTag(2131165214, position);
		// A new grid adapter is built on each bind from that note's pictures, so a recycled row
		// never keeps the previous note's images.
		CourseNoteGridPicAdapter courseNoteGridPicAdapter = new CourseNoteGridPicAdapter(mContext, getItem(position).getPics());
		gvMyNotePics.setAdapter(courseNoteGridPicAdapter);
		// The listener gets this adapter and the grid; the position tagged just above is how a tap
		// can be traced back to its note.
		gvMyNotePics.setOnItemClickListener(new CourseNoteItemClickListener(this, gvMyNotePics));
	}

	@Override
	public View getHeaderView(int i, View view, ViewGroup viewGroup) {
		// The header layout is inflated and registered with ThemeManager only when no recycled
		// view is passed in. After that only the part name changes.
		if(view == null){
			view = View.inflate(mContext, 2130903195, null);
			ThemeManager.getInstance().addSkinViews(view);
		}
		TextView itemGroupName = ViewHolder.get(view, 2131165442);
		itemGroupName.setText(getItem(i).getPartName());
		return view;
	}

	@Override
	public long getHeaderId(int i) {
		// Adjacent notes with the same partId share one sticky header, so the list should be
		// ordered by part.
		return getItem(i).getPartId();
	}
}
