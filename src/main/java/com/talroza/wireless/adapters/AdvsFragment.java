/*
 * Shows one advertisement image in a fragment. newInstance stores the Advs in the arguments
 * bundle, and onCreate reads it back. onCreateView inflates the layout and finds the image view.
 * onActivityCreated then hands the ad URL to the shared ImageLoader, so loading starts only once
 * both the data and the view exist.
 */
package com.talroza.wireless.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talroza.wireless.R;
import com.talroza.wireless.beans.Advs;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告fragment
 *
 */
public class AdvsFragment extends Fragment {
	private static final String EXTRA_DATA = "extra_data";
	private View rootView ;
	private Advs advs ;
	private ImageView adImage ;
	
	
	/**
	 * Passing the ad through setArguments lets the system rebuild the fragment with the same data
	 * when it is recreated. Advs must be Serializable for putSerializable.
	 */
	public  static AdvsFragment newInstance(Advs advs){
		final AdvsFragment fragment = new AdvsFragment() ;
		final Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_DATA, advs);
		fragment.setArguments(bundle);
		return fragment;
	} ;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		advs = (Advs) (this.getArguments() != null ? this.getArguments().getSerializable(EXTRA_DATA) : null); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
			rootView = inflater.inflate(R.layout.fragment_advs, container,false);
			adImage = (ImageView) rootView.findViewById(R.id.iv_ad);
			
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(adImage != null){
			// advs must be set by now, because getUrl is called on it. Only newInstance puts it in
			// the arguments.
			ImageLoader.getInstance().displayImage(advs.getUrl(), adImage);
		}
	}
	
	

}
