/*
 * Binds the item_menu_group_ltr layout, exposing its LinearLayout root plus the arrow ImageView,
 * the icon ImageView and the title TextView. bind resolves the three children one after another
 * and builds the instance only when all are found. Otherwise it throws a NullPointerException
 * naming the first id that could not be found. The inflate overloads inflate the layout and pass
 * its root to bind.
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

public final class ItemMenuGroupLtrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivMenuIcon;

  @NonNull
  public final TextView tvMenuTitle;

  private ItemMenuGroupLtrBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrowDown,
      @NonNull ImageView ivMenuIcon, @NonNull TextView tvMenuTitle) {
    this.rootView = rootView;
    this.ivArrowDown = ivArrowDown;
    this.ivMenuIcon = ivMenuIcon;
    this.tvMenuTitle = tvMenuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuGroupLtrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuGroupLtrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_group_ltr, parent, false);
    if (attachToParent) {
      // Adding the view here rather than through the inflater keeps the returned root the same
      // view whatever attachToParent is. Parent has to be non-null on this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuGroupLtrBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in field order. If both iv_arrow_down and tv_menu_title are absent, the error
      // names iv_arrow_down, because the block is left at the first gap.
      id = R.id.iv_arrow_down;
      ImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_menu_icon;
      ImageView ivMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuIcon == null) {
        break missingId;
      }

      id = R.id.tv_menu_title;
      TextView tvMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle == null) {
        break missingId;
      }

      return new ItemMenuGroupLtrBinding((LinearLayout) rootView, ivArrowDown, ivMenuIcon,
          tvMenuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
