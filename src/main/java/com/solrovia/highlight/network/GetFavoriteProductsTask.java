/*
 * Fetches the user's favourite photo paths and maps each one to an integer pair held in
 * userInfo.photoMap, handing the matches to a listener. The constructor formats the URL with the
 * user's GUID. sendResult normalises each path, joins it to userInfo.baseUrl, encodes it and looks
 * it up by that URL's hash. photoMap must therefore already be filled, or no favourite can match.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.util.Log;

import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.utils.GlobalFunc;
import com.solrovia.highlight.utils.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class GetFavoriteProductsTask extends RequestTask {
    private final static String TAG = "AddRemoveProductFromToFavoriteTask";

    public interface OnRequestListener {
        public void onResponse(ArrayList<Pair<Integer, Integer>> response);
    }

    private final OnRequestListener listener;

    public GetFavoriteProductsTask(Context context, OnRequestListener listener) {
        super(context, null, false);
        this.listener = listener;
        this.strUrl = String.format(ServerInfo.GET_FAVORITE_PRODUCTS, WZApplication.userInfo.GUID);
        Log.d(TAG, "request to url " + strUrl);
    }


    @Override
    void sendResult(boolean result, JSONObject jsonObj) {
        ArrayList<Pair<Integer, Integer>> rtn = new ArrayList<Pair<Integer, Integer>>();
        try {
            // optJSONArray returns null instead of throwing when "favourites" is absent, which
            // gives an empty list. A null jsonObj throws here and also ends with an empty list.
            JSONArray jsonFavorites = jsonObj.optJSONArray("favourites");
            if (jsonFavorites != null) {
                for (int i = 0; i < jsonFavorites.length(); ++i) {
                    String path = jsonFavorites.optString(i);
                    // Removes one or two leading slashes so that the join below puts a single
                    // slash between the parts. For example, "//a/b.jpg" and "/a/b.jpg" both become
                    // "a/b.jpg", giving baseUrl + "/a/b.jpg".
                    if (path.startsWith("//")) {
                        path = path.substring(2);
                    } else if (path.startsWith("/")) {
                        path = path.substring(1);
                    }

                    // Favourites are matched to known photos by the hash of their full url
                    String url = GlobalFunc.encodeUrl(WZApplication.userInfo.baseUrl + "/" + path);
                    // Paths without an entry in photoMap are skipped silently, so the result can
                    // be shorter than the favourites array.
                    if (WZApplication.userInfo.photoMap.get(url.hashCode()) != null) {
                        rtn.add(WZApplication.userInfo.photoMap.get(url.hashCode()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even after an exception, with whatever matches were collected before it.
        if (listener != null) {
            listener.onResponse(rtn);
        }
    }
}
