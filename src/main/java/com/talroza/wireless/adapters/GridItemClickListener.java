package com.talroza.wireless.adapters;

import android.view.View;

import com.talroza.wireless.R;
import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.beans.ImageItem;

/**
 * 选择/取消选择一张图片: at most AppConfig.IMAGE_NUM_LEFT are chosen (more sends message 0, the
 * limit toast, to the screen's handler); the chosen paths are kept in the adapter's map and
 * their count told to the text callback.
 */
class GridItemClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	final int position;
	final ImageItem item;
	final GridViewHolder holder;

	GridItemClickListener(ImageGridAdapter adapter, int position, ImageItem item, GridViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		String path = item.getSourcePath();
		if (item.isSelected()) {
			item.setSelected(false);
			holder.checkView.setVisibility(View.GONE);
			holder.maskView.setBackgroundColor(0);
			adapter.counter--;
			adapter.map.remove(path);
		} else if (adapter.counter < AppConfig.IMAGE_NUM_LEFT) {
			item.setSelected(true);
			holder.checkView.setVisibility(View.VISIBLE);
			holder.maskView.setBackgroundResource(R.drawable.mask_view);
			adapter.counter++;
			adapter.map.put(path, path);
		} else {
			adapter.handler.sendEmptyMessage(0);
			return;
		}
		if (adapter.textCallback != null) {
			adapter.textCallback.onListen(adapter.counter);
		}
	}
}
