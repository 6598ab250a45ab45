/*
 * Shows one shopping-cart item as a web page inside an AdvancedWebView, reached through newIntent
 * with the cart id. onCreate first makes sure a user is logged in, then builds the screen, and
 * initLayout loads the page. A ProgressDialog stays up from each page start until that page
 * finishes or fails, and onDestroy closes it if the screen goes away first.
 */
package com.solrovia.highlight.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;

import im.delight.android.webview.AdvancedWebView;

public class CartPreviewForQuickAlbumActivity extends BaseActivity {
    private static final String TAG = CartPreviewForQuickAlbumActivity.class.getSimpleName();
    /**
     * newIntent stores the cart id under this key; onCreate reads it back and uses 0 when the
     * extra is missing.
     */
    private static final String EXTRA_CART_ID = "EXTRA_CART_ID";

    private long mCartId;
    private ProgressDialog pd;

    public static Intent newIntent(Context context, long cartId) {

        Intent intent = new Intent(context, CartPreviewForQuickAlbumActivity.class);
        intent.putExtra(EXTRA_CART_ID, cartId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning before setContentView means initLayout never runs, so it never reads GUID from
        // a missing or logged-out user.
        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {

            startOver();
            return;
        }

        setContentView(R.layout.activity_quick_album_slideshow_preview);
        // The shared slideshow layout has a checkout button, which is hidden so this screen only
        // previews the item.
        findViewById(R.id.btn_check_out).setVisibility(View.GONE);
        mCartId = getIntent().getLongExtra(EXTRA_CART_ID, 0);
        initLayout();
    }

    public void initLayout() {

        AdvancedWebView webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        // The dialog must exist before the listener is attached, because the listener's callbacks
        // show and dismiss it.
        pd = new ProgressDialog(getActivity());
        webView.setListener(getActivity(), new AdvancedWebView.Listener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                pd.show();
            }

            @Override
            public void onPageFinished(String url) {
                // Both the finish and the error callbacks dismiss the dialog, so a failed load
                // does not leave it on screen.
                pd.dismiss();
            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {
                pd.dismiss();
            }

            @Override
            public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
            }

            @Override
            public void onExternalPageRequest(String url) {
            }
        });

        // The user's GUID and the cart id go into the query string; for cart id 42 the URL ends in
        // "&id=42".
        String url = String.format("https://admin.photos.example/albums/shopping-cart-item/?uguid=%s&id=%s", WZApplication.userInfo.GUID, mCartId);
        Log.d(TAG, "Request to " + url);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A page still loading leaves the dialog up; it closes with the screen.
        if (pd != null)
            pd.dismiss();
    }
}
