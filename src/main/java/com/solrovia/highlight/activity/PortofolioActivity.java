/*
 * Shows the photographer's portfolio in one of two modes, chosen by the GalleryKind extra. Mode 1
 * shows a grid of the photographer's movies and returns early, so none of the photo adapters,
 * loading or grid clicks are set up. Otherwise, one FBImageInfo shared by a list adapter and a
 * grid adapter is filled by GetFacebookImageTask, and both adapters are then notified. The right
 * button switches between list and grid. A grid tap switches to the list and scrolls to that
 * photo, and Back from the list returns to the grid first.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.adapter.GalleryGridAdapter;
import com.solrovia.highlight.adapter.GalleryListAdapter;
import com.solrovia.highlight.entity.FBImageInfo;
import com.solrovia.highlight.entity.ImageInfo;
import com.solrovia.highlight.entity.MovieInfo;
import com.solrovia.highlight.network.GetFacebookImageTask;
import com.solrovia.highlight.view.MovieItemView;
import com.solrovia.highlight.view.TopNavigationBar;

import java.util.ArrayList;

/**
 * The photographer's portfolio: GalleryKind 0 all portfolio photos (list/grid), 1 the videos.
 */
public class PortofolioActivity extends BaseActivity implements View.OnClickListener {
    ListView lvPhotos;
    GridView gridPhotos;
    /**
     * One container shared by both adapters and later handed to SlideShowActivity. Images appended
     * to it appear in both views once the adapters are notified.
     */
    FBImageInfo fbImageInfo = new FBImageInfo();
    GalleryListAdapter listAdapter;
    GalleryGridAdapter gridAdapter;
    TopNavigationBar topNavigationBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portofolio);
        topNavigationBar = findViewById(R.id.top_nav_bar);
        topNavigationBar.setLeftImage(R.drawable.back_arrow);
        lvPhotos = findViewById(R.id.lv_photos);
        gridPhotos = findViewById(R.id.grid_photos);
        if (getIntent().getIntExtra("GalleryKind", 0) == 1) {
            topNavigationBar.setTitle(WZApplication.photographerInfo.txtvideo);
            topNavigationBar.setRightImageVisible(false);
            lvPhotos.setVisibility(View.GONE);
            gridPhotos.setVisibility(View.VISIBLE);
            gridPhotos.setAdapter(new MovieAdapter());
            return;
        }
        topNavigationBar.setTitle(WZApplication.photographerInfo.txtphoto);
        fbImageInfo.name = WZApplication.photographerInfo.txtphoto;
        listAdapter = new GalleryListAdapter(this, fbImageInfo, true);
        lvPhotos.setAdapter(listAdapter);
        gridAdapter = new GalleryGridAdapter(this, fbImageInfo, true);
        gridAdapter.setOnItemClick(this);
        gridPhotos.setAdapter(gridAdapter);
        // Toggles once from the layout's starting visibility, so the right icon matches whichever
        // view ends up showing.
        onTopRightClick(null);
        new GetFacebookImageTask(this, new GetFacebookImageTask.OnGetFBImageInfoListner() {
            @Override
            public void OnGetFBImageInfo(ArrayList<FBImageInfo> images) {
                // The images of every album returned are flattened into this single list, appended
                // after whatever it already holds.
                for (FBImageInfo info : images) fbImageInfo.images.addAll(info.images);
                listAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();
            }
        }).execute();
    }

    @Override
    public void onTopLeftClick(View v) {
        finish();
    }

    @Override
    public void onTopRightClick(View v) {
        // The icon always offers the other view: the grid shows the list icon, and the list shows
        // the grid icon.
        if (lvPhotos.getVisibility() == View.VISIBLE) {
            lvPhotos.setVisibility(View.GONE);
            gridPhotos.setVisibility(View.VISIBLE);
            topNavigationBar.setRightImage(R.drawable.ic_list);
        } else {
            lvPhotos.setVisibility(View.VISIBLE);
            gridPhotos.setVisibility(View.GONE);
            topNavigationBar.setRightImage(R.drawable.ic_grid);
        }
    }

    @Override
    public void onBackPressed() {
        // In video mode the list is GONE, so Back leaves the screen directly. In photo mode, Back
        // from the list first returns to the grid.
        if (lvPhotos.getVisibility() == View.VISIBLE) {
            onTopRightClick(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        final ImageInfo info = (ImageInfo) v.getTag();
        onTopRightClick(v);
        // The scroll is posted 300 ms after the toggle rather than run at once, so it applies to
        // the list once it has been made visible. indexOf gives -1 for a photo that is not in the
        // list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lvPhotos.setSelection(fbImageInfo.images.indexOf(info));
            }
        }, 300);
    }

    public void onImageSelected(View v) {
        // The slideshow receives its list and its starting photo through static fields, so both
        // must be assigned before it is started.
        SlideShowActivity.photosArray = fbImageInfo.images;
        SlideShowActivity.selectedPhoto = (ImageInfo) v.getTag();
        startActivity(new Intent(this, SlideShowActivity.class).putExtra("IsPhotographer", true));
    }

    public void onPlayVideo(View v) {
        MovieInfo movieInfo = (MovieInfo) v.getTag();
        startActivity(new Intent(this, VideoPlayerActivity.class)
                .putExtra("VideoURL", movieInfo.path)
                .putExtra("type", "direct")
                .putExtra("id", ""));
    }

    public void onShareVideo(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Spaces are replaced with %20 so the shared text stays one unbroken address; no other
        // characters are changed.
        intent.putExtra(Intent.EXTRA_TEXT, ((MovieInfo) v.getTag()).path.replace(" ", "%20"));
        // The package named in the array is left out of the chooser; all other handlers of
        // plain-text sharing remain.
        startActivity(generateCustomChooserIntent(intent, new String[]{"com.facebook.katana"}));
    }

    class MovieAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count follows photographerInfo.movies. getItem returns the position itself, and
            // each cell is bound by position alone.
            return WZApplication.photographerInfo.movies.size();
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
                // A recycled convertView is reused when one is given. setInfo rebinds it to the
                // new position on every call, so no old content stays behind.
                itemView = new MovieItemView(getActivity());
            }
            itemView.setInfo(position, true);
            return itemView;
        }
    }
}
