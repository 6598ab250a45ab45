/*
 * Feeds a grid of thumbnails built from the images list of one AlbumStyleInfo. Each cell is an
 * item_thumbnail view that PicassoLoader fills from the image's url_s. Each cell is tagged with
 * its ImageInfo, so the single shared click listener can tell which image was tapped.
 */
package com.solrovia.highlight.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrovia.highlight.R;
import com.solrovia.highlight.activity.BaseActivity;
import com.solrovia.highlight.entity.AlbumStyleInfo;
import com.solrovia.highlight.entity.ImageInfo;
import com.solrovia.highlight.utils.PicassoLoader;
import com.solrovia.highlight.utils.ResolutionSet;
import com.solrovia.highlight.view.AspectImageButton;

public class AlbumGalleryGridAdapter extends BaseAdapter {

    BaseActivity mActivity;
    AlbumStyleInfo imageInfo;
    View.OnClickListener onItemClick;
    public boolean isPhotoGrapher;

    public AlbumGalleryGridAdapter(BaseActivity activity, AlbumStyleInfo imageInfo, boolean isPhotoGrapher) {
        this.mActivity = activity;
        this.imageInfo = imageInfo;
        this.isPhotoGrapher = isPhotoGrapher;
    }

    @Override
    public int getCount() {
        return imageInfo.images.size();
    }

    @Override

    public Object getItem(int position) {
        // Returns the position rather than the image. Callers get the ImageInfo from the clicked
        // view's tag instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.mActivity).inflate(R.layout.item_thumbnail, null);
            // The padding scales with ResolutionSet.fPro and is rounded to the nearest pixel. For
            // example, fPro = 1.5 gives (int)(4.5 + 0.5) = 5 pixels.
            int margin = (int)(ResolutionSet.fPro * 3 + 0.5);
            view.setPadding(margin, margin, margin, margin);
            // The listener is attached only when a cell is first inflated. setOnItemClick must
            // therefore run before the grid creates views, or those cells keep the earlier
            // listener.
            view.setOnClickListener(this.onItemClick);
        }
        ImageInfo image = this.imageInfo.images.get(position);
        String url = image.url_s;
        // The tag is replaced on every bind, so a recycled cell reports the image now shown in it,
        // not the one it showed before.
        view.setTag(image);
        PicassoLoader.loadImage(this.mActivity,(AspectImageButton) view,url, android.R.color.transparent);
        return view;
    }

    public void setOnItemClick(View.OnClickListener clickListener) {
        this.onItemClick = clickListener;

    }
}
