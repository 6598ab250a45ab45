/*
 * Shows the photographer's notifications in a list styled with the profile's colors, and opens a
 * tapped one in PhotoDetailActivity. GetNotificationsTask loads the list once, in onCreate. Its
 * callback refills notificationList in place and refreshes the adapter, which renders titles and
 * descriptions from HTML. The right slot of the top bar is hidden even though a trash image is
 * assigned to it.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.NotificationInfo;
import com.solrovia.highlight.network.GetNotificationsTask;
import com.solrovia.highlight.utils.ResolutionSet;
import com.solrovia.highlight.view.TopNavigationBar;

import java.util.ArrayList;

public class NotificationsActivity extends BaseActivity {

	TopNavigationBar topNavBar;
	ListView lvNotifications;
	
	NotificationAdapter mAdapter;
	/**
	 * Shared by the task callback, the adapter and the item-click handler; it is refilled in place
	 * so all three see the same list.
	 */
	ArrayList<NotificationInfo> notificationList = new ArrayList<NotificationInfo>(); 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);
		
		LinearLayout lvBackground = findViewById(R.id.lv_background);
		lvBackground.setBackgroundColor(WZApplication.photographerInfo.generalBackground);
		
		topNavBar = findViewById(R.id.top_nav_bar);
		topNavBar.setTitle(WZApplication.photographerInfo.txtNotification);

		topNavBar.setRightImageVisible(false);

		topNavBar.setLeftImage(R.drawable.ic_button_drawer, WZApplication.photographerInfo.titleFontColor);
		topNavBar.setRightImage(R.drawable.trash_button, WZApplication.photographerInfo.titleFontColor);

		lvNotifications = findViewById(R.id.lv_notifications);
		mAdapter = new NotificationAdapter();
		lvNotifications.setAdapter(mAdapter);
		
		// The load runs only here, not on resume, so the list is fetched once each time this
		// screen is created.
		loadNotifications();
		

		lvNotifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes notificationList directly, since the adapter's rows come
				// from the same list in the same order.
				NotificationInfo notificationInfo = notificationList.get(position);



				Intent intent = new Intent(NotificationsActivity.this, PhotoDetailActivity.class);
				intent.putExtra("description", notificationInfo.description);
				intent.putExtra("title", notificationInfo.title);
				intent.putExtra("image", notificationInfo.image);
				intent.putExtra("time", notificationInfo.time);
				intent.putExtra("link", notificationInfo.link);
				// Marks the caller with the value Activity, for PhotoDetailActivity to read.
				intent.putExtra("From", "Activity");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onTopLeftClick(View view) {
		super.onTopLeftClick(view);
	}

	public void loadNotifications()
	{
		
		GetNotificationsTask task = new GetNotificationsTask(this, new GetNotificationsTask.onGetNotificationsListener() {
			
			@Override
			public void onGetInfo(ArrayList<NotificationInfo> list) {
				// A null result leaves the notifications already shown untouched, while an empty
				// list clears them.
				if (list == null)
					return;
				
				notificationList.clear();
				notificationList.addAll(list);
				
				mAdapter.notifyDataSetChanged();
			}
		});
		task.execute();
	}
	
	class NotificationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notificationList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself rather than the NotificationInfo.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View covertView, ViewGroup parent) {
			// Only newly inflated rows go through ResolutionSet scaling; recycled rows are reused
			// as they are.
			if (covertView == null) {
				covertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_notification, null);
				ResolutionSet._instance.iterateChild(covertView);
			}

			NotificationInfo notificationInfo = notificationList.get(position);

			((TextView)covertView.findViewById(R.id.tv_title)).setText(Html.fromHtml(notificationInfo.title));
			((TextView)covertView.findViewById(R.id.tv_title)).setText(Html.fromHtml(notificationInfo.title));

			((TextView)covertView.findViewById(R.id.tv_time)).setText(notificationInfo.time);
			((TextView)covertView.findViewById(R.id.tv_description)).setText(Html.fromHtml(notificationInfo.description));

			((TextView)covertView.findViewById(R.id.tv_title)).setTextColor(WZApplication.photographerInfo.reviewListTitles);
			((TextView)covertView.findViewById(R.id.tv_time)).setTextColor(WZApplication.photographerInfo.reviewListTextTime);
			((TextView)covertView.findViewById(R.id.tv_description)).setTextColor(WZApplication.photographerInfo.reviewListText);

			return covertView;
		}

	}
}
