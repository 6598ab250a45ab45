/*
 * Image view whose height comes from its measured width after normal measurement; heights that the
 * layout fixes exactly are left alone.
 */
package com.solrovia.highlight.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unless the layout fixes the height, the height follows the width in the drawable's aspect
 * ratio (square without a drawable).
 */
public class AspectImageView extends ImageView {

    public AspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height, such as a fixed dp value or match_parent under an exact parent, is kept
        // as super measured it.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int width = getMeasuredWidth();
        int height = width;
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Integer math, multiplying first to keep precision: a view 1080 px wide showing a
            // 640x480 drawable gets 1080*480/640 = 810 px.
            height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
        }
        setMeasuredDimension(width, height);
    }
}
