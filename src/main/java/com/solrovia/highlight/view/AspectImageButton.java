/*
 * Lets the parent measure the button normally, then replaces the height with the width that came
 * out of that pass.
 */
package com.solrovia.highlight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Square grid thumbnail: the height always equals the measured width.
 */
public class AspectImageButton extends ImageButton {

    public AspectImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super must run first, because it computes the width. The height from the layout's spec
        // is then discarded.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
