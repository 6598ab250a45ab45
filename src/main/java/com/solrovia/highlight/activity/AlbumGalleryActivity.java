/*
 * Shows the images of one album, picked by the FolderIndex extra, either as a list or as a grid
 * sharing the same spacing. The top-right button switches between the two. A grid tap switches to
 * the list and scrolls to that image. A list image opens the slideshow. Back from the list returns
 * to the grid.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.adapter.AlbumGalleryGridAdapter;
import com.solrovia.highlight.adapter.AlbumGalleryListAdapter;
import com.solrovia.highlight.entity.AlbumStyleInfo;
import com.solrovia.highlight.entity.ImageInfo;
import com.solrovia.highlight.utils.ResolutionSet;
import com.solrovia.highlight.view.TopNavigationBar;

public class AlbumGalleryActivity extends BaseActivity implements View.OnClickListener {
	int folderIndex;
	int folderIndex2;
	ListView lvPhotos;
	GridView gridPhotos;
	AlbumStyleInfo album;
	TopNavigationBar topNavigationBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photographer_gallery);

		// Defaults to 0 when the extra is missing.
		folderIndex = getIntent().getIntExtra("FolderIndex", 0);

		// An index at or past albumInfos.size() leaves album null, so the title becomes "All
		// Folders" and both adapters receive null.
		if(folderIndex<WZApplication.photographerInfo.albumInfos.size())
			album = WZApplication.photographerInfo.albumInfos.get(folderIndex);

		initLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns the index exactly as read from the intent, even when it was out of range and album
	 * stayed null.
	 */
	public int getFolderIndex() {
		return folderIndex;
	}

	public void initLayout() {

		topNavigationBar = findViewById(R.id.top_nav_bar);
		// Icon sides are mirrored for non-English builds; the right image is overwritten anyway by
		// the toggle at the end of initLayout.
		if (WZApplication.photographerInfo.isEnglishVersion()) {
			topNavigationBar.setLeftImage(R.drawable.ic_grid);
			topNavigationBar.setRightImage(R.drawable.ic_button_drawer);
		} else {
			topNavigationBar.setLeftImage(R.drawable.ic_button_drawer);
			topNavigationBar.setRightImage(R.drawable.ic_grid);
		}
		if (album!=null)
			topNavigationBar.setTitle(album.name);
		else
			topNavigationBar.setTitle("All Folders");



		lvPhotos = findViewById(R.id.lv_photos);
		gridPhotos = findViewById(R.id.grid_photos);

		// Scales the dimension by ResolutionSet.fPro and rounds by adding 0.5 before the cast:
		// 10px × 1.5 = 15.0 → 15, and 7px × 1.5 = 10.5 → 11.
		int intMargin = (int) (getResources().getDimensionPixelSize(R.dimen.gallery_margin) * ResolutionSet.fPro + 0.5);
		lvPhotos.setDividerHeight(intMargin);
		lvPhotos.setAdapter(new AlbumGalleryListAdapter(this, album, true));
		gridPhotos.setVerticalSpacing(intMargin);
		gridPhotos.setHorizontalSpacing(intMargin);
		AlbumGalleryGridAdapter adapter = new AlbumGalleryGridAdapter(this, album, true);
		adapter.setOnItemClick(this);
		gridPhotos.setAdapter(adapter);

		// Runs the toggle once, so the starting mode depends on the list's visibility from the
		// layout: a visible list flips to the grid with ic_list, otherwise the list is shown with
		// ic_grid.
		onTopRightClick(null);
	}

	@Override
	public void onTopRightClick(View v) {


		if (lvPhotos.getVisibility() == View.VISIBLE) {
			lvPhotos.setVisibility(View.GONE);
			gridPhotos.setVisibility(View.VISIBLE);
			topNavigationBar.setRightImage(R.drawable.ic_list);
		} else {
			lvPhotos.setVisibility(View.VISIBLE);
			gridPhotos.setVisibility(View.GONE);
			topNavigationBar.setRightImage(R.drawable.ic_grid);
		}
	}

	@Override
	public void onBackPressed() {
		// While the list is showing, back returns to the grid instead of leaving the screen.
		if (lvPhotos.getVisibility() == View.VISIBLE) {
			onTopRightClick(null);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(final View v) {
		// Expects the tapped grid view's tag to be an ImageInfo from this album.
		final ImageInfo info = (ImageInfo) v.getTag();
		onTopRightClick(v);
		Handler handler = new Handler();
		// The list is scrolled 300 ms later to the image's position, taken from its index in
		// album.images.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lvPhotos.setSelection(album.images.indexOf(info));
			}
		}, 300);
	}

	/**
	 * Hands the album's images and the chosen one to SlideShowActivity through its static fields,
	 * which must be set before it starts.
	 */
	public void onImageSelected(View v) {
		ImageInfo info = (ImageInfo) v.getTag();
		SlideShowActivity.photosArray = album.images;
		SlideShowActivity.selectedPhoto = info;
		startActivity(new Intent(this, SlideShowActivity.class).putExtra("IsPhotographer", true));
	}
}
