/*
 * Adds or removes one image file in an album selection and reports the server's new total of
 * selected images. The dynamic flag chooses between two endpoints and, for dynamic albums, adds a
 * node parameter. sendResult always calls the listener, passing 0 when the reply is null or lacks
 * the count.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

import org.json.JSONObject;

public class AddRemoveProductTask extends RequestTask {

    public interface OnRequestListener {
        void onResponse(int totalSelected);
    }

    private final OnRequestListener listener;


    public AddRemoveProductTask(final Context context, final boolean add, final String file, final long albumKey, final boolean dynamic, final OnRequestListener listener) {
        super(context, null, false);
        // dynamic=true targets galHandlerAlbumDynamic.php and false targets galHandlerAlbum.php.
        // Both receive the same five common params.
        if (dynamic) {
            strUrl = "https://photoapp.example//api/galHandlerAlbumDynamic.php";
        } else {
            strUrl = "https://photoapp.example//api/galHandlerAlbum.php";
        }
        params.putLong("id", WZApplication.userInfo.id);
        params.putString("action", add ? "add" : "remove");
        params.putString("uguid", WZApplication.userInfo.GUID);
        params.putString("fileName", file);
        params.putLong("albumkey", albumKey);

        // Only dynamic requests carry node=buyAlbumJson.
        if (dynamic) {
            params.putString("node", "buyAlbumJson");
        }

        this.listener = listener;
    }

    @Override
    void sendResult(boolean result, JSONObject response) {
        int totalImagesSelected = 0;
        try {
            if (response != null) {
                // optInt returns 0 when totalImagesSelected is absent or not numeric, so 0 here
                // can also mean the value was missing.
                totalImagesSelected = response.optInt("totalImagesSelected");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onResponse(totalImagesSelected);
        }

    }
}
