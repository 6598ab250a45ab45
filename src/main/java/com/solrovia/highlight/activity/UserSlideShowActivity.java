/*
 * Full-screen photo viewer that pages through the static listImages pairs, starting at
 * selectedPhoto, and lets the user mark photos for a proofing product, a quick album, favourites
 * or other products, and buy, print, download or share them. onCreate checks the login and the
 * static selection, then initLayout and updateAlbFolder decide which controls show. Each page
 * change runs onPageChanged, which refreshes the selection state and rebinds the select button for
 * the photo now shown. Most selection changes edit the shared WZApplication.userInfo lists at once
 * and send a background add/remove task. The more-products panel instead edits copies in
 * tempProducts and applies them only on confirm. Sharing downloads the files first, then lets the
 * user pick a target app from a custom chooser.
 */
package com.solrovia.highlight.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.network.AddRemoveProductFromToFavoriteTask;
import com.solrovia.highlight.network.AddRemoveProductTask;
import com.solrovia.highlight.network.GetStackDownloadTask;
import com.solrovia.highlight.network.GetWhatsappShareShopTask;
import com.solrovia.highlight.network.ShareStackTask;
import com.solrovia.highlight.network.putImageTaskWhatsup;
import com.solrovia.highlight.utils.GlobalFunc;
import com.solrovia.highlight.utils.Pair;
import com.solrovia.highlight.utils.ResolutionSet;
import com.solrovia.highlight.utils.SdkVerUtil;
import com.solrovia.highlight.utils.Utils;
import com.solrovia.highlight.utils.WiFiUtils;
import com.solrovia.highlight.view.PhotoActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import me.github.solrovia.imagezoom.ImageZoom;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own page-change, click and list-item listener, so onClick dispatches by view
 * id and onItemClick by the position of a row in the add-product panel.
 */
