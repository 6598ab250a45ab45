/*
 * Retrieves visitor statistics for the current user from a separate API path and hands them to a
 * listener as StatisticsInfo objects. The user is identified by WZApplication.userInfo.id rather
 * than the GUID, and isPostRequest is set to false for this request.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.StatisticsInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStatisticsTask extends RequestTask{
    OnGetStatisticsListner listener = null;
    public GetStatisticsTask(Context context, boolean ShowProgress, OnGetStatisticsListner listner) {
        super(context, null, ShowProgress);
        strUrl = String.format("https://photostore.example/metronic6/api/server/api.php?request=statistics_visitors&user_id=%d",
                 WZApplication.userInfo.id);
        this.listener = listner;
        this.isPostRequest = false;
    }

    @Override
    void sendResult(boolean success, JSONObject json) {

        // Unlike the other list tasks, this starts as null. The listener gets null when json is
        // null or lacks "data_array", so callers must check for it. A list, possibly partial,
        // exists only once that array is found.
        ArrayList<StatisticsInfo> statisticsList = null;

        try {
            if (json != null) {
                JSONArray results = json.getJSONArray("data_array");
                statisticsList = new ArrayList<>();
                for (int i = 0 ; i < results.length() ; i++) {
                    JSONObject result = results.getJSONObject(i);
                    Gson gson = new Gson();
                    StatisticsInfo statisticsInfo = gson.fromJson(result.toString(), StatisticsInfo.class);
                    statisticsList.add(statisticsInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(this.listener != null)
            this.listener.OnGetStatistics(statisticsList);
    }
    public interface OnGetStatisticsListner{
        public void OnGetStatistics(ArrayList<StatisticsInfo> statistics);
    }
}
