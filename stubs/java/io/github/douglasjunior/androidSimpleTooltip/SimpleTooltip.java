// Stand-in for the SimpleTooltip library (not served here): a PopupWindow with a TextView beside the anchor; a touch dismisses it.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {
    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final Builder b;
    private final PopupWindow popup;

    private SimpleTooltip(Builder b) {
        this.b = b;
        TextView tv = new TextView(b.context);
        tv.setText(b.text);
        tv.setTextColor(b.textColor);
        tv.setBackgroundColor(b.backgroundColor);
        int pad = (int) (8 * b.context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        popup = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        tv.setOnClickListener(v -> popup.dismiss());
        popup.setOnDismissListener(() -> {
            if (b.listener != null) b.listener.onDismiss(this);
        });
    }

    public void show() {
        View content = popup.getContentView();
        content.measure(0, 0);
        int[] loc = new int[2];
        b.anchor.getLocationOnScreen(loc);
        int x = loc[0] + (b.anchor.getWidth() - content.getMeasuredWidth()) / 2;
        // Only Gravity.TOP puts the popup above the anchor and every other value puts it below,
        // whereas the library also places it at the start, end or centre.
        int y = b.gravity == Gravity.TOP ? loc[1] - content.getMeasuredHeight() : loc[1] + b.anchor.getHeight();
        popup.showAtLocation(b.anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private CharSequence text;
        private int backgroundColor, textColor, gravity;
        private OnDismissListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /**
         * Ignored, so no arrow is drawn, unlike the library, which draws an arrow in this colour.
         */
        public Builder arrowColor(int color) {
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Ignored, so the tooltip never animates, unlike the library.
         */
        public Builder animated(boolean animated) {
            return this;
        }

        public Builder onDismissListener(OnDismissListener listener) {
            this.listener = listener;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
