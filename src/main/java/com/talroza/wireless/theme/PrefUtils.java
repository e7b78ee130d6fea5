/*
 * Stores and reads the theme suffix in a private SharedPreferences file named Suffix, under a key
 * of the same name. getSuffix returns an empty string when nothing is saved.
 */
package com.talroza.wireless.theme;

import android.content.Context;

public class PrefUtils {
	
	private Context context;
	
	public PrefUtils(Context context) {
		this.context = context;
	}
	
	public String getSuffix() {
		return context.getSharedPreferences("Suffix", Context.MODE_PRIVATE).getString("Suffix", "");
	}
	
	public boolean clear() {
		// commit writes synchronously and its result is returned. clear removes every key in the
		// file.
		return context.getSharedPreferences("Suffix", Context.MODE_PRIVATE).edit().clear().commit();
	}
	
	public void putSuffix(String suffix) {
		context.getSharedPreferences("Suffix", Context.MODE_PRIVATE).edit().putString("Suffix", suffix).commit();
	}
	

}
