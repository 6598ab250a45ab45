/*
 * Requests the visitors with a given status and reports a StatisticsInfo, the visitor list and a
 * base URL to a single listener. Unlike the URL-templated tasks, it puts the user id and status
 * into params. sendResult reads "base", then only the first element of "data". That element holds
 * both the statistics fields, decoded by Gson, and a "visitors" array whose entries are built by
 * VisitorInfo's JSON constructor.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.StatisticsInfo;
import com.solrovia.highlight.entity.VisitorInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetListVisitorsStatusTask extends RequestTask {
	public interface OnGetVisitorsListner {
		public void OnGetVisitors (StatisticsInfo statInfo, ArrayList<VisitorInfo> visitors, String baseUrl);
	}
	
	OnGetVisitorsListner listener = null;

	public GetListVisitorsStatusTask(Context context, long status, boolean showLoadingBar, OnGetVisitorsListner listener) {
		super(context, null, showLoadingBar);
		
		this.strUrl = ServerInfo.GET_VISTORS_BY_STATUS;
		this.listener = listener;
		
		// Both values are formatted with %d, so a status of 3 is sent as "3".
		this.params.putString("user_id", String.format("%d", WZApplication.userInfo.id));
		this.params.putString("status", String.format("%d", status));
	}
	
	@Override
	void sendResult(boolean result, JSONObject jsonObj) {
		ArrayList<VisitorInfo> arrVisitors = new ArrayList<VisitorInfo> ();
		// Stays null for a missing response or a failure before "data" is read. It becomes an
		// empty StatisticsInfo when "data" is an empty array, so callers must handle both
		// outcomes.
		StatisticsInfo statInfo = null;
		// Remains empty when "base" is absent or the response is null.
		String baseUrl = "";
		
		if (jsonObj != null) {
			try {
				baseUrl = jsonObj.getString("base");
				JSONArray arrData = jsonObj.getJSONArray("data");
				if (arrData.length() > 0) {
					JSONObject jsonInfo = arrData.getJSONObject(0);
					Gson gson = new Gson ();
					statInfo = gson.fromJson(jsonInfo.toString(), StatisticsInfo.class);
					JSONArray arrVisiJo = jsonInfo.getJSONArray("visitors");
					for (int i = 0; i < arrVisiJo.length(); i ++) {
						JSONObject jsonVisitor = arrVisiJo.getJSONObject(i);
						VisitorInfo info = new VisitorInfo(jsonVisitor);
						arrVisitors.add(info);
					}
				}
				else {
					statInfo = new StatisticsInfo ();
				}
			}
			catch (Exception e) {
				// An error midway keeps whatever was already read, such as baseUrl, statInfo and
				// the visitors added so far.
				e.printStackTrace();
			}
		}

		if (listener != null) listener.OnGetVisitors(statInfo, arrVisitors, baseUrl);
	}
	
}
