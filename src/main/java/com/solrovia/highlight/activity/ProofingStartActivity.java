/*
 * Introduces the selection for one product: it fills a template with the photo limit and product
 * name from the intent, then offers either starting or switching to another product. The extras
 * come from the intent ProofingContinueActivity builds, while texts and the product list come from
 * the shared WZApplication.userInfo and photographerInfo. Both choices close this screen and call
 * startSuccessfulFinishSelection; picking another product first overwrites
 * userInfo.nextAlbumKeyProof with that product's id.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zjy.actionsheet.ActionSheet;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ProductInfo;

public class ProofingStartActivity extends BaseActivity {

    Button txtStart;
    TextView txtIWantToChangeSomething, txtYouHaveToSelectYYPhotosFortTheProduct, txtStartingNewSelection;
    String product_name, product_img_size, product_limit, product_alb_key;

    String YouHaveToSelectYYPhotosFortTheProduct;
    /**
     * Parallel arrays built in onCreate with one entry per product in userInfo.products, so an
     * action sheet button index maps straight back to the same product.
     */
    public String[] productLabels = null;
    public int[] productColors = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proofing_start,false);

        txtStart = findViewById(R.id.txtStart);
        txtIWantToChangeSomething = findViewById(R.id.txtIWantToChangeSomething);
        txtStartingNewSelection = findViewById(R.id.txtStartingNewSelection);
        txtYouHaveToSelectYYPhotosFortTheProduct = findViewById(R.id.txtYouHaveToSelectYYPhotosFortTheProduct);

        Intent intent = getIntent();
        product_name = intent.getStringExtra("product_name");
        product_img_size = intent.getStringExtra("product_img_size");
        product_limit = intent.getStringExtra("product_limit");
        product_alb_key = intent.getStringExtra("product_alb_key");

        txtStart.setText(WZApplication.userInfo.txtStart);
        txtIWantToChangeSomething.setText(Html.fromHtml("<u>"+WZApplication.userInfo.txtIWantToChangeSomething+"</u>"));
        txtStartingNewSelection.setText(WZApplication.userInfo.txtStartingNewSelection);
        // {n} is filled first and {product} second; e.g. "Pick {n} photos for {product}" with
        // limit "30" and name "Album" becomes "Pick 30 photos for Album". replace throws if either
        // extra is missing from the intent.
        YouHaveToSelectYYPhotosFortTheProduct=WZApplication.userInfo.txtYouHaveToSelectYYPhotosFortTheProduct.replace("{n}", product_limit);
        txtYouHaveToSelectYYPhotosFortTheProduct.setText(YouHaveToSelectYYPhotosFortTheProduct.replace("{product}",product_name));

        txtStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is closed before moving on, so pressing back will not return here.
                finish();
                startSuccessfulFinishSelection();

            }
        });
        productLabels = new String[WZApplication.userInfo.products.size()];
        productColors = new int[WZApplication.userInfo.products.size()];
        for (int i = 0; i < WZApplication.userInfo.products.size(); i++) {
            ProductInfo product = WZApplication.userInfo.products.get(i);
            // Labels read like "Album 12/30": name, chosen image count and limit.
            productLabels[i] = product.name + " " + product.images.size()+"/"+product.limit;
            // Every product button is drawn in the same blue.
            productColors[i] = Color.BLUE;

        }


        txtIWantToChangeSomething.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ActionSheet.Builder()
                        .setTitle(WZApplication.userInfo.txtWhichProductSelectionDoYouWantToChange, Color.BLACK)
                        .setTitleTextSize(12)
                        .setOtherBtn(productLabels, productColors)
                        .setCancelBtn(WZApplication.photographerInfo.txtCancel, Color.RED)// Cancel button text and color
                        .setCancelableOnTouchOutside(true).setActionSheetListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        Log.d("Dismiss", String.valueOf(isCancel));
                    }

                    @Override
                    public void onButtonClicked(ActionSheet actionSheet, int index) {
                        try {

                            // index is the tapped button's position, which matches the order of
                            // userInfo.products used for productLabels; that product's id becomes
                            // the album key proofing continues with. Any exception here is only
                            // printed and the screen stays open.
                            WZApplication.userInfo.nextAlbumKeyProof = (int) WZApplication.userInfo.products.get(index).id;
                            finish();
                            startSuccessfulFinishSelection();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).build().show(getFragmentManager());


            }
        });

    }
}
