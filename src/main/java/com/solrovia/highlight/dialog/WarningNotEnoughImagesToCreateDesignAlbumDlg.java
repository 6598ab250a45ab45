/*
 * Warns that product selections are not complete and lists every product in userInfo.products with
 * its selected image count against its limit. Finishing anyway branches on feature flags in a
 * fixed order. With mood board on, it opens album design. Otherwise, with normal selection on, it
 * marks the gallery done and asks the host activity for its finish dialog. Otherwise, with quick
 * album on, it opens the slideshow. The dialog closes in every case, and continuing or a touch
 * outside only dismisses it.
 */
package com.solrovia.highlight.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.BaseActivity;
import com.solrovia.highlight.activity.CreateDesignAlbumActivity;
import com.solrovia.highlight.activity.QuickAlbumSlideShowActivity;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.network.CompleteProductTask;
import com.solrovia.highlight.utils.ResolutionSet;

public class WarningNotEnoughImagesToCreateDesignAlbumDlg extends BaseDialog {
    Context context;

    public WarningNotEnoughImagesToCreateDesignAlbumDlg(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_warning_not_enough_image_to_create_design_album);
        RelativeLayout rootView = findViewById(R.id.rootView);
        ResolutionSet._instance.iterateChild(rootView);
        setCanceledOnTouchOutside(true);
        initLayout();
    }

    public void initLayout() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(WZApplication.photographerInfo.txtSelectinNotFinished);
        stringBuilder.append("\n");
        for (ProductInfo productInfo : WZApplication.userInfo.products) {
            // One line per product: a product named "Album" with 35 images and a limit of 50 gives
            // "Album - 35/50". An empty product list leaves only the header line.
            stringBuilder.append(productInfo.name).append(" - ").append(productInfo.images.size()).append("/").append(productInfo.limit).append("\n");
        }

        TextView tv_description = findViewById(R.id.tv_description);
        tv_description.setText(stringBuilder.toString());

        TextView tv_finish_selecting = findViewById(R.id.finish_selecting);
        tv_finish_selecting.setText(WZApplication.photographerInfo.txtFinishSelection);
        tv_finish_selecting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are checked in this order and only the first enabled one acts; if none
                // is enabled, the click just dismisses the dialog.
                if (WZApplication.userInfo.isFeatureMoodBoardEnable()) {
                    context.startActivity(CreateDesignAlbumActivity.newIntent(context));
                } else if (WZApplication.userInfo.isFeatureNormalSelectionEnable()) {
                    // Finishing always reports the selection as finished, as the gallery's own
                    // finish does. The local flag is then set to the same value the task was given.
                    boolean finished = true;
                    new CompleteProductTask(context, finished).execute();

                    WZApplication.userInfo.setDoneGallery(finished);
                    // showTheme is reset to 0 before the host is asked for its finish dialog. That
                    // call casts the context to BaseActivity, so this branch needs the dialog to
                    // have been created with such an activity.
                    WZApplication.userInfo.showTheme = 0;
                    ((BaseActivity) context).startSuccessfulFinishSelectionDialog();
                } else if (WZApplication.userInfo.isFeatureQuickAlbumEnable()) {
                    context.startActivity(QuickAlbumSlideShowActivity.newIntent(context));
                }
                // Reached after whichever branch ran, including the case where no flag matched.
                dismiss();
            }
        });

        TextView tv_continue_selecting = findViewById(R.id.tv_continue_selecting);
        // Concatenating with "" turns the field into a String before HTML parsing, so any markup
        // in the text is rendered rather than shown.
        tv_continue_selecting.setText(Html.fromHtml("" + WZApplication.photographerInfo.txtYesContinueSelecting));

        tv_continue_selecting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
