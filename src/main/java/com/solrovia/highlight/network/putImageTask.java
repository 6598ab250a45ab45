/*
 * Sends an image, an access token, an album key and the user GUID to the backend's image endpoint,
 * then turns the JSON reply into a ShareImageInfo for the caller. The GUID is read from the global
 * user info when the task is built.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ShareImageInfo;

import org.json.JSONObject;

/**
 * Posts an image to Facebook through the backend; the listener gets null when the request fails.
 */
public class putImageTask extends RequestTask {

    public interface OnPutImageListener {
        void onGetInfo(ShareImageInfo info);
    }

    /**
     * When this is null, the reply is not reported to anyone.
     */
    OnPutImageListener listener = null;

    public putImageTask(Context context, String fbAccessToken, String image, String albumKey, OnPutImageListener listener) {
        super(context, null, false);
        strUrl = ServerInfo.PUT_IMAGE;
        this.listener = listener;
        params.putString("token", fbAccessToken);
        params.putString("file", image);
        params.putString("key", albumKey);
        params.putString("uguid", WZApplication.userInfo.GUID);
    }

    @Override
    void sendResult(boolean result, JSONObject response) {
        ShareImageInfo info = null;
        // Only the presence of a response decides; the result flag is ignored, so an error reply
        // with a body still yields an info object. Keys missing from the reply become empty
        // strings through optString.
        if (response != null) {
            info = new ShareImageInfo();
            info.result = response.optString("result");
            info.facebookAlbumKey = response.optString("facebookAlbumKey");
            info.message = response.optString("message");
        }
        if (listener != null)
            listener.onGetInfo(info);
    }
}
