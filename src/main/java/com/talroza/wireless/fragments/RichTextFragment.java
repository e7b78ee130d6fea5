/*
 * Shows one tab of a plan item as an optional image, an optional title and a text body, with a
 * three-second countdown for timed tabs. newInstance puts the item and the tab index into the
 * arguments. onCreate reads them back from the saved state when there is one, or else from the
 * arguments, and then picks the tab and its process type. onCreateView builds the view from that
 * tab, so it depends on onCreate having run first. onSaveInstanceState writes the same two keys,
 * so a recreated fragment shows the same tab.
 */
package com.talroza.wireless.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.PlanItemClass;
import com.talroza.wireless.beans.PlanItemTab;
import com.talroza.wireless.views.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RichTextFragment extends BaseFragment{
	
	View timerContainer;
	TextView timerText;
	PlanItemClass planItem;
	int processType;
	int index;
	CommonDialog dialog;
	PlanItemTab tab;
	/**
	 * Countdown length in milliseconds. With the one-second tick interval, the label counts down
	 * whole seconds.
	 */
	private final int countDownMillis = 3000;
	CountDownTimer countDownTimer;
	
	View footerView;
	
	private static final int TYPE_NONE = -1;
	private static final int TYPE_TIMED = 1;
	private static final int TYPE_STATIC= 2;
	
	private void startCountDown() {
		countDownTimer = new CountDownTimer(countDownMillis, 1000) {
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so a tick with 2500 ms left shows 2.
				timerText.setText(millisUntilFinished / 1000 + "");
			}

			public void onFinish() {
				stopCountDown();
			}
		}.start();
	}
	
	final void stopCountDown(){
		// Returns early when the views are not bound yet or no countdown was ever started, as with
		// a non-timed tab.
		if(timerText==null || countDownTimer==null)return;
		timerText.setVisibility(View.GONE);
		countDownTimer.cancel();
	}
	
	
	public static RichTextFragment newInstance(PlanItemClass item,int index) {
		RichTextFragment fragment = new RichTextFragment();

		Bundle args = new Bundle();
		args.putParcelable("content", item);
		args.putInt("index", index);
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // A saved state takes priority over the arguments. The class loader is set so the
        // parcelable item can be rebuilt from the saved bundle.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            planItem = savedInstanceState
                    .getParcelable("content");
            index = savedInstanceState
            		.getInt("index");
            
        }else{
        	planItem = getArguments().getParcelable("content");
        	index = getArguments().getInt("index");
        }
        // index must be a valid position in the tab list, or get throws.
        tab = planItem.getTabs().get(index);
	    processType = tab.processType;
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_rich_text, null, false);
		timerContainer = view.findViewById(R.id.fragment_rich_text_count_down_container);
		timerText = (TextView) view.findViewById(R.id.fragment_playback_control_progress);
		
		// Only timed tabs show the countdown container and start the timer. TYPE_STATIC and any
		// other value leave the layout's default visibility.
		if (processType == TYPE_TIMED){
			timerContainer.setVisibility(View.VISIBLE);
			startCountDown();
		}
		else if (processType == TYPE_STATIC){
			
		}
		footerView = view.findViewById(R.id.fragment_rich_text_slide_footer);
		view.findViewById(R.id.back)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getActivity() != null)
					getActivity().finish();
			}
		});
		
		ImageView imageView = (ImageView) view.findViewById(R.id.fragment_rich_text_image);
		// A null or empty image URL hides the image view instead of starting a load.
		if(TextUtils.isEmpty(tab.getMaterial().imageUrl)){
			imageView.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage(tab.getMaterial().imageUrl, imageView);
		}
		TextView desc = (TextView) view.findViewById(R.id.fragment_rich_text_content);
		desc.setText(tab.getMaterial().content.content);
		
		// The title view is made visible only when the title has text.
		if(!TextUtils.isEmpty(tab.getMaterial().content.title)){
			TextView titleView = (TextView) view.findViewById(R.id.fragment_rich_text_title);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(tab.getMaterial().content.title);
		}
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		super.onDestroy();
	}
	
	@Override
    public void onSaveInstanceState(Bundle outstate) {
        outstate.setClassLoader(getClass().getClassLoader());
        outstate.putParcelable("content", planItem);
        outstate.putInt("index", index);
        super.onSaveInstanceState(outstate);
    }
	

}
