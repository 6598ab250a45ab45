/*
 * Fetches the products of one category for the current user and hands them to a listener as
 * Product objects. The constructor builds a query URL from the category id, the GUID in
 * WZApplication.userInfo and the allProducts flag. sendResult takes the response JSON and maps
 * each entry of its "det" array to a Product through Gson.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetProductsTask extends RequestTask{
    OnGetProductsListner listener = null;
    public GetProductsTask(Context context, long categoryID, boolean ShowProgress, boolean allProducts, OnGetProductsListner listner) {
        super(context, null, ShowProgress);
        mContext = context;
        // allProducts is appended as the text "true" or "false". WZApplication.userInfo must be
        // set before construction, since its GUID is read here.
        strUrl = String.format("https://photostore.example//api/store/index.php?categoryID=%d&method=getProductsAndroid&format=json&uguid=%s&allProducts=%s",
                categoryID, WZApplication.userInfo.GUID, allProducts + "");
        this.listener = listner;
    }

    @Override
    void sendResult(boolean success, JSONObject json) {
        ArrayList<Product> products = new ArrayList<>();

        try {
            if (json != null) {
                JSONArray results = json.getJSONArray("det");
                for (int i = 0 ; i < results.length() ; i++) {
                    JSONObject result = results.getJSONObject(i);
                    Gson gson = new Gson();
                    Product product = gson.fromJson(result.toString(), Product.class);
                    products.add(product);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-null listener is called in every case: with an empty list when json is null or
        // "det" is missing, and with the products parsed so far when a later entry fails.
        if(this.listener != null)
        this.listener.onResponse(products);
    }
    public interface OnGetProductsListner{
        public void onResponse(ArrayList<Product> products);
    }
}
