/*
 * Feeds a grid of thumbnails built from the images list of one FBImageInfo. It works the same way
 * as the album grid, with a thinner margin. Each cell is loaded from the image's url_s by
 * PicassoLoader and tagged with its ImageInfo, so the single shared click listener can tell which
 * image was tapped.
 */
package com.solrovia.highlight.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrovia.highlight.R;
import com.solrovia.highlight.activity.BaseActivity;
import com.solrovia.highlight.entity.FBImageInfo;
import com.solrovia.highlight.entity.ImageInfo;
import com.solrovia.highlight.utils.PicassoLoader;
import com.solrovia.highlight.utils.ResolutionSet;
import com.solrovia.highlight.view.AspectImageButton;

public class GalleryGridAdapter extends BaseAdapter {

	BaseActivity mActivity;
	FBImageInfo imageInfo;
	View.OnClickListener onItemClick;
    public boolean isPhotoGrapher;

    public GalleryGridAdapter(BaseActivity activity, FBImageInfo imageInfo, boolean isPhotoGrapher) {
		this.mActivity   = activity;
		this.imageInfo   = imageInfo;
		this.isPhotoGrapher = isPhotoGrapher;
	}

	@Override
	public int getCount() {
		return this.imageInfo.images.size();
	}

	@Override

	public Object getItem(int position) {
		// Returns the position, not the image. The clicked view's tag carries the ImageInfo
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			view = LayoutInflater.from(this.mActivity).inflate(R.layout.item_thumbnail, null);
			// The padding is fPro rounded to the nearest pixel. For example, fPro = 2.6 gives
			// (int)(3.1) = 3 pixels.
			int margin = (int) (ResolutionSet.fPro * 1 + 0.5);
			view.setPadding(margin, margin, margin, margin);
			// The listener is attached only at inflation, so setOnItemClick must be called before
			// the grid creates cells.
			view.setOnClickListener(this.onItemClick);
		}
		ImageInfo image = this.imageInfo.images.get(position);

        String url = image.url_s;

        // The tag is replaced on every bind, so a recycled cell reports its current image.
        view.setTag(image);
		// The inflated item_thumbnail root is cast to AspectImageButton, so that layout's root
		// view must be of that type.
		PicassoLoader.loadImage(this.mActivity,(AspectImageButton) view,url, android.R.color.transparent);
        return view;
	}

	public void setOnItemClick(View.OnClickListener clickListener) {
		this.onItemClick = clickListener;
	}
}
