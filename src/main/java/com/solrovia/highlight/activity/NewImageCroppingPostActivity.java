/*
 * Shows the image cropped by NewImageCroppingActivity and adds the product to the cart together
 * with its crop geometry. onCreate reads the forwarded extras, loads the saved crop file with
 * Picasso and stores x, y, width and height as a JSON object. A tap on the add button builds the
 * cart request and fetches the product's properties to merge its hidden options into it. Only in
 * that response is the request sent with SaveProductInCartTask; on success the user is taken to
 * the cart and this screen closes.
 */
package com.solrovia.highlight.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.CaroseProduct;
import com.solrovia.highlight.entity.CaroselProductVarient;
import com.solrovia.highlight.entity.ColorItem;
import com.solrovia.highlight.entity.OptionInfo;
import com.solrovia.highlight.entity.OptionPriceInfo;
import com.solrovia.highlight.network.GetPropertiesTask;
import com.solrovia.highlight.network.SaveProductInCartTask;
import com.solrovia.highlight.utils.Pair;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewImageCroppingPostActivity extends BaseActivity {
    private static final String TAG = NewImageCroppingPostActivity.class.getSimpleName();

    /**
     * These keys match NewImageCroppingActivity's, which forwards its extras under the same names.
     */
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_CROPPING_PROPERTY = "cropping_property";
    public static final String EXTRA_CAROSE_PRODUCT = "carose_product";
    public static final String EXTRA_CAROSE_PRODUCT_VARIENT = "carose_product_varient";


    private ImageView ivCropping;
    private Button btnAddToCard;
    private String selectedPhoto;
    private String croppingProperty;
    private JSONObject mCroppingData;
    private Context context;
    private CaroseProduct mCaroseProduct;
    private CaroselProductVarient mCaroseProductVarient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop_post, false);
        // Without a logged-in user, startOver is called and nothing else is set up.
        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {
            startOver();
            return;
        }
        context = this;
        selectedPhoto = getIntent().getStringExtra(EXTRA_IMAGE);
        croppingProperty = getIntent().getStringExtra(EXTRA_CROPPING_PROPERTY);

        // The key is the one mSaveCallback in NewImageCroppingActivity uses for the saved crop
        // file.
        Uri croppedImageUri = getIntent().getParcelableExtra("cropping_outputUri");

        selectedPhoto = getIntent().getStringExtra(EXTRA_IMAGE);
        croppingProperty = getIntent().getStringExtra(EXTRA_CROPPING_PROPERTY);
        mCaroseProduct = getIntent().getParcelableExtra(EXTRA_CAROSE_PRODUCT);
        mCaroseProductVarient = (CaroselProductVarient) getIntent().getSerializableExtra(EXTRA_CAROSE_PRODUCT_VARIENT);

        // A missing geometry extra reads as 0 and is sent that way in croppingData.
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        int fromX = getIntent().getIntExtra("fromX", 0);
        int fromY = getIntent().getIntExtra("fromY", 0);
        initLayout(croppedImageUri);
        // The crop data is built after the layout is set up, but it is only read when the add
        // button is tapped.
        mCroppingData = new JSONObject();
        try {
            mCroppingData.put("x", fromX);
            mCroppingData.put("y", fromY);
            mCroppingData.put("width", width);
            mCroppingData.put("height", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initLayout(Uri croppedImageUri) {
        ivCropping = findViewById(R.id.cropping_image_view);
        btnAddToCard = findViewById(R.id.btn_add_to_cart);
        btnAddToCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart entry is always one item at the variant's price.
                double totalPrice = mCaroseProductVarient.price;
                saveProductInCart(mCaroseProduct, 1, totalPrice, selectedPhoto, mCroppingData);
            }
        });
        btnAddToCard.setText(WZApplication.photographerInfo.txtAddToCart);
        findViewById(R.id.img_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Picasso.get().load(croppedImageUri).into(ivCropping);
    }


    /**
     * Builds the cart request in two stages: fixed fields and the variant's accepted fields first,
     * then, once GetPropertiesTask answers, the product's hidden options, after which addToCart
     * sends it.
     */
    public void saveProductInCart(final CaroseProduct product, final int count, final double totalPrice, final String selectedImage, final JSONObject croppingData) {
        final JSONObject json = new JSONObject();

        try {
            json.put("uguid", WZApplication.userInfo.GUID);
            // productID is sent as a decimal string, while count and totalPrice stay numeric.
            json.put("productID", String.format("%d", product.id));
            json.put("count", count);
            json.put("totalPrice", totalPrice);
            // variant is sent as the literal string "{}", not as a nested object.
            json.put("variant", "{}");
            if (croppingData != null) {
                json.put("croppingData", croppingData);
            }
            json.put("picture", selectedImage);
            final JSONObject jsonOptions = new JSONObject();
            // Accepted fields go in first, so a hidden option with the same name added later
            // replaces the earlier value.
            for (Pair<String, String> field : mCaroseProductVarient.acceptedFields) {
                jsonOptions.put(field.first, field.second);
            }
            // "options" is only attached inside this callback, so the cart request is never sent
            // without the properties response.
            new GetPropertiesTask(this, product.id, false, new GetPropertiesTask.OnGetPropertieslistener() {
                @Override
                public void onResponse(ArrayList<OptionInfo> options, ArrayList<OptionPriceInfo> priceOptions, ColorItem extraColor, double productPrice) {
                    if (options.size() > 0) {
                        for (OptionInfo option : options) {
                            if ("hidden".equals(option.type)) {
                                try {
                                    jsonOptions.put(option.name, option.value);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    try {
                        json.put("options", jsonOptions);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    addToCart(product, totalPrice, json);
                }
            }).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the finished request and, on success, records the add in analytics and push tags
     * before opening the cart.
     */
    private void addToCart(final CaroseProduct product, final double totalPrice, final JSONObject json) {
        SaveProductInCartTask task = new SaveProductInCartTask(this, json, true, new SaveProductInCartTask.OnSaveProductInCartListner() {
            @Override
            public void OnSaveProductInCart(boolean isSuccess) {
                // On failure the screen stays open with an error message, so the user can tap the
                // button again.
                if (!isSuccess) {
                    Toast.makeText(context, WZApplication.userInfo.txtSorryError, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, WZApplication.photographerInfo.txtJustAddedToCart, Toast.LENGTH_SHORT).show();
                // With id 42 and price 12.5 the label reads "ProductID: 42 Price:12.50".
                application.handleEventTrackingAnalytics("UserProduct", "Add Product To Cart", String.format("ProductID: %s Price:%.2f", product.id, totalPrice));
                xTremePushTag("action_add_to_cart", "");
                // The cart opens with the photo path, and this screen finishes so Back does not
                // return to it.
                Intent intent = new Intent(getActivity(), UserCartActivity.class);
                intent.putExtra(NewImageCroppingPostActivity.EXTRA_IMAGE, selectedPhoto);
                startActivity(intent);
                finish();
            }
        });
        task.execute();
    }
}
