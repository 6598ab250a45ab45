/*
 * Shows one of two quick-album prompts, chosen by the flag passed to the constructor: an
 * instructions prompt whose only button closes it, or a checkout prompt that either opens the
 * print shop screen or just closes. onCreate sets the layout, passes its root view to
 * ResolutionSet and then fills the texts. The text comes from the shared
 * WZApplication.photographerInfo, and the min and max counts from WZApplication.userInfo, so both
 * must be loaded before the dialog is shown.
 */
package com.solrovia.highlight.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.UserShopPrintActivity;
import com.solrovia.highlight.utils.ResolutionSet;

public class QuickAlbumAlertDlg extends BaseDialog {
    WZApplication application;
    Context mContext;

    /**
     * Set once at construction and read only in onCreate, where it picks the layout and the init
     * method together.
     */
    private boolean isAskingForCheckout;

    public QuickAlbumAlertDlg(Context context, boolean isAskingForCheckout) {
        super(context);
        this.mContext = context;
        this.isAskingForCheckout = isAskingForCheckout;
        this.application = (WZApplication) context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same flag picks the layout here and the init method below, which keeps each init
        // method paired with the layout whose views it looks up.
        setContentView(isAskingForCheckout ? R.layout.dlg_quick_album_alert_checkout : R.layout.dlg_quick_album_alert);

        LinearLayout rootView = findViewById(R.id.rootView);
        ResolutionSet._instance.iterateChild(rootView);

        if(isAskingForCheckout)
            initLayoutForCheckoutDialog();
        else
            initLayout();
    }

    public void initLayout() {
        TextView textView = findViewById(R.id.txtCreateBeautiful);

        // Both parts go through Html.fromHtml, so the one-click text renders bold and any markup
        // inside either string is interpreted as well.
        textView.setText(Html.fromHtml(WZApplication.photographerInfo.txtCreateBeautiful + " <b>" + WZApplication.photographerInfo.txtOneClick + "</b>"));

        textView = findViewById(R.id.txtSelecFromXtoY);
        String text = WZApplication.photographerInfo.txtSelecFromXtoY;
        // The placeholders become bold numbers: with a min of 20 and a max of 40, "{min} to {max}"
        // becomes "<b>20</b> to <b>40</b>", and the next step prefixes "1. " before HTML parsing.
        text = text.replace("{min}", "<b>" + WZApplication.userInfo.quickAlbumButtonMin + "</b>");
        text = text.replace("{max}", "<b>" + WZApplication.userInfo.quickAlbumButtonMax + "</b>");
        text = String.format("1. %s", text);
        textView.setText(Html.fromHtml(text));

        textView = findViewById(R.id.txtWhenFinishSelecting);
        // Numbered "2. " to follow step one, but set as plain text with no HTML parsing, so markup
        // here is shown literally.
        textView.setText(String.format("2. %s", WZApplication.photographerInfo.txtWhenFinishSelecting));


        Button button = findViewById(R.id.txtContinueSelection);
        button.setText(WZApplication.photographerInfo.txtContinueSelection);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initLayoutForCheckoutDialog() {
        TextView textView = findViewById(R.id.txtFinishedSelectingPhotos);
        textView.setText(WZApplication.photographerInfo.txtFinishedSelectingPhotos);

        textView = findViewById(R.id.txtProceedToCheckout);
        textView.setText(WZApplication.photographerInfo.txtProceedToCheckout_QuickAlbum);

        Button checkoutBtn = findViewById(R.id.txtCheckout);
        checkoutBtn.setText(WZApplication.photographerInfo.txtCheckout_QuickAlbum);
        checkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the shop screen is started from the dialog's
                // own context with true as the second argument.
                dismiss();
                getContext().startActivity(UserShopPrintActivity.newIntent(getContext(), true));
            }
        });

        Button continueSelectingBtn = findViewById(R.id.txtNoThanksContinueSelecting);
        continueSelectingBtn.setText(WZApplication.photographerInfo.txtNoThanksContinueSelecting);
        continueSelectingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
