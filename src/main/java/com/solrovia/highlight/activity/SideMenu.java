/*
 * Builds the menu in three stages. open decides whether guest statistics must be fetched first.
 * show creates the dialog once and reuses it afterwards. build clears and refills the rows each
 * time. group and sub append rows in order, and each sub relies on the arrow of the group appended
 * just before it. Every row tap goes through open(Class, int), which dismisses the dialog and then
 * either switches folder inside the current gallery or starts the chosen screen.
 */
package com.solrovia.highlight.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.databinding.*;
import com.solrovia.highlight.entity.PhotographerInfo;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.entity.StatisticsInfo;
import com.solrovia.highlight.entity.UserInfo;
import com.solrovia.highlight.network.GetStatisticsTask;
import com.solrovia.highlight.utils.Pair;

import java.util.ArrayList;

/**
 * BaseActivity's side menu: a dialog at the start side, its rows from the item_menu_* bindings
 * (LTR or RTL by the photographer's language), rebuilt from userInfo on every opening. The guest
 * counts come from GetStatisticsTask, fetched again once the activity's isMenuRefresh is set.
 */
class SideMenu {
    /**
     * Owning screen: its isMenuRefresh flag is read and written here, and its startOver and
     * onFinishSelectionClick handle logout and finishing.
     */
    final BaseActivity activity;
    /**
     * Fixed at construction, it picks the LTR or RTL bindings and the dialog's side for this
     * menu's whole life.
     */
    final boolean isEnglish = WZApplication.photographerInfo.isEnglishVersion();
    final LayoutInflater inflater;
    /**
     * Guest counts per status. The field stays null until the first fetch, and while it is null
     * the guest rows are left out.
     */
    ArrayList<StatisticsInfo> stats;
    Dialog dialog;
    LinearLayout list;
    /**
     * Arrow view of the latest group row. sub makes it visible, so a group shows its arrow only
     * when at least one sub row follows it.
     */
    View arrow;

    SideMenu(BaseActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    void open() {
        UserInfo u = WZApplication.userInfo;
        // Guests and logged-out users never fetch. Everyone else fetches on the first opening and
        // again whenever a guest screen was opened from the menu; the menu is then shown from the
        // callback.
        if (u.isLogined() && !u.isGuest() && (stats == null || activity.isMenuRefresh)) {
            new GetStatisticsTask(activity, false, s -> {
                stats = s;
                // The flag is cleared only in this callback, once fresh counts are in.
                activity.isMenuRefresh = false;
                show();
            }).execute();
        } else {
            show();
        }
    }

    void show() {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            ScrollView scroll = new ScrollView(activity);
            scroll.setBackgroundColor(Color.WHITE);
            scroll.addView(list);
            dialog.setContentView(scroll);
            // LEFT or RIGHT rather than START or END, so the side follows the photographer's
            // language and not the device's layout direction.
            dialog.getWindow().setGravity((isEnglish ? Gravity.LEFT : Gravity.RIGHT) | Gravity.FILL_VERTICAL);
            // Four fifths of the screen width at full height; for example, a 1080 px wide screen
            // gives an 864 px wide menu.
            dialog.getWindow().setLayout(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        build();
        dialog.show();
    }

    void build() {
        // Rows are rebuilt from scratch on each opening, so counts and current-screen marks
        // reflect the latest userInfo.
        list.removeAllViews();
        UserInfo u = WZApplication.userInfo;
        PhotographerInfo p = WZApplication.photographerInfo;
        if (u.isLogined()) {
            group(p.txtPhotoSelection, UserGalleryActivity.class);
            // Each folder with its photos in any product over all its photos.
            for (int i = 0; i < u.images.size(); i++) {
                // For folder i, photo j counts once even when several products hold it, because
                // the break stops at the first product containing (i, j). For example, a folder of
                // 10 files with 3 of them in products shows 3/10.
                int n = u.images.get(i).files.size(), selected = 0;
                for (int j = 0; j < n; j++) {
                    for (ProductInfo product : u.products) {
                        if (product.images.contains(Pair.create(i, j))) {
                            selected++;
                            break;
                        }
                    }
                }
                // The folder index travels with the row, so a tap inside the gallery only switches
                // folder.
                sub(u.images.get(i).title, selected + "/" + n, UserGalleryActivity.class, i);
            }
            if (u.isFeatureMoodBoardEnable()) {
                sub(p.txtFavoritePhotos, u.favouriteImages.size() + "/" + u.favoriteToSelect, CreateDesignAlbumActivity.class, -1);
            }
            if (!u.movies.isEmpty()) {
                group(p.txtMyVideo, UserVideosActivity.class);
            }
            if (u.showTheme == 1) {
                group(p.txtAlbumStyle, AlbumStyleActivity.class);
            }
            if (u.showStore == 1) {
                group(p.txtTitleShop, UserShopActivity.class);
                sub(p.txtShoppingCart, "", UserCartActivity.class, -1);
            }
            if (stats != null && !u.isGuest()) {
                group(p.txtaddguest, AddGuestActivity.class);
                // Status codes match the row texts: 0 to invite, 2 waiting, 1 responded, 3 not
                // coming. A status missing from the statistics shows 0.
                sub(p.txtToInvite, count(0), AddGuestActivity.class, -1);
                sub(p.txtWaitingForResponse, count(2), WaitingActivity.class, -1);
                sub(p.txtResponded, count(1), RespondedActivity.class, -1);
                sub(p.txtNotComing, count(3), NoCommingActivity.class, -1);
            }
        }
        group(p.txtNotification, NotificationsActivity.class);
        group(p.txtPhotographerAboutTitle, AboutPhotographerActivity.class);
        // Offered only when the host screen hides its legacy bottom layout and the selection is
        // not yet finished.
        if (u.isLogined() && activity.shouldHideLegacyBottomLayout() && !u.hasFinishedSelection()) {
            ItemMenuFinishSelectionBinding b = ItemMenuFinishSelectionBinding.inflate(inflater, list, true);
            b.btnFinishSelection.setText(p.txtFinishSelection);
            b.btnFinishSelection.setOnClickListener(v -> {
                // The dialog is dismissed before delegating, so the host's finish flow is not
                // covered by the menu.
                dialog.dismiss();
                activity.onFinishSelectionClick(v);
            });
        }
        TextView button;
        if (u.isLogined()) {
            button = isEnglish ? ItemMenuLogoutLtrBinding.inflate(inflater, list, true).btnLogout : ItemMenuLogoutRtlBinding.inflate(inflater, list, true).btnLogout;
            button.setText(R.string.logout);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                // Logout replaces the user with an empty UserInfo and clears the token and the
                // stored username and password before starting over.
                activity.application.setUserInfo(new UserInfo());
                WZApplication.token = null;
                WZApplication.username = WZApplication.password = null;
                activity.startOver();
            });
        } else {
            button = isEnglish ? ItemMenuLoginLtrBinding.inflate(inflater, list, true).btnLogin : ItemMenuLoginRtlBinding.inflate(inflater, list, true).btnLogin;
            button.setText(p.txtJoinTheGallery);
            // Logged out, the button opens the login screen through the common row handler with no
            // folder.
            button.setOnClickListener(v -> open(LoginActivity.class, -1));
        }
    }

