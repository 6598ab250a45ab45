/*
 * Inflates or wraps the item_link layout and holds typed references to its LinearLayout root and
 * to the ImageView with id iv_link_button. Both inflate overloads end in bind. bind is the only
 * caller of the private constructor, so every instance has already passed the lookup check.
 */
package com.solrovia.highlight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovia.highlight.R;

public final class ItemLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLinkButton;

  private ItemLinkBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLinkButton) {
    this.rootView = rootView;
    this.ivLinkButton = ivLinkButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is left detached, and no container supplies its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attaching set to false, so it only supplies layout params.
    // Attaching, if requested, is done by addView just below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLinkBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.iv_link_button;
      ImageView ivLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the view passed in is not a LinearLayout.
      return new ItemLinkBinding((LinearLayout) rootView, ivLinkButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
