/*
 * Shows one notification from its intent extras. Title and description are rendered as HTML, then
 * come the time and an image with a placeholder; the link row appears only when a link exists. The
 * left bar button closes the screen instead of opening the side menu.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.utils.PicassoLoader;
import com.solrovia.highlight.view.TopNavigationBar;

/**
 * One notification in full; a tap on its link opens it.
 */
public class PhotoDetailActivity extends BaseActivity {
    /**
     * Kept from onCreate so that onLink can open it later.
     */
    String link;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        Intent intent = getIntent();
        TopNavigationBar topNavBar = findViewById(R.id.top_nav_bar);
        topNavBar.setTitle(WZApplication.photographerInfo.txtNotification);
        topNavBar.setLeftImage(R.drawable.back_arrow);
        ((TextView) findViewById(R.id.tv_title)).setText(Html.fromHtml(intent.getStringExtra("title")));
        ((TextView) findViewById(R.id.tv_description)).setText(Html.fromHtml(intent.getStringExtra("description")));
        setTextOfView(R.id.tv_time, intent.getStringExtra("time"));
        PicassoLoader.loadImage(this, (ImageView) findViewById(R.id.iv_image), intent.getStringExtra("image"), R.drawable.item_image);
        link = intent.getStringExtra("link");
        setTextOfView(R.id.tv_link, link);
        // The link row is hidden when the extra is null or empty.
        setVisibleView(R.id.tv_link, !TextUtils.isEmpty(link));
    }

    @Override
    public void onTopLeftClick(View v) {
        // Replaces the base side-menu behaviour: here the left bar button is a back arrow that
        // just closes the screen.
        finish();
    }

    public void onLink(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
