/*
 * Gives typed access to the item_menu_sub_rtl layout, with the same fields and ids as
 * ItemMenuSubLtrBinding: tvMenuCount, tvMenuTitle and the generic View viewSelect under a
 * LinearLayout root. Construction goes through bind, which checks tv_menu_count, tv_menu_title and
 * view_select in that order. It throws a NullPointerException naming the first missing id. The
 * inflate overloads supply bind with a freshly inflated root.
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

public final class ItemMenuSubRtlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMenuCount;

  @NonNull
  public final TextView tvMenuTitle;

  @NonNull
  public final View viewSelect;

  private ItemMenuSubRtlBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMenuCount,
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
  public static ItemMenuSubRtlBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuSubRtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_sub_rtl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a failed lookup throws with the view already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemMenuSubRtlBinding bind(@NonNull View rootView) {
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

      id = R.id.view_select;
      View viewSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewSelect == null) {
        break missingId;
      }

      // Reached only once every lookup has returned non-null. The cast requires the root to be a
      // LinearLayout.
      return new ItemMenuSubRtlBinding((LinearLayout) rootView, tvMenuCount, tvMenuTitle,
          viewSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
