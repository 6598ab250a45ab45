/*
 * Shows the photographer's about page, filling every text, the title, the name, the logo and the
 * button labels from WZApplication.photographerInfo. The photo and video sections are hidden when
 * the matching list is empty. onPhoto and onVideo both open PortofolioActivity, telling it which
 * gallery to show through the GalleryKind extra.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.utils.PicassoLoader;
import com.solrovia.highlight.view.TopNavigationBar;

public class AboutPhotographerActivity extends BaseActivity implements View.OnClickListener {

	GridView gridLinks;
	TopNavigationBar topNavBar;
	int totalLinksCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_photographer);

		TextView txtAbout = findViewById(R.id.aboutText);
		txtAbout.setText(WZApplication.photographerInfo.applicationAbout);
		// Chooses alignment from welcomeAlign without regard to case: "right" gives RIGHT, "left"
		// gives LEFT, and anything else, null included, gives CENTER.
		txtAbout.setGravity(
				"right".equalsIgnoreCase(WZApplication.photographerInfo.welcomeAlign) ? Gravity.RIGHT :
						"left".equalsIgnoreCase(
								WZApplication.photographerInfo.welcomeAlign) ? Gravity.LEFT : Gravity.CENTER
		);

		TextView txtAboutTitle = findViewById(R.id.aboutTitle);
		txtAboutTitle.setText(WZApplication.photographerInfo.txtPhotographerAboutTitle);
		initLayout();

	}

	public void initLayout() {
		// If either list is empty, the shared spacer is hidden along with that section, so the
		// spacer stays only when both lists have items.
		if (WZApplication.photographerInfo.images.isEmpty()) {
			setVisibleView(R.id.view_space , false);
			setVisibleView(R.id.layout_photo , false);
		}
		if (WZApplication.photographerInfo.movies.isEmpty()) {
			setVisibleView(R.id.view_space , false);
			setVisibleView(R.id.layout_video , false);
		}

		ImageView logo = findViewById(R.id.iv_logo);
		// The logo URL comes from photographerInfo, and R.drawable.ic_logo is passed as the
		// default drawable.
		PicassoLoader.loadImage(this, logo, WZApplication.photographerInfo.logo, R.drawable.ic_logo);

		setTextOfView(R.id.tv_user_name, WZApplication.photographerInfo.name);
		setTextOfView(R.id.tv_photo, WZApplication.photographerInfo.txtphoto);
		setTextOfView(R.id.tv_video, WZApplication.photographerInfo.txtvideo);
		setTextOfView(R.id.tv_my_corner, WZApplication.photographerInfo.txtMyCorner);
		setTextOfView(R.id.tv_photographer, WZApplication.photographerInfo.txtphotographerButton);
	}

	public void onPhotographerClicked(View v){
	}

	/**
	 * GalleryKind 0 opens the photo gallery and 1, in onVideo, the video gallery.
	 */
	public void onPhoto(View v){
		startActivity(new Intent(this, PortofolioActivity.class).putExtra("GalleryKind", 0));
	}

	public void onVideo(View v){
		startActivity(new Intent(this, PortofolioActivity.class).putExtra("GalleryKind", 1));
	}

	@Override
	public void onClick(View v) {

	}
}
