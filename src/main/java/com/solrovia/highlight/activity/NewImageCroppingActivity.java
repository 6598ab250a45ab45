/*
 * Lets a logged-in user pick the crop frame for one photo before it goes to the cart. The intent
 * built by newInstance carries the image path, a size string such as "4x6", and the product and
 * variant. onCreate reads them, and initLayout loads the bitmap with Glide and turns the size
 * string into a vertical and a horizontal ratio offered in a spinner. Picking a ratio sets it on
 * the CropImageView. The add button, enabled only once the bitmap is shown, runs the crop and
 * save, and mSaveCallback then hands the saved file, the inputs and the crop geometry to
 * NewImageCroppingPostActivity and closes this screen.
 */
package com.solrovia.highlight.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.cropview.CropImageView;
import com.solrovia.highlight.cropview.callback.CropCallback;
import com.solrovia.highlight.cropview.callback.SaveCallback;
import com.solrovia.highlight.entity.CaroseProduct;
import com.solrovia.highlight.entity.CaroselProductVarient;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class NewImageCroppingActivity extends BaseActivity {
    private static final String TAG = "NewImageCroppingActivity";

    /**
     * NewImageCroppingPostActivity declares the same four keys with the same values and reads the
     * extras that mSaveCallback forwards under them.
     */
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_CROPPING_PROPERTY = "cropping_property";
    public static final String EXTRA_CAROSE_PRODUCT = "carose_product";
    public static final String EXTRA_CAROSE_PRODUCT_VARIENT = "carose_product_varient";

    private Spinner croppingSpinnerOptions;
    private CropImageView ivCropping;
    private ImageButton imgBtnUpRight;
    private ImageButton imgBtnUpLeft;
    private Button btnAddToCard;
    private String selectedPhoto;
    private String croppingProperty;
    /**
     * Holds two ratio rows set by loadCropppingProperties: row 0 has the smaller side first
     * (vertical) and row 1 has the larger side first (horizontal).
     */
    private float[][] croppingOptions;
    private SimpleTarget<Bitmap> loadingTarget;
    private Context context;
    private CaroseProduct mCaroseProduct;
    private CaroselProductVarient mCaroseProductVarient;

    /**
     * Does nothing on either outcome; the screen moves on only from mSaveCallback, after the
     * cropped image has been written.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
        }

        @Override
        public void onError() {
        }
    };

    private final SaveCallback mSaveCallback = new SaveCallback() {

        @Override
        public void onSuccess(Uri outputUri) {
            // The output URI, the original inputs, the output size and the crop's start point all
            // travel on, so the next screen can show the crop and send its geometry with the cart
            // request.
            Intent intent = new Intent(context, NewImageCroppingPostActivity.class);
            intent.putExtra("cropping_outputUri", outputUri);
            intent.putExtra(EXTRA_CAROSE_PRODUCT, mCaroseProduct);
            intent.putExtra(EXTRA_CAROSE_PRODUCT_VARIENT, mCaroseProductVarient);
            intent.putExtra(EXTRA_IMAGE, selectedPhoto);
            intent.putExtra(EXTRA_CROPPING_PROPERTY, croppingProperty);
            intent.putExtra("width", ivCropping.getOutputImageWidth());
            intent.putExtra("height", ivCropping.getOutputImageHeight());
            intent.putExtra("fromX", ivCropping.getStartCroppingX());
            intent.putExtra("fromY", ivCropping.getStartCroppingY());
            startActivity(intent);
            // Finishing here means Back from the next screen does not return to this cropper.
            finish();
        }

        @Override
        public void onError() {
            // A failed save shows a short message and closes the screen, so the user goes back to
            // where the cropper was opened.
            Toast.makeText(context, "Failed to crop image", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    /**
     * onCreate reads the product with getParcelableExtra and the variant with
     * getSerializableExtra, so the two types must keep those forms for the round trip to work.
     */
    public static Intent newInstance(Context context, String imgPath, String croppingProperty, CaroseProduct caroseProduct, CaroselProductVarient caroselProductVarient) {
        Intent retIntent = new Intent(context, NewImageCroppingActivity.class);
        retIntent.putExtra(EXTRA_IMAGE, imgPath);
        retIntent.putExtra(EXTRA_CROPPING_PROPERTY, croppingProperty);
        retIntent.putExtra(EXTRA_CAROSE_PRODUCT, caroseProduct);
        retIntent.putExtra(EXTRA_CAROSE_PRODUCT_VARIENT, caroselProductVarient);
        return retIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop, false);
        // Without a logged-in user, startOver is called and this method returns at once, so no
        // extras are read and initLayout never runs.
        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {
            startOver();
            return;
        }
        context = this;
        selectedPhoto = getIntent().getStringExtra(EXTRA_IMAGE);
        croppingProperty = getIntent().getStringExtra(EXTRA_CROPPING_PROPERTY);
        mCaroseProduct = getIntent().getParcelableExtra(EXTRA_CAROSE_PRODUCT);
        mCaroseProductVarient = (CaroselProductVarient) getIntent().getSerializableExtra(EXTRA_CAROSE_PRODUCT_VARIENT);
        initLayout();
    }

    private void initLayout() {
        ivCropping = findViewById(R.id.cropping_image_view);
        btnAddToCard = findViewById(R.id.btn_add_to_cart);
        // Stays disabled until onResourceReady has put a bitmap in the view, so a crop cannot
        // start on an empty view.
        btnAddToCard.setEnabled(false);
        btnAddToCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // The crop starts 1000 ms after the tap, from the Timer's thread, once the
                // progress dialog has been shown; the timer's thread then ends.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        hideProgressDialog();
                        ivCropping.startCrop(
                                createSaveUri(),
                                mCropCallback,
                                mSaveCallback
                        );
                    }
                }, 1000);
            }
        });
        btnAddToCard.setText(WZApplication.photographerInfo.txtAddToCart);
        findViewById(R.id.img_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        croppingSpinnerOptions = findViewById(R.id.cropping_spinner_options);
        imgBtnUpRight = findViewById(R.id.img_btn_up_right);
        imgBtnUpLeft = findViewById(R.id.img_btn_up_left);
        // Both arrows open the same spinner, and only one of them is made visible, chosen by the
        // language check further down.
        imgBtnUpRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                croppingSpinnerOptions.performClick();
            }
        });
        imgBtnUpLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                croppingSpinnerOptions.performClick();
            }
        });

        // The load runs asynchronously, so loadCropppingProperties below runs before the bitmap
        // has arrived.
        if (ivCropping.getImageBitmap() == null) {
            loadingTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    showProgressDialog();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // The screen closes on a failed load, so there is never a cropper without an
                    // image.
                    Toast.makeText(context, "Failed to load image", Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    hideProgressDialog();
                    btnAddToCard.setEnabled(true);
                    ivCropping.setImageBitmap(bitmap);
                    // The options were set up before the bitmap came; preselect by its shape now.
                    if (croppingSpinnerOptions.getAdapter() != null && croppingSpinnerOptions.getAdapter().getCount() > 1)
                        croppingSpinnerOptions.setSelection(bitmap.getWidth() < bitmap.getHeight() ? 0 : 1);
                }
            };
            // Loads the path as a Bitmap tied to the view's lifecycle, with both the source and
            // the decoded result kept in the disk cache.
            Glide.with(ivCropping)
                    .asBitmap()
                    .load(selectedPhoto)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(loadingTarget);

        }
        if (WZApplication.photographerInfo.isEnglishVersion()) {
            imgBtnUpRight.setVisibility(View.VISIBLE);
        } else {
            imgBtnUpLeft.setVisibility(View.VISIBLE);
        }

        loadCropppingProperties(croppingProperty);

    }

    /**
     * Parses a "WxH" size string into the two ratio rows, fills the spinner with them and selects
     * one by the image's shape; the spinner's listener then applies that ratio to the crop view.
     */
    protected void loadCropppingProperties(String cropProperties) {
        String separator = "";
        // Lowercase x is used when present, otherwise X; a string with neither letter splits into
        // one part and the method returns before touching the spinner.
        if (cropProperties.contains("x")) {
            separator = "x";
        } else {
            separator = "X";
        }

        final String[] properties = cropProperties.split(separator);
        if (properties.length != 2) {
            return;
        }
        Log.d("Size", "loadCropppingProperties: " + properties[1]);

        // A side that is not a number makes parseFloat throw NumberFormatException out of this
        // method.
        float first = Float.parseFloat(properties[0]);
        float second = Float.parseFloat(properties[1]);

        // "4x6" gives {{4,6},{6,4}}, and "6X4" gives the same through the else branch; equal sides
        // such as "5x5" give two identical rows.
        if (first < second) {
            croppingOptions = new float[][]{{first, second}, {second, first}}; // vertical and horizontal
        } else {
            croppingOptions = new float[][]{{second, first}, {first, second}}; // vertical and horizontal
        }
        // Picks the row layout by language, but OptionAdapter inflates its own views, so the
        // layout passed here is not used for drawing.
        if (WZApplication.photographerInfo.isEnglishVersion()) {
            OptionAdapter adapter = new OptionAdapter(this, R.layout.item_option_spinner_cropping, croppingOptions);
            croppingSpinnerOptions.setAdapter(adapter);
        } else {
            OptionAdapter adapter = new OptionAdapter(this, R.layout.item_option_spinner_rtl, croppingOptions);
            croppingSpinnerOptions.setAdapter(adapter);
        }
        if (croppingSpinnerOptions.getAdapter().getCount() == 1) {
            croppingSpinnerOptions.setEnabled(false);
            croppingSpinnerOptions.setBackground(null);
        }
        // setSelection below and in onResourceReady lead the spinner to call this listener, which
        // is how a ratio reaches the crop view before any tap.
        croppingSpinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                OptionAdapter adapter = (OptionAdapter) croppingSpinnerOptions.getAdapter();
                float[] selectedCroppingProperty = adapter.getCroppingProperty(position);
                cropImage(selectedCroppingProperty);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Portrait fallback: while the bitmap is not loaded yet, the getWidth() call throws, and 8
        // < 12 selects the vertical option until onResourceReady preselects by the bitmap.
        int width = 8;
        int height = 12;
        try {
            Log.d("TAG", "loadCropppingProperties: " + ivCropping.getImageBitmap().getWidth());
             width = ivCropping.getImageBitmap().getWidth();
             height = ivCropping.getImageBitmap().getHeight();
        } catch (Exception e){
            System.out.println("Error>>>" + e.getMessage());
        }
        if (width < height) {
            croppingSpinnerOptions.setSelection(0);
        } else {
            croppingSpinnerOptions.setSelection(1);
        }
    }

    /**
     * Applies the pair as a width-to-height ratio on the crop view; a zero side returns early and
     * leaves the current frame as it is.
     */
    private void cropImage(float[] options) {
        float w = options[0];
        float h = options[1];
        if (w == 0 || h == 0)
            return;
        ivCropping.setCustomRatio(w, h);
    }

    /**
     * The output is named by the current time in milliseconds inside the app's cache directory, so
     * each crop gets a new file unless two start in the same millisecond.
     */
    private Uri createSaveUri() {
        return Uri.fromFile(new File(getCacheDir(), "cropped-" + System.currentTimeMillis()));
    }

    /**
     * Backs the spinner with the ratio rows instead of strings. The superclass is given no items,
     * and getCount plus both view methods are overridden, so everything shown comes from
     * croppingProperties.
     */
    private class OptionAdapter extends ArrayAdapter<String> {
        private float[][] croppingProperties;

        public OptionAdapter(Context context, int resource, float[][] croppingOptions) {
            super(context, resource);
            croppingProperties = croppingOptions;
        }

        @Override
        public int getCount() {
            return croppingProperties.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Reuses convertView when one is given, otherwise inflates the row layout for the current
         * language. The label is the horizontal text only when the first side is larger, so a row
         * with equal sides is labelled vertical.
         */
        private View getCustomView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                if (WZApplication.photographerInfo.isEnglishVersion()) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_option_spinner_cropping, parent, false);
                } else {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_option_spinner_cropping_rtl, parent, false);
                }
            }

            TextView titleView = convertView.findViewById(R.id.tv_title);
            float[] data = getCroppingProperty(position);

            if (data[0] > data[1]) {
                titleView.setText(WZApplication.userInfo.txtHorizontal);
            } else {
                titleView.setText(WZApplication.userInfo.txtVertical);
            }

            return convertView;
        }

        float[] getCroppingProperty(int position) {
            return croppingProperties[position];
        }
    }
}
