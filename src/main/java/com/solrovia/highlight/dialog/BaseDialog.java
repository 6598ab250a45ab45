/*
 * Sets up the window for the app's dialogs. The title feature is requested in the constructor,
 * before any subclass calls setContentView, because Android rejects feature requests once content
 * has been added.
 */
package com.solrovia.highlight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Window without title and with a transparent background; subclasses set a full custom layout.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removes the default dialog frame, so only the subclass layout draws.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
