/*
 * Reports a payment outcome to the server, with "paypal" as the method, and passes the raw
 * response JSON to a listener unchanged.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.util.Log;

import com.solrovia.highlight.WZApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class GetPaymentSuccessTask extends RequestTask {
	
	public interface OnPaymentSuccessListener {
		public void onResponse (JSONObject response);
	}
	
	OnPaymentSuccessListener listener = null;
	
	public GetPaymentSuccessTask(Context context, String paymentJsonString, String status, OnPaymentSuccessListener listener) {
		super(context, null, true);
		this.mContext = context;
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-mm-ddHH:mm:dd");
		
		// The placeholders are filled in this order: user GUID, payment method, the payment JSON
		// string as given, status, the current time in the format above, and the token.
		this.strUrl = String.format(ServerInfo.PAYMENT_SUCCESS_URL_v2, WZApplication.userInfo.GUID, "paypal", paymentJsonString, status, format.format(new Date ()), WZApplication.token);
		Log.d("PAYPAL", "Reporting payment status " + status);
		this.listener = listener;
	}
	
	@Override
	void sendResult(boolean result, JSONObject jsonObject) {
		// No parsing is done here. The listener receives whatever JSONObject arrived, including
		// null.
		if (listener != null) listener.onResponse(jsonObject);
	}
}
