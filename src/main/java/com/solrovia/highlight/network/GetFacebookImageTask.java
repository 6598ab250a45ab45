/*
 * Loads the Facebook image entries for a fixed photographer and passes them to a listener as
 * FBImageInfo objects. The URL is a constant set in the constructor, and the loading bar is always
 * requested. sendResult reads the "facebookImages" array and converts each element with Gson.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.entity.FBImageInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFacebookImageTask extends RequestTask {
	
	public interface OnGetFBImageInfoListner{
		public void OnGetFBImageInfo (ArrayList<FBImageInfo> images);
	}
	
	OnGetFBImageInfoListner listener = null;

	public GetFacebookImageTask (Context context, OnGetFBImageInfoListner listener) {
		super(context, null, true);
		
		strUrl = "https://photo-store.example//api/facebookDet.php?g=YOUR_PHOTOGRAPHER_GUID";
		this.listener = listener;
	}
	
	@Override
	void sendResult(boolean result, JSONObject jsonObj) {
		ArrayList<FBImageInfo> rtn = new ArrayList<FBImageInfo> ();
		// A missing response also ends up in the catch block and is reported as unknown format
		try {
			// getJSONArray throws when the key is absent or is not an array, so that case also
			// lands in the catch block and shows the unknown-format message.
			JSONArray arrFBImages = jsonObj.getJSONArray("facebookImages");
			if (arrFBImages != null) {
				for (int i = 0; i < arrFBImages.length(); i ++) {
					JSONObject objFB = arrFBImages.getJSONObject(i);
					Gson gson = new Gson ();
					FBImageInfo info = gson.fromJson(objFB.toString(), FBImageInfo.class);
					rtn.add(info);
				}
			}
		}
		catch (Exception e) {
			showUnknownFormat(context);
			e.printStackTrace();
		}
		
		// Called on success and on failure alike. After an error the list holds only the entries
		// parsed before it.
		if (listener != null) listener.OnGetFBImageInfo(rtn);
	}

}
