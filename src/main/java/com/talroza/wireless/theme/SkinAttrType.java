package com.talroza.wireless.theme;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

/**
 * View attributes a skin tag ("skin:<name>:<type>") can set. The name is a resource name; the
 * current theme's suffix picks its night variant. A drawable of that name wins, else a colour.
 */
public enum SkinAttrType {
	BACKGROUND("background") {
		@Override
		public void apply(View view, String resName) {
			Drawable drawable = getResourceManager().getDrawableByName(resName);
			if (drawable != null) {
				view.setBackgroundDrawable(drawable);
			} else {
				view.setBackgroundColor(getResourceManager().getColor(resName));
			}
		}
	},
	DIVIDER("divider") {
		@Override
		public void apply(View view, String resName) {
			if (view instanceof ListView) {
				ListView listView = (ListView) view;
				int height = listView.getDividerHeight();
				Drawable drawable = getResourceManager().getDrawableByName(resName);
				listView.setDivider(drawable != null ? drawable
						: new android.graphics.drawable.ColorDrawable(getResourceManager().getColor(resName)));
				// setDivider resets the height to the drawable's own, so the list's is kept.
				listView.setDividerHeight(height);
			}
		}
	};

	private final String attrType;

	SkinAttrType(String attrType) {
		this.attrType = attrType;
	}

	public String getAttrType() {
		return attrType;
	}

	public abstract void apply(View view, String resName);

	ResourceManager getResourceManager() {
		return ThemeManager.getInstance().getResourceManager();
	}
}
