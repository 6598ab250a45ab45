/*
 * Loads the user's product categories and returns them to a listener as CategoryInfo objects,
 * decoded with Gson from the "det" array. The allProducst flag is sent as text in the URL.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.CategoryInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetProductCategroiesTask extends RequestTask {

    public interface OnGetProductCategoriesListener {
        public void onResponse(ArrayList<CategoryInfo> response);
    }

    OnGetProductCategoriesListener listener = null;

    public GetProductCategroiesTask(Context context, boolean showLoadingBar, boolean allProducst, OnGetProductCategoriesListener listener) {
        super(context, null, showLoadingBar);
        this.mContext = context;
        // Concatenating with "" turns the flag into "true" or "false". That text fills the
        // placeholder after the GUID.
        this.strUrl = String.format(ServerInfo.GET_PRODUCT_CATEGORY, WZApplication.userInfo.GUID, "" + allProducst);
        this.listener = listener;
    }

    @Override
    void sendResult(boolean result, JSONObject jsonObject) {
        // The listener always gets this list. It is empty when the response is null and partial
        // when an element fails to decode.
        ArrayList<CategoryInfo> rtn = new ArrayList<CategoryInfo>();
        if (jsonObject != null) {
            try {
                JSONArray arrDet = jsonObject.getJSONArray("det");
                for (int i = 0; i < arrDet.length(); i++) {
                    JSONObject object = arrDet.getJSONObject(i);
                    Gson gson = new Gson();
                    CategoryInfo info = gson.fromJson(object.toString(), CategoryInfo.class);
                    rtn.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (listener != null) listener.onResponse(rtn);
    }
}
