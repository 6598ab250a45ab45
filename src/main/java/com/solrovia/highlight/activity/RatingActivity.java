/*
 * Asks the user to review the photographer, showing the photographer's logo, name and review texts
 * from WZApplication.photographerInfo. A checkbox stores its state in preferences as soon as it
 * changes, closing plays a fade transition, and onClickFacebook opens the photographer's review
 * page in the app or, failing that, in a browser.
 */
package com.solrovia.highlight.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.utils.PicassoLoader;
import com.solrovia.highlight.utils.PrefManager;

public class RatingActivity extends BaseActivity {
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        ImageView ivLogo = findViewById(R.id.iv_logo);
        PicassoLoader.loadImage(this, ivLogo, WZApplication.photographerInfo.logo, R.drawable.ic_logo);

        TextView txtName = findViewById(R.id.tv_name);
        txtName.setText(WZApplication.photographerInfo.name);

        TextView txtSatisfaction = findViewById(R.id.tv_satisfaction);
        //we have to fill satisfication here
        txtSatisfaction.setText(WZApplication.photographerInfo.txtReviewFirstLine);

        TextView txtWriteReview = findViewById(R.id.tv_write_review);
        //we have to fill "write a review here
        txtWriteReview.setText(WZApplication.photographerInfo.txtReviewSecondLine);

        TextView txtFacebookReview = findViewById(R.id.tv_facebook_review);
        //we have to fill " Facebook review here
        txtFacebookReview.setText(WZApplication.photographerInfo.txtFacebookReview);

        TextView txtSorryNotNow = findViewById(R.id.tv_sorry_not_now);
        //we have to fill " Sorry, not now here
        txtSorryNotNow.setText(WZApplication.photographerInfo.txtNotNow);

        TextView txtDoNotShowAgain = findViewById(R.id.tv_dont_show_message);
        txtDoNotShowAgain.setText(WZApplication.photographerInfo.txtDontShowAgain);
        CheckBox ckDonotShow = findViewById(R.id.chk_dont_show);
        ckDonotShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state is saved on every change under the key showFacebookReview, with no
                // separate confirm step.
                PrefManager.savePrefBoolean(RatingActivity.this,
                        "showFacebookReview", isChecked);
            }
        });


        context = this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same fade pair is applied on back and on close so both exits look alike.
        overridePendingTransition(R.anim.move_in_fade, R.anim.move_out_fade);
    }

    public void onClose(View view) {
        finish();
        overridePendingTransition(R.anim.move_in_fade, R.anim.move_out_fade);
    }

    /**
     * Tries the page through the app's page URI scheme first; if starting that intent throws, for
     * example when no installed app handles the scheme, it opens the page's https address instead.
     */
    public void onClickFacebook(View view) {
        String pageId = WZApplication.photographerInfo.facebookReviewPageID;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId)));

        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pageId)));
        }
    }
}
