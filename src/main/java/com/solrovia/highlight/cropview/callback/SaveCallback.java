/*
 * Reports the outcome of a save: onSuccess with the output Uri, or onError with no details.
 */
package com.solrovia.highlight.cropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
