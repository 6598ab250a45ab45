/*
 * Shows one photo together with the products it can be printed on. onCreate loads the products
 * with GetCaroseProductsTask into a list. Tapping a product runs GetPropertiesTask, whose callback
 * sets mProduct, mOptions and mVariants together and fills the variant spinner. The add button
 * then takes the selected variant, derives the crop ratio from the options and starts the cropping
 * chain with it. Because all three fields are filled in one callback, onContinue only needs to
 * check mProduct.
 */
package com.solrovia.highlight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.squareup.picasso.Picasso;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.CaroseProduct;
import com.solrovia.highlight.entity.CaroselProductVarient;
import com.solrovia.highlight.entity.OptionInfo;
import com.solrovia.highlight.entity.OptionPriceInfo;
import com.solrovia.highlight.entity.OptionValueInfo;
import com.solrovia.highlight.network.GetCaroseProductsTask;
import com.solrovia.highlight.network.GetPropertiesTask;
import com.solrovia.highlight.utils.Pair;

import java.util.ArrayList;

/**
 * The products one photo ("image", named "pictureName") can be printed on. A product and a
 * variant chosen go on to the cropping chain with the variant's ratio.
 */
public class CaroselActivity extends BaseActivity {

    private String mImage;
    /**
     * Filled when the product list arrives. The list's names are built from it in the same order,
     * so a tapped position indexes straight into it.
     */
    private ArrayList<CaroseProduct> mProducts;
    private CaroseProduct mProduct;
    private ArrayList<OptionInfo> mOptions;
    /**
     * Holds the rows in the same order as the spinner, so the spinner's selected position indexes
     * it.
     */
    private ArrayList<OptionPriceInfo> mVariants;
    private Spinner spinnerVariants;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carosel, false);
        // Without a logged-in user the app restarts from the splash screen. The return keeps the
        // rest of onCreate from reading userInfo or the intent.
        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {
            startOver();
            return;
        }
        mImage = getIntent().getStringExtra("image");
        setTextOfView(R.id.tv_picture_name, getIntent().getStringExtra("pictureName"));
        Picasso.get().load(mImage).into((ImageView) findViewById(R.id.iv_photo));
        findViewById(R.id.img_btn_close).setOnClickListener(v -> finish());
        ListView lvProducts = findViewById(R.id.lv_products);
        lvProducts.setOnItemClickListener((parent, view, position, id) -> selectProduct(mProducts.get(position)));
        spinnerVariants = findViewById(R.id.spinner_variants);
        Button btnAddToCart = findViewById(R.id.btn_add_to_cart);
        btnAddToCart.setText(WZApplication.photographerInfo.txtAddToCart);
        btnAddToCart.setOnClickListener(v -> onContinue());

        new GetCaroseProductsTask(this, true, false, products -> {
            mProducts = products;
            ArrayList<String> names = new ArrayList<>();
            for (CaroseProduct product : products) names.add(product.name);
            lvProducts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        }).execute();
    }

    /**
     * The variants are the product's price rows; a product without any has one at its price.
     */
    private void selectProduct(CaroseProduct product) {
        new GetPropertiesTask(this, product.id, true, (options, prices, colors, price) -> {
            // A product with no price rows still gets one selectable row carrying the product's
            // base price, so the spinner and mVariants always have at least one entry.
            if (prices.isEmpty()) {
                OptionPriceInfo variant = new OptionPriceInfo();
                variant.price = price;
                prices.add(variant);
            }
            mProduct = product;
            mOptions = options;
            mVariants = prices;
            ArrayList<String> rows = new ArrayList<>();
            for (OptionPriceInfo variant : prices) {
                // Each row is the variant's own text, then the price with two decimals, then the
                // user's currency. Example: a price of 12.5 is shown as 12.50 followed by the
                // currency text.
                rows.add(String.format("%s %.2f%s", variant, variant.price, WZApplication.userInfo.txtCurrencyUser));
            }
            spinnerVariants.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, rows));
        }).execute();
    }

    /**
     * The ratio "AxB" is the croppingProperty of the option value that the variant names.
     */
    private void onContinue() {
        // Does nothing until a product's properties have loaded. Before that, mVariants and
        // mOptions are also unset.
        if (mProduct == null) return;
        OptionPriceInfo row = mVariants.get(spinnerVariants.getSelectedItemPosition());
        CaroselProductVarient variant = new CaroselProductVarient();
        variant.price = row.price;
        variant.acceptedFields.addAll(row.combinedInfos);
        String ratio = "";
        for (OptionInfo option : mOptions) {
            for (OptionValueInfo value : option.values) {
                // A value matches when the pair (option name, value title) is among the row's
                // combined infos and the value has a cropping property. The last match wins, and
                // with no match the ratio stays an empty string.
                if (row.combinedInfos.contains(new Pair<>(option.name, value.title)) && !TextUtils.isEmpty(value.croppingProperty)) {
                    ratio = value.croppingProperty;
                }
            }
        }
        startActivity(NewImageCroppingPreActivity.newInstance(this, mImage, ratio, mProduct, variant));
    }
}