    /**
     * Linear search over the fetched list: the first entry with the status wins, and no match
     * gives "0". It is only reached from build when stats is non-null.
     */
    String count(int status) {
        for (StatisticsInfo s : stats) {
            if (s.status == status) return String.valueOf(s.count);
        }
        return "0";
    }

    void group(String title, Class<?> screen) {
        View row;
        TextView tvTitle;
        if (isEnglish) {
            ItemMenuGroupLtrBinding b = ItemMenuGroupLtrBinding.inflate(inflater, list, true);
            row = b.getRoot();
            tvTitle = b.tvMenuTitle;
            arrow = b.ivArrowDown;
        } else {
            ItemMenuGroupRtlBinding b = ItemMenuGroupRtlBinding.inflate(inflater, list, true);
            row = b.getRoot();
            tvTitle = b.tvMenuTitle;
            arrow = b.ivArrowDown;
        }
        tvTitle.setText(title);
        arrow.setVisibility(View.INVISIBLE);
        row.setOnClickListener(v -> open(screen, -1));
    }

    /**
     * A row under the last group; marked when it shows this screen (or the gallery's folder).
     */
    void sub(String title, String count, Class<?> screen, int folder) {
        View row;
        TextView tvTitle;
        TextView tvCount;
        View mark;
        if (isEnglish) {
            ItemMenuSubLtrBinding b = ItemMenuSubLtrBinding.inflate(inflater, list, true);
            row = b.getRoot();
            tvTitle = b.tvMenuTitle;
            tvCount = b.tvMenuCount;
            mark = b.viewSelect;
        } else {
            ItemMenuSubRtlBinding b = ItemMenuSubRtlBinding.inflate(inflater, list, true);
            row = b.getRoot();
            tvTitle = b.tvMenuTitle;
            tvCount = b.tvMenuCount;
            mark = b.viewSelect;
        }
        tvTitle.setText(title);
        tvCount.setText(count);
        // A folder row (folder >= 0) is marked only on a gallery showing that folder. Any other
        // row is marked when the host's exact class equals the target, so a subclass of the target
        // is not marked.
        boolean current = folder < 0 ? activity.getClass() == screen : activity instanceof UserGalleryActivity && ((UserGalleryActivity) activity).folderIndex == folder;
        mark.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        arrow.setVisibility(View.VISIBLE);
        row.setOnClickListener(v -> open(screen, folder));
    }

    /**
     * The gallery comes back to the front (a folder is selected in it); the guest screens change
     * the guest counts.
     */
    void open(Class<?> screen, int folder) {
        dialog.dismiss();
        // From any other screen, a folder row starts the gallery with the folder extra instead.
        if (folder >= 0 && activity instanceof UserGalleryActivity) {
            ((UserGalleryActivity) activity).selectFolder(folder);
            return;
        }
        Intent intent = new Intent(activity, screen);
        if (screen == UserGalleryActivity.class) {
            // CLEAR_TOP with SINGLE_TOP brings an existing gallery forward and closes the screens
            // above it, rather than stacking a second gallery. The folder extra is -1 for the
            // group row.
            intent.putExtra("folder", folder).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // |= keeps a flag that is already set. Opening any guest screen marks the counts stale, so
        // the next opening fetches them again.
        activity.isMenuRefresh |= screen == AddGuestActivity.class || screen == WaitingActivity.class
                || screen == RespondedActivity.class || screen == NoCommingActivity.class;
        activity.startActivity(intent);
    }
}
