// Stand-in for Umeng push (com.umeng.message), a push service that can't be had here.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A push message, built from its JSON by whoever hands it to PushAgent.receive, e.g.
 * {"display_type":"notification","body":{"title":"..","text":".."},"extra":{"type":"100","url":".."}};
 * display_type "custom" carries body.custom instead and shows no notification.
 */
public class UMessage {

	public final String display_type;
	public final String title;
	public final String text;
	public final String custom;
	/** The "extra" pairs, or null when the message has none. */
	public final Map<String, String> extra;

	public UMessage(JSONObject json) throws JSONException {
		display_type = json.optString("display_type", "notification");
		JSONObject body = json.getJSONObject("body");
		title = body.optString("title");
		text = body.optString("text");
		custom = body.optString("custom");
		JSONObject pairs = json.optJSONObject("extra");
		if (pairs == null) {
			extra = null;
		} else {
			extra = new HashMap<String, String>();
			for (Iterator<String> keys = pairs.keys(); keys.hasNext();) {
				String key = keys.next();
				extra.put(key, pairs.getString(key));
			}
		}
	}
}
