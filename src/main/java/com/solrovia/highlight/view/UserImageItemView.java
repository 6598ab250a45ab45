/*
 * Shows one gallery photo inside a UserGalleryActivity, with controls for product selection,
 * proofing, quick album, favorites, sharing, printing and download. initWithContext runs from
 * every constructor. It inflates the layout, sets each control's visibility from the flags in the
 * shared WZApplication.userInfo and photographerInfo, and builds one PhotoActionButton per
 * product. setInfo then binds one photo, identified by a pair of list indexes. It loads the photo
 * through Glide and syncs each control's checked state with the selection collections kept in
 * userInfo. A click changes those shared collections at once, starts a server task to mirror the
 * change, and calls the hosting activity to refresh its adapter and previews. The context must be
 * a UserGalleryActivity, because many paths cast getContext() to it, and setInfo must run before
 * any click, since the click handlers read photoPair.
 */
package com.solrovia.highlight.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.BaseActivity;
import com.solrovia.highlight.activity.SorryActivity;
import com.solrovia.highlight.activity.UserGalleryActivity;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.entity.ShareImageInfo;
import com.solrovia.highlight.network.AddRemoveProductFromToFavoriteTask;
import com.solrovia.highlight.network.AddRemoveProductTask;
import com.solrovia.highlight.network.putImageTask;
import com.solrovia.highlight.network.putImageTaskWhatsup;
import com.solrovia.highlight.utils.GlobalFunc;
import com.solrovia.highlight.utils.Pair;
import com.solrovia.highlight.utils.Utils;
import com.solrovia.highlight.utils.WiFiUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserImageItemView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "UserImageItemView";

    boolean isAdded = false;
    int position = 0;
    /**
     * Glide target from the last setInfo call. unbindView clears it, so a reused item stops
     * receiving the bitmap for an earlier photo.
     */
    private SimpleTarget<Bitmap> loadTarget;
    /**
     * Remote URL saved by shareImage. ShareIntent passes it to the Facebook upload task, or in the
     * other branch replaces it with a local download path from GlobalFunc.
     */
    private String sharefile = "";
    /**
     * Chooser dialog built by shareImage. ShareIntent and the JavaScript alert handler dismiss it,
     * so both expect shareImage to have run first.
     */
    private AlertDialog alert;


    ImageView btnDownloadImage;
    ToggleButton proofing_selector;
    ImageButton btnPrintMe;
    ImageButton btnPrintMeOutside;
    private ImageView btnMakeFavorite;
    ImageView btnShare;
    private ImageView btnShareOutside;
    /**
     * Static and reassigned by every constructor, so all items share the handle from the most
     * recent one. ShareIntent reads the stored "token" from it, and the web alert handler writes
     * that key.
     */
    private static SharedPreferences mediaPrefs;
    AspectImageView image;
    TextView tvName;
    TextView tvUseWifiHint;
    private ProgressBar progressLoading;
    /**
     * One PhotoActionButton per product, in the same order as userInfo.products. Index i here
     * matches product i, and setInfo and onProductItemClick rely on that match.
     */
    ArrayList<PhotoActionButton> btnActions;
    private ToggleButton imageButtonQuickAlbumCheckmar;
    LinearLayout layoutButtons;
    /**
     * Photo bound by the last setInfo call, or null before the first one. It is the key used in
     * the userInfo product, favorite and sharing collections.
     */
    Pair<Integer, Integer> photoPair;
    private RelativeLayout layoutButtonsQuickAlbum;
    private View buttonQuickAlbum;

    /**
     * Shown while the Facebook upload runs and dismissed in that task's callback.
     */
    private ProgressDialog progress;

    private View layoutSharePrintInside;
    private View layoutSharePrintOutside;
    private ProgressDialog pd;
    private WebView web_fblogin;

    private ProgressBar progressBar;

    private Dialog dialog;
    /**
     * True when setInfo read the photo from photographerInfo.images rather than userInfo.images.
     */
    boolean isPhotographer;

    /**
     * Each constructor calls the matching RelativeLayout constructor and then initWithContext, so
     * every inflation path gets the same setup.
     */
    public UserImageItemView(Context context) {
        super(context);
        initWithContext(context);
    }

    public UserImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public UserImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * The four-argument form exists on the platform RelativeLayout only from API level 21.
     */
    public UserImageItemView (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWithContext(context);
    }

    /**
     * Inflates item_user_image into this layout and applies all the setup that does not depend on
     * a photo: visibility from flags, click wiring, the quick album checkmark, and rows of product
     * buttons. Several blocks set the same view, and the last one to run decides, so the order of
     * these blocks is part of the behavior. The cast to UserGalleryActivity below throws
     * ClassCastException for any other host.
     */
    public void initWithContext(Context c) {

        pd = new ProgressDialog(c);
        pd.setMessage("Please wait Loading...");
        // Assigned to the static field, so building any item replaces the handle shared by all
        // items. The file name and mode are the same every time.
        mediaPrefs = getContext().getSharedPreferences("SolroVia",
                Context.MODE_PRIVATE);

        LayoutInflater.from(c).inflate(R.layout.item_user_image, this);
        image = findViewById(R.id.image);
        tvUseWifiHint = findViewById(R.id.tv_use_wifi_hint);
        // Connection state is read once here. While a photo loads, setInfo's load callback can
        // show the hint again.
        if (!WiFiUtils.isWiFiConnected(c)) {
            tvUseWifiHint.setText(WZApplication.photographerInfo.txtWifiFastConnection);
            tvUseWifiHint.setVisibility(VISIBLE);
        } else {
            tvUseWifiHint.setVisibility(GONE);
        }
        progressLoading = this.findViewById(R.id.progressLoading);
        layoutSharePrintInside = findViewById(R.id.layout_share_print_inside);
        layoutSharePrintOutside = findViewById(R.id.layout_share_print_outside);
        tvName = findViewById(R.id.tv_name);

        // Only the value 1 shows the file name. Any other value hides it.
        if (WZApplication.userInfo.showImageName == 1) {
            tvName.setVisibility(VISIBLE);
        } else {
            tvName.setVisibility(GONE);
        }
        btnShare = findViewById(R.id.btn_share);
        btnDownloadImage = findViewById(R.id.btn_download_image);
        btnShareOutside = findViewById(R.id.btn_share_outside);
        btnMakeFavorite = findViewById(R.id.user_image_make_favorite);
        layoutButtons = findViewById(R.id.layout_buttons);

        proofing_selector = findViewById(R.id.btn_star_me);

        // Runs before the proofing checks below, which can override the visibility it sets.
        updateAlbFolder();

        // The next check can override this one: when showProofingSelectionUI is true, the selector
        // becomes visible again even if no proofing product exists.
        if (WZApplication.userInfo.ProofingProduct() == null) {
            proofing_selector.setVisibility(GONE);
        }
        if(WZApplication.userInfo.showProofingSelectionUI()){
            proofing_selector.setVisibility(VISIBLE);
        }
        else if(WZApplication.userInfo.showOldSelectionUI()){
            proofing_selector.setVisibility(GONE);
            layoutButtons.setVisibility(VISIBLE);
        }





        // Share, download and both print buttons use this view's onClick, which picks the action
        // by view id.
        btnShare.setOnClickListener(this);
        btnDownloadImage.setOnClickListener(this);
        btnShareOutside.setOnClickListener(this);

        String currentFolder = ((UserGalleryActivity) getContext()).title;
        // Share buttons are hidden when isFolderShareShown returns false for the current folder
        // title.
        if (!WZApplication.userInfo.isFolderShareShown(currentFolder)) {
            btnShare.setVisibility(GONE);
            btnShareOutside.setVisibility(GONE);
        }

        // disableShare overrides every earlier result for both share buttons. setInfo applies the
        // same rule again after its own folder check.
        if (WZApplication.userInfo.disableShare == true) {
            btnShare.setVisibility(GONE);
            btnShareOutside.setVisibility(GONE);
        }

        // Download is shown only when allowDownloadImage is true.
        if (WZApplication.userInfo.allowDownloadImage == true) {
            btnDownloadImage.setVisibility(VISIBLE);

        } else {
            btnDownloadImage.setVisibility(GONE);
        }



        btnPrintMe = findViewById(R.id.btn_print_me);
        btnPrintMeOutside = findViewById(R.id.btn_print_outside);


        btnPrintMeOutside.setOnClickListener(this);
        btnPrintMe.setOnClickListener(this);

        // showStore must equal 1 for the print buttons to show. The proofing check next can still
        // hide the inside button on its own.
        if(WZApplication.userInfo.showStore==1){
            btnPrintMe.setVisibility(View.VISIBLE);
            btnPrintMeOutside.setVisibility(View.VISIBLE);
        } else {
            btnPrintMe.setVisibility(View.GONE);
            btnPrintMeOutside.setVisibility(View.GONE);
        }


        // Hides only the inside print button. The outside one keeps the showStore result.
        if (WZApplication.userInfo.isProofing() == true && WZApplication.userInfo.disableShowStoreProofing) {
            btnPrintMe.setVisibility(View.GONE);
        }


        if (WZApplication.userInfo.isProofing() == true && WZApplication.userInfo.disableShareOnProofing) {
            btnShare.setVisibility(View.GONE);
        }

        // Guests get the outside share and print strip instead of the inside one.
        if (WZApplication.userInfo.isGuest()) {
            layoutSharePrintInside.setVisibility(View.GONE);
            layoutSharePrintOutside.setVisibility(View.VISIBLE);
        }

        layoutButtonsQuickAlbum = findViewById(R.id.layout_buttons_quick_album);
        // The quick album container follows the feature flag. The button placed in it depends on a
        // separate flag, quickAlbumEnable.
        if (WZApplication.userInfo.isFeatureQuickAlbumEnable()) {
            layoutButtonsQuickAlbum.setVisibility(VISIBLE);
        } else {
            layoutButtonsQuickAlbum.setVisibility(GONE);
        }
        setClickable(true);

        // The quick album checkmark is built only when quickAlbumEnable is set. Otherwise
        // buttonQuickAlbum and imageButtonQuickAlbumCheckmar stay null, which is why setInfo and
        // setInfoEmpty check for null before using them.
        if(WZApplication.userInfo.quickAlbumEnable){

            int resourceId = 0;
            // The English version gets the left-to-right layout; every other language gets the
            // right-to-left one.
            if (WZApplication.photographerInfo.isEnglishVersion()) {
                resourceId = R.layout.view_layout_quick_album;
            } else {
                resourceId = R.layout.view_layout_quick_album_rtl;
            }

            // Inflated with a null parent, so it is not attached yet. The LinearLayout params set
            // next take effect when it is added to layoutButtonsQuickAlbum below.
            buttonQuickAlbum = LayoutInflater.from(c).inflate(resourceId, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonQuickAlbum.setLayoutParams(lp);
            imageButtonQuickAlbumCheckmar = buttonQuickAlbum.findViewById(R.id.image_button_check);
            // Toggles the bound photo in the quick album. It looks for the photo's file name as a
            // substring of each entry in filesInQuickAlbum, and keeps the index of the first match
            // in i so the remove branch drops that entry. Example: if entry 3 contains the name,
            // isAdd becomes false and entry 3 is removed.
            imageButtonQuickAlbumCheckmar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    String url = Utils.getUrl(WZApplication.userInfo, photoPair);
                    String imgName = Utils.urlToFileName(url);

                    boolean isAdd = true;
                    int i = 0;
                    int sIze = WZApplication.userInfo.filesInQuickAlbum.size();
                    for (; i < sIze; ++i) {
                        if (WZApplication.userInfo.filesInQuickAlbum.get(i).contains(imgName)) {
                            isAdd = false;
                            break;
                        }
                    }


                    // The task's callback runs later, so it gets a final copy of the decision made
                    // before the local list changes.
                    final boolean finalIsAdd = isAdd;
                    new AddRemoveProductTask(getContext(), isAdd, imgName, 1, true, new AddRemoveProductTask.OnRequestListener() {
                        @Override
                        public void onResponse(int totalPhotoCount) {
                            // The count from the server replaces the local count, and the activity
                            // is told with the same add-or-remove flag.
                            WZApplication.userInfo.numberOfImagesQuickAlbum = totalPhotoCount;
                            ((UserGalleryActivity) getContext()).onQuickAlbumAddedRemoved(finalIsAdd, url, totalPhotoCount);
                        }
                    }).execute();

                    // The local list and the checkmark change immediately, without waiting for the
                    // server. The response callback only updates the count.
                    if (isAdd) {
                        imageButtonQuickAlbumCheckmar.setChecked(true);
                        WZApplication.userInfo.filesInQuickAlbum.add(imgName);
                    } else {
                        imageButtonQuickAlbumCheckmar.setChecked(false);
                        WZApplication.userInfo.filesInQuickAlbum.remove(i);
                    }
                    ((UserGalleryActivity) getContext()).isMenuRefresh = true;

                    ((UserGalleryActivity) getContext()).adapterSwitch.getAdapter().notifyDataSetChanged();

                    // The wrapper's selected state follows the same flag as the checkmark, which
                    // is set once more just below.
                    buttonQuickAlbum.setSelected(isAdd);

                    if (isAdd) {
                        imageButtonQuickAlbumCheckmar.setChecked(true);
                    } else {
                        imageButtonQuickAlbumCheckmar.setChecked(false);
                    }
                    WZApplication.userInfo.isFeatureQuickAlbumEnable();
                }
            });
            layoutButtonsQuickAlbum.addView(buttonQuickAlbum);

            if (!WZApplication.userInfo.isFeatureQuickAlbumEnable()) {
                if (WZApplication.userInfo.quickAlbumButtonMin > 0 && WZApplication.userInfo.quickAlbumButtonMax > 0) {
                    String textMini;
                    String textMax;

                    // Each label is the photographer's text followed by ":%d" filled with the
                    // limit. For example, a minimum of 5 gives the min text followed by ":5".
                    textMini = WZApplication.photographerInfo.txtmin + ":%d";
                    textMax = WZApplication.photographerInfo.txtmax + ":%d";
                    textMini = String.format(textMini, WZApplication.userInfo.quickAlbumButtonMin);
                    textMax = String.format(textMax, WZApplication.userInfo.quickAlbumButtonMax);

                }
            }
        }

        // Builds rows of at most two product buttons. Each pass inflates the one- or two-button
        // layout for min(2, remaining) products, so 5 products give rows of 2, 2 and 1. Each
        // button's tag is its product index, which onClick passes to onProductItemClick.
        btnActions = new ArrayList<PhotoActionButton>();
        int i = 0;
        while (i < WZApplication.userInfo.products.size()) {
            int nItemsPerRow = Math.min(2, WZApplication.userInfo.products.size() - i);
            int res = R.layout.layout_action_buttons_1;
            switch (nItemsPerRow) {
                case 1:
                    res = R.layout.layout_action_buttons_1;
                    break;
                case 2:
                    res = R.layout.layout_action_buttons_2;
                    break;
            }
            View buttons = LayoutInflater.from(c).inflate(res, null);
            layoutButtons.addView(buttons);

            int j = 0;
            while (j < nItemsPerRow) {
                // Assumes the second button's id is exactly one above R.id.btn_1, so the
                // two-button layout must keep its ids in that order.
                PhotoActionButton btn = buttons.findViewById(R.id.btn_1 + j);
                btn.setTag(i);

                // Every product name starts in the main purple color. setIsMainProduct below marks
                // the main product.
                int defaultColor = getResources().getColor(R.color.main_purple_color);
                ProductInfo productInfo = WZApplication.userInfo.products.get(i);
                btn.setProductName(productInfo.name);
                btn.setTextColor(defaultColor);
                if (productInfo.isMainProduct) {
                    btn.setIsMainProduct();
                }
                btn.setOnClickListener(this);
                btnActions.add(btn);
                ++j;
                ++i;
            }
        }


        // A one-pixel, full-width divider with a 12-pixel top margin closes the button rows.
        View divider = new View(c);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.setMargins(0, 12, 0, 0);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(c.getResources().getColor(R.color.dark_gray_color));
        layoutButtons.addView(divider);


        // Repeats the earlier proofing checks after the rows are built. The result for these two
        // buttons is the same as before.
        if (WZApplication.userInfo.isProofing() == true && WZApplication.userInfo.disableShowStoreProofing) {
            btnPrintMe.setVisibility(View.GONE);
        }


        if (WZApplication.userInfo.isProofing() == true && WZApplication.userInfo.disableShareOnProofing) {
            btnShare.setVisibility(View.GONE);
        }

    }


    /**
     * Cancels the Glide request started by the last setInfo and removes the shown bitmap, so a
     * reused item does not keep showing the previous photo.
     */
    public void unbindView() {
        Glide.with(image).clear(loadTarget);
        image.setImageDrawable(null);
    }

    /**
     * Shows the proofing selector only when the mood board or normal selection feature is on and
     * quick album is off. Any other combination hides it.
     */
    private void updateAlbFolder() {
        if(shouldHideLegacyBottomLayout() && !WZApplication.userInfo.isFeatureQuickAlbumEnable()) {
            proofing_selector.setVisibility(VISIBLE);
        } else {
            proofing_selector.setVisibility(GONE);
        }
    }

    /**
     * True when any of the three selection features is on. It is protected, so a subclass can
     * change what updateAlbFolder sees.
     */
    protected boolean shouldHideLegacyBottomLayout() {
        return WZApplication.userInfo.isFeatureMoodBoardEnable()
                || WZApplication.userInfo.isFeatureQuickAlbumEnable()
                || WZApplication.userInfo.isFeatureNormalSelectionEnable();
    }

    /**
     * Binds one photo to this item: info.first picks an entry of the image list and info.second
     * picks a file in it. isAlbumImage chooses the photographer's list instead of the user's, and
     * an index outside either list throws. It starts the image load, sets the name and favorite
     * icon, recomputes share visibility from the photo's folder, and syncs the proofing, product,
     * quick album and share states with userInfo.
     */
    public void setInfo(final Pair<Integer, Integer> info, boolean isAlbumImage) {
        photoPair = info;

        isPhotographer = isAlbumImage;

        String url = "";
        if (isAlbumImage) {
            url = WZApplication.photographerInfo.images.get(info.first).files.get(info.second);
        } else {
            url = WZApplication.userInfo.images.get(info.first).files.get(info.second);
        }
        String filename = Utils.urlToFileName(url);
         // The target is kept in loadTarget so unbindView can cancel it. fitCenter scales the
         // photo to fit the view, and DiskCacheStrategy.ALL caches both the source and the resized
         // result.
         loadTarget = Glide.with(getContext())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL))

             .into(new SimpleTarget<Bitmap>() {

                     @Override
                     public void onLoadStarted(Drawable placeholder) {
                         image.setImageDrawable(null);
                         progressLoading.setVisibility(VISIBLE);
                         if(!WiFiUtils.isWiFiConnected(getContext())){
                             tvUseWifiHint.setVisibility(VISIBLE);
                         }
                     }

                     @Override
                     public void onLoadFailed(Drawable errorDrawable) {
                         // On failure a gray fill replaces the photo and the spinner hides.
                         image.setImageResource(android.R.color.darker_gray);
                         progressLoading.setVisibility(GONE);
                         tvUseWifiHint.setTextColor(Color.BLACK);
                     }
                     @Override
                     public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                         // On success the spinner and the Wi-Fi hint hide before the bitmap is
                         // shown.
                         progressLoading.setVisibility(GONE);
                         tvUseWifiHint.setVisibility(GONE);
                         image.setImageBitmap(resource);
                     }
                 });

        // Tapping the photo hands the same pair to UserGalleryActivity.onImageSelected.
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserGalleryActivity) getContext()).onImageSelected(info);
            }
        });

        // Keeps only the last path segment and cuts it at the first dot. Example:
        // "a/b/IMG_01.final.jpg" becomes "IMG_01". A name without "/" is shown exactly as
        // urlToFileName returned it. The same trimmed name is later sent to the favorite task.
        if (filename.contains("/")) {
                    filename = filename.split("/")[filename.split("/").length - 1];

                    if (filename.contains("."))
                        filename = filename.split("\\.")[0];
        }
        tvName.setText(" " + filename);


        if (WZApplication.userInfo.hasFinishedSelection()) {
            btnMakeFavorite.setVisibility(View.GONE);
        } else {

            btnMakeFavorite.setVisibility(View.GONE);

        }

        // The icon follows whether this pair is in favouriteImages.
        if (WZApplication.userInfo.favouriteImages.contains(info)) {
            btnMakeFavorite.setImageResource(R.drawable.ic_favorite_selected);
        } else {
            btnMakeFavorite.setImageResource(R.drawable.ic_favorite_not_selected);
        }

        final String finalFilename = filename;
        // Flips the favorite state on the device first, then asks the server. If the request
        // fails, the callback undoes the change and restores the icon. The trimmed file name, not
        // the full URL, is what gets sent.
        btnMakeFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean finalIsAdd = !WZApplication.userInfo.favouriteImages.contains(info);
                if (finalIsAdd) {
                    WZApplication.userInfo.favouriteImages.add(info);
                    btnMakeFavorite.setImageResource(R.drawable.ic_favorite_selected);
                } else {
                    WZApplication.userInfo.favouriteImages.remove(info);
                    btnMakeFavorite.setImageResource(R.drawable.ic_favorite_not_selected);
                }

                // Cancelling a running pop resets scale and alpha through its listener before a
                // new animation can start.
                if (favoriteRunningAnimatorSet != null) {
                    favoriteRunningAnimatorSet.cancel();
                    favoriteRunningAnimatorSet = null;
                }

                if (finalIsAdd) {
                    // Plays only when adding: the icon scales to 10% and fades out over 150 ms,
                    // then its listener snaps it back to full size and full opacity.
                    favoriteRunningAnimatorSet = new AnimatorSet();
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(btnMakeFavorite, View.SCALE_X, 0.1f);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(btnMakeFavorite, View.SCALE_Y, 0.1f);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(btnMakeFavorite, View.ALPHA, 0.f);
                    favoriteRunningAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);

                    favoriteRunningAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(final Animator animation) {
                            // The equals check ignores callbacks from a set that a newer one has
                            // already replaced, so an old set cannot reset or clear a newer one.
                            if (favoriteRunningAnimatorSet != null && favoriteRunningAnimatorSet.equals(animation)) {
                                btnMakeFavorite.setScaleX(1.f);
                                btnMakeFavorite.setScaleY(1.f);
                                btnMakeFavorite.setAlpha(1.f);
                                favoriteRunningAnimatorSet = null;
                            }
                        }

                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            if (favoriteRunningAnimatorSet != null && favoriteRunningAnimatorSet.equals(animation)) {
                                btnMakeFavorite.setScaleX(1.f);
                                btnMakeFavorite.setScaleY(1.f);
                                btnMakeFavorite.setAlpha(1.f);
                                favoriteRunningAnimatorSet = null;
                            }
                        }
                    });
                    favoriteRunningAnimatorSet.setDuration(150);
                    favoriteRunningAnimatorSet.start();
                }
                new AddRemoveProductFromToFavoriteTask(getContext(), finalIsAdd, finalFilename, new AddRemoveProductFromToFavoriteTask.OnRequestListener() {

                    @Override
                    public void onResponse(boolean success, int totalPhotoCount) {
                        // Only a failure changes anything here, by reverting the local toggle. On
                        // success the state set before the request stays as it is.
                        if (!success) {
                            Log.e(TAG, "Add to favorite failed - " + finalFilename);
                            if (finalIsAdd) {
                                WZApplication.userInfo.favouriteImages.remove(info);
                                btnMakeFavorite.setImageResource(R.drawable.ic_favorite_not_selected);
                            } else {
                                WZApplication.userInfo.favouriteImages.add(info);
                                btnMakeFavorite.setImageResource(R.drawable.ic_favorite_selected);
                            }

                        }
                    }
                }).execute();
                ((UserGalleryActivity) getContext()).updateAlbumBottomPreviewForFavoriteProduct(WZApplication.userInfo.favouriteImages.size());
            }
        });


        // The folder is the URL up to its last "/", then decoded. For example,
        // "x/My%20Folder/p.jpg" gives "x/My Folder". A URL with no "/" makes lastIndexOf return
        // -1, and substring then throws.
        String path = url.substring(0, url.lastIndexOf('/'));
        path = Uri.decode(path);

        // isShowImage on that folder sets share visibility on every bind, replacing what
        // initWithContext chose. The two overrides below then apply again.
        if (WZApplication.userInfo.isShowImage(path)) {
            btnShare.setVisibility(VISIBLE);
            btnShareOutside.setVisibility(VISIBLE);
        } else {
            btnShare.setVisibility(GONE);
            btnShareOutside.setVisibility(GONE);
        }

        if (WZApplication.userInfo.disableShare == true) {
            btnShare.setVisibility(GONE);
            btnShareOutside.setVisibility(GONE);
        }
        // As at construction, proofing can hide the share button too.
        if (WZApplication.userInfo.isProofing() == true && WZApplication.userInfo.disableShareOnProofing) {
            btnShare.setVisibility(GONE);
        }
        // The header is shown only for user images, and only user images get the proofing and
        // product sync below.
        findViewById(R.id.tv_head).setVisibility(isAlbumImage ? GONE : VISIBLE);
        if (!isAlbumImage) {
            ProductInfo proofing_product = WZApplication.userInfo.ProofingProduct();
            if (proofing_product != null) {
                // The selector is checked when the proofing product already holds this pair. It is
                // left unchanged when there is no proofing product.
                if(proofing_product.images.contains(info))
                {
                    proofing_selector.setChecked(true);
                } else
                {

                    proofing_selector.setChecked(false);
                }
            }
            // The selector's click goes through onClick to onProofingItemClick.
            proofing_selector.setOnClickListener(this);

            int i = 0;
            // Index i walks btnActions and products together. A button shows as selected, with its
            // count badge, when the photo is in that product. Every button shows its product's
            // total image count.
            while (i < btnActions.size()) {
                PhotoActionButton btn = btnActions.get(i);
                btn.setSelected(WZApplication.userInfo.products.get(i).images.contains(info));
                if(WZApplication.userInfo.products.get(i).images.contains(info))
                {
                    btn.setVisibleCount(true);
                } else
                {
                    btn.setVisibleCount(false);
                }
                btn.setProductCount(WZApplication.userInfo.products.get(i).images.size());
                ++i;
            }
        }


        //quick album


        String mayBeFileName = GlobalFunc.decodeUrl(url.substring(GlobalFunc.encodeUrl(WZApplication.userInfo.baseUrl).length())).trim();
        // mayBeFileName above is the shown file URL with as many leading characters cut as the
        // encoded baseUrl has, then decoded. This only yields a file name when the URL starts with
        // that encoded prefix, and it throws if the URL is shorter.
        int i = 0;
        // A quick album entry counts as a match when it contains the derived name as a substring.
        int sIze = WZApplication.userInfo.filesInQuickAlbum.size();
        boolean bContains = false;
        for (; i < sIze; ++i) {
            if (WZApplication.userInfo.filesInQuickAlbum.get(i).contains(mayBeFileName)) {
                bContains = true;
                break;
            }
        }


        // Skipped when quickAlbumEnable was off at construction, because both views are null then.
        if (buttonQuickAlbum != null && imageButtonQuickAlbumCheckmar != null) {
            if (bContains) {
                buttonQuickAlbum.setSelected(true);
                imageButtonQuickAlbumCheckmar.setChecked(true);
            } else {
                buttonQuickAlbum.setSelected(false);
                imageButtonQuickAlbumCheckmar.setChecked(false);
            }
        }

        WZApplication.userInfo.isFeatureQuickAlbumEnable();

        // With no products, the inside strip is replaced by the outside one, the same as for
        // guests.
        if (WZApplication.userInfo.products.isEmpty()) {
            layoutSharePrintInside.setVisibility(View.GONE);
            layoutSharePrintOutside.setVisibility(View.VISIBLE);
        }

        //refresh share button status
        setupShareButton(WZApplication.userInfo.sharingImages.contains(photoPair));
    }

    /**
     * Both share buttons get the checked or the normal background together. The flag is whether
     * photoPair is in sharingImages.
     */
    private void setupShareButton(boolean sharing) {
        if (sharing) {
            btnShare.setBackgroundResource(R.drawable.ic_share_checked);
            btnShareOutside.setBackgroundResource(R.drawable.ic_share_checked);
        } else {
            btnShare.setBackgroundResource(R.drawable.ic_share_normal);
            btnShareOutside.setBackgroundResource(R.drawable.ic_share_normal);
        }
    }

    /**
     * Turns the item into a placeholder: it shows a fixed drawable and hides the name, favorite,
     * share, proofing and quick album controls and both share/print strips.
     */
    public void setInfoEmpty() {
        image.setImageDrawable(getResources().getDrawable(R.drawable.black_en_des_button));
        image.setVisibility(VISIBLE);
        tvName.setVisibility(GONE);
        btnMakeFavorite.setVisibility(GONE);
        btnMakeFavorite.setVisibility(GONE);

        btnShare.setVisibility(GONE);
        btnShareOutside.setVisibility(GONE);
        proofing_selector.setVisibility(GONE);
        // the quick album button only exists when the quick album is enabled
        if (buttonQuickAlbum != null) {
            buttonQuickAlbum.setVisibility(GONE);
        }
        if (imageButtonQuickAlbumCheckmar != null) {
            imageButtonQuickAlbumCheckmar.setVisibility(GONE);
        }
        layoutSharePrintInside.setVisibility(GONE);
        layoutSharePrintOutside.setVisibility(GONE);

    }

    /**
     * Stores the caller's added flag and position as they are given.
     */
    public void setAddedInfo(boolean _isAdded, int _position) {
        isAdded = _isAdded;
        position = _position;
    }

    public void shareImage(String path, String remoteURL) {
        Log.e("remoteURL", remoteURL + "");
        sharefile = remoteURL;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
        final ShareIntentListAdapter shareListAdapter = new ShareIntentListAdapter(getContext(), resInfo.toArray());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Share with ... ");
        builder.setAdapter(shareListAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Shared handler for the print, proofing, share, download and product buttons. The URL is read
     * from userInfo.images using photoPair, and the picture name is the part after the last "/".
     * Any other id is treated as a product button, whose Integer tag is its product index.
     */
    @Override
    public void onClick(View v) {
        String url = WZApplication.userInfo.images.get(photoPair.first).files.get(photoPair.second);
        String pictureName = url.substring(url.lastIndexOf('/') + 1);
        switch (v.getId()) {
            case R.id.btn_print_me:
            case R.id.btn_print_outside:

                ((UserGalleryActivity) getContext()).goToCarosel(url, pictureName);
                break;
            case R.id.btn_star_me:
                onProofingItemClick();
                break;
            case R.id.btn_share:
            case R.id.btn_share_outside:
                onClickShare();
                break;
            case R.id.btn_download_image:
                // Without WRITE_EXTERNAL_STORAGE, the activity is asked to handle the permission
                // for this URL. Otherwise it downloads the image directly.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ((UserGalleryActivity)getContext()).checkReadStoragePermissionForDownloadImage(url);
                } else {
                    ((UserGalleryActivity)getContext()).downloadImage(url);
                }


                break;
            default:
                // Only the product buttons carry an Integer tag, so casting the tag of any other
                // unmatched view throws.
                onProductItemClick((Integer)v.getTag());
        }
    }

    /**
     * Toggles the bound photo in the proofing product. On a limited account, an add past the limit
     * unchecks the selector and opens SorryActivity instead. Otherwise the server task starts, the
     * local list changes at once, an "AddIntent" local broadcast carries the pair, and the
     * activity's adapter refreshes. A proofing product must exist, or reading productInfo.id
     * throws.
     */
    public void onProofingItemClick() {

            ProductInfo productInfo = WZApplication.userInfo.ProofingProduct();
        long productId = productInfo.id;
        boolean isAdd = !productInfo.images.contains(photoPair);
        if (isAdd && WZApplication.userInfo.isLimited()) {
            int limit = productInfo.limit;
            String productName = productInfo.name;
            // Example: with a limit of 10 and 10 images already selected, the 11th add is blocked.
            // Removing is never blocked.
            if (productInfo.images.size() >= limit) {
                String msg = WZApplication.photographerInfo.txtIsLimitedToXPhotos;
                proofing_selector.setChecked(false);
                Intent intent = new Intent(getContext(), SorryActivity.class);
                getContext().startActivity(intent);
                return;
            }

        }
        String imgName = Utils.urlToFileName(Utils.getUrl(WZApplication.userInfo, photoPair));
        new AddRemoveProductTask(getContext(), isAdd, imgName, productId, false, null).execute();
        if (isAdd) {
            productInfo.images.add(photoPair);

            // Receivers read "first", "second" and "action" ("added" or "removed") to learn which
            // pair changed.
            Intent intent = new Intent("AddIntent");
            intent.putExtra("AddIntent", "Clicked");
            intent.putExtra("first", photoPair.first);
            intent.putExtra("second", photoPair.second);
            intent.putExtra("action", "added");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        } else {
            productInfo.images.remove(photoPair);

            Intent intent = new Intent("AddIntent");
            intent.putExtra("AddIntent", "Clicked");
            intent.putExtra("first", photoPair.first);
            intent.putExtra("second", photoPair.second);
            intent.putExtra("action", "removed");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        ((UserGalleryActivity) getContext()).isMenuRefresh = true;

        ((UserGalleryActivity) getContext()).adapterSwitch.getAdapter().notifyDataSetChanged();

        if (isAdd) {
            proofing_selector.setChecked(true);
        } else {
            proofing_selector.setChecked(false);
        }


        int n = productInfo.images.size();
        // Fires the reminder when the count equals the limit or differs from it by a multiple of
        // remindImageCount. Example: with limit 20 and remindImageCount 5, it fires at 15, 20 and
        // 25, and also at 10 or 5 while removing. If the count is not equal to the limit and
        // remindImageCount is zero, the modulo throws ArithmeticException.
        if (n == productInfo.limit || ((n - productInfo.limit) % WZApplication.userInfo.remindImageCount == 0)) {
            if (WZApplication.userInfo.isFeatureNormalSelectionEnable()) {
                WZApplication.userInfo.isAbleToFinishSelection();
            }
            if (WZApplication.userInfo.isFeatureMoodBoardEnable()) {
                boolean finishAble = WZApplication.userInfo.isAbleToGoToDesignAlbumScreen();
                if (finishAble) {
                    ((BaseActivity) getContext()).showMoodboardFinishSelectionConfirmationDlg();
                }
            }
        }
        // Only the main product updates the activity's scrollable preview and bottom count, and
        // only when a selection feature is on.
        if (WZApplication.userInfo.isFeatureMoodBoardEnable() || WZApplication.userInfo.isFeatureQuickAlbumEnable() || WZApplication.userInfo.isFeatureNormalSelectionEnable()) {
            if (productInfo.isMainProduct) {
                String url = WZApplication.userInfo.images.get(photoPair.first).files.get(photoPair.second);
                ((UserGalleryActivity) getContext()).updateScrollableImagePreview(url, isAdd);
                ((UserGalleryActivity) getContext()).updateAlbumBottomPreviewForMainProduct(productInfo.images.size());
            }
        }
    }

    /**
     * Same flow as onProofingItemClick for the product at index, with three differences. A blocked
     * add shows a toast instead of opening SorryActivity. The tapped button's selected state,
     * badge and count are updated instead of the proofing selector. No broadcast is sent.
     */
    public void onProductItemClick(int index) {
        ProductInfo productInfo = WZApplication.userInfo.products.get(index);
        long productId = productInfo.id;
        boolean isAdd = !productInfo.images.contains(photoPair);
        if (isAdd && WZApplication.userInfo.isLimited()) {
            int limit = productInfo.limit;
            String productName = productInfo.name;
            if (productInfo.images.size() >= limit) {
                String msg = WZApplication.photographerInfo.txtIsLimitedToXPhotos;
                // Example: a product named "Album" with the text "is limited to {n} photos" and a
                // limit of 30 shows "Album is limited to 30 photos".
                Toast.makeText(getContext(), productName + " " + msg.replace("{n}", "" + limit), Toast.LENGTH_LONG).show();
                return;
            }
        }
        String imgName = Utils.urlToFileName(Utils.getUrl(WZApplication.userInfo, photoPair));
        new AddRemoveProductTask(getContext(), isAdd, imgName, productId, false, null).execute();
        if (isAdd) {
            productInfo.images.add(photoPair);
        } else {
            productInfo.images.remove(photoPair);
        }
        ((UserGalleryActivity) getContext()).isMenuRefresh = true;
        ((UserGalleryActivity) getContext()).adapterSwitch.getAdapter().notifyDataSetChanged();

        // The index matches between btnActions and products, as built in initWithContext.
        PhotoActionButton btnAction = btnActions.get(index);
        btnAction.setSelected(isAdd);
        if(isAdd) {

                btnAction.setVisibleCount(true);

        } else
        {
                btnAction.setVisibleCount(false);

        }
        int n = productInfo.images.size();
        btnAction.setProductCount(n);

        if (n == productInfo.limit || ((n - productInfo.limit) % WZApplication.userInfo.remindImageCount == 0)) {
            if (WZApplication.userInfo.isFeatureNormalSelectionEnable()) {
                WZApplication.userInfo.isAbleToFinishSelection();
            }
            if (WZApplication.userInfo.isFeatureMoodBoardEnable()) {
                boolean finishAble = WZApplication.userInfo.isAbleToGoToDesignAlbumScreen();
                if (finishAble) {
                    ((BaseActivity) getContext()).showMoodboardFinishSelectionConfirmationDlg();
                }
            }

        }

        if (WZApplication.userInfo.isFeatureMoodBoardEnable() || WZApplication.userInfo.isFeatureQuickAlbumEnable() || WZApplication.userInfo.isFeatureNormalSelectionEnable()) {
            if (productInfo.isMainProduct) {
                String url = WZApplication.userInfo.images.get(photoPair.first).files.get(photoPair.second);
                ((UserGalleryActivity) getContext()).updateScrollableImagePreview(url, isAdd);
                ((UserGalleryActivity) getContext()).updateAlbumBottomPreviewForMainProduct(productInfo.images.size());
            }
        }
    }

    /**
     * Lists the ResolveInfo entries found by shareImage, one social_share row each with the app
     * label and icon. Rows are inflated fresh for every call, without reusing convertView. Tapping
     * a row or its label calls ShareIntent with that label and entry.
     */
    public class ShareIntentListAdapter extends ArrayAdapter {
        private final Context context;
        Object[] items;

        public ShareIntentListAdapter(Context context, Object[] items) {
            super(context, R.layout.social_share, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.social_share, null, true);

            final TextView shareName = rowView.findViewById(R.id.shareName);
            ImageView imageView = rowView.findViewById(R.id.shareImage);
            // The label and icon come from the owning application, not the activity, so two
            // targets from the same app look alike.
            shareName.setText(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
            imageView.setImageDrawable(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));

            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    ShareIntent(shareName.getText(), (ResolveInfo) items[position]);

                }
            });

            shareName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    ShareIntent(shareName.getText(), (ResolveInfo) items[position]);

                }
            });


            return rowView;
        }
    }


    /**
     * Handles the chosen share target. If the label contains "Facebook" and the user is logged in,
     * it closes the chooser and then either uploads sharefile with the stored token and album key,
     * or calls showLoginDialog when no token is stored. Any other target maps sharefile to its
     * local download path and sends ACTION_SEND to that package, with a FileProvider URI and
     * userInfo.shareText as both subject and text.
     */
    protected void ShareIntent(CharSequence titleName, ResolveInfo info) {
        if (titleName.toString().contains("Facebook") && WZApplication.userInfo.isLogined()) {
            alert.dismiss();

            if (UserImageItemView.mediaPrefs.getString("token", "").length() == 0) {
                showLoginDialog();
            } else {

                progress = new ProgressDialog(getContext());
                progress.setTitle("Loading");
                progress.setMessage("Wait while loading...");
                progress.show();
                // The album key "0" is sent until a successful upload stores a key from the
                // response.
                String key = "0";
                if(!WZApplication.userInfo.getfacebookAlbumKey().equalsIgnoreCase("")) {
                    key = WZApplication.userInfo.getfacebookAlbumKey();
                }
                new putImageTask(getContext(), UserImageItemView.mediaPrefs.getString("token", ""), sharefile, key, new putImageTask.OnPutImageListener() {
                    @Override
                    public void onGetInfo(ShareImageInfo facePostInfo) {
                        progress.dismiss();
                        // A null result shows a failure toast. "failure" shows the server's
                        // message and asks for login again. "success" stores the returned album
                        // key for the next upload.
                        if (facePostInfo == null) {
                            Toast.makeText(getContext(), "Failed to upload ", Toast.LENGTH_SHORT).show();

                        } else {
                            if (facePostInfo.result.equalsIgnoreCase("failure")) {
                                Toast.makeText(getContext(), "Fail ".concat(facePostInfo.message), Toast.LENGTH_SHORT).show();
                                showLoginDialog();
                            }
                            if (facePostInfo.result.equalsIgnoreCase("success")) {
                                Toast.makeText(getContext(), "Success - Image uploaded to facebook ", Toast.LENGTH_SHORT).show();
                                WZApplication.userInfo.setfacebookAlbumKey(facePostInfo.facebookAlbumKey);
                            }
                        }
                    }
                }).execute();
            }

        } else {
            // For a logged-in user this also starts putImageTaskWhatsup with the target's label,
            // before the share intent is sent.
            if (WZApplication.userInfo.isLogined()) {
                new putImageTaskWhatsup(getContext(), titleName.toString()).execute();
            }

            sharefile = GlobalFunc.getDownloadFilePath(sharefile);
            Log.e("imagepath", sharefile + "   \n" + Uri.fromFile(new File(sharefile)));

            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            // setPackage sends the intent straight to the chosen app, so no second system chooser
            // appears.
            shareIntent.setPackage(info.activityInfo.packageName);


            shareIntent.setType("image/*");
            // getUriForFile throws IllegalArgumentException when the path lies outside the roots
            // configured for this fileprovider authority.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "com.solrovia.highlight.fileprovider", new File(sharefile)));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, WZApplication.userInfo.shareText);
            shareIntent.putExtra(Intent.EXTRA_TEXT, WZApplication.userInfo.shareText);
            getContext().startActivity(shareIntent);
        }
    }

    /**
     * Formats an epoch time in milliseconds with the given SimpleDateFormat pattern, in the
     * default time zone and locale.
     */
    public  static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
