/*
 * Lists album styles fetched by GetAlbumStyleTask, with each row showing a name, a cover and a
 * selected marker. The loaded list also replaces WZApplication.photographerInfo.albumInfos, so
 * this screen and the shared list hold the same AlbumStyleInfo objects. Tapping a row opens a
 * slideshow of that album's images. Tapping the marker makes that album the only selected one and
 * sends UpdateCurrentThemeTask. Tapping the cover opens AlbumGalleryActivity for that album.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.AlbumStyleInfo;
import com.solrovia.highlight.network.GetAlbumStyleTask;
import com.solrovia.highlight.network.UpdateCurrentThemeTask;
import com.solrovia.highlight.utils.PicassoLoader;
import com.solrovia.highlight.utils.ResolutionSet;
import com.solrovia.highlight.view.TopNavigationBar;

import java.util.ArrayList;

public class AlbumStyleActivity extends BaseActivity implements View.OnClickListener 
{
	ListView lvAlbums;
	ArrayList<com.solrovia.highlight.entity.AlbumStyleInfo> albumList;
	AlbumsAdapter mAdapter;
	
	TopNavigationBar navBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Starts empty, so the adapter reports zero rows until the task delivers albums.
		albumList = new ArrayList<>();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albums);
		lvAlbums = findViewById(R.id.lv_albums);
		mAdapter = new AlbumsAdapter();
		lvAlbums.setAdapter(mAdapter);
		navBar = findViewById(R.id.top_nav_bar);
		navBar.setTitle(WZApplication.photographerInfo.txtAlbumStyle);
		navBar.setRightImageVisible(false);
		loadAlbums();
		lvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPhotographerGallery(position);
			}
		});
	}

	public void onPhotographerGallery(final int position) {
		// The list position indexes albumList directly, because getCount is albumList's size.
		AlbumStyleInfo info = albumList.get(position);
		// An album with no images has nothing to show, so the tap is ignored.
		if (info.images.isEmpty())
			return;
		SlideShowActivity.photosArray = info.images;
		// Opens the slideshow at the first image.
		SlideShowActivity.selectedPhoto = info.images.get(0);
		startActivity(new Intent(this, SlideShowActivity.class).putExtra("IsPhotographer", true));
	}

	@Override
	public void onTopLeftClick(View v) {
		super.onTopLeftClick(v);
	}

	public void loadAlbums()
	{
		new GetAlbumStyleTask(this, new GetAlbumStyleTask.OnGetAlbumsInfoListner() {
			@Override
			public void OnGetAlbumsInfo(ArrayList<AlbumStyleInfo> arrAlbums)
			{
				// A null result leaves both the displayed list and the shared albumInfos as they
				// were.
				if (arrAlbums == null) return;
				albumList.clear();
				albumList.addAll(arrAlbums);
				// The shared field gets the task's own list while albumList holds copies of the
				// same references, so selected flags changed through albumInfos show up in these
				// rows.
				WZApplication.photographerInfo.albumInfos = arrAlbums;
				mAdapter.notifyDataSetChanged();
			}
		}).execute();

	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.iv_selected) {
			final ImageView imgBtn = (ImageView) v;
			final com.solrovia.highlight.entity.AlbumStyleInfo info = (com.solrovia.highlight.entity.AlbumStyleInfo) v.getTag();
			// Tapping the album already selected only redraws. Otherwise every album in the shared
			// list is cleared before this one is marked, and the marker changes at once because
			// the task's completion callback is empty.
			if (!info.selected) {
				for (int i = 0; i < WZApplication.photographerInfo.albumInfos.size(); i++) WZApplication.photographerInfo.albumInfos.get(i).selected = false;
				info.selected = true;
				new UpdateCurrentThemeTask(this, info.guid, false, new UpdateCurrentThemeTask.OnUpdateCurrentThemeListner() {
					@Override
					public void onComplete()
					{
					}
				}).execute();
			}
			mAdapter.notifyDataSetChanged();
		} else if (v.getId() == R.id.iv_back) {
			// The cover opens that album's photos.
			startActivity(new Intent(this, AlbumGalleryActivity.class).putExtra("FolderIndex", WZApplication.photographerInfo.albumInfos.indexOf(v.getTag())));
		}
	}

	class AlbumsAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return albumList.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position as an Integer rather than the album, so callers must read
			// albumList for the data.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates only when no row is recycled; the English or RTL layout is fixed at
			// inflation, and the views are passed through ResolutionSet once.
			if (convertView == null)
			{
				if (WZApplication.photographerInfo.isEnglishVersion()) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_album_style, null);
				} else
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_album_style_rtl, null);
				ResolutionSet._instance.iterateChild(convertView);
			}

			com.solrovia.highlight.entity.AlbumStyleInfo info = albumList.get(position);
			TextView tvName = convertView.findViewById(R.id.tv_name);
			// The album name is parsed as HTML, so markup in it is rendered rather than shown.
			tvName.setText(Html.fromHtml(info.name));
			ImageView imgSelected = convertView.findViewById(R.id.iv_selected);
			if (info.selected) 
			{
				imgSelected.setBackgroundResource(R.drawable.ic_red_selected);
			} 
			else
			{
				imgSelected.setBackgroundResource(R.drawable.ic_red_unselected);
			}
			// Tags and listeners are reset on every bind, because a recycled row may have shown
			// another album.
			imgSelected.setTag(info);
			imgSelected.setOnClickListener(AlbumStyleActivity.this);
			
			ImageView imgBg = convertView.findViewById(R.id.iv_back);
			// The cover URL is loaded with R.drawable.item_image passed as the default drawable.
			PicassoLoader.loadImage(AlbumStyleActivity.this, imgBg, info.cover_photo, R.drawable.item_image);
			imgBg.setTag(info);
			imgBg.setOnClickListener(AlbumStyleActivity.this);
			return convertView;
		}
	}
}
