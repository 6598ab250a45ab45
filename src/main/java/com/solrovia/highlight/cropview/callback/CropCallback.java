/*
 * Reports the outcome of a crop: onSuccess with the cropped bitmap, or onError with no details.
 */
package com.solrovia.highlight.cropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
