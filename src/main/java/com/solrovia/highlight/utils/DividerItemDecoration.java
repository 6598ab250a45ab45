/*
 * Local name for the AndroidX RecyclerView divider; it adds nothing, so callers get the library's
 * behavior unchanged.
 */
package com.solrovia.highlight.utils;

import android.content.Context;

public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
