/*
 * Builds a centered title and two edge image buttons in code on a relative layout. One click
 * listener sends taps on the left image to one host handler and all other taps to the other. The
 * context must be a BaseActivity, because the click handler casts it.
 */
package com.solrovia.highlight.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.activity.BaseActivity;

/**
 * Title bar with a left and a right image button; taps go to the host BaseActivity's
 * onTopLeftClick / onTopRightClick.
 */
public class TopNavigationBar extends RelativeLayout implements View.OnClickListener {
    TextView tvTitle;
    ImageView ivLeft;
    ImageView ivRight;

    public TopNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context c) {
        // 12 dp in pixels: at a density of 3.0 this is 36 px. The title's side padding is five
        // times that, so the text does not run under the buttons.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tvTitle = new TextView(c);
        tvTitle.setGravity(Gravity.CENTER);
        // With one argument, setTextSize takes its value in sp.
        tvTitle.setTextSize(18);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setPadding(pad * 5, 0, pad * 5, 0);
        // The title spans the whole bar and is added first, so the buttons added after it are
        // drawn on top and receive the taps at the edges.
        addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ivLeft = addImage(c, pad, ALIGN_PARENT_LEFT);
        ivRight = addImage(c, pad, ALIGN_PARENT_RIGHT);
        // The host's default left tap opens the side menu.
        ivLeft.setImageResource(R.drawable.ic_button_drawer);
    }

    private ImageView addImage(Context c, int pad, int rule) {
        ImageView iv = new ImageView(c);
        iv.setPadding(pad, pad, pad, pad);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setOnClickListener(this);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // ALIGN_PARENT_LEFT or ALIGN_PARENT_RIGHT pins the image to that edge. With MATCH_PARENT
        // height the image fills the bar vertically, and CENTER_INSIDE scales the icon only when
        // it is too large.
        lp.addRule(rule);
        addView(iv, lp);
        return iv;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the left image counts as a right tap; here, that can only be the
        // right image.
        if (v == ivLeft) {
            ((BaseActivity) getContext()).onTopLeftClick(v);
        } else {
            ((BaseActivity) getContext()).onTopRightClick(v);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setLeftImage(int resId) {
        ivLeft.setImageResource(resId);
    }

    public void setLeftImage(int resId, int color) {
        ivLeft.setImageResource(resId);
        // The color filter tints the icon and stays until it is cleared, so the one-argument
        // overload keeps any earlier tint.
        ivLeft.setColorFilter(color);
    }

    public void setRightImage(int resId) {
        ivRight.setImageResource(resId);
    }

    /**
     * Leaves the visibility as it is, so a hidden right image stays hidden.
     */
    public void setRightImage(int resId, int color) {
        ivRight.setImageResource(resId);
        ivRight.setColorFilter(color);
    }

    public void setRightImageVisible(boolean visible) {
        // GONE also removes the tap area.
        ivRight.setVisibility(visible ? VISIBLE : GONE);
    }
}
