/*
 * Lists invited visitors who have not answered yet and lets the user re-invite one or all of them,
 * or edit one. Each onResume reloads the list through GetListVisitorsStatusTask. Its callback
 * refills the shared mVisitors list that WaitingAdapter draws, and keeps the statistics and base
 * URL that later actions use. Re-inviting opens ThanksActivity with matching lists of phones and
 * links, and editing opens EditGuestActivity with the visitor's fields.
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

public class WaitingActivity extends BaseActivity {

    TopNavigationBar mTopBar;
    ListView lvWaitings;

    WaitingAdapter mAdapter;
    /**
     * The adapter and the callback share this list; it is cleared and refilled in place, so the
     * adapter always points at the same list object.
     */
    ArrayList<VisitorInfo> mVisitors = new ArrayList<VisitorInfo>();
    /**
     * Null until the first reply, and after any reply that carries no statistics.
     */
    StatisticsInfo        mStatistic;
    /**
     * Prefix for every invite link; it is empty until the first reply.
     */
    String                mBaseUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_waitings);

        init();
        loadResources();
    }

    public void loadResources() {

        PhotographerInfo photographerInfo = WZApplication.photographerInfo;

        mTopBar = findViewById(R.id.top_nav_bar);
        mTopBar.setTitle(photographerInfo.txtWaitingResponse);
        mTopBar.setLeftImage(R.drawable.back_arrow);
        setTextOfView(R.id.tv_reinvite, photographerInfo.txtReinviteAll);
    }

    public void init() {

        lvWaitings = findViewById(R.id.waiting_list);
        mAdapter = new WaitingAdapter(this);
        lvWaitings.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, picks up changes made on the screens
        // opened from here.
        loadWaitings();
    }

    public void loadWaitings() {


        GetListVisitorsStatusTask loadWaitingsTask = new GetListVisitorsStatusTask(this, 2, true, new GetListVisitorsStatusTask.OnGetVisitorsListner() {
            @Override
            public void OnGetVisitors(StatisticsInfo statistic, ArrayList<VisitorInfo> waitings, String baseUrl) {

                mStatistic = statistic;
                // Old entries are dropped first, so a null list from the server shows as an empty
                // list rather than stale rows.
                mVisitors.clear();

                if(waitings != null)
                mVisitors.addAll(waitings);

                mBaseUrl = baseUrl;

                // The adapter is told only after the list is fully replaced.
                mAdapter.notifyDataSetChanged();

                PhotographerInfo photographerInfo = WZApplication.photographerInfo;
                if (mStatistic != null) {
                    // The title gains the count: a title "Waiting" with a count of 5 shows
                    // "Waiting(5)". Without statistics the title is left as it was.
                    mTopBar.setTitle(String.format("%s(%d)", photographerInfo.txtWaitingResponse, mStatistic.count));
                }
            }
        });
        loadWaitingsTask.execute();
    }

    @Override
    public void onTopLeftClick(View v) {
        finish();
    }

    /**
     * Sends one phone per waiting visitor, with that visitor's link (base URL plus postfix) at the
     * same index, so phones and urls stay aligned entry by entry.
     */
    public void onReInvite(View v) {

        Intent intent = new Intent(this, ThanksActivity.class);
        ArrayList<String> arrayPhones    = new ArrayList<String>();
        ArrayList<String> arrayUrls= new ArrayList<String>();

        // With no waiting visitors, both lists are sent empty.
        for(int i=0; i<mVisitors.size(); i++) {

            arrayPhones.add(mVisitors.get(i).phone);
            arrayUrls.add(mBaseUrl + mVisitors.get(i).postfix);

        }

        intent.putExtra("type", 1);
        intent.putStringArrayListExtra("phones", arrayPhones);
        intent.putStringArrayListExtra("urls", arrayUrls);

        startActivity(intent);
        overridePendingTransition(R.anim.move_in_up, R.anim.move_out_up);
    }

    public void editGuest(VisitorInfo visitor) {

        Intent intent = new Intent(this, EditGuestActivity.class);
        intent.putExtra("id", visitor.id);
        intent.putExtra("name", visitor.name);
        intent.putExtra("phone", visitor.phone);
        // These key names, "comming" included, are what the edit screen receives.
        intent.putExtra("comming", visitor.comming);
        intent.putExtra("maybe", visitor.maybe);
        // The status comes from the last reply's statistics, not from the visitor.
        intent.putExtra("status", mStatistic.status);

        startActivity(intent);
    }

    public void reInvite(VisitorInfo visitor) {

        Intent intent = new Intent(this, ThanksActivity.class);

        // One visitor gets single-entry lists under the same extras and type as onReInvite.
        ArrayList<String> arrayPhones = new ArrayList<String>();
        arrayPhones.add(visitor.phone);
        intent.putStringArrayListExtra("phones", arrayPhones);

        ArrayList<String> arrayUrls = new ArrayList<String>();
        arrayUrls.add(mBaseUrl + visitor.postfix);

        intent.putExtra("type", 1);
        intent.putStringArrayListExtra("urls", arrayUrls);

        startActivity(intent);
        overridePendingTransition(R.anim.move_in_up, R.anim.move_out_up);
    }

    //-----------------------------------------
    //	Waiting(Invited visitor) adapter
    //-----------------------------------------

    class WaitingAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater=null;

        public WaitingAdapter(Context context) {
            mContext = context;
            inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // An empty list, as before the first reply, gives no rows.
            int nCount = 0;
            if(mVisitors != null)
                nCount = mVisitors.size();
            return nCount;
        }

        @Override
        public Object getItem(int position) {
            // Items are not looked up through these methods; getView reads mVisitors by position
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {

                // get new view if it does not exist
                view  = inflater.inflate(R.layout.item_statistics_waiting, null);
                ResolutionSet._instance.iterateChild(view);
            }

            // The visitor is final so that the click handlers below capture this row's visitor.
            final VisitorInfo visitor = mVisitors.get(position);

            TextView  tvGuestName = view.findViewById(R.id.tv_name);
            TextView  tvReInvite  = view.findViewById(R.id.tv_reinvite);
            ImageView ivEdit      = view.findViewById(R.id.iv_edit);
            TextView  tvGuestPhone= view.findViewById(R.id.tv_phone);

            tvGuestName .setText(visitor.name);
            tvGuestPhone.setText(visitor.phone);
            tvReInvite.setText(WZApplication.photographerInfo.txtReInvite);

            // Handlers are set on every bind because a recycled row may have shown a different
            // visitor.
            tvReInvite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reInvite(visitor);
                }
            });

            ivEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    editGuest(visitor);
                }
            });

            return view;
        }
    }
}
