/*
 * Feeds a list in which each row is an ImageItemView for one image of an AlbumStyleInfo. A row is
 * scaled by ResolutionSet once, when it is created. On every bind it gets the image, the album
 * name and the photographer flag.
 */
package com.solrovia.highlight.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrovia.highlight.activity.BaseActivity;
import com.solrovia.highlight.entity.AlbumStyleInfo;
import com.solrovia.highlight.utils.ResolutionSet;
import com.solrovia.highlight.view.ImageItemView;

public class AlbumGalleryListAdapter extends BaseAdapter {
    BaseActivity mActivity;
    AlbumStyleInfo imageInfo;
    boolean isPhotographer;

    public AlbumGalleryListAdapter(BaseActivity activity, AlbumStyleInfo imageInfo
            , boolean isPhotographer) {
        this.mActivity = activity;
        this.imageInfo = imageInfo;
        this.isPhotographer = isPhotographer;
    }

    @Override
    public int getCount() {
        return imageInfo.images.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The recycled view is cast directly, so this list is expected to hold only rows made by
        // this adapter.
        ImageItemView imageItemView = (ImageItemView) view;
        if (imageItemView == null) {
            imageItemView = new ImageItemView(this.mActivity);
            // Scaling happens only for new rows, so recycled rows are not scaled a second time.
            ResolutionSet._instance.iterateChild(imageItemView);
        }
        imageItemView.setInfo(this.imageInfo.images.get(i), imageInfo.name, isPhotographer);
        return imageItemView;
    }
}
