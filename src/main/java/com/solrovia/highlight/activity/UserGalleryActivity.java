/*
 * Folder taps, pull-to-refresh and local broadcasts all end in the same two calls. submitImages
 * rebuilds the current folder's rows as (folder index, file index) pairs, each flagged when any
 * product holds it. refresh redraws the counters, the strip and the share bar from
 * WZApplication.userInfo. The grid and list adapters receive the same list, and one RecyclerView
 * switches between them. Photo taps fill UserSlideShowActivity's static fields before starting it.
 * From API 33 a download goes to MediaStore; before that it needs the storage permission and is
 * then scanned into the gallery.
 */
package com.solrovia.highlight.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Consumer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.adapter.FoldersAdapter;
import com.solrovia.highlight.adapter.UserGalleryGridAdapter;
import com.solrovia.highlight.adapter.UserGalleryListAdapter;
import com.solrovia.highlight.adapter.UserGalleryRvAdapter;
import com.solrovia.highlight.dialog.QuickAlbumAlertDlg;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.entity.UserInfo;
import com.solrovia.highlight.network.DownloadImageApi33Plus;
import com.solrovia.highlight.network.GetStackDownloadTask;
import com.solrovia.highlight.network.GetUserInfoTask;
import com.solrovia.highlight.utils.GlobalFunc;
import com.solrovia.highlight.utils.Pair;
import com.solrovia.highlight.utils.PicassoLoader;
import com.solrovia.highlight.utils.PrefManager;
import com.solrovia.highlight.utils.SdkVerUtil;
import com.solrovia.highlight.utils.Utils;
import com.solrovia.highlight.view.TopNavigationBar;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The client's gallery: folder buttons on top, the photos of the selected folder as a grid or a
 * list (adapterSwitch), the share bar and the selection counters with the main product's strip.
 */
