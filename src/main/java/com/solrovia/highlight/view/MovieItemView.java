/*
 * Builds one grid cell in code: a fixed-height thumbnail on top and, below it, a row with the name
 * and a share icon. Both images share one click handler that picks the host method by which view
 * was tapped. setInfo looks the movie up in one of two global lists and binds it.
 */
package com.solrovia.highlight.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.MovieInfo;
import com.solrovia.highlight.utils.PicassoLoader;

/**
 * Grid cell of one movie: thumbnail, name and share icon. Thumbnail and share icon carry the
 * MovieInfo as tag and call the host's onPlayVideo(View) / onShareVideo(View).
 */
public class MovieItemView extends LinearLayout implements View.OnClickListener {
    ImageView ivThumb;
    ImageView ivShare;
    TextView tvName;

    public MovieItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        ivThumb = new ImageView(context);
        // Crops the thumbnail to fill the fixed 120 dp height, whatever its proportions.
        ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivThumb.setOnClickListener(this);
        addView(ivThumb, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * dp)));
        LinearLayout row = new LinearLayout(context);
        tvName = new TextView(context);
        tvName.setSingleLine(true);
        // Zero width with weight 1 gives the name all the space the share icon leaves.
        // setSingleLine keeps long names on one line.
        row.addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivShare = new ImageView(context);
        ivShare.setImageResource(R.drawable.ic_share_normal);
        ivShare.setOnClickListener(this);
        row.addView(ivShare, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (4 * dp), (int) (4 * dp), (int) (4 * dp), (int) (4 * dp));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Any view other than the thumbnail is treated as the share icon; only these two views
        // register this listener.
        ImageItemView.callHost(v, v == ivThumb ? "onPlayVideo" : "onShareVideo");
    }

    /**
     * index into photographerInfo.movies or userInfo.movies.
     */
    public void setInfo(int index, boolean isPhotographer) {
        // The index must be valid for the chosen list, and the matching global info must already
        // be set, or this line throws.
        MovieInfo movieInfo = (isPhotographer ? WZApplication.photographerInfo.movies : WZApplication.userInfo.movies).get(index);
        tvName.setText(movieInfo.name);
        ivThumb.setTag(movieInfo);
        // Both views carry the same MovieInfo, so the play and share handlers read it from
        // whichever view was tapped.
        ivShare.setTag(movieInfo);
        // The images field serves as the thumbnail url; when it is empty or null, the placeholder
        // is shown.
        PicassoLoader.loadImage(getContext(), ivThumb, movieInfo.images, R.drawable.item_image);
    }
}
