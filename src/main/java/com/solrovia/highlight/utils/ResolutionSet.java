/*
 * Holds a static scale factor and a recursive pass that multiplies every pixel dimension of a view
 * tree by it.
 */
package com.solrovia.highlight.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales inflated view trees by fPro. The layouts are in dp, so fPro stays 1 unless a screen
 * sets another factor.
 */
public class ResolutionSet {
    public static float fPro = 1;
    /**
     * Shared instance. iterateChild reads only the static factor, so every instance behaves the
     * same.
     */
    public static ResolutionSet _instance = new ResolutionSet();

    private static int scale(int px) {
        // Rounds to the nearest pixel: with fPro 1.5, a 15 px margin becomes 23 (22.5 rounded up).
        return Math.round(px * fPro);
    }

    /**
     * Scales fixed sizes, margins, paddings and text sizes of root and all its children. Not
     * idempotent: call it once per view.
     */
    public void iterateChild(View root) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 pass
            // through unchanged.
            if (lp.width > 0) lp.width = scale(lp.width);
            if (lp.height > 0) lp.height = scale(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(scale(m.leftMargin), scale(m.topMargin), scale(m.rightMargin), scale(m.bottomMargin));
            }
        }
        root.setPadding(scale(root.getPaddingLeft()), scale(root.getPaddingTop()), scale(root.getPaddingRight()), scale(root.getPaddingBottom()));
        if (root instanceof TextView) {
            TextView tv = (TextView) root;
            // getTextSize already returns pixels, so the result is set in px to avoid a second
            // density conversion.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * fPro);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Walks the direct children depth-first, each handled by the same rules.
            for (int i = 0; i < group.getChildCount(); i++) iterateChild(group.getChildAt(i));
        }
    }
}
