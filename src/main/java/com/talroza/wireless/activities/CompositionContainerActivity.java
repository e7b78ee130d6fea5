/*
 * Shows one composition from the launching intent's "content" extra, rendering its main text and
 * its advice as HTML in two WebViews. Each part that is null or empty has its WebView and its
 * label hidden instead. The same "content" key is used to save and restore the composition across
 * instance-state changes.
 */
package com.talroza.wireless.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talroza.wireless.R;
import com.talroza.wireless.actionbar.BackAction;
import com.talroza.wireless.beans.Composition;
import com.talroza.wireless.utils.TkTextUtil;

public class CompositionContainerActivity extends BaseActivity{

	WebView adviceWebView,contentWebView;
	Composition composition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_composition_container);
		initActionBar("作文", new BackAction(this),null,null);
		
		contentWebView = (WebView)findViewById(R.id.wv_composition_content);
		adviceWebView = (WebView)findViewById(R.id.wv_composition_advice);
		
		// The key "content" must match the key used in onSaveInstanceState and
		// onRestoreInstanceState.
		composition = getIntent().getParcelableExtra("content");
		
		if(TkTextUtil.isNullOrEmpty(composition.getContent())){
			contentWebView.setVisibility(View.GONE);
			findViewById(R.id.tv_composition_label_1).setVisibility(View.GONE);
		}else{
			// A null base URL means the HTML string is rendered with no base for relative links.
			// It is read as text/html in UTF-8.
			contentWebView.loadDataWithBaseURL(null, composition.getContent(), "text/html", "utf-8", null);
		}
		if(TkTextUtil.isNullOrEmpty(composition.getAdviceContent())){
			adviceWebView.setVisibility(View.GONE);
			findViewById(R.id.tv_composition_label_2).setVisibility(View.GONE);
		}else{
			adviceWebView.loadDataWithBaseURL(null, composition.getAdviceContent(), "text/html", "utf-8", null);
		}
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate has already rendered the intent's composition, so only the
		// field is replaced here and the WebViews are not reloaded.
		composition = savedInstanceState.getParcelable("content");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("content", composition);
		super.onSaveInstanceState(outState);
	}
}
