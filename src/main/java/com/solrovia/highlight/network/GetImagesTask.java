package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.entity.MovieInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetImagesTask extends RequestTask {
	
	public interface onGetImagesListener {
		public void onGetImages (ArrayList<MovieInfo> movies);
	}
	
	onGetImagesListener listener = null;

	public GetImagesTask (Context context, onGetImagesListener listener) {
		super(context, null, true);
		
		strUrl = "https://photo-store.example//api/getImages7.php";
		this.listener = listener;
	}
	
	@Override
	void sendResult(boolean result, JSONObject jsonObj) {
	}

}
