/*
 * Shows the logged-in user's videos in a grid and lets each one be played or shared; a user who is
 * not logged in is sent to SplashActivity. The grid adapter reads the movie list straight from
 * WZApplication.userInfo. Each item view carries its MovieInfo as a tag, which onPlayVideo and
 * onShareVideo read back.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.MovieInfo;
import com.solrovia.highlight.view.MovieItemView;
import com.solrovia.highlight.view.TopNavigationBar;

import java.io.UnsupportedEncodingException;

public class UserVideosActivity extends BaseActivity {

    TopNavigationBar topNavBar;
    GridView gridVideos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_videos);

        if (WZApplication.userInfo != null && WZApplication.userInfo.isLogined()) {
            initLayout();
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    public void initLayout() {
        gridVideos = findViewById(R.id.grid_videos);
        topNavBar = findViewById(R.id.top_nav_bar);

        topNavBar.setTitle(WZApplication.photographerInfo.txtMyVideo);
        MovieAdapter adapter = new MovieAdapter();
        gridVideos.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onShareVideo(View v) throws UnsupportedEncodingException {
        // The clicked view's tag must hold a MovieInfo, or the cast fails.
        MovieInfo movieInfo = (MovieInfo) v.getTag();
        String packageName = "com.facebook.katana";
        String[] packageNames = {packageName};

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Spaces in the path are encoded so the shared text stays one link: "my clip.mp4" becomes
        // "my%20clip.mp4". Other characters pass through unchanged.
        intent.putExtra(Intent.EXTRA_TEXT, movieInfo.path.replace(" ", "%20"));
        // The single-entry package list goes to the base class helper that builds the chooser.
        startActivity(generateCustomChooserIntent(intent, packageNames));
    }

    public void onPlayVideo(View v) {
        MovieInfo movieInfo = (MovieInfo) v.getTag();

        // The is_user_video flag makes VideoPlayerActivity play the path directly and ignore the
        // type and id extras.
        startActivity(new Intent(this, VideoPlayerActivity.class)
                .putExtra("VideoURL", movieInfo.path)
                .putExtra("is_user_video", true));
    }

    class MovieAdapter extends BaseAdapter {

        public MovieAdapter() {
        }

        @Override
        public int getCount() {
            // The count comes straight from the shared user info, so it reflects the list at the
            // moment the grid asks for it.
            return WZApplication.userInfo.movies.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MovieItemView itemView = (MovieItemView) convertView;

            if (itemView == null) {
                // A recycled MovieItemView is reused and only refilled for the new position.
                itemView = new MovieItemView(getActivity());
            }
            itemView.setInfo(position, false);
            return itemView;
        }
    }
}
