/*
 * Calls the free-type payment endpoint with the user's GUID and token and reports the outcome to a
 * listener as a boolean.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class GetMakeAnOfferTask extends RequestTask {
	public interface GetMakeAnOfferTaskListener {
		void onResponse(boolean payed);
	}
	
	GetMakeAnOfferTaskListener listener = null;
	
	public GetMakeAnOfferTask (Context context, boolean showLoadingBar, GetMakeAnOfferTaskListener listener) {
		super(context, null, showLoadingBar);
		this.mContext = context;
		// userInfo and the token are read here, so both must exist before the task is constructed.
		this.strUrl = String.format(ServerInfo.GET_PAYMENT_URL_FREE_TYPE, WZApplication.userInfo.GUID, WZApplication.token);
		this.listener = listener;
	}
	
	@Override
	void sendResult(boolean result, JSONObject jsonObject) 
	{
		// The response is not checked; success is always reported
		if (listener != null) 
            listener.onResponse(true);
	}
}
