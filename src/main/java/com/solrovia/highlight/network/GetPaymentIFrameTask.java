/*
 * Requests a payment iframe URL for an order given as a JSONObject and returns that URL, read from
 * the response's "det" object, to a listener.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class GetPaymentIFrameTask extends RequestTask {
	public interface OnGetPaymentIframeListener {
		void onResponse(String url);
	}
	
	OnGetPaymentIframeListener listener = null;
	
	public GetPaymentIFrameTask(Context context, JSONObject orderJO, boolean showLoadingBar, OnGetPaymentIframeListener listener) {
		// This four-argument super call carries orderJO. The URL itself holds only the token.
		super(context, null, showLoadingBar, orderJO);
		this.mContext = context;
		this.strUrl = String.format(ServerInfo.GET_PAYMENT_IFRAME, WZApplication.token);
		this.listener = listener;
	}

	@Override
	void sendResult(boolean result, JSONObject jsonObject)
	{
		// An empty string, not null, reaches the listener when the response is missing or lacks
		// det.iframeUrl, so callers should test for emptiness.
		String iframeUrl = "";
		if (jsonObject != null) {
			try {
				JSONObject detJo = jsonObject.getJSONObject("det");
				iframeUrl = detJo.getString("iframeUrl");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (listener != null) listener.onResponse(iframeUrl);
	}
}
