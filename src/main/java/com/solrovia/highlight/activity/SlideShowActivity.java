/*
 * Pages through full-screen photos, opening at a chosen photo and letting the user rotate the
 * current one in 90 degree steps. Callers must fill the static photosArray and selectedPhoto
 * before starting it, or it closes at once. Each page is an ImageFragment that loads its photo URL
 * and reads the angle for its index from the activity's rotateAngles.
 */
package com.solrovia.highlight.activity;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ImageInfo;
import com.solrovia.highlight.utils.PicassoLoader;

import java.util.ArrayList;

public class SlideShowActivity extends BaseActivity {
    /**
     * Static so the starting screen can hand over the photos without intent extras; ImageFragment
     * reads it by index.
     */
    public static ArrayList<ImageInfo> photosArray = new ArrayList<ImageInfo>();
    public static ImageInfo selectedPhoto;

    ViewPager viewPager;
    PagerAdapter mAdapter;
    int angle;
    boolean isPhotographer;
    /**
     * Rotation in degrees per page position; SparseIntArray.get returns 0 for a page never
     * rotated.
     */
    SparseIntArray rotateAngles = new SparseIntArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_show);
        isPhotographer = getIntent().getBooleanExtra("IsPhotographer", false);
        if (photosArray == null || selectedPhoto == null) {
            finish();
            return;
        }

        mAdapter = new PagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.viewPager);

        viewPager.setAdapter(mAdapter);
        // indexOf returns -1 if selectedPhoto is not in the list, and ViewPager then clamps the
        // position to the first page.
        viewPager.setCurrentItem(photosArray.indexOf(selectedPhoto));
    }

    public void onRotate90(View view) {
        int position = viewPager.getCurrentItem();

        // Example: a page at 270 becomes 360, which % 360 turns back into 0.
        angle = rotateAngles.get(position);
        angle += 90;
        angle %= 360;
        // ImageFragment draws each page with its own entry in rotateAngles.
        WZApplication.angel = angle;
        rotateAngles.put(position, angle);

        // A fresh adapter makes the pages be created again so they pick up the new angle; the
        // pager then returns to the same position.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(position);
    }

    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ImageFragment fragment = new ImageFragment();
            fragment.index = position;
            // Retaining the instance keeps the index field across configuration changes.
            fragment.setRetainInstance(true);
            return fragment;
        }

        @Override
        public int getCount() {
            return photosArray.size();
        }
    }

    public static class ImageFragment extends Fragment {
        public int index;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView ivImage = new ImageView(getActivity());
            String url = photosArray.get(index).url;

            // The angle is read from the hosting SlideShowActivity, so this fragment only works
            // inside that activity.
            PicassoLoader.loadImage(getActivity(), ivImage, url, (float) ((SlideShowActivity) getActivity()).rotateAngles.get(index));
            return ivImage;

        }
    }
}
