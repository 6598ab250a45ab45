/*
 * Loads the states of a country and passes them to a listener as StateInfo objects. The URL needs
 * only the country id, with no user GUID or token. sendResult maps each element of the response's
 * "det" array through Gson.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.entity.StateInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStatesTask extends RequestTask {
    OnGetStatesListner listener = null;

    public GetStatesTask(Context context, boolean ShowProgress, int countryId, OnGetStatesListner listner) {
        super(context, null, ShowProgress);
        mContext = context;
        strUrl = String.format("https://photostore.example//api/store/index.php?format=json&method=getStates&countryID=%d", countryId);
        this.listener = listner;
    }

    @Override
    void sendResult(boolean success, JSONObject json) {

        // The listener receives an empty list when json is null or has no "det" array, and a
        // partial list if an element fails to convert part way through.
        ArrayList<StateInfo> infoList = new ArrayList<>();

        try {
            if (json != null) {
                JSONArray results = json.getJSONArray("det");
                for (int i = 0 ; i < results.length() ; i++) {
                    JSONObject result = results.getJSONObject(i);
                    Gson gson = new Gson();
                    StateInfo stateInfo = gson.fromJson(result.toString(), StateInfo.class);
                    infoList.add(stateInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(listener != null)
            listener.onGetStates(infoList);
    }
    public interface OnGetStatesListner{
        public void onGetStates(ArrayList<StateInfo> stateInfo);
    }
}
