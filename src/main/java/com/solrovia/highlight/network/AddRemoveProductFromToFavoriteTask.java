/*
 * Adds an image file to the user's favourites, or removes it. The add flag picks the method name
 * in the URL, and the file name goes in a JSON body. sendResult reports whether the server
 * answered "Ok", along with the new favourite count.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.util.Log;

import com.solrovia.highlight.WZApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRemoveProductFromToFavoriteTask extends RequestTask {
    private static final String TAG = "AddRemoveProductFromToFavoriteTask";

    public interface OnRequestListener {
        public void onResponse(boolean respone, int newNumb);
    }

    private final OnRequestListener listener;


    public AddRemoveProductFromToFavoriteTask(final Context context, final boolean add, final String file, final OnRequestListener listener) {
        super(context, null, false);

        // add=true gives method=addImageToFavourites and add=false gives
        // removeImageFromFavourites. The user GUID goes in the query string.
        final String method = add ? "addImageToFavourites" : "removeImageFromFavourites";
        strUrl = String.format(
                "https://photoapp.example//api/store/index.php?format=json&method=%s&uguid=%s", method, WZApplication.userInfo.GUID
        );
        Log.d(TAG, "request to url " + strUrl);
        jsonRequest  = new JSONObject();
        try {
            // If put fails, the error is only logged and the task keeps the empty JSONObject
            // created just above as its body.
            jsonRequest .put("file", file);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        this.listener = listener;
    }

    @Override
    void sendResult(boolean result, JSONObject response) {
        try {
            // optInt and optString fall back to 0 and "" for missing keys, so such a reply reports
            // false with count 0. A null response throws, is logged, and the listener is not
            // called.
            final int numFav = response.optInt("numOfFavorite");
            // The comparison is case-sensitive, so "ok" or "OK" counts as a failure.
            final boolean isOk = "Ok".equals(response.optString("data", ""));
            if (listener != null) {
                listener.onResponse(isOk, numFav);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
