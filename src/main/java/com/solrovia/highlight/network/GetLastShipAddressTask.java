/*
 * Retrieves the user's most recent shipping address and passes it to a listener as a
 * ShipAddressInfo. The URL carries the user's GUID and session token, and sendResult decodes the
 * "det" object with Gson.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ShipAddressInfo;

import org.json.JSONObject;

public class GetLastShipAddressTask extends RequestTask {
	public interface OnGetLastShipAddrListner {
		public void onGetLastShipAddress (ShipAddressInfo addrInfo);
	}
	OnGetLastShipAddrListner listener = null;
	
	
	public GetLastShipAddressTask(Context context, boolean showLoadingBar, OnGetLastShipAddrListner listener) {
		super(context, null, showLoadingBar);
		this.mContext = context;
		this.strUrl = String.format(ServerInfo.GET_LAST_SHIP_ADDRESS, WZApplication.userInfo.GUID, WZApplication.token);
		this.listener = listener;
	}
	
	@Override
	void sendResult(boolean result, JSONObject jsonObject) {
		// Null reaches the listener when the response is missing, has no "det" object, or fails to
		// decode. No message is shown in any of these cases.
		ShipAddressInfo rtn = null;
		if (jsonObject != null) {
			try {
				JSONObject objDet = jsonObject.getJSONObject("det");
				Gson gson = new Gson ();
				rtn = gson.fromJson(objDet.toString(), ShipAddressInfo.class);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (listener != null) listener.onGetLastShipAddress(rtn);
	}
	
	
}
