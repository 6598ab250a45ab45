/*
 * Gives typed access to the item_menu_finish_selection layout: a LinearLayout root holding the
 * Button btn_finish_selection. Callers either inflate the layout, which then goes through bind, or
 * call bind on a view they already have. In both cases a missing button fails fast instead of
 * leaving a null field.
 */
package com.solrovia.highlight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrovia.highlight.R;

public final class ItemMenuFinishSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFinishSelection;

  private ItemMenuFinishSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFinishSelection) {
    this.rootView = rootView;
    this.btnFinishSelection = btnFinishSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuFinishSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, which leaves the caller to add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuFinishSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only borrows parent for layout params.
    // When attachToParent is true the method adds the view itself, and in that case parent must
    // not be null.
    View root = inflater.inflate(R.layout.item_menu_finish_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuFinishSelectionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_finish_selection;
      Button btnFinishSelection = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishSelection == null) {
        break missingId;
      }

      return new ItemMenuFinishSelectionBinding((LinearLayout) rootView, btnFinishSelection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
