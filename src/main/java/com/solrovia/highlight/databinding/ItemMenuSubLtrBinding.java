/*
 * Binds the item_menu_sub_ltr layout, holding its LinearLayout root, two TextViews (tv_menu_count
 * and tv_menu_title) and a plain View with id view_select. bind resolves those three ids in turn
 * and constructs the object only after all are present. The first absent id aborts the block, and
 * its resource name goes into a NullPointerException. Both inflate overloads inflate the layout
 * and delegate to bind.
 */
package com.solrovia.highlight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovia.highlight.R;

public final class ItemMenuSubLtrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMenuCount;

  @NonNull
  public final TextView tvMenuTitle;

  /**
   * Typed only as View, so bind accepts any widget with id view_select here.
   */
  @NonNull
  public final View viewSelect;

  private ItemMenuSubLtrBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMenuCount,
      @NonNull TextView tvMenuTitle, @NonNull View viewSelect) {
    this.rootView = rootView;
    this.tvMenuCount = tvMenuCount;
    this.tvMenuTitle = tvMenuTitle;
    this.viewSelect = viewSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuSubLtrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuSubLtrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params, but the inflater does not attach to it. Attaching happens
    // below when requested, and a null parent works only if attachToParent is false.
    View root = inflater.inflate(R.layout.item_menu_sub_ltr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuSubLtrBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.tv_menu_count;
      TextView tvMenuCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuCount == null) {
        break missingId;
      }

      id = R.id.tv_menu_title;
      TextView tvMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle == null) {
        break missingId;
      }

      // Checked last. If tv_menu_count and view_select are both missing, the message names
      // tv_menu_count, since its check comes first.
      id = R.id.view_select;
      View viewSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewSelect == null) {
        break missingId;
      }

      return new ItemMenuSubLtrBinding((LinearLayout) rootView, tvMenuCount, tvMenuTitle,
          viewSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
