/*
 * Binds the item_movie layout, exposing its LinearLayout root, two ImageViews (iv_share_video and
 * iv_thumb) and a TextView, tv_name. bind checks the three ids in that order. It either builds the
 * object from the found views or throws a NullPointerException naming the first missing one. The
 * inflate overloads only produce a root and pass it to bind.
 */
package com.solrovia.highlight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovia.highlight.R;

public final class ItemMovieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShareVideo;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvName;

  private ItemMovieBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShareVideo,
      @NonNull ImageView ivThumb, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivShareVideo = ivShareVideo;
    this.ivThumb = ivThumb;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMovieBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent; the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. attachToParent is honoured below with
    // addView, so the returned root is always the inflated item, and parent must be non-null when
    // attaching.
    View root = inflater.inflate(R.layout.item_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMovieBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.iv_share_video;
      ImageView ivShareVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivShareVideo == null) {
        break missingId;
      }

      // If iv_share_video was missing, the block was already left, so a missing iv_thumb is
      // reported only when iv_share_video exists.
      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemMovieBinding((LinearLayout) rootView, ivShareVideo, ivThumb, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
