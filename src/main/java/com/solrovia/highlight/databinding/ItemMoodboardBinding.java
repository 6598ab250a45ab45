/*
 * Binds the item_moodboard layout, whose root is a CardView rather than a LinearLayout. It exposes
 * five children: a big and a small TextView, an ImageView, a FrameLayout container and a
 * LinearLayout footer. bind looks the five ids up in a fixed order and builds the instance only
 * when all are found. The first missing one ends the block, and its resource name is put into a
 * NullPointerException. Both inflate overloads inflate the layout and hand the root to bind, and
 * getRoot returns the root typed as CardView.
 */
package com.solrovia.highlight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovia.highlight.R;

public final class ItemMoodboardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView moodboardItemBigText;

  @NonNull
  public final ImageView moodboardItemImageView;

  @NonNull
  public final FrameLayout moodboardItemLayoutContainer;

  @NonNull
  public final LinearLayout moodboardItemLayoutFooter;

  @NonNull
  public final TextView moodboardItemSmallText;

  private ItemMoodboardBinding(@NonNull CardView rootView,
      @NonNull TextView moodboardItemBigText, @NonNull ImageView moodboardItemImageView,
      @NonNull FrameLayout moodboardItemLayoutContainer,
      @NonNull LinearLayout moodboardItemLayoutFooter,
      @NonNull TextView moodboardItemSmallText) {
    this.rootView = rootView;
    this.moodboardItemBigText = moodboardItemBigText;
    this.moodboardItemImageView = moodboardItemImageView;
    this.moodboardItemLayoutContainer = moodboardItemLayoutContainer;
    this.moodboardItemLayoutFooter = moodboardItemLayoutFooter;
    this.moodboardItemSmallText = moodboardItemSmallText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoodboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoodboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from adding the card or returning parent. Parent still
    // provides layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_moodboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoodboardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.moodboard_item_big_text;
      TextView moodboardItemBigText = ViewBindings.findChildViewById(rootView, id);
      if (moodboardItemBigText == null) {
        break missingId;
      }

      // Order matters only for the error. With both moodboard_item_image_view and
      // moodboard_item_small_text missing, the message names the image view, which is checked
      // second, and the small text check is never reached.
      id = R.id.moodboard_item_image_view;
      ImageView moodboardItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (moodboardItemImageView == null) {
        break missingId;
      }

      id = R.id.moodboard_item_layout_container;
      FrameLayout moodboardItemLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (moodboardItemLayoutContainer == null) {
        break missingId;
      }

      id = R.id.moodboard_item_layout_footer;
      LinearLayout moodboardItemLayoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (moodboardItemLayoutFooter == null) {
        break missingId;
      }

      id = R.id.moodboard_item_small_text;
      TextView moodboardItemSmallText = ViewBindings.findChildViewById(rootView, id);
      if (moodboardItemSmallText == null) {
        break missingId;
      }

      // Casts to CardView, so binding a view whose root is another type throws ClassCastException.
      return new ItemMoodboardBinding((CardView) rootView, moodboardItemBigText,
          moodboardItemImageView, moodboardItemLayoutContainer, moodboardItemLayoutFooter,
          moodboardItemSmallText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
