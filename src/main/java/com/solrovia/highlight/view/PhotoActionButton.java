/*
 * Horizontal toggle built in code from a check icon, a name and an optional count. The setSelected
 * override makes the selected state drive the icon, while the other setters only style or fill the
 * two texts.
 */
package com.solrovia.highlight.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.highlight.R;

/**
 * Product toggle: check mark, product name and, when shown, the product's photo count. Selected
 * means the current photo is in the product.
 */
public class PhotoActionButton extends LinearLayout {
    ImageView ivCheck;
    TextView tvName;
    TextView tvCount;

    public PhotoActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        ivCheck = new ImageView(context);
        // Starts unselected, matching the view's default selected state.
        ivCheck.setImageResource(R.drawable.ic_red_unselected);
        addView(ivCheck);
        tvName = new TextView(context);
        tvName.setPadding(pad, 0, pad, 0);
        addView(tvName);
        tvCount = new TextView(context);
        // The count stays hidden until setVisibleCount(true), even if setProductCount was called
        // before.
        tvCount.setVisibility(GONE);
        addView(tvCount);
    }

    @Override
    public void setSelected(boolean selected) {
        // super records the framework's selected state, so isSelected() and state-based drawables
        // stay in step with the icon.
        super.setSelected(selected);
        ivCheck.setImageResource(selected ? R.drawable.ic_red_selected : R.drawable.ic_red_unselected);
    }

    public void setProductName(String name) {
        tvName.setText(name);
    }

    public void setTextColor(int color) {
        tvName.setTextColor(color);
        // The check icon keeps its own colors.
        tvCount.setTextColor(color);
    }

    public void setIsMainProduct() {
        // Only the name turns bold, and it stays bold until its typeface is changed again.
        tvName.setTypeface(null, Typeface.BOLD);
    }

    public void setVisibleCount(boolean visible) {
        tvCount.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setProductCount(int count) {
        // A count of 5 is shown as "(5)".
        tvCount.setText(String.format("(%d)", count));
    }
}