/**
 * Toggles the bound photo in sharingImages, updating the button backgrounds first, then asks the
 * activity to rebuild its sharing layout.
 */
public void onClickShare(){
    boolean sharing = WZApplication.userInfo.sharingImages.contains(photoPair);
    setupShareButton(!sharing);
    if (sharing) {
        WZApplication.userInfo.sharingImages.remove(photoPair);
    } else {
        WZApplication.userInfo.sharingImages.add(photoPair);
    }
    ((UserGalleryActivity) getContext()).setupSharingLayout();
}
    private void showLoginDialog(){
    }
    /**
     * Keeps link navigation inside the WebView: pages on one host load normally, and any other URL
     * is loaded into the same WebView by this client.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Uri.parse(url).getHost().equals("demo.mysamplecode.com")) {
                // Pages on this host are loaded by the WebView itself
                return false;
            }
            // Any other link is loaded explicitly into this WebView
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");


        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

    }
    /**
     * Treats a JavaScript alert as the login result. The message must be a JSON object with a
     * "result" field; on success its "accessToken" is saved under "token" in mediaPrefs, which
     * ShareIntent reads. It then hides progressBar and closes the login dialog and the chooser.
     * Malformed JSON only prints the stack trace, and the alert is confirmed either way so the
     * page can continue.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            Log.e("Mira", url);

           try {
               JSONObject jsonObject = new JSONObject(message);
               if(jsonObject.getString("result").equalsIgnoreCase("success")){
                   Toast.makeText(getContext(),"login successfully.",Toast.LENGTH_SHORT).show();
                   storeStateOfString(mediaPrefs,"token",jsonObject.getString("accessToken"));
                } else
               {
                   Toast.makeText(getContext(),"please try again letter.",Toast.LENGTH_SHORT).show();
               }
               progressBar.setVisibility(GONE);
               dialog.dismiss();
               alert.dismiss();
            }
           catch (JSONException e)
           {
               e.printStackTrace();
           }
            result.confirm();
            return true;
        }


    }
    /**
     * commit writes synchronously on the calling thread and returns whether the write succeeded,
     * unlike apply.
     */
    public void storeStateOfString(SharedPreferences settings, String key, String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Same as storeStateOfString, for a long value written with commit.
     */
    public void storeStateOfLong(SharedPreferences settings, String key, long value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Keeps the context passed at construction in mContext.
     */
    public class JavaScriptInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        public void closeMyActivity() {
        }

    }
    /**
     * Favorite pop animation in progress, or null. The favorite click handler cancels it before
     * starting another, and its listener clears it when that same set ends or is cancelled.
     */
    private AnimatorSet favoriteRunningAnimatorSet;
}
