/*
 * Requests the movie list from a fixed server address and hands it to a listener as MovieInfo
 * objects. Each element of the "movies" array is decoded with Gson.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.entity.MovieInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetImagesTask extends RequestTask {
	
	public interface onGetImagesListener {
		public void onGetImages (ArrayList<MovieInfo> movies);
	}
	
	onGetImagesListener listener = null;

	public GetImagesTask (Context context, onGetImagesListener listener) {
		super(context, null, true);
		
		strUrl = ServerInfo.GET_IMAGES;
		this.listener = listener;
	}
	
	@Override
	void sendResult(boolean result, JSONObject jsonObj) {
		// Stays null unless the whole array parses. The listener therefore gets null for a missing
		// response or for any parse error, and never a partial list.
		ArrayList<MovieInfo> movies = null;
		if (jsonObj != null) {
			try {
				JSONArray arrMovies = jsonObj.getJSONArray("movies");
				ArrayList<MovieInfo> parsed = new ArrayList<MovieInfo> ();
				for (int i = 0; i < arrMovies.length(); i ++) {
					parsed.add(new Gson().fromJson(arrMovies.getJSONObject(i).toString(), MovieInfo.class));
				}
				movies = parsed;
			}
			catch (Exception e) {
				// Only a malformed response shows this message. A null response fails silently.
				showUnknownFormat(context);
				e.printStackTrace();
			}
		}

		if (listener != null) {
			listener.onGetImages(movies);
		}
	}

}
