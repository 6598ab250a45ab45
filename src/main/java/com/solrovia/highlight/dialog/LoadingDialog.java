/*
 * Shows a bare spinner while a request runs. RequestTask shows and dismisses it, and dismiss
 * tolerates a window that is already gone.
 */
package com.solrovia.highlight.dialog;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Modal spinner without text that the user cannot cancel.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        // The back key and taps outside do not close it; only dismiss does.
        setCancelable(false);
    }

    /**
     * Also called after the host activity finished, when the window may be gone already.
     */
    @Override
    public void dismiss() {
        try {
            // An IllegalArgumentException here means the view is no longer attached to the window
            // manager, so there is nothing left to dismiss.
            super.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }
}
