/*
 * Crops one photo to the ratio of a product's cropping option. Two asynchronous loads feed the
 * crop view: GetPropertiesTask picks the cropping option and fills the spinner, while Glide loads
 * the photo as a bitmap. applyRatio runs after each load and on every spinner change, and returns
 * early until both the option and the bitmap exist, so the order in which they arrive does not
 * matter. The add button stays disabled until the bitmap is set. It returns the crop rectangle
 * plus the start price, unchanged, as the activity result.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.adapter.OptionAdapter;
import com.solrovia.highlight.cropview.CropImageView;
import com.solrovia.highlight.entity.OptionInfo;
import com.solrovia.highlight.network.GetPropertiesTask;

/**
 * Crops the one photo chosen for a product. The frame has the ratio of the product's cropping
 * value (the spinner starts on position "croppingProperty"), turned to the photo's orientation.
 * Returns the rectangle in the photo's pixels and the price.
 */
public class ImageCroppingActivity extends BaseActivity {

    private CropImageView ivCropping;
    private Spinner spinnerOptions;
    private Button btnAddToCart;
    /**
     * Stays null until an option with cropping values is found; applyRatio does nothing while it
     * is null.
     */
    private OptionInfo mOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop, false);
        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {
            startOver();
            return;
        }
        ivCropping = findViewById(R.id.cropping_image_view);
        spinnerOptions = findViewById(R.id.cropping_spinner_options);
        spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyRatio();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.img_btn_close).setOnClickListener(v -> finish());
        btnAddToCart = findViewById(R.id.btn_add_to_cart);
        btnAddToCart.setText(WZApplication.photographerInfo.txtAddToCart);
        // Enabled only in onResourceReady, so no result can be returned before the crop view holds
        // a bitmap.
        btnAddToCart.setEnabled(false);
        btnAddToCart.setOnClickListener(v -> {
            // The rectangle's width, height and start point come from the crop view. finalPrice is
            // simply the startPrice extra passed in, or 0 if it is absent.
            setResult(RESULT_OK, new Intent()
                    .putExtra("width", ivCropping.getOutputImageWidth())
                    .putExtra("height", ivCropping.getOutputImageHeight())
                    .putExtra("fromX", ivCropping.getStartCroppingX())
                    .putExtra("fromY", ivCropping.getStartCroppingY())
                    .putExtra("finalPrice", getIntent().getDoubleExtra("startPrice", 0)));
            finish();
        });

        new GetPropertiesTask(this, getIntent().getLongExtra("productId", -1), true, (options, prices, colors, price) -> {
            for (OptionInfo option : options) {
                // Only each option's first value is inspected. Options whose first value has no
                // cropping property are skipped, and the first option that qualifies is used.
                if (option.values.isEmpty() || TextUtils.isEmpty(option.values.get(0).croppingProperty)) continue;
                mOption = option;
                spinnerOptions.setAdapter(new OptionAdapter(this, R.layout.item_option_spinner, option));
                // In this screen the croppingProperty extra is a spinner position, defaulting to
                // 0, not a ratio string.
                spinnerOptions.setSelection(getIntent().getIntExtra("croppingProperty", 0));
                break;
            }
            // Also runs when no option qualified, in which case it returns at once. It covers a
            // bitmap that is already loaded when the option arrives.
            applyRatio();
        }).execute();
        Glide.with(ivCropping).asBitmap().load(getIntent().getStringExtra("image")).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                ivCropping.setImageBitmap(bitmap);
                btnAddToCart.setEnabled(true);
                applyRatio();
            }
        });
    }

    /**
     * "AxB" of the chosen value; the longer side of the frame follows the photo's longer side.
     */
    private void applyRatio() {
        Bitmap bitmap = ivCropping.getImageBitmap();
        if (mOption == null || bitmap == null) return;
        // The chosen value is lowercased and split at "x", so "4X6" and "4x6" both yield the sides
        // 4 and 6.
        String[] sides = mOption.values.get(spinnerOptions.getSelectedItemPosition()).croppingProperty.toLowerCase().split("x");
        float a = Float.parseFloat(sides[0]), b = Float.parseFloat(sides[1]);
        // Example with "4x6": a landscape 3000x2000 photo gives false == true, so the sides swap
        // to 6:4 and the frame is landscape. A portrait photo gives false == false and keeps 4:6.
        // A square photo counts as not landscape.
        if ((a > b) == (bitmap.getWidth() > bitmap.getHeight())) {
            ivCropping.setCustomRatio(a, b);
        } else {
            ivCropping.setCustomRatio(b, a);
        }
    }
}
