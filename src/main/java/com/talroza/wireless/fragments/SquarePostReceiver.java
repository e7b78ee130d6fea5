/*
 * Keeps SquarePostListFragment in step with broadcasts. A new question reloads from page 0, but
 * only on page type 1, and a category change always reloads. A refresh-square broadcast for the
 * fragment's own page type either patches matching items in place or reloads.
 */
package com.talroza.wireless.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talroza.wireless.beans.OnlineQuestionInfo;

class SquarePostReceiver extends BroadcastReceiver {
	final SquarePostListFragment fragment;
	
	SquarePostReceiver(SquarePostListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			if (intent.getAction().equals("com.talroza.wireless.new_question")) {
				if (1 == fragment.pageType) {
					fragment.pageid = 0;
					fragment.loadPage();
				}
				
			} else if (intent.getAction().equals("com.talroza.wireless.refresh_square")) {
				int type = intent.getIntExtra("type", -1);
				if(type == fragment.pageType){
					OnlineQuestionInfo info = (OnlineQuestionInfo) intent.getSerializableExtra("onlineQuestionInfo");
					// When an item was opened (selectedIndex is not -1), a returned question with
					// the same id replaces that row in place, while a different id reloads from
					// page 0. Either way, selectedIndex is reset.
					if(info!=null&&fragment.selectedIndex!=-1){
						if(info.getId()==fragment.items.get(fragment.selectedIndex).getId()){
							fragment.items.set(fragment.selectedIndex, info);
							fragment.adapter.notifyDataSetChanged();
						}else{
							fragment.pageid = 0;
							fragment.loadPage();
						}
						fragment.selectedIndex=-1;
					}else if(info!=null){
						// With no opened item, every row with the same id is replaced.
						for(int i=0;fragment.items!=null&&i<fragment.items.size();i++){
							if(fragment.items.get(i).getId()==info.getId()){
								fragment.items.set(i, info);
								fragment.adapter.notifyDataSetChanged();
							}
						}
					}
				}
			} else if(intent.getAction().equals("com.talroza.wireless.AbilityToGrow.categorychanged")){
				fragment.pageid = 0;
				fragment.loadPage();
			}
		}
	}
}
