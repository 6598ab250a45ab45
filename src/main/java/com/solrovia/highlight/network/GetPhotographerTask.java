/*
 * Fetches the photographer's profile in the device language and hands a PhotographerInfo, built
 * from the whole response, to a listener.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.util.Log;

import com.solrovia.highlight.entity.PhotographerInfo;

import java.util.Locale;

import org.json.JSONObject;

public class GetPhotographerTask extends RequestTask {
	public interface onGetInfoListener {
		public void onGetInfo (PhotographerInfo info);
	}
	
	onGetInfoListener listener = null;
	
	public GetPhotographerTask (Context context, onGetInfoListener listener) {
		super(context, null, false);
		// The default locale's language code, for example "de" on a German device, goes into the
		// language query parameter.
		String locale = Locale.getDefault().getLanguage().toLowerCase();
		this.strUrl = String.format("https://photo-store.example//api/photographerApp.php?android=true&g=YOUR_PHOTOGRAPHER_GUID&language=%s", locale);
		Log.d("Photo", "GetPhotographerTask: " + strUrl);
		this.listener = listener;
	}
	
	@Override
	void sendResult(boolean result, JSONObject jsonObj) {
		// Null reaches the listener when the response is missing or when the PhotographerInfo
		// constructor throws. Only the second case shows the unknown-format message.
		PhotographerInfo info = null;
		if (jsonObj != null) {
			try {
				info = new PhotographerInfo (jsonObj);
				
			}
			catch (Exception e) {
				showUnknownFormat(context);
				e.printStackTrace();
			}
		}
		
		if (listener != null) listener.onGetInfo(info);
	}

}
