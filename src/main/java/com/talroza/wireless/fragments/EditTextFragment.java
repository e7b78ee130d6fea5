/*
 * Hosts one text input whose text can be restored from saved state and read back through
 * getContent. A caller registers a listener together with an integer tag, and the interface's
 * callback carries the text, that tag and the source fragment, so one listener can serve several
 * of these fragments.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talroza.wireless.R;

import java.util.ArrayList;

public class EditTextFragment extends BaseFragment {
	EditText input;
	ArrayList<String> textList;
	String content;
	OnInputChangedListener listener;
	int listenerTag;

	/**
	 * Returns an empty string when the box is empty or the input does not exist yet; any exception
	 * is swallowed.
	 */
	public String getContent() {
		String combinedText = "";
		try{
			if(input.getText().length() > 0){
				combinedText = input.getText().toString();
			}
		}catch(Exception e){
			
		}
		return combinedText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// content comes only from saved state; there are no arguments to fall back on.
		if(savedInstanceState != null){
			content = savedInstanceState.getString("content");
		}
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_edit_text, null, false);
		input = (EditText) rootView.findViewById(R.id.input);
		input.addTextChangedListener(new InputTextWatcher(this));
		if(content != null){
			input.setText(content);
		}
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("content", content);
		super.onSaveInstanceState(outState);
	}

	public void setOnInputChangedListener(OnInputChangedListener listener,
			int listenerTag) {
		this.listener = listener;
		this.listenerTag = listenerTag;
	}

	/**
	 * Must be called after onCreateView, because input is null before then.
	 */
	public void setTextColor(int color) {
		input.setTextColor(color);
	}

	public interface OnInputChangedListener {
		void onInputChanged(String input, int listenerTag, EditTextFragment source);
	}
}
