// Stand-in for SuperToasts (not served here): a bar with the text and an optional button at the bottom of the activity.
package com.github.johnpersano.supertoasts.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperActivityToast {
    public interface OnButtonClickListener {
        void onClick(View view, Parcelable token);
    }

    private final Activity activity;
    private String text, buttonText;
    private int color = Color.DKGRAY;
    private Parcelable token;
    private OnButtonClickListener listener;

    private SuperActivityToast(Activity activity) {
        this.activity = activity;
    }

    public static SuperActivityToast create(Activity activity, Style style, int type) {
        // Style and type are ignored here; SuperToasts applies both to the toast.
        return new SuperActivityToast(activity);
    }

    public SuperActivityToast setText(String text) {
        this.text = text;
        return this;
    }

    public SuperActivityToast setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    /**
     * The tag is dropped here; SuperToasts keeps it to reattach the listener when toasts are
     * restored.
     */
    public SuperActivityToast setOnButtonClickListener(String tag, Parcelable token, OnButtonClickListener listener) {
        this.token = token;
        this.listener = listener;
        return this;
    }

    public SuperActivityToast setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Ignored here, where SuperToasts sets the toast's frame shape.
     */
    public SuperActivityToast setFrame(int frame) {
        return this;
    }

    public SuperActivityToast setAnimations(int animations) {
        return this;
    }

    public void show() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(color);
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        bar.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (buttonText != null) {
            Button button = new Button(activity);
            button.setText(buttonText);
            button.setOnClickListener(v -> {
                content.removeView(bar);
                if (listener != null) listener.onClick(v, token);
            });
            bar.addView(button);
        }
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(() -> content.removeView(bar), 4500);
    }
}
