/*
 * Lists the guests who have responded, with coming and maybe totals, and lets the user thank or
 * remind them all or edit one guest. Data is fetched in onResume through
 * GetListVisitorsStatusTask, so the list and totals refresh every time the screen comes back to
 * the front, including after editing a guest. The task's callback replaces mVisitors and
 * mStatistic, which RespondedAdapter and the action methods then read. onSayThanks and onRemind
 * build the same phone and url lists and differ only in the type extra passed to ThanksActivity.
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

public class RespondedActivity extends BaseActivity {

    /**
     * Latest statistics from the server; null until the first fetch delivers them, then replaced
     * on each refresh.
     */
    StatisticsInfo mStatistic;

    TopNavigationBar mTopBar;

    RespondedAdapter mAdapter;

    /**
     * Backing list for RespondedAdapter; it is cleared and refilled in place rather than
     * reassigned, so the adapter always reads the current contents.
     */
    ArrayList<VisitorInfo> mVisitors = new ArrayList<>();
    ListView lvRespondeds;
    TextView mTvComming;
    TextView mTvMaybe;

    String mBaseUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_responded);

        loadResources();
        init();

    }

    public void loadResources() {
        mTopBar = findViewById(R.id.top_nav_bar);
        mTopBar.setTitle(WZApplication.photographerInfo.txtResponded);
        mTopBar.setLeftImage(R.drawable.back_arrow);

        setTextOfView(R.id.tv_remind, WZApplication.photographerInfo.txtRemind);
        setTextOfView(R.id.tv_say_thanks, WZApplication.photographerInfo.txtThanks);
    }

    public void init() {
        lvRespondeds = findViewById(R.id.responded_list);

        mAdapter = new RespondedAdapter(this);
        lvRespondeds.setAdapter(mAdapter);

        mTvComming = findViewById(R.id.tv_comming_count);
        mTvMaybe = findViewById(R.id.tv_maybe_count);
    }

    public void loadRespondeds() {

        // 1L and true are passed to the task as they are; the listener receives the statistics,
        // the responded guests and a base URL.
        new GetListVisitorsStatusTask(this, 1L, true,
                new GetListVisitorsStatusTask.OnGetVisitorsListner() {
                    @Override
                    public void OnGetVisitors(StatisticsInfo statistic,
                                              ArrayList<VisitorInfo> responded, String baseUrl) {
                        mStatistic = statistic;
                        // Clearing before adding means a null guest list empties the screen
                        // instead of keeping the old rows.
                        mVisitors.clear();
                        if (responded != null) {
                            mVisitors.addAll(responded);
                        }
                        mBaseUrl = baseUrl;
                        // With null statistics the counters and title keep their previous values,
                        // while the list is still refreshed below. Example: txtResponded
                        // "Responded" with a count of 7 gives the title "Responded(7)".
                        if (mStatistic != null) {
                            mTvComming.setText(String.format("%d", mStatistic.comming));
                            mTvMaybe.setText(String.format("%d", mStatistic.maybe));
                            PhotographerInfo photographer = WZApplication.photographerInfo;
                            String title = String.format("%s(%d)",
                                    photographer.txtResponded, mStatistic.count);
                            mTopBar.setTitle(title);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }).execute();
    }


    @Override
    public void onTopLeftClick(View view) {
        finish();
    }

    public void onSayThanks(View view) {
        Intent intent = new Intent(this, ThanksActivity.class);
        ArrayList<String> phones = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        // One phone per visitor in list order, each paired with an empty url at the same index, so
        // ThanksActivity receives two lists of equal length.
        for (int i = 0; i < mVisitors.size(); i++) {
            VisitorInfo visitor = mVisitors.get(i);
            phones.add(visitor.phone);
            urls.add("");
        }
        // onSayThanks sends type 3 and onRemind sends type 2; the other extras are built the same
        // way.
        intent.putExtra("type", 3);//type value
        intent.putStringArrayListExtra("phones", phones);
        intent.putStringArrayListExtra("urls", urls);
        startActivity(intent);

        overridePendingTransition(R.anim.move_in_up, R.anim.move_out_up);
    }

    public void onRemind(View view) {
        Intent intent = new Intent(this,ThanksActivity.class);
        ArrayList<String> phones = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        for(int i = 0 ; i < mVisitors.size();i++) {
            VisitorInfo responded = mVisitors.get(i);
            phones.add(responded.phone);
            urls.add("");
        }
        intent.putExtra("type",2); //type value
        intent.putStringArrayListExtra("phones", phones);
        intent.putStringArrayListExtra("urls", urls);
        startActivity(intent);
        overridePendingTransition(R.anim.move_in_up, R.anim.move_out_up);
    }

    public void editGuest(VisitorInfo visitor) {
        Intent intent = new Intent(this, EditGuestActivity.class);
        intent.putExtra("id", visitor.id);
        intent.putExtra("name", visitor.name);
        intent.putExtra("phone", visitor.phone);
        intent.putExtra("comming", visitor.comming);
        intent.putExtra("maybe", visitor.maybe);
        // Reads status from mStatistic, so this relies on the fetch that filled the list having
        // also returned statistics.
        intent.putExtra("status", mStatistic.status);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate keeps the list current after returning from
        // EditGuestActivity or ThanksActivity.
        loadRespondeds();
    }

    class RespondedAdapter extends BaseAdapter {
        Context mContext;
        private LayoutInflater inflater = null;


        public RespondedAdapter(Context context) {
            mContext = context;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mVisitors != null ? mVisitors.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are inflated only when no recycled view is given; ResolutionSet adjusts the new
            // row's children once, and reused rows keep that adjustment.
            if (view == null) {
                view = inflater.inflate(R.layout.item_statistics_responded, null);
                ResolutionSet._instance.iterateChild(view);
            }

            // Every field and the edit listener are set on each call, because a recycled row still
            // holds the previous visitor's values.
            final VisitorInfo visitor = mVisitors.get(i);

            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(visitor.name);

            ImageView ivEdit = view.findViewById(R.id.iv_edit);

            TextView tvPhone = view.findViewById(R.id.tv_phone);
            tvPhone.setText(visitor.phone);

            TextView tvComming = view.findViewById(R.id.tv_comming);
            tvComming.setText(String.format("%d", visitor.comming));

            TextView tvMaybe = view.findViewById(R.id.tv_maybe);
            tvMaybe.setText(String.format("%d", visitor.maybe));

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editGuest(visitor);
                }
            });
            return view;
        }
    }
}
