/*
 * Loads the product groups available to the user and returns them to a listener as GroupInfo
 * objects, decoded with Gson from the "det" array. The URL carries only the user's GUID.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.GroupInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetProductGroupsTask extends RequestTask {
	
	public interface OnGetProductGroupsListener {
		public void onResponse (ArrayList<GroupInfo> response);
	}
	
	OnGetProductGroupsListener listener = null;
	
	public GetProductGroupsTask(Context context, boolean showLoadingBar, OnGetProductGroupsListener listener) {
		super(context, null, showLoadingBar);
		this.mContext = context;
		this.strUrl = String.format(ServerInfo.GET_PRODUCT_GROUPS, WZApplication.userInfo.GUID);
		this.listener = listener;
	}
	
	@Override
	void sendResult(boolean result, JSONObject jsonObject) {
		// Never null. A missing response leaves it empty, and a decode error stops the loop while
		// keeping the groups decoded before it.
		ArrayList<GroupInfo> rtn = new ArrayList<GroupInfo> ();
		if (jsonObject != null) {
			try {
				JSONArray arrDet = jsonObject.getJSONArray("det");
				for (int i = 0; i < arrDet.length(); i ++) {
					JSONObject object = arrDet.getJSONObject(i);
					Gson gson = new Gson ();
					GroupInfo info = gson.fromJson(object.toString(), GroupInfo.class);
					rtn.add(info);
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Callers can't tell a failed request from one with no groups, because both give an empty
		// list.
		if (listener != null) listener.onResponse(rtn);
	}
}
