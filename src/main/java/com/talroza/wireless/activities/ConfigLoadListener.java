/*
 * Parses the startup config response. On success it stores the question categories and copies the
 * optional contact details into AppConfig. It then hands the whole JSON object to
 * ConfigSaveThread, which persists the remaining settings on a separate thread.
 */
package com.talroza.wireless.activities;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.utils.OnHttpLoadListener;
import com.talroza.wireless.utils.PersistentUtil;

import org.json.JSONObject;

class ConfigLoadListener extends OnHttpLoadListener {

	final WelcomeActivity activity;
	ConfigLoadListener(WelcomeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String t) {
		try {
			JSONObject obj = new JSONObject(t);
			// A missing success or qaCategorys key throws and is printed, so nothing is saved and
			// no thread starts.
			if(obj.getBoolean("success")){
				String category = obj.getString("qaCategorys");
				PersistentUtil.setGlobalValue("key_category", category);
				if(obj.has("contact")){
					// If contact lacks contactWeixin, the throw leaves NUMBER_VIP unchanged and
					// ConfigSaveThread is not started.
					AppConfig.WEIXIN_VIP=obj.getJSONObject("contact").getString("contactWeixin");
					AppConfig.NUMBER_VIP=obj.getJSONObject("contact").getString("contactTel");
				}
				new ConfigSaveThread(this,obj).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onFailure(String error) {
		
	}
	
}