public class UserGalleryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onRequestPermissionsResult matches to the storage request made before a
     * download.
     */
    private static final int REQUEST_READ_EXTERNAL = 2020;

    /**
     * Title of the folder shown; UserImageItemView reads it for the folder share rule.
     */
    public String title = "";
    /**
     * The single RecyclerView holding either gridAdapter or listAdapter; which adapter it holds
     * tells which mode is showing.
     */
    public RecyclerView adapterSwitch;
    TopNavigationBar topNavigationBar;
    FoldersAdapter foldersAdapter;
    UserGalleryListAdapter listAdapter;
    UserGalleryGridAdapter gridAdapter;
    LinearLayout layoutPreviewStrip;
    /**
     * Index into userInfo.images of the folder shown, used as the first part of every row pair.
     */
    int folderIndex;
    /**
     * URL waiting for the storage permission answer. It is kept in a field because the answer
     * arrives later through onRequestPermissionsResult.
     */
    String downloadUrl;

    /**
     * "AddIntent" (selection changed in a list row) and "ProgressChange" (slideshow closed).
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rows are rebuilt first, so the badges follow the selection change, and then the
            // counters and strip.
            submitImages();
            refresh();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_gallery);

        // Without a logged-in user nothing else is set up and no receiver is registered.
        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {
            startOver();
            return;
        }
        initLayout();

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        // The same receiver is registered for both actions, and onDestroy removes both with one
        // unregister call.
        manager.registerReceiver(refreshReceiver, new IntentFilter("AddIntent"));
        manager.registerReceiver(refreshReceiver, new IntentFilter("ProgressChange"));

        // WelComeProofingActivity sets the flag when the user taps Start.
        if (WZApplication.userInfo.isProofing() && !WZApplication.userInfo.alreadyShownWelcomeProofingScreen) {
            // Started on top of the gallery, so closing the welcome screen returns here.
            startActivity(new Intent(this, WelComeProofingActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * Back in front, e.g. when the proofing screens close over it: its rows are made and bound
     * again at the same place (a row sets its proofing toggle when made), and its counters redrawn.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Setting the same adapter again drops every existing view holder, which is what forces
        // all rows to be created anew.
        Parcelable position = adapterSwitch.getLayoutManager().onSaveInstanceState();
        adapterSwitch.setAdapter(adapterSwitch.getAdapter());
        adapterSwitch.getLayoutManager().onRestoreInstanceState(position);
        refresh();
    }

    public void initLayout() {
        topNavigationBar = findViewById(R.id.top_nav_bar);
        topNavigationBar.setLeftImage(R.drawable.ic_button_drawer);

        RecyclerView rvFolders = findViewById(R.id.rv_folders);
        rvFolders.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The folder adapter holds the images list of the current userInfo; after a refresh,
        // initLayout builds a new adapter on the new list.
        foldersAdapter = new FoldersAdapter(this, WZApplication.userInfo.images);
        rvFolders.setAdapter(foldersAdapter);

        layoutPreviewStrip = findViewById(R.id.layout_preview_strip);
        // The share button goes to this onClick without a tag, so onClick checks its id before
        // parsing any tag.
        findViewById(R.id.btn_share_selected).setOnClickListener(this);

        // Both adapters get every list, so switching the mode keeps the folder and positions.
        adapterSwitch = findViewById(R.id.adapter_switch);
        listAdapter = new UserGalleryListAdapter(this, WZApplication.userInfo.products, false);
        gridAdapter = new UserGalleryGridAdapter(this, WZApplication.userInfo.products, false);
        // Grid is the starting mode, and showGrid also sets the matching right icon.
        showGrid(true);
        final SwipeRefreshLayout swipeRefresh = findViewById(R.id.swipe_refresh);
        // A pull asks for the client again with this run's login and redraws on the same folder.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetUserInfoTask(UserGalleryActivity.this, WZApplication.username, WZApplication.password, false, new GetUserInfoTask.OnCompletedListener() {
                    @Override
                    public void onReceived(UserInfo userInfo) {
                        swipeRefresh.setRefreshing(false);
                        // A failed or logged-out reply keeps the current data and only stops the
                        // spinner.
                        if (userInfo == null || !userInfo.isLogined()) {
                            return;
                        }
                        // The folder is saved before initLayout moves the view back to folder 0.
                        int folder = folderIndex;
                        // Copied so the new userInfo keeps whether the proofing welcome was
                        // already shown.
                        userInfo.alreadyShownWelcomeProofingScreen = WZApplication.userInfo.alreadyShownWelcomeProofingScreen;
                        application.setUserInfo(userInfo);
                        initLayout();
                        // The saved index is reused only while the new data has that many folders.
                        // For example, folder 4 with 3 folders in the reply stays on folder 0.
                        if (folder < userInfo.images.size()) {
                            selectFolder(folder);
                        }
                    }
                }).execute();
            }
        });

        // With no folders, no folder is selected and the title and rows stay empty.
        if (!WZApplication.userInfo.images.isEmpty()) {
            selectFolder(0);
        }
        refresh();
    }

    /**
     * Grid with the list icon, or list with the grid icon: the right icon shows the mode a tap
     * switches to.
     */
    void showGrid(boolean grid) {
        // The grid has three columns.
        adapterSwitch.setLayoutManager(grid ? new GridLayoutManager(this, 3) : new LinearLayoutManager(this));
        adapterSwitch.setAdapter(grid ? gridAdapter : listAdapter);
        topNavigationBar.setRightImage(grid ? R.drawable.ic_list : R.drawable.ic_grid);
    }

    @Override
    public void onTopRightClick(View v) {
        // Any adapter other than the grid counts as the list, so each tap toggles the mode.
        showGrid(adapterSwitch.getAdapter() != gridAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back from the list returns to the grid instead of leaving the screen.
        if (adapterSwitch.getAdapter() == listAdapter) {
            showGrid(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Folder buttons carry their position as a decimal String tag ("-1" past the end); the share
     * bar's button has none.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share_selected) {
            shareSelectedImages();
            return;
        }
        // The tag is parsed as a decimal String; for example, "2" selects the third folder and
        // "-1" does nothing.
        int index = Integer.parseInt((String) v.getTag());
        if (index >= 0) {
            selectFolder(index);
        }
    }

    void selectFolder(int index) {
        folderIndex = index;
        foldersAdapter.setSelectIndex(index);
        // The whole folder strip is redrawn, so both the old and the new selected button update.
        foldersAdapter.notifyDataSetChanged();
        // title is set before submitImages, and onImageSelected reads it later for the share rule.
        title = WZApplication.userInfo.images.get(index).title;
        topNavigationBar.setTitle(title);
        submitImages();
    }

    /**
     * isAdded is "true" for a photo in any product, so the diff rebinds rows whose badges change.
     */
    void submitImages() {
        // With no folders, folderIndex has nothing to point at, so nothing is submitted.
        if (WZApplication.userInfo.images.isEmpty()) {
            return;
        }
        List<UserGalleryRvAdapter.UserGalleryInfo> items = new ArrayList<>();
        int count = WZApplication.userInfo.images.get(folderIndex).files.size();
        for (int i = 0; i < count; i++) {
            Pair<Integer, Integer> pair = new Pair<>(folderIndex, i);
            boolean isAdded = false;
            for (ProductInfo product : WZApplication.userInfo.products) {
                // |= keeps true once any product holds the pair; for example, a photo found only
                // in the second of three products still gets "true".
                isAdded |= product.images.contains(pair);
            }
            // The flag is passed as the string "true" or "false".
            items.add(new UserGalleryRvAdapter.UserGalleryInfo(pair, String.valueOf(isAdded)));
        }
        // The same list goes to both adapters, so positions match in either mode.
        listAdapter.submitList(items);
        gridAdapter.submitList(items);
    }

    /**
     * Rebuilds the counters, the main product's strip and the share bar.
     */
    void refresh() {
        UserInfo userInfo = WZApplication.userInfo;
        ProductInfo mainProduct = getMainProduct();
        // The album preview shows only when a main product exists and the host hides the legacy
        // bottom layout.
        setVisibleView(R.id.layout_album_preview, mainProduct != null && shouldHideLegacyBottomLayout());
        // The strip is emptied and refilled from mainProduct.images on each refresh, so thumbnails
        // never pile up.
        layoutPreviewStrip.removeAllViews();
        if (mainProduct != null) {
            // Thumbnails appear in the product's image order.
            for (Pair<Integer, Integer> pair : mainProduct.images) {
                updateScrollableImagePreview(Utils.getUrl(userInfo, pair), true);
            }
            updateAlbumBottomPreviewForMainProduct(mainProduct.images.size());
        }
        setVisibleView(R.id.tv_favorite_count, userInfo.isFeatureMoodBoardEnable());
        updateAlbumBottomPreviewForFavoriteProduct(userInfo.favouriteImages.size());
        setVisibleView(R.id.tv_quick_album_count, userInfo.isFeatureQuickAlbumEnable());
        // Quick album text is the current count over quickAlbumButtonMin, for example 7/20. It is
        // set even while the view is hidden.
        setTextOfView(R.id.tv_quick_album_count, userInfo.numberOfImagesQuickAlbum + "/" + userInfo.quickAlbumButtonMin);
        setupSharingLayout();
    }

    ProductInfo getMainProduct() {
        for (ProductInfo product : WZApplication.userInfo.products) {
            // The first product flagged as main wins. With none flagged, the null result hides the
            // album preview in refresh.
            if (product.isMainProduct) {
                return product;
            }
        }
        return null;
    }

    /**
     * Grid cell tap: switch to the list at that photo. -1 means the item was removed.
     */
    public void onItemSelected(Pair<Integer, Integer> imageInfo, int adapterPosition) {
        if (adapterPosition < 0) {
            return;
        }
        showGrid(false);
        // A grid position is a valid list position because both adapters hold the same list.
        adapterSwitch.scrollToPosition(adapterPosition);
    }

    /**
     * The slideshow reads its static fields, so they are filled before it starts.
     */
    public void onImageSelected(Pair<Integer, Integer> info) {
        ArrayList<Pair<Integer, Integer>> images = new ArrayList<>();
        // The slideshow gets the current folder's pairs in row order. They are read from
        // listAdapter whichever mode is showing, since both hold the same list.
        for (UserGalleryRvAdapter.UserGalleryInfo item : listAdapter.getCurrentList()) {
            images.add(item.imageInfo);
        }
        UserSlideShowActivity.listImages = images;
        UserSlideShowActivity.selectedPhoto = info;
        Intent intent = new Intent(this, UserSlideShowActivity.class);
        intent.putExtra("IsPhotographer", false);
        // Share is hidden when the current folder's share rule, looked up by title, says it is not
        // shown.
        intent.putExtra("isHideShare", !WZApplication.userInfo.isFolderShareShown(title));
        startActivity(intent);
    }

    /**
     * Called by the adapters every N binds; RatingActivity saves true when "don't show again" is
     * checked.
     */
    public void onFacebookReview() {
        // Until that preference reads true, every call opens the rating screen with a fade.
        if (!PrefManager.getPrefBoolean(this, "showFacebookReview")) {
            startActivity(new Intent(this, RatingActivity.class));
            overridePendingTransition(R.anim.move_in_fade, R.anim.move_out_fade);
        }
    }

    public void goToCarosel(String url, String fileName) {
        Intent intent = new Intent(this, CaroselActivity.class);
        intent.putExtra("image", url);
        intent.putExtra("pictureName", fileName);
        startActivity(intent);
    }

    public void onQuickAlbumAddedRemoved(boolean isAdd, String url, int totalPhotoCount) {
        // Shown as count over quickAlbumButtonMin, the same form refresh uses.
        setTextOfView(R.id.tv_quick_album_count, totalPhotoCount + "/" + WZApplication.userInfo.quickAlbumButtonMin);
        // The first photo brings the quick album's steps; the last one it takes, the checkout.
        if (isAdd && (totalPhotoCount == 1 || totalPhotoCount == WZApplication.userInfo.quickAlbumButtonMax)) {
            // The dialog gets true only at the maximum; with a maximum of 30, the 1st photo passes
            // false and the 30th true. Removals never show it.
            new QuickAlbumAlertDlg(this, totalPhotoCount == WZApplication.userInfo.quickAlbumButtonMax).show();
        }
    }

    /**
     * Adds or removes the thumbnail of url in the main product's strip; thumbnails are tagged
     * with their url.
     */
    public void updateScrollableImagePreview(String url, boolean isAdd) {
        if (!isAdd) {
            // The url tag ties each thumbnail to its photo, so removal needs no index.
            layoutPreviewStrip.removeView(layoutPreviewStrip.findViewWithTag(url));
            return;
        }
        ImageView imageView = new ImageView(this);
        imageView.setTag(url);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 56 dp in pixels; for example, density 3.0 gives 168 px wide, at the full height of the
        // strip.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        layoutPreviewStrip.addView(imageView, new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT));
        // The small version of the url is loaded, while the tag keeps the full url for removal.
        PicassoLoader.loadImage(this, imageView, Utils.getSmallImageUrl(url));
    }

    public void updateAlbumBottomPreviewForMainProduct(int count) {
        ProductInfo mainProduct = getMainProduct();
        // Reads like "name 12/20": the count over the main product's limit. It expects a main
        // product to exist.
        setTextOfView(R.id.tv_album_count, mainProduct.name + " " + count + "/" + mainProduct.limit);
    }

    public void updateAlbumBottomPreviewForFavoriteProduct(int favouriteCount) {
        // The favorite text, then the count over favoriteToSelect.
        setTextOfView(R.id.tv_favorite_count, WZApplication.photographerInfo.txtFavoritePhotos + " " + favouriteCount + "/" + WZApplication.userInfo.favoriteToSelect);
    }

    /**
     * The share bar shows while userInfo.sharingImages holds photos, with their count.
     */
    public void setupSharingLayout() {
        int count = WZApplication.userInfo.sharingImages.size();
        setVisibleView(R.id.layout_share, count > 0);
        setTextOfView(R.id.tv_share_count, String.valueOf(count));
    }

    /**
     * Downloads the photos to share, as the slideshow does, then offers them in one chooser.
     */
    void shareSelectedImages() {
        List<String> urls = new ArrayList<>();
        for (Pair<Integer, Integer> pair : WZApplication.userInfo.sharingImages) {
            // Urls follow the order of sharingImages.
            urls.add(Utils.getUrl(WZApplication.userInfo, pair));
        }
        new GetStackDownloadTask(this, true, urls, new GetStackDownloadTask.OnGetStackDownloadListner() {
            @Override
            public void onComplete(List<String> paths, String downloadFilePath, String downloadDir, int failedCnt) {
                if (failedCnt > 0) {
                    showToast(String.format("%d images is failed to download!", failedCnt));
                }
                ArrayList<Uri> imageUris = new ArrayList<>();
                for (String url : paths) {
                    // Only files present on disk at each returned url's download path are shared;
                    // missing ones are skipped without notice.
                    File file = new File(GlobalFunc.getDownloadFilePath(url));
                    if (file.exists()) {
                        // The authority string has to match a FileProvider declared for the app,
                        // or getUriForFile throws.
                        imageUris.add(FileProvider.getUriForFile(UserGalleryActivity.this, "com.solrovia.highlight.fileprovider", file));
                    }
                }
                // If no file is on disk, no chooser opens, and a failure toast is the only
                // feedback.
                if (imageUris.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                intent.putExtra(Intent.EXTRA_SUBJECT, WZApplication.photographerInfo.shareText);
                intent.putExtra(Intent.EXTRA_TEXT, WZApplication.photographerInfo.shareText);
                // shareText goes as both subject and text, for receiving apps that use either one.
                startActivity(generateCustomChooserIntent(intent, new String[0]));
            }
        }).execute();
    }

    /**
     * From API 33 no storage permission is needed (nor granted), so the download goes ahead.
     */
    public void checkReadStoragePermissionForDownloadImage(String url) {
        if (SdkVerUtil.is33plus) {
            downloadImage(url);
            return;
        }
        downloadUrl = url;
        // Read and write storage are requested together, but only the first result, read, decides.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the base class call above.
        if (requestCode == REQUEST_READ_EXTERNAL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadImage(downloadUrl);
            } else {
                showToast("We need 'Files and Media' permission in order to download images");
            }
        }
    }

    /**
     * API 33+: the saved file is copied into MediaStore (Pictures). Older: the download is
     * scanned into the gallery.
     */
    public void downloadImage(String url) {
        if (SdkVerUtil.is33plus) {
            // The second listener runs for each saved file path and copies that file into a new
            // MediaStore image entry named after it.
            new DownloadImageApi33Plus(this, true, Collections.singletonList(url), new DownloadImageApi33Plus.DownloadImageApi33PlusListener() {
                @Override
                public void onComplete(boolean withFailures) {
                    showToast(withFailures ? WZApplication.userInfo.txtFailedDownload : "Image downloaded!");
                }
            }, new Consumer<String>() {
                @Override
                public void accept(String path) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
                    // The entry gets only a display name; its other columns keep MediaStore's
                    // defaults.
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                        // try-with-resources closes the stream. A copy error is printed, and the
                        // toast depends only on withFailures.
                        Files.copy(new File(path).toPath(), out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).execute();
            return;
        }
        new GetStackDownloadTask(this, true, Collections.singletonList(url), new GetStackDownloadTask.OnGetStackDownloadListner() {
            @Override
            public void onComplete(List<String> paths, String downloadFilePath, String downloadDir, int failedCnt) {
                if (failedCnt > 0) {
                    showToast(WZApplication.userInfo.txtFailedDownload);
                } else {
                    showToast(String.format("Image downloaded to %s!", downloadDir));
                }
                // addFileToGallery runs with downloadFilePath whether or not the download failed.
                addFileToGallery(downloadFilePath);
            }
        }).execute();
    }
}
