/*
 * Thin wrappers over Picasso. Every overload goes through request, which filters out empty urls
 * and attaches the placeholder, and then adds its own options before calling into.
 */
package com.solrovia.highlight.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Picasso.get() loads; the context arguments are unused. An empty or null url is not passed to
 * Picasso (it throws); the view shows the placeholder, or nothing, instead.
 */
public class PicassoLoader {
    private static RequestCreator request(ImageView view, String url, int placeholder) {
        if (url == null || url.isEmpty()) {
            // Resource 0 clears the image, so a missing url with no placeholder leaves the view
            // empty instead of showing a stale picture.
            view.setImageResource(placeholder);
            return null;
        }
        RequestCreator request = Picasso.get().load(url);
        // Zero means no placeholder. Picasso rejects a zero placeholder resource, so the
        // placeholder is set only when it is non-zero, and it then also serves as the error image.
        return placeholder == 0 ? request : request.placeholder(placeholder).error(placeholder);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        loadImage(context, view, url, 0);
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        RequestCreator request = request(view, url, placeholder);
        if (request != null) request.into(view);
    }

    public static void loadImage(Context context, ImageView view, String url, float rotation) {
        RequestCreator request = request(view, url, 0);
        // Picasso applies the rotation, in degrees, to the decoded bitmap, not to the view.
        if (request != null) request.rotate(rotation).into(view);
    }

    public static void loadImage(Context context, ImageView view, String url, Callback callback, boolean fit, boolean centerCrop) {
        RequestCreator request = request(view, url, 0);
        if (request == null) return;
        // fit waits for the view's laid-out size. Together with centerCrop, the image fills the
        // bounds and is cropped.
        if (fit) request.fit();
        if (centerCrop) request.centerCrop();
        request.into(view, callback);
    }
}
