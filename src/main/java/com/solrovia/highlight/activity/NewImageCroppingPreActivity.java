/*
 * Shows the chosen photo in a crop view with guides and handles hidden, then passes the photo,
 * cropping property, product and variant on to the next cropping screen. onCreate sends a user who
 * is not logged in back through startOver before reading any extra. Otherwise it copies the four
 * extras into fields, and initLayout wires the buttons, loads the image with Picasso and, half a
 * second later, shows a tooltip over the image. The add-to-cart button opens the frame-preview
 * screen when the product has frame options and the plain cropping screen otherwise, and this
 * screen finishes either way. Dismissing the tooltip clicks that same button, so the tooltip leads
 * straight on to the next screen.
 */
package com.solrovia.highlight.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.cropview.CropImageView;
import com.solrovia.highlight.entity.CaroseProduct;
import com.solrovia.highlight.entity.CaroselProductVarient;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

public class NewImageCroppingPreActivity extends BaseActivity {

    private static final String TAG = NewImageCroppingPreActivity.class.getSimpleName();

    /**
     * Extra keys read back in onCreate; newInstance writes them, so a caller that builds its own
     * Intent must use these same keys.
     */
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_CROPPING_PROPERTY = "cropping_property";
    public static final String EXTRA_CAROSE_PRODUCT = "carose_product";
    public static final String EXTRA_CAROSE_PRODUCT_VARIENT = "carose_product_varient";

    private CropImageView ivCropping;
    private Button btnAddToCard;
    private String selectedPhoto;
    private String croppingProperty;
    private CaroseProduct mCaroseProduct;
    private CaroselProductVarient mCaroseProductVarient;

    /**
     * Builds the launch Intent with the product as a Parcelable and the variant as a Serializable,
     * which is how onCreate reads each back.
     */
    public static Intent newInstance(Context context, String image, String croppingProperty, CaroseProduct caroseProduct, CaroselProductVarient caroselProductVarient) {
        Intent intent = new Intent(context, NewImageCroppingPreActivity.class);
        intent.putExtra(EXTRA_IMAGE, image);
        intent.putExtra(EXTRA_CROPPING_PROPERTY, croppingProperty);
        intent.putExtra(EXTRA_CAROSE_PRODUCT, caroseProduct);
        intent.putExtra(EXTRA_CAROSE_PRODUCT_VARIENT, caroselProductVarient);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop_pre, false);

        // Without a logged-in user the screen is abandoned before any extra is read, so initLayout
        // never runs and no view is wired.
        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {
            startOver();
            return;
        }

        selectedPhoto = getIntent().getStringExtra(EXTRA_IMAGE);
        croppingProperty = getIntent().getStringExtra(EXTRA_CROPPING_PROPERTY);
        // Each extra must be read the same way newInstance wrote it: the product as a Parcelable,
        // the variant as a Serializable.
        mCaroseProduct = getIntent().getParcelableExtra(EXTRA_CAROSE_PRODUCT);
        mCaroseProductVarient = (CaroselProductVarient) getIntent().getSerializableExtra(EXTRA_CAROSE_PRODUCT_VARIENT);

        initLayout();
    }

    private void initLayout() {
        ivCropping = findViewById(R.id.image_view);
        ivCropping.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
        ivCropping.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);

        btnAddToCard = findViewById(R.id.btn_add_to_cart);
        btnAddToCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A product with frame options goes first to the frame-preview screen, which
                // forwards to the cropping screen itself; any other product goes straight to
                // cropping.
                if (mCaroseProduct.hasFrameOptions()) {
                    startActivity(NewImageCroppingWithFramePreviewActivity.newInstance(NewImageCroppingPreActivity.this, selectedPhoto, croppingProperty, mCaroseProduct, mCaroseProductVarient));
                } else {
                    startActivity(NewImageCroppingActivity.newInstance(NewImageCroppingPreActivity.this, selectedPhoto, croppingProperty, mCaroseProduct, mCaroseProductVarient));
                }
                // Finishing here takes this preview off the back stack, so pressing back on the
                // next screen does not return to it.
                finish();
            }
        });
        btnAddToCard.setText(WZApplication.photographerInfo.txtAddToCart);

        findViewById(R.id.img_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports RESULT_CANCELED to a caller that started this screen for a
                // result; the add-to-cart path sets no result.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The bitmap reaches the crop view asynchronously; if loading fails, the user sees a toast
        // and the screen closes.
        Picasso.get().load(selectedPhoto).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                ivCropping.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(NewImageCroppingPreActivity.this, "Failed to load image", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });

        // The 500 ms delay gives the crop view time to be laid out before the tooltip positions
        // itself against it as its anchor.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleTooltip tooltip = new SimpleTooltip.Builder(NewImageCroppingPreActivity.this)
                        .anchorView(ivCropping)
                        .backgroundColor(Color.parseColor("#adc163"))
                        .arrowColor(Color.parseColor("#adc163"))
                        .textColor(getResources().getColor(android.R.color.white))
                        .text("Touch and drag the photo to reposition it as you wish")
                        .gravity(Gravity.TOP)
                        .animated(true)
                        .onDismissListener(new SimpleTooltip.OnDismissListener() {
                            @Override
                            public void onDismiss(SimpleTooltip tooltip) {
                                // Dismissing the tooltip clicks add-to-cart in code, running the
                                // same frame-options branch and the same finish as a tap on the
                                // button.
                                btnAddToCard.performClick();
                            }
                        })
                        .build();
                tooltip.show();
            }
        }, 500);
    }
}
