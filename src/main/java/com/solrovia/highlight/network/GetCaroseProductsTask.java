/*
 * Loads store products for the user, builds a CaroseProduct from each element of the det array and
 * passes the list to the listener. The listener is called even when the list ends up empty.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.CaroseProduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCaroseProductsTask extends RequestTask {

    OnGetProductsListner listener = null;
    public GetCaroseProductsTask(Context context, boolean bShowProgress, boolean allProducts, OnGetProductsListner _listener) {
        super(context, null, bShowProgress);
        mContext = context;

        // allProducts becomes the text "true" or "false" through string concatenation.
        strUrl = String.format("https://photoapp.example//api/store/index.php?method=getProductsAndroid&format=json&uguid=%s&allProducts=%s", WZApplication.userInfo.GUID, ""+allProducts);

        listener = _listener;
    }

    @Override
    void sendResult(boolean result, JSONObject response) {
        ArrayList<CaroseProduct> products = new ArrayList<>();
        try {
            if (response != null) {
                // A missing det key throws into the catch. Products built before an error are
                // kept, so the list may be partial.
                JSONArray array = response.getJSONArray("det");
                for(int i=0; i < array.length(); i++) {
                    products.add(new CaroseProduct(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or failed response yields an empty list rather than null.
        if(listener != null)
            listener.onResponse(products);
    }

    public interface OnGetProductsListner {
        void onResponse(ArrayList<CaroseProduct> products);
    }
}
