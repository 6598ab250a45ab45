/*
 * Feeds a list or grid widget with one ImageItemView per entry in imageInfo.images, passing each
 * view its image, the shared imageInfo.name and the photographer flag. A view is built and scaled
 * through ResolutionSet only when none is offered for reuse, and reused views are refilled for
 * their new position.
 */
package com.solrovia.highlight.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrovia.highlight.activity.BaseActivity;
import com.solrovia.highlight.entity.FBImageInfo;
import com.solrovia.highlight.utils.ResolutionSet;
import com.solrovia.highlight.view.ImageItemView;

public class GalleryListAdapter extends BaseAdapter {

    BaseActivity mActivity;
    FBImageInfo imageInfo;
    boolean isPhotographer;

    public GalleryListAdapter(BaseActivity activity, FBImageInfo imageInfo, boolean isPhotographer) {
        mActivity = activity;
        this.imageInfo = imageInfo;
        this.isPhotographer = isPhotographer;
    }

    @Override
    public int getCount() {
        return imageInfo.images.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the image, so a caller needing the image must
        // index imageInfo.images with it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast expects any reused convertView to be an ImageItemView made below; only a fresh
        // view is passed to iterateChild.
        ImageItemView imageItemView = (ImageItemView) convertView;
        if (imageItemView == null) {
            imageItemView = new ImageItemView(mActivity);
            ResolutionSet._instance.iterateChild(imageItemView);
        }
        // Runs on every call, new or reused, so a reused view always shows the current position's
        // data.
        imageItemView.setInfo(imageInfo.images.get(position), imageInfo.name, isPhotographer);
        return imageItemView;
    }
}
