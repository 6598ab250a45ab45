/*
 * Shared base for the app's screens. onCreate caches the application object, and setContentView
 * scales the inflated layout through ResolutionSet unless told not to. The side menu, progress
 * dialog, toast, gallery-scan and chooser helpers are reused by the subclasses. The
 * selection-finishing methods read the static WZApplication.userInfo and
 * WZApplication.photographerInfo, so they assume a logged-in user has already been stored.
 * onFinishSelectionClick picks one of five outcomes: the proofing continue screen, a warning, the
 * moodboard prompt, product completion or the quick album. Some of these go on through
 * startSuccessfulFinishSelectionDialog or onQuickAlbumClick.
 */
package com.solrovia.highlight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.dialog.LoadingDialog;
import com.solrovia.highlight.dialog.WarningNotEnoughImageToCreateQuickAlbumDlg;
import com.solrovia.highlight.dialog.WarningNotEnoughImagesToCreateDesignAlbumDlg;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.entity.UserInfo;
import com.solrovia.highlight.network.CompleteProductTask;
import com.solrovia.highlight.utils.ResolutionSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    /**
     * Assigned only in onCreate, so subclasses can use it once super.onCreate has returned.
     */
    protected WZApplication application;
    /**
     * Set when selection counts changed, so the menu counters get refreshed.
     */
    public boolean isMenuRefresh;
    /**
     * Created on the first showProgressDialog and reused afterwards, so repeated calls never stack
     * more than one dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built on the first non-null left-button click and kept, so later clicks reopen the same
     * menu.
     */
    private SideMenu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (WZApplication) getApplication();
    }

    /**
     * Same as setContentView(layoutResID, true).
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, true);
    }

    /**
     * scale: run ResolutionSet scaling over the content root. Full-screen screens that need exact
     * pixel geometry pass false.
     */
    public void setContentView(int layoutResID, boolean scale) {
        super.setContentView(layoutResID);
        if (scale) {
            // The inflated layout is the first child of android.R.id.content, and only that
            // subtree is scaled. This must run after super.setContentView, because before that the
            // child does not exist.
            ResolutionSet._instance.iterateChild(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        }
    }

    /**
     * Left button of the TopNavigationBar: opens the side menu. Also called with null during
     * init, which opens nothing.
     */
    public void onTopLeftClick(View v) {
        if (v != null) {
            if (menu == null) {
                menu = new SideMenu(this);
            }
            menu.open();
        }
    }

    /**
     * A folder row of the side menu brings the gallery back with the folder to show.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The default of -1 stands for "no folder extra". Only a non-negative index arriving at a
        // UserGalleryActivity switches folder; every other screen ignores it.
        int folder = intent.getIntExtra("folder", -1);
        if (this instanceof UserGalleryActivity && folder >= 0) {
            ((UserGalleryActivity) this).selectFolder(folder);
        }
    }

    public void onTopRightClick(View v) {
    }

    public void setTextOfView(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    public void setVisibleView(int viewId, boolean visible) {
        findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Back to SplashActivity in a fresh task; this screen finishes.
     */
    public void startOver() {
        // NEW_TASK together with CLEAR_TASK removes every activity of the current task, so Back
        // cannot return to screens of the previous session.
        startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void showProgressDialog() {
        // Nothing is shown while the activity is finishing, so no dialog window is attached to an
        // activity that is going away.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * May be called from any thread.
     */
    public void hideProgressDialog() {
        // Dismissal is posted to the UI thread because dialogs may only be touched there. The null
        // check covers calls made before any dialog was ever shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets the media scanner index the file so it shows up in the gallery.
     */
    public void addFileToGallery(String path) {
        // With null mime types and a null callback, the scanner works out the type itself and
        // reports nothing back when it finishes.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
    }

    /**
     * Push tagging of the XtremePush SDK, which this build does not include.
     */
    public void xTremePushTag(String tag, String value) {
    }

    /**
     * Back to the gallery, which shows the product of
     * userInfo.nextAlbumKeyProof.
     */
    public void startSuccessfulFinishSelection() {
        // CLEAR_TOP with SINGLE_TOP reuses a gallery already in the back stack and finishes the
        // screens above it. The intent then arrives through onNewIntent; it carries no folder
        // extra, so no folder switch happens.
        startActivity(new Intent(this, UserGalleryActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * After the normal selection was toggled: the congratulation screen once it is finished.
     */
    public void startSuccessfulFinishSelectionDialog() {
        // Nothing opens while hasFinishedSelection is still false; callers change the selection
        // state before calling this.
        if (WZApplication.userInfo.hasFinishedSelection()) {
            startActivity(new Intent(this, ProofingCongratulationActivity.class));
        }
    }

    /**
     * Every product is full: offers to go on to the favourites and the design album.
     */
    public void showMoodboardFinishSelectionConfirmationDlg() {
        new AlertDialog.Builder(this)
                .setMessage(WZApplication.photographerInfo.txtCreateBeautiful)
                .setPositiveButton(WZApplication.photographerInfo.txtYesGoDesignAndFav, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button navigates. The negative button passes a null
                        // listener, which simply dismisses the dialog and leaves the user on the
                        // current screen.
                        startActivity(CreateDesignAlbumActivity.newIntent(BaseActivity.this));
                    }
                })
                .setNegativeButton(WZApplication.photographerInfo.txtNoThanksContinueSelecting, null)
                .show();
    }

    /**
     * "Finish selection" (android:onClick of the gallery's album counter): in proofing, the
     * continue screen while the current proofing product is short of its limit; else the warning
     * listing every product while one is short of its limit, else the finish of the enabled feature.
     */
    public void onFinishSelectionClick(View v) {
        UserInfo userInfo = WZApplication.userInfo;
        // ProofingProduct may return null, and the null check keeps the first branch from reading
        // its images or limit.
        ProductInfo proofing = userInfo.ProofingProduct();
        // Example: a proofing product with limit 20 and 15 images opens the continue screen. With
        // 20 images, the decision falls through to the remaining checks.
        if (userInfo.isProofing() && proofing != null && proofing.images.size() < proofing.limit) {
            startActivity(new Intent(this, ProofingContinueActivity.class));
        } else if (!userInfo.isAbleToFinishSelection()) {
            new WarningNotEnoughImagesToCreateDesignAlbumDlg(this).show();
        } else if (userInfo.isFeatureMoodBoardEnable()) {
            showMoodboardFinishSelectionConfirmationDlg();
        } else if (userInfo.isFeatureNormalSelectionEnable()) {
            // The order is: start the completion task, set the done flag, then run the
            // congratulation check. That check reads hasFinishedSelection after the flag has been
            // set.
            new CompleteProductTask(this, true).execute();
            userInfo.setDoneGallery(true);
            startSuccessfulFinishSelectionDialog();
        } else if (userInfo.isFeatureQuickAlbumEnable()) {
            onQuickAlbumClick(v);
        }
    }

    /**
     * The quick-album counter: the warning below quickAlbumButtonMin photos, else the album.
     */
    public void onQuickAlbumClick(View v) {
        // Example: with quickAlbumButtonMin 10 and 7 quick-album images, the warning is built with
        // 7. With exactly 10, the slideshow opens.
        if (WZApplication.userInfo.numberOfImagesQuickAlbum < WZApplication.userInfo.quickAlbumButtonMin) {
            new WarningNotEnoughImageToCreateQuickAlbumDlg(this, WZApplication.userInfo.numberOfImagesQuickAlbum).show();
        } else {
            startActivity(QuickAlbumSlideShowActivity.newIntent(this));
        }
    }

    /**
     * False only when none of the three selection features is enabled; any one of them is enough
     * to return true.
     */
    protected boolean shouldHideLegacyBottomLayout() {
        return WZApplication.userInfo.isFeatureMoodBoardEnable()
                || WZApplication.userInfo.isFeatureQuickAlbumEnable()
                || WZApplication.userInfo.isFeatureNormalSelectionEnable();
    }

    /**
     * Chooser for prototype that leaves out the apps of the given packages.
     */
    public Intent generateCustomChooserIntent(Intent prototype, String[] forbiddenChoices) {
        // Handlers are excluded by exact package name. The listed names are compared as given,
        // with no prefix matching.
        List<String> forbidden = Arrays.asList(forbiddenChoices);
        List<Intent> intents = new ArrayList<Intent>();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(prototype, 0)) {
            if (!forbidden.contains(info.activityInfo.packageName)) {
                // Each allowed handler gets an explicit copy of the prototype (action, type and
                // extras) that is pinned to that activity's class.
                intents.add(new Intent(prototype).setClassName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        // The first allowed intent becomes the chooser's main target and the rest go into
        // EXTRA_INITIAL_INTENTS. If the filter left nothing, the bare prototype is used instead.
        // Example: three handlers, one forbidden — the first of the two allowed ones is the target
        // and the other is the single initial intent.
        Intent chooser = Intent.createChooser(intents.isEmpty() ? prototype : intents.remove(0), null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));
        return chooser;
    }
}
