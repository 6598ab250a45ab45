/*
 * Requests the client's products filtered by a count of selected images and by a category, and
 * delivers them to a listener. The URL carries imagesSelected, categoryID and the user GUID.
 * sendResult converts each element of the response's "det" array to a Product with Gson.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetProductsWithFilterForQuickAlbumTask extends RequestTask {
    OnGetProductsListener listener = null;

    public GetProductsWithFilterForQuickAlbumTask(Context context, boolean ShowProgress, int imagesSelected,
                                                  long categoryID, OnGetProductsListener listner) {
        super(context, null, ShowProgress);
        mContext = context;
        // Both numbers are formatted with %d, while the GUID is inserted as it stands, without URL
        // encoding.
        strUrl = String.format("https://photostore.example//api/store/index.php?method=getClientsProductsWithFilter&imagesSelected=%d&categoryID=%d&clientguid=%s&format=json",
                imagesSelected, categoryID, WZApplication.userInfo.GUID);
        Log.d("Request to", strUrl);
        this.listener = listner;
    }

    @Override
    void sendResult(boolean success, JSONObject json) {
        // The list starts empty, so the listener gets an empty list rather than null when json is
        // null or "det" is missing. An entry that fails part way through stops parsing but keeps
        // the products added before it.
        ArrayList<Product> products = new ArrayList<>();

        try {
            if (json != null) {
                JSONArray results = json.getJSONArray("det");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    Gson gson = new Gson();
                    Product product = gson.fromJson(result.toString(), Product.class);
                    products.add(product);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.listener != null)
            this.listener.onResponse(products);
    }

    public interface OnGetProductsListener {
        void onResponse(ArrayList<Product> products);
    }
}
