/*
 * Loads the notifications for the current photographer and hands them to a listener as
 * NotificationInfo objects, decoded with Gson from the "notifications" array. The URL is the
 * NOTIFICATIONS prefix with the photographer id appended directly. WZApplication.photographerInfo
 * must therefore be loaded before this task is created.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.NotificationInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNotificationsTask extends RequestTask {
	public interface onGetNotificationsListener {
		public void onGetInfo (ArrayList<NotificationInfo> notifications);
	}
	
	onGetNotificationsListener listener = null;
	public GetNotificationsTask (Context context, onGetNotificationsListener listener) {
		super(context, null, true);
		this.strUrl = ServerInfo.NOTIFICATIONS + WZApplication.photographerInfo.id;
		this.listener = listener;
	}
	
	@Override
	void sendResult(boolean result, JSONObject jsonObj) {
		// Null goes to the listener for a missing response or a parse error. An empty array gives
		// an empty list.
		ArrayList<NotificationInfo> notifications = null;
		if (jsonObj != null) {
			try {
				JSONArray arrNoti = jsonObj.getJSONArray("notifications");
				ArrayList<NotificationInfo> parsed = new ArrayList<NotificationInfo> ();
				for (int i = 0; i < arrNoti.length(); i ++) {
					JSONObject jsonNoti = arrNoti.getJSONObject(i);
					Gson gson = new Gson ();
					NotificationInfo notification = gson.fromJson(jsonNoti.toString(), NotificationInfo.class);
					parsed.add(notification);
				}
				// Only a completely parsed list is handed out
				notifications = parsed;
			}
			catch (Exception e) {
				// Only a malformed response shows this message. A null response is passed on
				// silently.
				showUnknownFormat(context);
				e.printStackTrace();
			}
		}
		
		if (listener != null) {
			listener.onGetInfo(notifications);
		}
	}

}
