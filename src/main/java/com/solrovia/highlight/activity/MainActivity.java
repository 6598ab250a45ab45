/*
 * The photographer's public home screen, filled entirely from WZApplication.photographerInfo. It
 * shows the logo with a drawable fallback, the name, a horizontal row of link icons, and login and
 * about buttons labelled with the photographer's own texts. onClick expects the clicked view's tag
 * to hold a LinkInfo and opens one of its addresses.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.adapter.LinkAdapter;
import com.solrovia.highlight.entity.LinkInfo;
import com.solrovia.highlight.utils.PicassoLoader;

/**
 * The photographer's home for visitors: logo, name, link icons, and the ways on to login and to
 * the about page.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The drawable is passed as a fallback for when the photographer's logo is not available.
        PicassoLoader.loadImage(this, (ImageView) findViewById(R.id.iv_logo), WZApplication.photographerInfo.logo, R.drawable.ic_logo);
        ((TextView) findViewById(R.id.tv_name)).setText(WZApplication.photographerInfo.name);
        RecyclerView rvLinks = findViewById(R.id.rv_links);
        // The links scroll horizontally in a single row, in the order the list gives them.
        rvLinks.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvLinks.setAdapter(new LinkAdapter(this, WZApplication.photographerInfo.links));
        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setText(WZApplication.photographerInfo.txtJoinTheGallery);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        });
        Button btnAbout = findViewById(R.id.btn_about);
        btnAbout.setText(WZApplication.photographerInfo.txtPhotographerAboutTitle);
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AboutPhotographerActivity.class));
            }
        });
    }

    /**
     * A link icon: opens the first address the link has.
     */
    @Override
    public void onClick(View v) {
        LinkInfo info = (LinkInfo) v.getTag();
        // Clicks on views without a LinkInfo tag are ignored.
        if (info == null) return;
        // The address is chosen in the order content, google, faceLink. Example: an empty content
        // with a non-empty google opens google. If all three are empty, nothing opens. Calling
        // isEmpty on these fields requires them to be non-null.
        String url = !info.content.isEmpty() ? info.content : !info.google.isEmpty() ? info.google : info.faceLink;
        if (!url.isEmpty()) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
