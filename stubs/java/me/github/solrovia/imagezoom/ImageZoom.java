// Stand-in for the ImageZoom library (not served here): the app only uses it as a plain ImageView.
package me.github.solrovia.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageZoom extends ImageView {
    public ImageZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