public class UserSlideShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Request codes for the storage-permission prompt; onRequestPermissionsResult uses them to
     * resume either the download or the share of the photo on screen.
     */
    private static final int REQUEST_READ_EXTERNAL = 2020;
    private static final int REQUEST_SHARE_EXTERNAL = 2021;
    ViewPager viewPager;
    PagerAdapter mAdapter;
    TextView  txtPhotoSelected ;
    RelativeLayout  Proofing_But;
    TextView txtSelectedXOfY, tvBuyPhoto;
    String txtForProductImagesCount , txtForProductImagesLimit;
    View buttonQuickAlbum;
    String albumName;
    TextView txtQuickAlbum;
    LinearLayout top_toolbar;
    private LinearLayout layoutButtonQuickAlbum;
    /**
     * Shared with the static ImageFragment, which reads the pair at its own index. In each pair,
     * first indexes userInfo.images (or photographerInfo.images) and second indexes that entry's
     * files list. It must be filled by whoever opens this screen.
     */
    public static ArrayList<Pair<Integer, Integer>> listImages = new ArrayList<Pair<Integer, Integer>>();
    /**
     * The photo to open on; its position in listImages becomes the first page. If it is not in the
     * list, indexOf gives -1 and ViewPager clamps that to page 0.
     */
    public static Pair<Integer, Integer> selectedPhoto;
    /**
     * Static so that ImageFragment can choose whether URLs come from photographerInfo or userInfo;
     * set from the IsPhotographer extra in onCreate.
     */
    static boolean isPhotographer;
    /**
     * Set from the isHideShare extra and applied once in initLayout; onPageChanged later
     * re-decides share visibility per photo and re-applies only disableShare.
     */
    public boolean isHideShare = false;
    private RelativeLayout rvMainPanel;
    private View viewDivider;

    ToggleButton proofing_selector;

    //for add products
    private LinearLayout rvAddProduct;
    private ListView buttonList;
    private TextView titleAddProduct;
    ButtonsAdapter buttonsAdapter;

    private ImageView btnShare;
    private ImageView btnFavorite;
    private ImageView btn_cart;
    private Context context;
    /**
     * Holds the favourite button's pop animation while it runs. The listeners compare against this
     * field, so only the current set resets the button, and onPause cancels it.
     */
    private AnimatorSet favoriteRunningAnimatorSet;
    private ImageView  btnMoreProducts;
    ToggleButton imageButtonCheck;
    private static final String TAG = "UserSlideShowActivity";

    /**
     * Created by setupAutoPager to drive its periodic page advance.
     */
    Timer timer;

    private PhotoActionButton mainProductButton;
    /**
     * First product flagged isMainProduct, found by addMainProductLayout; while it is null,
     * updateProductInfo does nothing.
     */
    private ProductInfo mainProduct;

    private CallbackManager callbackManager;

    /**
     * The proofing product from userInfo.ProofingProduct(), set in initLayout. When it is null,
     * the proofing controls are hidden and onPageChanged skips all selection text and click
     * binding.
     */
    ProductInfo productInfo;

    View layoutBuyPhoto ;


    /**
     * The early returns must come before initLayout, which reads userInfo, listImages and
     * selectedPhoto without null checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_slide_show);
        xTremePushTag("gallery_slide_show", "");
        // The SDK is initialised and the callback manager created before initLayout registers the
        // login button against that manager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        context = this;

        // Without a logged-in user, startOver runs and nothing else is built.
        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {

            startOver();
            return;
        }

        // The flag must be read before any page fragment is created, since ImageFragment picks its
        // URL source from it.
        isPhotographer = getIntent().getBooleanExtra("IsPhotographer", false);
        // Both statics must be set by the screen that opened this one; an empty but non-null list
        // still passes this check.
        if (listImages == null || selectedPhoto == null) {
            finish();
            return;
        }
        isHideShare = getIntent().getBooleanExtra("isHideShare", false);
        initLayout();

        updateAlbFolder();

    }

    /**
     * Binds views, decides which selection controls show, and wires the pager, the buttons and the
     * login button. It ends by calling onPageChanged for the current page, so the first photo's
     * state is shown even when the pager stays on page 0 and reports no selection.
     */
    public void initLayout() {
        Log.e(TAG, "UserSlideShowActivity initLayout() method is called");
        mAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewPager);
        btnShare = findViewById(R.id.btn_share);
        btn_cart = findViewById(R.id.btn_cart);
        layoutButtonQuickAlbum = findViewById(R.id.layout_buttons_quick_album);
        mainProductButton = findViewById(R.id.main_product_action_button);
        rvAddProduct = findViewById(R.id.rv_add_product);
        titleAddProduct = findViewById(R.id.tv_add_product_txt);
        buttonList = findViewById(R.id.button_list);
        // Scales the gallery margin by ResolutionSet.fPro and rounds half up: for example, 10 px
        // times 1.25 is 12.5, and adding 0.5 before the int cast gives 13.
        int margin = (int) (ResolutionSet.fPro * getResources().getDimensionPixelSize(R.dimen.gallery_margin) + 0.5);
        buttonList.setDividerHeight(margin);
        buttonsAdapter = new ButtonsAdapter(this);
        buttonList.setAdapter(buttonsAdapter);

        buttonList.setOnItemClickListener(this);

        btnFavorite = findViewById(R.id.btn_favorite);
        btnMoreProducts = findViewById(R.id.btn_more_products);
        rvMainPanel = findViewById(R.id.layout_bottom_panel);
        tvBuyPhoto = findViewById(R.id.tv_buy_photo);
        // photographerInfo is read without a null check, so it must already be loaded.
        tvBuyPhoto.setText(WZApplication.photographerInfo.txtBuyPhoto);

        viewDivider  =  findViewById(R.id.view_divider);

        tvBuyPhoto.setOnClickListener(this);
        ImageView btnPrint = findViewById(R.id.btn_print_me);
        top_toolbar = findViewById(R.id.top_toolbar);
        txtSelectedXOfY = findViewById(R.id.txtSelectedXOfY);
        txtQuickAlbum = findViewById(R.id.txtQuickAlbum);
        txtPhotoSelected = findViewById(R.id.txtPhotoSelected);
        proofing_selector = findViewById(R.id.btn_star_me);
        Proofing_But = findViewById(R.id.Proofing_But);
        layoutBuyPhoto = findViewById(R.id.layout_buy_photo);


            // A missing proofing product hides the proofing button and divider. The next check can
            // still make Proofing_But visible if showProofingSelectionUI is true.
            productInfo = WZApplication.userInfo.ProofingProduct();
            if (productInfo == null){

                Proofing_But.setVisibility(View.GONE);
                if (viewDivider!=null)
                    viewDivider.setVisibility(View.GONE);
            }


            // The proofing UI replaces the top toolbar. The older selection UI hides Proofing_But
            // instead, and shows the more-products button in place of the main-product button when
            // there are several products, or a single one that is not the main product.
            if (WZApplication.userInfo.showProofingSelectionUI()) {
                Proofing_But.setVisibility(View.VISIBLE);
                top_toolbar.setVisibility(View.GONE);
            } else if (WZApplication.userInfo.showOldSelectionUI()) {

                Proofing_But.setVisibility(View.GONE);

                if (WZApplication.userInfo.products.size() == 1) {
                    if (!WZApplication.userInfo.products.get(0).isMainProduct) {
                        btnMoreProducts.setVisibility(View.VISIBLE);
                        mainProductButton.setVisibility(View.GONE);
                    }
                } else if (WZApplication.userInfo.products.size() > 1) {
                    btnMoreProducts.setVisibility(View.VISIBLE);
                    mainProductButton.setVisibility(View.GONE);
                }

            }



        // The adapter's count is read from the static listImages, so the list must not change size
        // while this screen is showing without notifying the adapter.
        viewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(this);
        // Starts on the tapped photo; if this index differs from the current item, onPageSelected
        // also fires and onPageChanged runs for it.
        viewPager.setCurrentItem(listImages.indexOf(selectedPhoto));
        btnShare.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        // Either the extra or the user's disableShare flag hides sharing at start.
        if (isHideShare) btnShare.setVisibility(View.GONE);
        if (WZApplication.userInfo.disableShare)
            btnShare.setVisibility(View.GONE);


        // Asks only for user_photos at first. A successful login posts to loginWithPublishProc,
        // which then asks for publish permission.
        btnFbLogin = findViewById(R.id.btn_login_facebook);
        btnFbLogin.setReadPermissions("user_photos");
        btnFbLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginWithPublishProc.sendEmptyMessage(0);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

        btnFavorite.setOnClickListener(this);
        btnPrint.setOnClickListener(this);


        if (WZApplication.userInfo.hasFinishedSelection()) {
            btnFavorite.setVisibility(View.GONE);
        } else {
            btnFavorite.setVisibility(View.GONE);
        }


        // The same product-count rule applies again whenever selection is not finished, and only
        // then does the more-products button get its click listener.
        if ( WZApplication.userInfo.products != null && !WZApplication.userInfo.hasFinishedSelection()) {

            if (WZApplication.userInfo.products.size() == 1) {
                if (!WZApplication.userInfo.products.get(0).isMainProduct) {
                    btnMoreProducts.setVisibility(View.VISIBLE);
                    mainProductButton.setVisibility(View.GONE);
                }
            } else if (WZApplication.userInfo.products.size() > 1) {
                btnMoreProducts.setVisibility(View.VISIBLE);
                mainProductButton.setVisibility(View.GONE);
            }

            btnMoreProducts.setOnClickListener(this);
        }


        // The main-product button is configured only when the more-products button stayed hidden,
        // so the two never compete.
        if (btnMoreProducts.getVisibility() != View.VISIBLE)
            addMainProductLayout();

        // Every listed photo that belongs to the proofing product re-applies the same state, which
        // depends only on whether selectedPhoto is in that product. If no listed photo is in it,
        // this loop sets nothing.
        if (productInfo != null) {

            for (int i = 0; i < listImages.size(); i++) {

                Pair<Integer, Integer> pair = listImages.get(i);

                if (productInfo.images.contains(pair)) {

                    if (productInfo.images.contains(selectedPhoto)) {

                        proofing_selector.setChecked(true);
                        xTremePushTag("added_wishlist", "");
                        txtPhotoSelected.setText(WZApplication.userInfo.txtPhotoSelected);

                    } else {


                        proofing_selector.setChecked(false);
                        txtPhotoSelected.setText(WZApplication.userInfo.txtSelectThePhoto);


                    }


                }
            }


        }


        // Needs at least one photo, since listImages.get on an empty list throws.
        onPageChanged(listImages.get(viewPager.getCurrentItem()));

    }

    /**
     * Sets the visibility of the counters, buy link, toolbar and cart from userInfo flags. Later
     * blocks override earlier ones, so the order of the checks decides the final state. The result
     * of shouldHideLegacyBottomLayout chooses between the compact counter layout and the top
     * toolbar.
     */
    private void updateAlbFolder() {

        if (shouldHideLegacyBottomLayout()) {

            txtQuickAlbum.setVisibility(View.VISIBLE);
            // With quick album on, the quick-album count replaces the X-of-Y counter; otherwise a
            // proofing gallery shows the X-of-Y counter and star toggle, and a non-proofing one
            // shows the quick-album count.
            if (WZApplication.userInfo.isFeatureQuickAlbumEnable()) {

                txtSelectedXOfY.setVisibility(View.GONE);
                txtQuickAlbum.setVisibility(View.VISIBLE);
            } else {
                if (WZApplication.userInfo.isProofing()) {
                    proofing_selector.setVisibility(View.VISIBLE);
                    txtSelectedXOfY.setVisibility(View.VISIBLE);
                    txtQuickAlbum.setVisibility(View.GONE);

                } else {
                    txtSelectedXOfY.setVisibility(View.GONE);
                    txtQuickAlbum.setVisibility(View.VISIBLE);
                }
            }
            txtPhotoSelected.setVisibility(View.VISIBLE);

            top_toolbar.setVisibility(View.GONE);
            tvBuyPhoto.setVisibility(View.GONE);
            if (viewDivider!=null)
                viewDivider.setVisibility(View.GONE);

        } else {
            txtSelectedXOfY.setVisibility(View.GONE);
            txtQuickAlbum.setVisibility(View.GONE);
            proofing_selector.setVisibility(View.GONE);
            txtPhotoSelected.setVisibility(View.GONE);
            top_toolbar.setVisibility(View.VISIBLE);
        }

        // The buy link is shown only when the store is on and the gallery is not proofing.
        // Proofing with disableShowStoreProofing hides it, and proofing without that flag leaves
        // it as the earlier block set it.
        if (WZApplication.userInfo.showStore == 1) {

            if (WZApplication.userInfo.isProofing() && WZApplication.userInfo.disableShowStoreProofing) {

                tvBuyPhoto.setVisibility(View.GONE);
                if (viewDivider!=null)
                    viewDivider.setVisibility(View.GONE);
            } else {

                if (WZApplication.userInfo.isProofing() == false){
                    tvBuyPhoto.setVisibility(View.VISIBLE);
                    if (viewDivider!=null)
                        viewDivider.setVisibility(View.VISIBLE);
                }
            }

        } else {
            tvBuyPhoto.setVisibility(View.GONE);
            if (viewDivider!=null)
                viewDivider.setVisibility(View.GONE);
        }


        if (WZApplication.userInfo.isProofing() && WZApplication.userInfo.disableShowStoreProofing) {

            tvBuyPhoto.setVisibility(View.GONE);
            if (viewDivider!=null)
                viewDivider.setVisibility(View.GONE);
        }


        // Without the proofing selection UI, the toolbar comes back and the proofing button, buy
        // layout and X-of-Y counter are hidden, overriding every branch above.
        if (WZApplication.userInfo.showProofingSelectionUI() == false){

            top_toolbar.setVisibility(View.VISIBLE);
            Proofing_But.setVisibility(View.GONE);
            if (null != layoutBuyPhoto)
                layoutBuyPhoto.setVisibility(View.GONE);
            txtSelectedXOfY.setVisibility(View.GONE);
        }


        // In portrait the cart is INVISIBLE, so it keeps its space. In landscape, a non-proofing
        // gallery without the store switch shows the cart only while the quick-album count is
        // visible, and never hides it in that branch. Any other landscape case follows showStore.
        // The proofing store switch below has the last word.
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            btn_cart.setVisibility(View.INVISIBLE);
        } else if (WZApplication.userInfo.isProofing() == false && WZApplication.userInfo.disableShowStoreProofing == false) {

            if (txtQuickAlbum.getVisibility() == View.VISIBLE)
                btn_cart.setVisibility(View.VISIBLE);

        } else {


            if (WZApplication.userInfo.showStore == 1) {
                btn_cart.setVisibility(View.VISIBLE);
            } else {
                btn_cart.setVisibility(View.INVISIBLE);
            }

        }

        if (WZApplication.userInfo.isProofing() && WZApplication.userInfo.disableShowStoreProofing){
            btn_cart.setVisibility(View.INVISIBLE);

        }
        // The cart has no action of its own; it reuses the buy link's click and so ends in
        // onClick's tv_buy_photo case.
        btn_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvBuyPhoto.performClick();
            }
        });

    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saving state may throw; log it instead of crashing.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception ex) {
            Log.e(TAG, "onSaveInstanceState: ", ex);
        }

    }


    /**
     * Toggles the given photo in the proofing product. It refuses to add past the limit when
     * limited, sends the change to the server, updates the local list and counter text, then moves
     * to the next photo after one second. It relies on ProofingProduct() being non-null, which
     * holds when it is reached through Proofing_But, since onPageChanged binds that listener only
     * when productInfo exists.
     */
    public void selectedProofingImages(final Pair<Integer, Integer> pair) {

        ProductInfo product = WZApplication.userInfo.ProofingProduct();
        final long albKey = product.id;

        boolean isAdd = !product.images.contains(pair);

        // With limit 10 and 10 photos already chosen, adding is refused: the toggle is unchecked
        // again and the sorry dialog shown. Removing is never limited.
        if (isAdd && WZApplication.userInfo.isLimited()) {
            int limit = product.limit;
            albumName = product.name;


            int selectedImageCount = product.images.size();
            String txtIsLimitedToXPhotos = WZApplication.photographerInfo.txtIsLimitedToXPhotos;
            if (selectedImageCount >= limit) {

                proofing_selector.setChecked(false);
                showSorryDialog();
                return;

            }

        }

        // No listener is passed, so nothing here reacts to the server's outcome; the local list
        // below changes either way.
        String fileName = Utils.urlToFileName(Utils.getUrl(WZApplication.userInfo, pair));
        new AddRemoveProductTask(getActivity(), isAdd, fileName, albKey, false, null).execute();

        if (isAdd) {
            product.images.add(pair);
            // The counter fills {x} with the new count and {y} with the limit. For example, the
            // template "{x} of {y}" with 3 chosen and limit 10 gives "3 of 10", followed by the
            // product name on a new line.
            txtForProductImagesCount = WZApplication.userInfo.txtSelectedXOfY.replace("{x}", String.valueOf(product.images.size()));
            txtForProductImagesLimit = txtForProductImagesCount.replace("{y}", String.valueOf(product.limit));

            txtSelectedXOfY.setText(txtForProductImagesLimit + "\n" + product.name);
        } else {
            product.images.remove(pair);
            txtForProductImagesCount = WZApplication.userInfo.txtSelectedXOfY.replace("{x}", String.valueOf(product.images.size()));
            txtForProductImagesLimit = txtForProductImagesCount.replace("{y}", String.valueOf(product.limit));
            txtSelectedXOfY.setText(txtForProductImagesLimit + "\n" + product.name);
        }

        // Flag inherited from the base activity, set after any change to a product's images.
        isMenuRefresh = true;

        // Move on to the next photo (wrapping to the first) after a short delay
        if (isAdd){
            proofing_selector.setChecked(true);
            xTremePushTag("added_wishlist", "");

            txtPhotoSelected.setText(WZApplication.userInfo.txtPhotoSelected);

                // currentPage is a field because the delayed runnable reads it after this method
                // returns. With 5 photos, page 4 wraps to 0 and page 2 goes to 3, one second
                // later.
                currentPage = viewPager.getCurrentItem();
                if (currentPage == listImages.size() - 1) {
                    currentPage = 0;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(currentPage, true);
                        }
                    },1000);



                } else {

                    currentPage++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            viewPager.setCurrentItem(currentPage, true);
                        }
                    },1000);




                }

        }
        else {

            proofing_selector.setChecked(false);
            txtPhotoSelected.setText(WZApplication.userInfo.txtSelectThePhoto);

            // Removing a photo also advances to the next page with the same wrap and delay.
            currentPage = viewPager.getCurrentItem();
            if (currentPage == listImages.size() - 1) {
                currentPage = 0;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(currentPage, true);
                    }
                },1000);



            } else {

                currentPage++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        viewPager.setCurrentItem(currentPage, true);
                    }
                },1000);




            }
        }


        // Reaching the limit exactly, not exceeding it, in a proofing gallery hands over to
        // ProofingActivity with the counts. The reminder check below still runs, because finish()
        // does not return early.
        if (product.images.size() == product.limit && WZApplication.userInfo.isProofing()) {
            startActivity(makeProofingIntent(product));
            this.finish();
        }

        // Remind at the limit and every remindImageCount images after it
            int imageSize = product.images.size();
            // For example, with limit 20 and remindImageCount 5, sizes 20 and 25 trigger, and so
            // do 15 and 10, since Java's % of a negative multiple of 5 is 0. When the size equals
            // the limit, the || short-circuits and no division happens.
            if ((imageSize == product.limit) ||
                    (((imageSize - product.limit) %  WZApplication.userInfo.remindImageCount)==0)) {
                if (WZApplication.userInfo.isFeatureNormalSelectionEnable())
                    WZApplication.userInfo.isAbleToFinishSelection();

                if (WZApplication.userInfo.isFeatureMoodBoardEnable() && WZApplication.userInfo.isAbleToGoToDesignAlbumScreen() )
                    showMoodboardFinishSelectionConfirmationDlg();

        }

    }

    /**
     * Counts and the key travel as strings, so ProofingActivity has to read them with
     * getStringExtra.
     */
    private Intent makeProofingIntent(ProductInfo product) {
        Intent intent = new Intent(getActivity(), ProofingActivity.class);
        intent.putExtra("product_name", product.name);
        intent.putExtra("product_img_size", String.valueOf(product.images.size()));
        intent.putExtra("product_limit", String.valueOf(product.limit));
        intent.putExtra("product_alb_key", String.valueOf(product.id));
        Log.d("AlbKey", String.valueOf(product.id));
        return intent;
    }


    Button txtGotIT;
    TextView txtYouReachedTheMaxNumberSelected;
    TextView txtSorry;
    TextView txtForchangingYourPreferredPhoto;

    /**
     * Builds a dialog sized to the display's full pixel width and height and fills its texts from
     * userInfo, parsing the last one as HTML. Got it closes the dialog.
     */
    public void showSorryDialog() {
        final Dialog dialogBox = new Dialog(this, R.style.DialogTheme);
        dialogBox.setContentView(R.layout.activity_sorry);

        // The dialog's window attributes are copied first, so only width and height change.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogBox.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        dialogBox.getWindow().setAttributes(lp);


        txtGotIT = dialogBox.findViewById(R.id.txtGotIT);
        txtGotIT.setText(WZApplication.userInfo.txtGotIT);
        txtYouReachedTheMaxNumberSelected = dialogBox.findViewById(R.id.txtYouReachedTheMaxNumberSelected);
        txtSorry = dialogBox.findViewById(R.id.txtSorry);
        txtForchangingYourPreferredPhoto = dialogBox.findViewById(R.id.txtForchangingYourPreferredPhoto);

        txtYouReachedTheMaxNumberSelected.setText(WZApplication.userInfo.txtYouReachedTheMaxNumberSelected);
        txtSorry.setText(WZApplication.userInfo.txtSorry);
        txtForchangingYourPreferredPhoto.setText(Html.fromHtml(WZApplication.userInfo.txtForchangingYourPreferredPhoto));

        txtGotIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBox.dismiss();


            }
        });

        dialogBox.show();
    }


    /**
     * Finds the first product flagged isMainProduct and binds the main-product button to toggle
     * the current photo in it. It does nothing without products or without a main product. Once
     * selection is finished it returns before touching the button, but mainProduct stays set for
     * updateProductInfo. The button itself is left GONE here; only its label, colour, main flag
     * and click are set.
     */
    private void addMainProductLayout() {

        if (WZApplication.userInfo.products == null) {
            return;
        }

        for (ProductInfo product : WZApplication.userInfo.products) {
            if (product.isMainProduct) {
                this.mainProduct = product;
                break;
            }
        }

        if (mainProduct == null) {
            return;
        }

        if (WZApplication.userInfo.hasFinishedSelection()) {
            return;
        }

        mainProductButton.setVisibility(View.GONE);
        mainProductButton.setProductName(mainProduct.name);
        mainProductButton.setTextColor(WZApplication.photographerInfo.scrollGalleryFont);
        mainProductButton.setIsMainProduct();
        mainProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMainProductClick(mainProduct, listImages.get(viewPager.getCurrentItem()));
            }
        });
    }

    /**
     * Cancelling fires onAnimationCancel, which restores the favourite button's scale and alpha,
     * so the button is not left shrunk when the screen returns.
     */
    @Override
    protected void onPause() {
        if (favoriteRunningAnimatorSet != null) {
            favoriteRunningAnimatorSet.cancel();
            favoriteRunningAnimatorSet = null;
        }
        super.onPause();
    }

    /**
     * URLs of the photos being shared. ShareIntent maps each one to its downloaded file, and a
     * successful feed share clears the list.
     */
    List<String> shareImageUrls = new ArrayList<String>();

    /**
     * Copies the downloaded URLs, lists every activity that accepts images via
     * ACTION_SEND_MULTIPLE and shows them in a dialog. The dialog's own item click does nothing,
     * because each row handles its tap through ShareIntent.
     */
    public void shareImage(List<String> urls) {
        shareImageUrls = new ArrayList<String>(urls);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
                shareIntent, 0);
        Object[] listItems = resInfo.toArray();
        ShareIntentListAdapter adapter = new ShareIntentListAdapter(this,
                listItems);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Share with ... ");
        alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        // Kept in a field so that ShareIntent can dismiss the chooser once an app is picked.
        alert = alertDialog.create();
        alert.show();
    }

    private AlertDialog alert;


    /**
     * The current page's URL is read before the switch for every case, so even buttons that do not
     * use it need listImages to cover the current item.
     */
    @Override
    public void onClick(View v) {
        int currentPos = viewPager.getCurrentItem();
        final Pair<Integer, Integer> pair = listImages.get(currentPos);
        final String url = WZApplication.userInfo.images.get(pair.first).files.get(pair.second);
        switch (v.getId()) {
            case R.id.btn_download_image:
                // Only WRITE_EXTERNAL_STORAGE is checked, but both READ and WRITE are requested.
                // The result handler then resumes the download for the photo on screen.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL);
                } else {
                    downloadImage(url);
                }
                break;

            // Buy and print both open CaroselActivity with the full URL and its last path segment
            // as the picture name, then close this screen. For example, "x/y/img_01.jpg" gives
            // "img_01.jpg".
            case R.id.tv_buy_photo:


                Intent intent = new Intent(getActivity(), CaroselActivity.class);

                String pictureName = url.substring(url.lastIndexOf('/') + 1);
                intent.putExtra("image", url);
                intent.putExtra("pictureName", pictureName);
                startActivity(intent);
                finish();


                break;

            case R.id.btn_share:
                checkAndRequestSharePermissions(url);
                break;


            case R.id.btn_print_me:
                Intent printIntent = new Intent(getActivity(), CaroselActivity.class);
                String printPictureName = url.substring(url.lastIndexOf('/') + 1);
                printIntent.putExtra("image", url);
                printIntent.putExtra("pictureName", printPictureName);
                startActivity(printIntent);
                finish();

                break;



            // Optimistic toggle: the shared favourite list and the icon change at once, and the
            // server callback undoes both only if the request reports failure.
            case R.id.btn_favorite:

                boolean isAdd = !WZApplication.userInfo.favouriteImages.contains(pair);

                if (isAdd) {
                    WZApplication.userInfo.favouriteImages.add(pair);
                    btnFavorite.setImageResource(R.drawable.ic_favorite_fill_slide_show);
                } else {
                    WZApplication.userInfo.favouriteImages.remove(pair);
                    btnFavorite.setImageResource(R.drawable.ic_favorite_not_fill_slide_show);
                }


                // Cancelling an earlier pop first lets its cancel listener restore the button
                // before a new set replaces it.
                if (favoriteRunningAnimatorSet != null) {
                    favoriteRunningAnimatorSet.cancel();
                    favoriteRunningAnimatorSet = null;
                }

                // Only adding plays the 150 ms shrink-and-fade to scale 0.1 and alpha 0. On end or
                // cancel, the listener snaps the button back to full size and opacity, so it
                // always finishes visible.
                if (isAdd) {
                    favoriteRunningAnimatorSet = new AnimatorSet();
                    favoriteRunningAnimatorSet.playTogether(
                            ObjectAnimator.ofFloat(btnFavorite, "scaleX", 0.1f),
                            ObjectAnimator.ofFloat(btnFavorite, "scaleY", 0.1f),
                            ObjectAnimator.ofFloat(btnFavorite, "alpha", 0f)
                    );

                    favoriteRunningAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (favoriteRunningAnimatorSet != null && favoriteRunningAnimatorSet.equals(animation)) {
                                btnFavorite.setScaleX(1f);
                                btnFavorite.setScaleY(1f);
                                btnFavorite.setAlpha(1f);
                                favoriteRunningAnimatorSet = null;
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (favoriteRunningAnimatorSet != null && favoriteRunningAnimatorSet.equals(animation)) {
                                btnFavorite.setScaleX(1f);
                                btnFavorite.setScaleY(1f);
                                btnFavorite.setAlpha(1f);
                                favoriteRunningAnimatorSet = null;
                            }
                        }
                    });
                    favoriteRunningAnimatorSet.setDuration(150);
                    favoriteRunningAnimatorSet.start();



                }
                // The callback captures isAdd and pair, so a late reply reverts the photo it was
                // sent for, even if the user has since swiped to another page.
                String fileName = Utils.urlToFileName(Utils.getUrl(WZApplication.userInfo, pair));
                new AddRemoveProductFromToFavoriteTask(UserSlideShowActivity.this.getActivity(), isAdd, fileName,   new AddRemoveProductFromToFavoriteTask.OnRequestListener() {
                    @Override
                    public void onResponse(boolean success, int total) {

                        if (!success) {
                            Log.e(TAG, "Add to favorite failed - " + fileName);
                            if (isAdd) {
                                WZApplication.userInfo.favouriteImages.remove(pair);
                                btnFavorite.setImageResource(R.drawable.ic_favorite_not_fill_slide_show);
                            } else {
                                WZApplication.userInfo.favouriteImages.add(pair);
                                btnFavorite.setImageResource(R.drawable.ic_favorite_fill_slide_show);
                            }
                        }
                    }
                }).execute();

                break;




            // Opens the add-to-product panel for the current photo. It builds a new ProductInfo
            // from each product into a fresh tempProducts, so toggles in onItemClick work on these
            // until onConfirmAdding. The panel is titled with the photo's file name.
            case R.id.btn_more_products:

                String imageUrl = WZApplication.userInfo.images.get(pair.first).files.get(pair.second);
                String f_Name = Utils.urlToFileName(imageUrl);
                titleAddProduct.setText(f_Name);
                tempProducts = new ArrayList<>();
                for (int i = 0; i < WZApplication.userInfo.products.size(); i++) {
                    tempProducts.add(new ProductInfo(WZApplication.userInfo.products.get(i)));
                }

                buttonsAdapter.notifyDataSetChanged();
                rvMainPanel.setVisibility(View.GONE);
                rvAddProduct.setVisibility(View.VISIBLE);
                break;
            // Tells local receivers listening for "ProgressChange" that the viewer was closed,
            // before finishing.
            case R.id.btn_close:

                Intent intentbroadcast = new Intent("ProgressChange");
                intentbroadcast.putExtra("ProgressChange", "Clicked");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentbroadcast);

                finish();
                break;

            // Quick-album toggle: the photo's path relative to the encoded base URL is decoded and
            // trimmed, then looked up by substring in filesInQuickAlbum. A match means removal.
            // The task's callback later replaces the count with the total the server returns.
            case R.id.Proofing_But:
                String file_Name = GlobalFunc.decodeUrl(WZApplication.userInfo.images.get(pair.first).files.get(pair.second).substring(GlobalFunc.encodeUrl(WZApplication.userInfo.baseUrl).length())).trim();

                boolean isNew = true;
                int matchIndex = 0;

                int index = 0;
                for (String files_Name : WZApplication.userInfo.filesInQuickAlbum) {

                    if (files_Name.contains(file_Name)) {

                        isNew = false;
                        // remove(int) below drops the entry at matchIndex.
                        matchIndex = index;
                        break;
                    }


                    index++;
                }

                // The count text set below shows the old total until this callback updates
                // numberOfImagesQuickAlbum.
                new AddRemoveProductTask(getActivity(), isNew, file_Name, 1, true, new AddRemoveProductTask.OnRequestListener() {
                    @Override
                    public void onResponse(int total) {
                        WZApplication.userInfo.numberOfImagesQuickAlbum = total;
                        txtQuickAlbum.setText(WZApplication.userInfo.numberOfImagesQuickAlbum + "/" + WZApplication.userInfo.quickAlbumButtonMin);

                    }
                }).execute();


                // imageButtonCheck and buttonQuickAlbum exist only after updateQuickAlbumLayout
                // has inflated them on a page change.
                if (isNew) {
                    imageButtonCheck.setChecked(true);


                    txtQuickAlbum.setText(WZApplication.userInfo.numberOfImagesQuickAlbum + "/" + WZApplication.userInfo.quickAlbumButtonMin);

                    txtPhotoSelected.setText(WZApplication.userInfo.txtPhotoSelected);
                    WZApplication.userInfo.filesInQuickAlbum.add(file_Name);
                } else {
                    imageButtonCheck.setChecked(false);
                    txtPhotoSelected.setText(WZApplication.userInfo.txtSelectThePhoto);
                    txtQuickAlbum.setText(WZApplication.userInfo.numberOfImagesQuickAlbum + "/" + WZApplication.userInfo.quickAlbumButtonMin);
                    WZApplication.userInfo.filesInQuickAlbum.remove(matchIndex);
                }
                buttonQuickAlbum.setSelected(isNew);


                if (isNew) {
                    txtQuickAlbum.setText(WZApplication.userInfo.numberOfImagesQuickAlbum + "/" + WZApplication.userInfo.quickAlbumButtonMin);
                    txtPhotoSelected.setText(WZApplication.userInfo.txtPhotoSelected);
                    imageButtonCheck.setChecked(true);
                } else {

                    txtPhotoSelected.setText(WZApplication.userInfo.txtSelectThePhoto);
                    txtQuickAlbum.setText(WZApplication.userInfo.numberOfImagesQuickAlbum + "/" + WZApplication.userInfo.quickAlbumButtonMin);

                    imageButtonCheck.setChecked(false);
                }


                if (WZApplication.userInfo.isFeatureQuickAlbumEnable()) {
                    txtQuickAlbum.setText(WZApplication.userInfo.numberOfImagesQuickAlbum + "/" + WZApplication.userInfo.quickAlbumButtonMin);
                }

                txtQuickAlbum.setText(WZApplication.userInfo.numberOfImagesQuickAlbum + "/" + WZApplication.userInfo.quickAlbumButtonMin);
                break;
        }
    }

    /**
     * When SdkVerUtil.is33plus holds, no storage permission is asked and sharing starts at once.
     * Otherwise WRITE_EXTERNAL_STORAGE must be granted first, and the prompt's result resumes the
     * share.
     */
    private void checkAndRequestSharePermissions(String imageUrl) {
        if (SdkVerUtil.is33plus){
            shareImage(imageUrl);
            return;
        }

        int writeStoragePermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeStoragePermissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SHARE_EXTERNAL);
        } else {
            shareImage(imageUrl);
        }
    }

    /**
     * Shows a toast with the given message and an Open settings button, which opens this app's
     * details page in system settings, where the denied permission can be granted.
     */
    private void launchSettings(String s) {
        final Style style = new Style();
        SuperActivityToast.create(getActivity(), style, 0).setButtonText("Open settings").setOnButtonClickListener("open_settings", null, new SuperActivityToast.OnButtonClickListener() {
            @Override
            public void onClick(View view, Parcelable token) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package",getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }).setText(s).setFrame(0).setColor(PaletteUtils.getSolidColor(0xFF7E57C2)).setAnimations(0).show();
    }

    /**
     * Downloads the single photo first, because ShareIntent shares local files through the
     * FileProvider. Failures are reported, and the chooser opens only if the callback's list is
     * non-empty.
     */
    private void shareImage(String imageUrl) {
        new GetStackDownloadTask(this, true, Arrays.asList(new String[]{imageUrl}), new GetStackDownloadTask.OnGetStackDownloadListner() {
            @Override
            public void onComplete(List<String> urls, String baseFolder, String stackFilePath, int fail) {
                if (fail > 0) {
                    showToast(String.format("%d images is failed to download!", fail));
                }
                if (urls.size() > 0) {
                    shareImage(urls);
                }
            }
        }).execute();
    }

    /**
     * Uses the same download task for one URL and reports either failure or the stack file path.
     * The gallery scan runs in both cases.
     */
    private void downloadImage(String url) {
        Log.d(TAG, "perform downloading image " + url);
        new GetStackDownloadTask(this, true, Collections.singletonList(url), new GetStackDownloadTask.OnGetStackDownloadListner() {
            @Override
            public void onComplete(List<String> urls, String baseFolder, String stackFilePath, int fail) {
                if (fail > 0) {
                    showToast(WZApplication.userInfo.txtFailedDownload);
                } else {
                    showToast(String.format("Image downloaded to %s!", stackFilePath));
                }

                // Scan the download so it shows up in the gallery
                addFileToGallery(baseFolder);
            }
        }).execute();
    }

    /**
     * The Timer runs on its own thread, so each tick posts to a Handler created on the main
     * thread, since ViewPager must be changed on the UI thread. The first move comes after 0.5 s,
     * then one every 2.5 s.
     */
    private void setupAutoPager() {

        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                viewPager.setCurrentItem(currentPage, true);
                if (currentPage == listImages.size()) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
            }
        };

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 500, 2500);
    }

    /**
     * Shared by the delayed page moves in selectedProofingImages and by setupAutoPager.
     */
    private int currentPage = 0;

    /**
     * Same chooser as shareImage(List), but it keeps the caller's list itself rather than a copy,
     * so the clear after a feed share also empties the caller's list.
     */
    public void onShare(ArrayList<String> urls) {
        shareImageUrls = urls;
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
                shareIntent, 0);
        Object[] listItems = resInfo.toArray();
        ShareIntentListAdapter adapter = new ShareIntentListAdapter(this,
                listItems);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Share with ... ");
        alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert = alertDialog.create();
        alert.show();
    }

    /**
     * One row per resolved activity, showing its app label and icon. Both the row and its label
     * call ShareIntent with that row's ResolveInfo. Rows are inflated anew on every getView,
     * without reusing convertView.
     */
    public class   ShareIntentListAdapter extends ArrayAdapter {
        private final Context context;
        Object[] items;
        public ShareIntentListAdapter(Context context, Object[] items) {
            super(context,R.layout.social_share, items);
            this.context = context;
            this.items = items;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            final View rowView = inflater.inflate(R.layout.social_share, null, true);
            final TextView shareName = rowView.findViewById(R.id.shareName);
            ImageView shareImage = rowView.findViewById(R.id.shareImage);
            shareName.setText(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
            shareImage.setImageDrawable(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareIntent(shareName.getText(), ((ResolveInfo) items[position]));
                }
            });
            shareName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareIntent(shareName.getText(), ((ResolveInfo) items[position]));
                }
            });
            return rowView;
        }
    }

    /**
     * Dismisses the chooser and starts putImageTaskWhatsup with the chosen label. When
     * addStoreToWhatsapp is "1", it sends the gallery-relative names to GetWhatsappShareShopTask
     * and shares with the returned id appended to the print link. Otherwise it shares the files
     * directly with the photographer's share text. Either way, each URL maps to its downloaded
     * file, exposed through the app's FileProvider authority, and the target app is fixed by
     * package name.
     */
    protected void ShareIntent(CharSequence label, ResolveInfo info) {
        alert.dismiss();
        new putImageTaskWhatsup(this, label.toString()).execute();

        if (WZApplication.userInfo.addStoreToWhatsapp.equalsIgnoreCase("1")) {
            JSONArray jsonArrayone = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < shareImageUrls.size(); i++) {
                // Strips the encoded base URL and makes sure the name starts with /gallery/. For
                // example, base + "/a.jpg" becomes "/gallery/a.jpg", while "/gallery/a.jpg" stays
                // as it is.
                String files_Name = shareImageUrls.get(i).substring(GlobalFunc.encodeUrl(WZApplication.userInfo.baseUrl).length());

                if (!files_Name.startsWith("/gallery/")) {
                    files_Name = "/gallery" + files_Name;
                }
                jsonArrayone.put(files_Name);
            }

            // If the put fails, the request is sent with an empty detail object.
            JSONObject detail = new JSONObject();
            try {
                detail.put("pic_names", jsonArrayone);
            } catch (Exception e) {
            }

            new GetWhatsappShareShopTask(this, detail, info.activityInfo.packageName,  true, new GetWhatsappShareShopTask.OnAddShareShopListner() {
                @Override
                public void OnAddShareShopListner(String id, String packagenName) {

                    ArrayList<Uri> imageUris = new ArrayList<Uri>();


                    for (int i = 0; i < shareImageUrls.size(); i++) {
                        String stackPath = GlobalFunc.getDownloadFilePath(shareImageUrls.get(i));
                        imageUris.add(FileProvider.getUriForFile(UserSlideShowActivity.this, "com.solrovia.highlight.fileprovider", new File(stackPath)));

                    }

                    Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                    intent.setPackage(packagenName);
                    intent.setType("image/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    intent.putExtra(Intent.EXTRA_SUBJECT, WZApplication.userInfo.txtShareSubject);
                    // The message text is the share text, the print phone text, and the print base
                    // path followed directly by the returned id, joined by spaces.
                    intent.putExtra(Intent.EXTRA_TEXT, WZApplication.userInfo.shareText + " " + WZApplication.photographerInfo.txtToPrintPhone + " " + WZApplication.photographerInfo.basePathPrint + id);

                    startActivityForResult(intent, SHARE_INTENT_CODE);

                }
            }).execute();


        } else {
            // Without the store option, subject and text are both the photographer's shareText.
            Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            intent.setPackage(info.activityInfo.packageName);
            intent.setType("image/*");
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            for (int i = 0; i < shareImageUrls.size(); i++) {
                String stackPath = GlobalFunc.getDownloadFilePath(shareImageUrls.get(i));
                imageUris.add(FileProvider.getUriForFile(this, "com.solrovia.highlight.fileprovider", new File(stackPath)));

            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            intent.putExtra(Intent.EXTRA_SUBJECT, WZApplication.photographerInfo.shareText);
            intent.putExtra(Intent.EXTRA_TEXT, WZApplication.photographerInfo.shareText);
            startActivityForResult(intent, SHARE_INTENT_CODE);
        }

    }

    /**
     * Request code for the share launches. onActivityResult passes every result on to the Facebook
     * callback manager and does not act on this code itself.
     */
    static final int SHARE_INTENT_CODE = 5000;

    /**
     * Posts the shared URLs with the current access token, so a current token is required. A reply
     * that mentions "error", "access token" or "permission" logs out and restarts login through
     * the login button; any other reply clears the list.
     */
    public void shareImageByFaceBook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        String facebookToken = accessToken.getToken();

        Log.d("facebookPermission:", accessToken.toString());

        new ShareStackTask(this, facebookToken,  true, shareImageUrls, new ShareStackTask.OnShareStackListner() {
            @Override
            public void onShareStackListner(String s) {

                if (s.contains("error") || s.contains("access token") || s.contains("permission")) {

                    LoginManager.getInstance().logOut();
                    btnFbLogin.performClick();
                } else {
                    shareImageUrls.clear();
                }

            }
        }).execute();
    }

    LoginButton btnFbLogin;
    /**
     * Created at field initialisation on the main thread, so login callbacks hand off to
     * loginWithRequestPublishPermission through the main looper rather than calling it inside the
     * SDK callback.
     */
    public Handler loginWithPublishProc = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loginWithRequestPublishPermission();
        }
    };

    /**
     * Registers a callback on the shared LoginManager, then asks for publish_actions. When that
     * permission is granted it shares; a login without it posts back to the handler, which runs
     * this request again.
     */
    public void loginWithRequestPublishPermission() {

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult login_result) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();

                        if (accessToken.getPermissions().contains("publish_actions")) {
                            shareImageByFaceBook();
                        } else {
                            loginWithPublishProc.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
    }

    /**
     * Forwarding to callbackManager delivers Facebook login results to the callbacks registered on
     * the button and on LoginManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_READ_EXTERNAL || requestCode == REQUEST_SHARE_EXTERNAL) {
            // Only the first entry decides the outcome, and it is READ_EXTERNAL_STORAGE in both
            // requests in this class. The request code tells the download from the share.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The photo is read again from the current page, so it is the page shown when the
                // user answers the prompt.
                int currentPos = viewPager.getCurrentItem();
                final Pair<Integer, Integer> pair = listImages.get(currentPos);
                final String imageUrl = WZApplication.userInfo.images.get(pair.first).files.get(pair.second);
                if (requestCode == REQUEST_SHARE_EXTERNAL)
                    shareImage(imageUrl);
                else
                    downloadImage(imageUrl);
            } else {
                launchSettings("We need 'Files and Media' permission in order to share images");
            }
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        onPageChanged(listImages.get(position));
    }

    /**
     * Refreshes everything tied to the shown photo: the main-product and quick-album buttons,
     * share visibility from isShowImage (then disableShare), the favourite icon and, when a
     * proofing product exists, the counter, the selection text and Proofing_But's click.
     * Proofing_But is rebound on every page because its proofing listener captures this pair.
     */
    private void onPageChanged(final Pair<Integer, Integer> pair) {
        updateProductInfo(pair);
        updateQuickAlbumLayout(pair);

        // A photo is shareable only if isShowImage accepts its file name; disableShare then hides
        // it regardless.
        String fileName = Utils.urlToFileName(Utils.getUrl(WZApplication.userInfo, pair));
        if (WZApplication.userInfo.isShowImage(fileName)) {
            btnShare.setVisibility(View.VISIBLE);
        } else {
            btnShare.setVisibility(View.GONE);
        }

        if (WZApplication.userInfo.disableShare)
            btnShare.setVisibility(View.GONE);

        if (WZApplication.userInfo.favouriteImages.contains(pair)) {
            btnFavorite.setImageResource(R.drawable.ic_favorite_fill_slide_show);
        } else {
            btnFavorite.setImageResource(R.drawable.ic_favorite_not_fill_slide_show);
        }

        // Uses the productInfo captured in initLayout, so the counter reflects that product
        // object's images list.
        if (productInfo != null) {

            txtForProductImagesCount = WZApplication.userInfo.txtSelectedXOfY.replace("{x}", String.valueOf(productInfo.images.size()));
            txtForProductImagesLimit = txtForProductImagesCount.replace("{y}", String.valueOf(productInfo.limit));

            txtSelectedXOfY.setText(txtForProductImagesLimit + "\n" + productInfo.name);



            if (productInfo.images.contains(pair)) {

                proofing_selector.setChecked(true);
                xTremePushTag("added_wishlist", "");
                txtPhotoSelected.setText(WZApplication.userInfo.txtPhotoSelected);

            } else {

                proofing_selector.setChecked(false);
                txtPhotoSelected.setText(WZApplication.userInfo.txtSelectThePhoto);
            }

            // With quick album on, Proofing_But goes to onClick's quick-album case and the check
            // box forwards its taps to it. This relies on imageButtonCheck having been inflated by
            // updateQuickAlbumLayout, which runs just before.
            if (WZApplication.userInfo.isFeatureQuickAlbumEnable()) {
                Proofing_But.setOnClickListener(UserSlideShowActivity.this);

                imageButtonCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Proofing_But.performClick();
                    }
                });
                txtQuickAlbum.setVisibility(View.VISIBLE);
                txtSelectedXOfY.setVisibility(View.GONE);
                proofing_selector.setVisibility(View.GONE);

            } else {

                txtQuickAlbum.setVisibility(View.GONE);

                if (WZApplication.userInfo.isProofing()) {
                    txtSelectedXOfY.setVisibility(View.VISIBLE);
                }

                if (WZApplication.userInfo.showProofingSelectionUI() == false){
                    txtSelectedXOfY.setVisibility(View.GONE);
                }

                // Without quick album, a tap toggles this page's pair in the proofing product.
                Proofing_But.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       selectedProofingImages(pair);
                    }
                });

            }


            txtQuickAlbum.setText(WZApplication.userInfo.numberOfImagesQuickAlbum + "/" + WZApplication.userInfo.quickAlbumButtonMin);

            // Membership is a substring test, so any stored name that contains this photo's
            // relative path counts as a match.
            String file_Name = GlobalFunc.decodeUrl(WZApplication.userInfo.images.get(pair.first).files.get(pair.second).substring(GlobalFunc.encodeUrl(WZApplication.userInfo.baseUrl).length())).trim();
            boolean isInQuickAlbum = false;
            for (String files_Name : WZApplication.userInfo.filesInQuickAlbum) {

                if (files_Name.contains(file_Name)) {
                    isInQuickAlbum = true;
                    break;

                }


            }

            // These two views are present only after updateQuickAlbumLayout has inflated them.
            if (buttonQuickAlbum != null && imageButtonCheck != null) {
                if (isInQuickAlbum) {
                    buttonQuickAlbum.setSelected(true);
                    txtPhotoSelected.setText(WZApplication.userInfo.txtPhotoSelected);
                    imageButtonCheck.setChecked(true);

                } else {
                    txtPhotoSelected.setText(WZApplication.userInfo.txtSelectThePhoto);
                    buttonQuickAlbum.setSelected(false);
                    imageButtonCheck.setChecked(false);
                }
            }
        } else {

            // With no proofing product, the divider, proofing button, selection text and star
            // toggle are hidden on every page.
            if (viewDivider!=null)
                viewDivider.setVisibility(View.GONE);
            Proofing_But.setVisibility(View.GONE);
            txtPhotoSelected.setVisibility(View.GONE);
            proofing_selector.setVisibility(View.GONE);

        }


    }


    /**
     * Marks the main-product button as selected, with its count visible, only when this photo is
     * in the main product; the count is the product's total number of images. It does nothing
     * without a main product or when doneGallery is 1.
     */
    private void updateProductInfo(Pair<Integer, Integer> pair) {
        if (mainProduct == null) {
            return;
        }
        if (WZApplication.userInfo.doneGallery == 1) {
            return;
        }
        mainProductButton.setSelected(mainProduct.images.contains(pair));
        if (mainProduct.images.contains(pair)) {
            mainProductButton.setVisibleCount(true);
        } else {
            mainProductButton.setVisibleCount(false);
        }
        mainProductButton.setProductCount(mainProduct.images.size());
    }

    /**
     * Rebuilds the quick-album button for each page: it clears the container, inflates the LTR or
     * RTL layout, scales it through ResolutionSet, sets its checked state, rebinds the clicks,
     * then adds it. It returns early when quickAlbumEnable is off or the container is missing.
     * Membership is checked twice, first by decoded relative path and then by urlToFileName; the
     * second result is what the button ends with.
     */
    private void updateQuickAlbumLayout(Pair<Integer, Integer> pair) {
        if (!WZApplication.userInfo.quickAlbumEnable || layoutButtonQuickAlbum == null) {
            return;
        }

        txtQuickAlbum.setVisibility(View.VISIBLE);
        txtSelectedXOfY.setVisibility(View.GONE);

        layoutButtonQuickAlbum.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated page changes from stacking buttons in the container.
        layoutButtonQuickAlbum.removeAllViews();


        // isEnglishVersion picks the left-to-right layout; any other language gets the
        // right-to-left one.
        int res = WZApplication.photographerInfo.isEnglishVersion()
                ? R.layout.view_layout_quick_album :  R.layout.view_layout_quick_album_rtl ;

        buttonQuickAlbum = LayoutInflater.from(getActivity()).inflate(res, null);
        ResolutionSet._instance.iterateChild(buttonQuickAlbum);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonQuickAlbum.setLayoutParams(lp);

        imageButtonCheck = buttonQuickAlbum.findViewById(R.id.image_button_check);
        txtQuickAlbum.setText(WZApplication.userInfo.numberOfImagesQuickAlbum + "/" + WZApplication.userInfo.quickAlbumButtonMin);

        String file_Name = GlobalFunc.decodeUrl(WZApplication.userInfo.images.get(pair.first).files.get(pair.second).substring(GlobalFunc.encodeUrl(WZApplication.userInfo.baseUrl).length())).trim();
        boolean isInQuickAlbum = false;
        for (String files_Name : WZApplication.userInfo.filesInQuickAlbum) {

            if (files_Name.contains(file_Name)) {
                isInQuickAlbum = true;
                break;

            }


        }

        if (buttonQuickAlbum != null && imageButtonCheck != null) {
            if (isInQuickAlbum) {
                buttonQuickAlbum.setSelected(true);
                txtPhotoSelected.setText(WZApplication.userInfo.txtPhotoSelected);
                    imageButtonCheck.setChecked(true);

            } else {
                txtPhotoSelected.setText(WZApplication.userInfo.txtSelectThePhoto);
                buttonQuickAlbum.setSelected(false);
                imageButtonCheck.setChecked(false);
            }
        }

            // This second check matches on urlToFileName of the URL from Utils.getUrl, and
            // overrides the selected and checked state set just above.
            String fileName = Utils.urlToFileName(Utils.getUrl(WZApplication.userInfo, pair));

            boolean isAdded = false;
            for (int i = 0, size = WZApplication.userInfo.filesInQuickAlbum.size(); i < size; i++) {
                if (WZApplication.userInfo.filesInQuickAlbum.get(i).contains(fileName)) {
                    isAdded = true;
                    break;
                }
            }

            buttonQuickAlbum.setSelected(isAdded);
            if (isAdded) {
                imageButtonCheck.setChecked(true);
                txtPhotoSelected.setText(WZApplication.userInfo.txtPhotoSelected);
            } else {
                imageButtonCheck.setChecked(false);
                txtPhotoSelected.setText(WZApplication.userInfo.txtSelectThePhoto);
            }

            // Proofing_But and the check box both lead to onClick's quick-album case on every page
            // change.
            Proofing_But.setOnClickListener(UserSlideShowActivity.this);

            imageButtonCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Proofing_But.performClick();
                }
            });


        layoutButtonQuickAlbum.addView(buttonQuickAlbum);

        // In both branches the count text ends as current count over quickAlbumButtonMin; the else
        // branch sets it only when both min and max are positive.
        if (WZApplication.userInfo.isFeatureQuickAlbumEnable()) {
            txtQuickAlbum.setText(WZApplication.userInfo.numberOfImagesQuickAlbum + "/" + WZApplication.userInfo.quickAlbumButtonMin);

        } else {
            if (WZApplication.userInfo.quickAlbumButtonMin > 0 && WZApplication.userInfo.quickAlbumButtonMax > 0) {
                String minText = String.format(WZApplication.photographerInfo.txtmin + ":%d", WZApplication.userInfo.quickAlbumButtonMin);
                String maxText = String.format(WZApplication.photographerInfo.txtmax + ":%d", WZApplication.userInfo.quickAlbumButtonMax);
                txtQuickAlbum.setText(WZApplication.userInfo.numberOfImagesQuickAlbum + "/" + WZApplication.userInfo.quickAlbumButtonMin);
            }
        }
    }

    /**
     * The same toggle as proofing, but for the main product: hitting the limit shows a toast
     * instead of the sorry dialog, and there is no page advance. The button's selected state and
     * count follow the new membership before the reminder check runs.
     */
    private void onMainProductClick(ProductInfo product, Pair<Integer, Integer> pair) {
        long albKey = product.id;
        boolean isAdd = !product.images.contains(pair);

        if (isAdd && WZApplication.userInfo.isLimited()) {
            int limit = product.limit;
            String name = product.name;

            if (product.images.size() >= limit) {
                Toast.makeText(context, name + " is limited to " + limit + " photos", Toast.LENGTH_LONG).show();
                return;
            }
        }

        String fileName = Utils.urlToFileName(Utils.getUrl(WZApplication.userInfo, pair));
        // No listener is passed, so local membership changes even if the request fails.
        new AddRemoveProductTask(context, isAdd, fileName, albKey, false, null).execute();

        if (isAdd) {
            product.images.add(pair);
        } else {
            product.images.remove(pair);
        }

        if (mainProductButton != null) {
            mainProductButton.setSelected(isAdd);
            if (isAdd) {
                mainProductButton.setVisibleCount(true);
            } else {
                mainProductButton.setVisibleCount(false);
            }
            mainProductButton.setProductCount(product.images.size());
            shouldAutoShowConfirmDialog(product);

        }
    }

    /**
     * Called after each main-product toggle and for each pending change applied from the
     * add-product panel.
     */
    private void shouldAutoShowConfirmDialog(ProductInfo product) {
        // Remind at the limit and every remindImageCount images after it
        int imageSize = product.images.size();
        // For example, with limit 12 and remindImageCount 4, sizes 12, 16 and 20 trigger and 13
        // does not. When the size equals the limit, the modulo is never evaluated.
        if ((imageSize == product.limit) ||
                (((imageSize - product.limit) %  WZApplication.userInfo.remindImageCount)==0)) {
            if (WZApplication.userInfo.isFeatureNormalSelectionEnable())
                WZApplication.userInfo.isAbleToFinishSelection();

            if (WZApplication.userInfo.isFeatureMoodBoardEnable() && WZApplication.userInfo.isAbleToGoToDesignAlbumScreen() )
                showMoodboardFinishSelectionConfirmationDlg();
        }
    }

    /**
     * Holds one ImageFragment per entry in listImages. FragmentPagerAdapter keeps the fragments it
     * creates in the FragmentManager, so getItem runs only for positions it has not created yet.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Retaining the instance keeps the index field across configuration changes, since it is
         * set here rather than through arguments.
         */
        @Override
        public Fragment getItem(int position) {

            ImageFragment fragment = new ImageFragment();
            fragment.index = position;
            fragment.setRetainInstance(true);
            return fragment;
        }

        @Override
        public int getCount() {
            return listImages.size();
        }
    }

    /**
     * Static, so it holds no reference to the activity; it reads the static listImages and
     * isPhotographer to find its URL. It shows a progress view, plus a Wi-Fi hint when not on
     * Wi-Fi, then swaps to the bitmap or to a grey failure state when Glide reports back.
     */
    public static class ImageFragment extends Fragment {
        public int index;
        private SimpleTarget<Bitmap> loadingTarget;



        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_user_slide_show_image, container, false);
            ResolutionSet._instance.iterateChild(v);
            return v;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            Log.e(TAG, "onViewCreated() ImageFragment");

            final ImageZoom iv = view.findViewById(R.id.image_view);

            final TextView tvUseWifiHint = view.findViewById(R.id.tv_use_wifi_hint);
            tvUseWifiHint.setText(WZApplication.photographerInfo.txtWifiFastConnection);

            final View progressLoading = view.findViewById(R.id.progressLoading);
            final View failedToLoadIv = view.findViewById(R.id.failed_to_load_image_view);

            // index must still be valid for listImages; the fragment has no other source for its
            // photo.
            Pair<Integer, Integer> pair = listImages.get(index);
            String url;
            if (isPhotographer) {
                url = WZApplication.photographerInfo.images.get(pair.first).files.get(pair.second);
            } else {
                url = WZApplication.userInfo.images.get(pair.first).files.get(pair.second);
            }

            progressLoading.setVisibility(View.VISIBLE);
            // The hint appears only off Wi-Fi and is hidden again once the image is ready.
            if (!WiFiUtils.isWiFiConnected(getActivity())) {
                tvUseWifiHint.setVisibility(View.VISIBLE);
            }
            // DiskCacheStrategy.ALL caches both the source and the decoded result, so revisiting a
            // page loads from disk.
            loadingTarget = Glide.with(iv).asBitmap().load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    iv.setImageResource(android.R.color.darker_gray);
                    progressLoading.setVisibility(View.GONE);
                    failedToLoadIv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    progressLoading.setVisibility(View.GONE);
                    failedToLoadIv.setVisibility(View.GONE);
                    tvUseWifiHint.setVisibility(View.GONE);

                    try {
                        int orientation = getResources().getConfiguration().orientation;
                        // A landscape screen showing a portrait bitmap, for example 1000×1500,
                        // gets new wrap-content params centred horizontally and FIT_CENTER
                        // scaling.
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE && resource.getWidth() < resource.getHeight()) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            iv.setLayoutParams(lp);
                            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        iv.setImageBitmap(resource);
                    } catch (Exception ex) {
                        iv.setImageResource(android.R.color.darker_gray);
                        ex.printStackTrace();
                    }
                }
            });
            Log.d(TAG, "Request " + url);
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Compares pairs field by field with Objects.equals, so it does not depend on Pair.equals and
     * tolerates null members. It is a linear scan.
     */
    public boolean isContained(ArrayList<Pair<Integer, Integer>> pairList, Pair<Integer, Integer> pairItem) {
        for (int i = 0; i < pairList.size(); i++) {
            Pair<Integer, Integer> tempPair = pairList.get(i);

            if (Objects.equals(tempPair.first, pairItem.first) &&
                    Objects.equals(tempPair.second, pairItem.second)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pending panel changes keyed by product position: (position, true) means add and (position,
     * false) means remove. onItemClick replaces an opposite entry for the same position when it
     * finds one, instead of appending another.
     */
    ArrayList<Pair<Integer, Boolean>> addRemoveList = new ArrayList<>();
    ArrayList<ProductInfo> tempProducts = new ArrayList<>();

    /**
     * Toggles the current photo in the panel copy tempProducts.get(position) and records the
     * pending change. Nothing reaches the server until onConfirmAdding.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long productId = tempProducts.get(position).id;

        final int currentPos = viewPager.getCurrentItem();
        final Pair<Integer, Integer> pair = listImages.get(currentPos);
        boolean isAdded = false;
        Pair<Integer, Boolean> addRemoveItem;

        isAdded = !isContained(tempProducts.get(position).images, pair);
        ImageView productSelected = view.findViewById(R.id.iv_selected);

        int count;
        if (isAdded) {
            if (WZApplication.userInfo.isLimited()) {
                int limit = tempProducts.get(position).limit;
                String name = tempProducts.get(position).name;

                // The limit is taken from the copy, but the count comes from the product at the
                // same position in userInfo.products.
                count = WZApplication.userInfo.products.get(position).images.size();
                if (count >= limit) {
                    Toast.makeText(this, name + " is limited to " + limit + " photos", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            productSelected.setBackgroundResource(R.drawable.ic_red_selected);

            tempProducts.get(position).images.add(pair);

            // For example, tapping product 2 to add looks for (2,false): if present, it becomes
            // (2,true); otherwise (2,true) is appended. Tapping again to remove turns it back into
            // (2,false).
            addRemoveItem = Pair.create(position, false);
            if (addRemoveList.contains(addRemoveItem)) {
                int index = addRemoveList.indexOf(addRemoveItem);
                addRemoveList.set(index, Pair.create(position, true));
                Log.d("add remove list:", "replaced - true");
            } else {
                addRemoveList.add(Pair.create(position, true));
                Log.d("add remove list:", "added - true");
            }
        }
        else {
            productSelected.setBackgroundResource(R.drawable.ic_red_unselected);

            tempProducts.get(position).images.remove(pair);

            addRemoveItem = Pair.create(position, true);
            if (addRemoveList.contains(addRemoveItem)) {
                int index = addRemoveList.indexOf(addRemoveItem);
                addRemoveList.set(index, Pair.create(position, false));
                Log.d("add remove list:", "replaced - false");
            } else {
                addRemoveList.add(Pair.create(position, false));
                Log.d("add remove list:", "removed - false");
            }
        }
    }

    /**
     * Applies each pending change to the photo on screen. It sends the decoded relative file name
     * with the product's id, updates that product's images and runs the reminder check.
     * onConfirmAdding has already made tempProducts the userInfo.products list, so each product
     * here is a panel copy.
     */
    public void addRemoveProducts() {
        ProductInfo product;
        for (int i = 0; i < addRemoveList.size(); i++) {
            product = WZApplication.userInfo.products.get(addRemoveList.get(i).first);

            long albKey = product.id;
            int currentPos = viewPager.getCurrentItem();
            Pair<Integer, Integer> pair = listImages.get(currentPos);
            boolean isAdd = addRemoveList.get(i).second;

            String fileName = GlobalFunc.decodeUrl(WZApplication.userInfo.images.get(pair.first).files.get(pair.second).substring(GlobalFunc.encodeUrl(WZApplication.userInfo.baseUrl).length()));
            new AddRemoveProductTask(getActivity(), isAdd, fileName, albKey, false, null).execute();

            if (isAdd) {
                // The panel's copy already took the photo in onItemClick.
                if (!isContained(product.images, pair))
                    product.images.add(pair);
            } else {
                product.images.remove(pair);
            }

            isMenuRefresh = true;

            shouldAutoShowConfirmDialog(product);
        }

        // Cleared after applying so that the next panel session starts with no pending changes.
        addRemoveList.clear();
    }

    /**
     * Order matters: tempProducts must become userInfo.products before addRemoveProducts looks up
     * products by position. Both names then refer to one list until the panel is reopened, when
     * tempProducts is replaced with a new list.
     */
    public void onConfirmAdding(View view) {
        WZApplication.userInfo.products = tempProducts;
        addRemoveProducts();
        mAdapter.notifyDataSetChanged();

        rvMainPanel.setVisibility(View.VISIBLE);
        rvAddProduct.setVisibility(View.GONE);
    }

    /**
     * Opening the panel always creates a fresh tempProducts, so clearing it here leaves
     * userInfo.products intact.
     */
    public void onCancelAdding(View view) {
        tempProducts.clear();
        addRemoveList.clear();

        rvMainPanel.setVisibility(View.VISIBLE);
        rvAddProduct.setVisibility(View.GONE);
    }

    /**
     * Rows for the add-product panel. The count comes from userInfo.products while the rows read
     * tempProducts, so both must have the same size, which the copy made when the panel opens
     * provides.
     */
    class ButtonsAdapter extends BaseAdapter {
        Context mContext;

        private LayoutInflater inflater = null;

        public ButtonsAdapter(Context context) {
            mContext = context;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return (WZApplication.userInfo.products != null ? WZApplication.userInfo.products.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows are fully rebound below, so the selection mark and name always match the
            // position.
            if (convertView == null) {
                int res = WZApplication.photographerInfo.isEnglishVersion() ?
                        R.layout.item_add_product_ltr : R.layout.item_add_product_rtl;

                convertView = inflater.inflate(res, null);
                ResolutionSet._instance.iterateChild(convertView);
            }

            // A row's mark reflects the photo on screen at bind time, using the panel copy's
            // images.
            int currentPos = viewPager.getCurrentItem();
            Pair<Integer, Integer> pair = listImages.get(currentPos);

            ImageView productSelected = convertView.findViewById(R.id.iv_selected);

            if (isContained(tempProducts.get(position).images, pair)) {
                productSelected.setBackgroundResource(R.drawable.ic_red_selected);
            } else {
                productSelected.setBackgroundResource(R.drawable.ic_red_unselected);
            }

            ((TextView) convertView.findViewById(R.id.tv_item_text)).setText(tempProducts.get(position).name);
            return convertView;
        }
    }
}
