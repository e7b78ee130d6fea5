/*
 * Looks up app resources by name with a theme suffix appended, so one base name resolves to a
 * themed variant. Each getter first resolves an identifier with getIdentifier for the package and
 * resource type, then loads the resource. When the lookup fails, it returns null, 0 or an empty
 * string instead of throwing.
 */
package com.talroza.wireless.theme;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class ResourceManager {
	
	private static final String DRAWABLE_TYPE = "drawable";
	private static final String COLOR_TYPE = "color";
	private static final String STRING_TYPE = "string";
	private String packageName;
	private Resources resources;
	private String suffix;
	
	public ResourceManager(Resources resources, String packageName, String suffix) {
		this.resources = resources;
		this.packageName = packageName;
		// A null suffix is stored as empty, so appendSuffix leaves names unchanged. ThemeManager
		// passes null here after removeAnySkin.
		this.suffix = (suffix == null) ? "" : suffix;
	}

	public Drawable getDrawableByName(String drawableName) {
		Drawable drawable = null;
		try {
			drawableName = appendSuffix(drawableName);
			// getIdentifier yields 0 for an unknown name, and loading id 0 throws
			// NotFoundException. That exception is swallowed, so callers get null.
			drawable = resources.getDrawable(resources.getIdentifier(drawableName, DRAWABLE_TYPE, packageName));
		} catch (Resources.NotFoundException nfe) {
		}
		return drawable;
	}
	
	public ColorStateList getColorStateListByName(String colorName) {
		ColorStateList colorStateList = null;
		try {
			colorName = appendSuffix(colorName);
			colorStateList = resources.getColorStateList(resources.getIdentifier(colorName, DRAWABLE_TYPE, packageName));
		} catch (Resources.NotFoundException nfe) {
		}
		return colorStateList;
	}
	
	public int getColor(String colorName) {
		// Every Exception is caught, so a missing color gives 0, which as ARGB is fully
		// transparent black rather than an error.
		int color = 0;
		try {
			 colorName = appendSuffix(colorName);
			 color = resources.getColor(resources.getIdentifier(colorName, COLOR_TYPE, packageName));
		} catch (Exception e) {
		}
		return color;
	}
	
	public String getText(String stringName) {
		String string = "";
		try {
			 stringName = appendSuffix(stringName);
			 string = resources.getString(resources.getIdentifier(stringName, STRING_TYPE, packageName));
		} catch (Exception e) {
		}
		return string;
	}
	
	public float getTextSize(String stringName) {
		// A missing dimension returns 0.0f. getDimension already converts the value to pixels for
		// the current display.
		float tsize = 0.0f;
		try {
			 stringName = appendSuffix(stringName);
			 tsize = resources.getDimension(resources.getIdentifier(stringName, "dimen", packageName));
		} catch (Exception e) {
		}
		return tsize;
	}
	
	public ColorStateList getColorStateList(String colorName) {
		ColorStateList colorStateList = null;
		try {
			colorName = appendSuffix(colorName);
			colorStateList = resources.getColorStateList(resources.getIdentifier(colorName, COLOR_TYPE, packageName));
		} catch (Resources.NotFoundException nfe) {
		}
		return colorStateList;
	}
	
	private String appendSuffix(String resourceName) {
		// Example: suffix night turns title_bg into title_bg_night. An empty suffix returns the
		// name as given.
		return TextUtils.isEmpty(suffix) ? resourceName : (resourceName + "_" + suffix);
	}
}
