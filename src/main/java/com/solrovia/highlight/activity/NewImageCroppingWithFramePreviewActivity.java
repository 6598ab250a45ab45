/*
 * Lets the user pick a frame for the chosen photo before cropping: the photo sits in a crop view,
 * and a horizontal list of frame thumbnails sets the frame drawn around it. onCreate checks login
 * and reads the same four extras as the preceding preview screen, and it stops before building the
 * layout when the product has no frame options. initLayout applies the first frame by default, and
 * the adapter's selectedPosition also starts at zero, so the crop view and the checked thumbnail
 * agree. Tapping a row sets that row's frame on the crop view and rebinds every row so only the
 * tapped one shows as checked. Add to cart forwards the same data to the cropping screen and
 * finishes this one.
 */
package com.solrovia.highlight.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.cropview.CropImageView;
import com.solrovia.highlight.entity.CaroseProduct;
import com.solrovia.highlight.entity.CaroseProductFrameOption;
import com.solrovia.highlight.entity.CaroselProductVarient;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewImageCroppingWithFramePreviewActivity extends BaseActivity {

    private static final String TAG = NewImageCroppingWithFramePreviewActivity.class.getSimpleName();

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
     * Frame options taken from the product; the adapter keeps this same list and indexes it by
     * adapter position.
     */
    private List<CaroseProductFrameOption> mFrameOptions;
    private RecyclerView rvFrameOptions;

    public static Intent newInstance(Context context, String image, String croppingProperty, CaroseProduct caroseProduct, CaroselProductVarient caroselProductVarient) {
        Intent intent = new Intent(context, NewImageCroppingWithFramePreviewActivity.class);
        intent.putExtra(EXTRA_IMAGE, image);
        intent.putExtra(EXTRA_CROPPING_PROPERTY, croppingProperty);
        intent.putExtra(EXTRA_CAROSE_PRODUCT, caroseProduct);
        intent.putExtra(EXTRA_CAROSE_PRODUCT_VARIENT, caroselProductVarient);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop_frame_preview, false);

        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {
            startOver();
            return;
        }

        selectedPhoto = getIntent().getStringExtra(EXTRA_IMAGE);
        croppingProperty = getIntent().getStringExtra(EXTRA_CROPPING_PROPERTY);
        mCaroseProduct = getIntent().getParcelableExtra(EXTRA_CAROSE_PRODUCT);
        mCaroseProductVarient = (CaroselProductVarient) getIntent().getSerializableExtra(EXTRA_CAROSE_PRODUCT_VARIENT);

        // Returning here leaves the layout shown but unwired, with no button handlers, no loaded
        // image and no frame list, because initLayout is skipped.
        if (!mCaroseProduct.hasFrameOptions()) return;

        mFrameOptions = mCaroseProduct.getWrapperFrameOptions();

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
                startActivity(NewImageCroppingActivity.newInstance(NewImageCroppingWithFramePreviewActivity.this, selectedPhoto, croppingProperty, mCaroseProduct, mCaroseProductVarient));
                finish();
            }
        });
        btnAddToCard.setText(WZApplication.photographerInfo.txtAddToCart);

        rvFrameOptions = findViewById(R.id.rv_frame_options);
        rvFrameOptions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The adapter receives the crop view so that a tap on a row can change the frame directly,
        // without going back through the activity.
        rvFrameOptions.setAdapter(new FrameOptionsAdapter(this, mFrameOptions, ivCropping));

        findViewById(R.id.img_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        Picasso.get().load(selectedPhoto).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                ivCropping.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(NewImageCroppingWithFramePreviewActivity.this, "Failed to load image", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });

        // The first frame is applied up front so that the crop view matches the adapter's initial
        // selectedPosition of 0.
        ivCropping.setFrameWrapper(mFrameOptions.get(0).image);
    }

    private static class FrameOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The context and crop view are held weakly so the adapter does not keep the activity's
         * views reachable; the click handler checks for a cleared crop view before using it.
         */
        private final WeakReference<Context> mContextRef;
        private final List<CaroseProductFrameOption> mOptions;
        private final WeakReference<CropImageView> cropImageViewRef;

        /**
         * Index of the checked row; it starts at 0, the same frame initLayout applies first.
         */
        private int selectedPosition;

        FrameOptionsAdapter(Context context, List<CaroseProductFrameOption> options, CropImageView cropImageView) {
            mContextRef = new WeakReference<>(context);
            this.mOptions = options;
            this.cropImageViewRef = new WeakReference<>(cropImageView);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContextRef.get()).inflate(R.layout.item_carosel_frame_preview, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ((ViewHolder) viewHolder).bind(mOptions.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mOptions.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * One listener is shared by the row, its thumbnail and its checkbox, so a tap on any
             * of the three selects the row the same way.
             */
            private final View.OnClickListener onItemClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CropImageView cropImageView = cropImageViewRef.get();
                    if (cropImageView != null) {
                        // getAdapterPosition gives the row's index at click time rather than at
                        // bind time, so a recycled holder picks the option it currently shows.
                        cropImageView.setFrameWrapper(mOptions.get(getAdapterPosition()).image);
                    }
                    selectedPosition = getAdapterPosition();
                    // Rebinding all rows clears the old checkbox and also overrides the checkbox's
                    // own toggle from the tap, since bind sets every checkbox from
                    // selectedPosition.
                    notifyDataSetChanged();
                }
            };

            private final ImageView ivFramePreview;
            private final CheckBox checkbox;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivFramePreview = itemView.findViewById(R.id.image_view_frame_preview);
                checkbox = itemView.findViewById(R.id.check_box_frame_preview);

                itemView.setOnClickListener(onItemClick);
                ivFramePreview.setOnClickListener(onItemClick);
                checkbox.setOnClickListener(onItemClick);
            }

            void bind(CaroseProductFrameOption option, int position) {
                // An empty image string skips the thumbnail load entirely.
                if (!option.image.isEmpty()) {
                    // Thumbnails are decoded at 50 by 50 pixels, whatever the size of the source
                    // image.
                    Picasso.get().load(option.image)
                            .resize(50, 50)
                            .into(ivFramePreview);
                }
                // The checkbox mirrors selectedPosition; for example, after a tap on row 2 only
                // position 2 binds as checked.
                checkbox.setChecked(selectedPosition == position);
            }
        }
    }

}
