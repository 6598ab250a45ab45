/*
 * Lists the visitors returned by GetListVisitorsStatusTask under the not-coming title, each with a
 * name, a phone number and an edit button. The list is fetched again on every onResume, so changes
 * made on the edit screen appear when the user comes back. The task callback refills mVisitors in
 * place and refreshes the adapter, which reads straight from that shared list. When statistics are
 * returned, the title gains their count. editGuest passes the visitor's fields, plus the status
 * from the last statistics, to EditGuestActivity.
 */
package com.solrovia.highlight.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.PhotographerInfo;
import com.solrovia.highlight.entity.StatisticsInfo;
import com.solrovia.highlight.entity.VisitorInfo;
import com.solrovia.highlight.network.GetListVisitorsStatusTask;
import com.solrovia.highlight.utils.ResolutionSet;
import com.solrovia.highlight.view.TopNavigationBar;

import java.util.ArrayList;

public class NoCommingActivity extends BaseActivity {

	TopNavigationBar mTopBar;
	ListView lvNoCommingList;
    NoCommingAdapter mAdapter;
    StatisticsInfo mStatistic;
    /**
     * Shared by the task callback and the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter always reads the current contents.
     */
    ArrayList<VisitorInfo> mVisitors = new ArrayList<VisitorInfo>();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_not_comming);

		init();
		
		loadResources();
	}
	

	public void loadResources()
	{
		PhotographerInfo profile = WZApplication.photographerInfo;
		mTopBar = findViewById(R.id.top_nav_bar);
		mTopBar.setTitle(profile.txtNotComing);
		mTopBar.setLeftImage(R.drawable.back_arrow);
	}
	
	public void init()
	{
		lvNoCommingList = findViewById(R.id.not_comming_list);
		
		mAdapter = new NoCommingAdapter(this);
		
		lvNoCommingList.setAdapter(mAdapter);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // The load runs on every resume, including the first one right after onCreate.
        loadNoCommings();
	}
	
	public void loadNoCommings()
	{	
		GetListVisitorsStatusTask task = new GetListVisitorsStatusTask(this, 3, true, new GetListVisitorsStatusTask.OnGetVisitorsListner() {
			
			@Override
			public void OnGetVisitors(StatisticsInfo statistics, ArrayList<VisitorInfo> visitors, String baseUrl) {
				mStatistic = statistics;
				// A null visitor list empties the display instead of keeping the old rows.
				mVisitors.clear();
				if(visitors != null)
					mVisitors.addAll(visitors);
	    		mAdapter.notifyDataSetChanged();
	    		
	    		// The count is added to the title only when the statistics came back.
	    		if(mStatistic != null)
	    		{
					PhotographerInfo profile = WZApplication.photographerInfo;
			    	// For example, a title text of Absent with a count of 4 gives Absent(4).
			    	mTopBar.setTitle(String.format("%s(%d)", profile.txtNotComing, mStatistic.count));
	    		}
			}
		});
		task.execute();
	}
	
	@Override
	public void onTopLeftClick(View view) {
		finish();
	}
	
	public void onSendAll(View view)
	{
		
	}
	
	
    class NoCommingAdapter extends BaseAdapter {
    	Context mContext;
    	private LayoutInflater inflater = null;
    	
    	public NoCommingAdapter(Context context) {
    		this.mContext = context;
    		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
    	
		@Override
		public int getCount() {
			if (mVisitors != null)
				return mVisitors.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; getView reads mVisitors by position
			// directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View covertView, ViewGroup parent) {
			// Rows are inflated only when there is no view to recycle, so each row view passes
			// through ResolutionSet scaling just once.
			if (covertView == null) { 
				covertView = inflater.inflate(R.layout.item_statistics_not_comming, null);
				ResolutionSet._instance.iterateChild(covertView);
			}

			final VisitorInfo visitor = mVisitors.get(position);
			TextView textView = covertView.findViewById(R.id.tv_name);
			textView.setText(visitor.name);
			
			ImageView ivEdit = covertView.findViewById(R.id.iv_edit);
			
			TextView tv_phone = covertView.findViewById(R.id.tv_phone);
			tv_phone.setText(visitor.phone);
			
			// The listener is set again on every bind because a recycled row could otherwise keep
			// a listener for a different visitor.
			ivEdit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					editGuest(visitor);
				}
			});
			
			return covertView;
		}
    }
    
    public void editGuest(VisitorInfo visitor)
    {
    	Intent intent = new Intent(NoCommingActivity.this, EditGuestActivity.class);
    	
    	intent.putExtra("id", visitor.id);
    	intent.putExtra("name", visitor.name);
    	intent.putExtra("phone", visitor.phone);
    	intent.putExtra("comming", visitor.comming);
    	intent.putExtra("maybe", visitor.maybe);
    	// The status comes from the last statistics returned, so a load whose statistics were not
    	// null must have completed before this is called.
    	intent.putExtra("status", mStatistic.status);
    	startActivity(intent);
    }
}
