/*
 * Shows the quick album of the logged-in user in a web view and offers two exits: checkout or
 * going back to photo selection. onCreate sends users without a logged-in userInfo to startOver
 * before any layout is set, so initLayout can rely on userInfo.GUID. The web view's page events
 * drive one shared progress dialog, shown when a page starts loading and dismissed when it
 * finishes or fails.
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
import android.widget.Button;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;

import im.delight.android.webview.AdvancedWebView;

public class QuickAlbumSlideShowActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "QuickAlbumSlideShowActivity";

    /*Components*/
    private ProgressDialog pd;

    /**
     * Factory other screens use to open this activity, such as ProofingContinueActivity when
     * proofing ends with quick album enabled.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, QuickAlbumSlideShowActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {
            startOver();
            // Returning right after startOver skips setContentView and initLayout, both of which
            // need a logged-in userInfo.
            return;
        }

        setContentView(R.layout.activity_quick_album_slideshow);

        initLayout();
    }

    public void initLayout() {
        AdvancedWebView webView = findViewById(R.id.web_view);

        WebSettings settings = webView.getSettings();
        // JavaScript and window-opening settings let the quick album page run its scripts and open
        // new windows.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        pd = new ProgressDialog(getActivity());

        webView.setListener(getActivity(), new AdvancedWebView.Listener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                pd.show();
            }

            @Override
            public void onPageFinished(String url) {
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

        // The user GUID is passed as the uguid query parameter so the page loads that user's
        // album.
        String quickAlbumUrl = String.format("https://admin.photoalbum.example/albums/quick-album/?uguid=%s", WZApplication.userInfo.GUID);

        Log.d(TAG, "Request to " + quickAlbumUrl);
        webView.loadUrl(quickAlbumUrl);

        Button btnCheckOut = findViewById(R.id.btn_check_out);
        btnCheckOut.setText(WZApplication.photographerInfo.txtCheckout);
        btnCheckOut.setOnClickListener(this);

        Button btnPhotoSelection = findViewById(R.id.btn_photo_selection);
        btnPhotoSelection.setText(WZApplication.photographerInfo.txtPhotoSelection);
        btnPhotoSelection.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Checkout opens the shop screen with true as its second argument and then closes this
        // one; photo selection only closes it, returning to the previous screen.
        if (id == R.id.btn_check_out) {
            startActivity(UserShopPrintActivity.newIntent(this, true));
            finish();
        } else if (id == R.id.btn_photo_selection) {
            finish();
        }
    }

}
