/*
 * Fetches the countries, with shipping methods according to the log text, for the signed-in user
 * and hands them to a listener as CountryInfo objects. The constructor builds the request URL from
 * the user's GUID and the session token held on WZApplication. sendResult then turns each element
 * of the response's "det" array into a CountryInfo with Gson.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.CountryInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCountriesTask extends RequestTask {
	public interface OnGetCountriesListner {
		public void onGetCountries (ArrayList<CountryInfo> countries);
	}
	
	OnGetCountriesListner listener = null;
	

	
	public GetCountriesTask(Context context, boolean showLoadingBar, OnGetCountriesListner listener) {
		super(context, null, showLoadingBar);
		this.mContext = context;
		// WZApplication.userInfo and the token must both be set before construction, because the
		// URL is fixed here.
		this.strUrl = String.format(ServerInfo.GET_COUNTIRES, WZApplication.userInfo.GUID, WZApplication.token);
		Log.d ("Countries Task", "Requesting countries with shipping methods");
		this.listener = listener;
	}
	
	@Override
	void sendResult(boolean result, JSONObject jsonObject) {
		ArrayList<CountryInfo> rtn = new ArrayList<CountryInfo> ();
		if (jsonObject != null) {
			try {
				JSONArray arrDet = jsonObject.getJSONArray("det");
				for (int i = 0; i < arrDet.length(); i ++) {
					JSONObject object = arrDet.getJSONObject(i);
					Gson gson = new Gson ();
					CountryInfo info = gson.fromJson(object.toString(), CountryInfo.class);
					rtn.add(info);
				}
			} 
			catch (Exception e) {
				// A failure partway through keeps the entries added before it, so the listener can
				// receive a partial list.
				e.printStackTrace();
			}
		}
		
		// Always reached. A missing response gives an empty list, never null.
		if (listener != null) listener.onGetCountries(rtn);
	}
	
	
}
