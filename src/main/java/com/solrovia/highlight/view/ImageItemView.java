/*
 * Builds a vertical row in code and routes photo taps back to the hosting activity by reflection.
 * setInfo binds one ImageInfo and an album name and starts the image load. MovieItemView reuses
 * the same callHost helper.
 */
package com.solrovia.highlight.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.entity.ImageInfo;
import com.solrovia.highlight.utils.PicassoLoader;

/**
 * List row: one album photo above the album name. A tap on the photo calls the host's
 * onImageSelected(View) with the ImageInfo as the view's tag.
 */
public class ImageItemView extends LinearLayout {
    ImageView image;
    TextView tvName;

    public ImageItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        image = new ImageView(context);
        // Keeps the image's aspect ratio while its height wraps the content.
        image.setAdjustViewBounds(true);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callHost(v, "onImageSelected");
            }
        });
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvName = new TextView(context);
        // 8 dp in pixels: at a density of 2.0 this is 16 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tvName.setPadding(pad, pad, pad, pad);
        addView(tvName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Calls the public method name(View) of the hosting activity, as android:onClick does.
     */
    static void callHost(View v, String name) {
        try {
            // The method is looked up on the view's context, so the view must be created with the
            // activity itself, not the application context. The handler must be public and take
            // one View parameter.
            v.getContext().getClass().getMethod(name, View.class).invoke(v.getContext(), v);
        } catch (Exception e) {
            // A missing method, or an exception thrown inside the handler, surfaces as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public void setInfo(ImageInfo info, String albumName, boolean isPhotographer) {
        // The tag travels with the clicked view, and the host reads from it which photo was
        // tapped.
        image.setTag(info);
        tvName.setText(albumName);
        PicassoLoader.loadImage(getContext(), image, info.url, R.drawable.item_image);
    }
}
