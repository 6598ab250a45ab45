/*
 * Fetches the user's cart, with both the GUID and the session token in the URL. Each element of
 * det becomes a CartItem, and the list is handed to the listener.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.util.Log;

import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.CartItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCartTask extends RequestTask {
    private static final String TAG = "GetCartTask";

    OnGetCartsListner listener = null;
    public GetCartTask(Context context, boolean bShowProgress, OnGetCartsListner _listener) {
        super(context, null, bShowProgress);
        mContext = context;

        // The token is read from WZApplication once, when the task is constructed, so this
        // instance keeps using that value even if the token changes later.
        strUrl = String.format("https://photoapp.example//api/store/index.php?uguid=%s&method=getCart&format=json&http_token=%s", WZApplication.userInfo.GUID, WZApplication.token);
        Log.d(TAG, "Requesting cart");
        listener = _listener;
    }

    @Override
    void sendResult(boolean result, JSONObject response) {
        ArrayList<CartItem> items = new ArrayList<>();
        try {
            if (response != null) {
                JSONArray array = response.getJSONArray("det");
                for(int i=0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // If the CartItem constructor throws, the loop ends and the items already
                    // added are kept.
                    items.add(new CartItem(obj));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        // The listener receives an empty list, not null, when the reply is null or malformed.
        if(listener != null)
            listener.OnGetCarts(items);
    }

    public interface OnGetCartsListner {
        void OnGetCarts(ArrayList<CartItem> cartitems);
    }
}
