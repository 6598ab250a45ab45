/*
 * Drives the print-shop screen as a chain of asynchronous loads. onCreate picks one of three
 * category tasks from the intent extras, showCategories chooses a starting category,
 * selectCategory loads its products, and a product tap loads its options and colours. Every option
 * spinner change then recomputes the price through readOptions. mProduct, mOptions, mColors and
 * mBasePrice are replaced together when a product's properties arrive, and mTotalPrice and
 * mCroppingIndex are only current after readOptions runs. addToCart reads the options once more,
 * then either hands everything to the photo picker or, in quick-album mode, posts a cart entry and
 * opens the cart.
 */
package com.solrovia.highlight.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.adapter.CategoryAdapter;
import com.solrovia.highlight.adapter.ColorAdapter;
import com.solrovia.highlight.adapter.OptionAdapter;
import com.solrovia.highlight.entity.CategoryInfo;
import com.solrovia.highlight.entity.ColorItem;
import com.solrovia.highlight.entity.OptionInfo;
import com.solrovia.highlight.entity.OptionValueInfo;
import com.solrovia.highlight.entity.Product;
import com.solrovia.highlight.network.GetProductCategoriesByGroupTask;
import com.solrovia.highlight.network.GetProductCategoriesQuickAlbumTask;
import com.solrovia.highlight.network.GetProductCategroiesTask;
import com.solrovia.highlight.network.GetProductsTask;
import com.solrovia.highlight.network.GetProductsWithFilterForQuickAlbumTask;
import com.solrovia.highlight.network.GetPropertiesTask;
import com.solrovia.highlight.network.SaveProductAndPicInCartTask;
import com.solrovia.highlight.view.TopNavigationBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Print shop: categories (of a group, of the quick album or all), the products of the chosen one,
 * then a product's options and colour with the price. Adding goes on to the photo choice, or in
 * quick-album mode puts the product with the quick-album photos straight into the cart.
 */
public class UserShopPrintActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys read in onCreate and showCategories; an absent group or category id is read as
     * -1, meaning no group filter and start on the first category.
     */
    public static final String EXTRA_GROUP_ID = "com.solrovia.highlight.activity.UserShopPrintActivity.EXTRA_GROUP_ID";
    public static final String EXTRA_MOVE_TO_CATEGORY_ID = "com.solrovia.highlight.activity.UserShopPrintActivity.EXTRA_MOVE_TO_CATEGORY_ID";
    public static final String EXTRA_QUICK_ALBUM = "com.solrovia.highlight.activity.UserShopPrintActivity.EXTRA_QUICK_ALBUM";

    private RecyclerView rvCategories;
    private ListView lvProducts;
    private LinearLayout layoutOptions;
    private Spinner spinnerColor;
    private TextView tvPrice;
    private CategoryAdapter categoryAdapter;
    private ArrayList<CategoryInfo> mCategories;
    private ArrayList<Product> mProducts;
    private Product mProduct;
    /**
     * Initialised empty, so a readOptions call before any product is chosen adds no option or
     * colour data.
     */
    private ArrayList<OptionInfo> mOptions = new ArrayList<>();
    private ColorItem mColors = new ColorItem();
    /**
     * mBasePrice comes from the properties task; mTotalPrice is rebuilt from it on every
     * readOptions call.
     */
    private double mBasePrice, mTotalPrice;
    /**
     * Position of the selected value in the spinner whose option name equals the product's
     * croppingFieldProperty; 0 when no such spinner exists.
     */
    private int mCroppingIndex;
    private boolean mQuickAlbum;

    /**
     * Shared by every option spinner, so any selection change rereads all spinners rather than
     * only the one that changed.
     */
    private final AdapterView.OnItemSelectedListener priceListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            readOptions();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Sets only the quick-album flag; EXTRA_GROUP_ID and EXTRA_MOVE_TO_CATEGORY_ID stay absent, so
     * onCreate loads all categories unless a caller adds them.
     */
    public static Intent newIntent(Context context, boolean quickAlbum) {
        return new Intent(context, UserShopPrintActivity.class).putExtra(EXTRA_QUICK_ALBUM, quickAlbum);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_print);
        // When no user is logged in, startOver is called and setup stops before any view wiring or
        // network call, so none of the view fields are set.
        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {
            startOver();
            return;
        }
        mQuickAlbum = getIntent().getBooleanExtra(EXTRA_QUICK_ALBUM, false);

        TopNavigationBar topNavigationBar = findViewById(R.id.top_nav_bar);
        topNavigationBar.setLeftImage(R.drawable.back_arrow, WZApplication.photographerInfo.titleFontColor);
        topNavigationBar.setTitle(WZApplication.photographerInfo.txtTitleShop);
        rvCategories = findViewById(R.id.rv_categories);
        rvCategories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        lvProducts = findViewById(R.id.lv_products);
        lvProducts.setOnItemClickListener((parent, view, position, id) -> selectProduct(mProducts.get(position)));
        layoutOptions = findViewById(R.id.layout_options);
        spinnerColor = findViewById(R.id.spinner_color);
        tvPrice = findViewById(R.id.tv_total_price);
        Button btnAddToCart = findViewById(R.id.btn_add_cart);
        btnAddToCart.setText(WZApplication.photographerInfo.txtAddToCart);
        btnAddToCart.setOnClickListener(v -> addToCart());

        // Quick-album mode wins over a group id, and all three tasks deliver their list to
        // showCategories. Example: quickAlbum false with groupId 7 loads group 7's categories;
        // with neither present, all categories load.
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
        if (mQuickAlbum) {
            new GetProductCategoriesQuickAlbumTask(this, true, WZApplication.userInfo.numberOfImagesQuickAlbum, this::showCategories).execute();
        } else if (groupId != -1) {
            new GetProductCategoriesByGroupTask(this, true, groupId, this::showCategories).execute();
        } else {
            new GetProductCategroiesTask(this, true, false, this::showCategories).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        application.handleScreenTrackingAnalytics("UserShopPrint");
    }

    @Override
    public void onTopLeftClick(View v) {
        finish();
    }

    /**
     * Starts on the category asked for by EXTRA_MOVE_TO_CATEGORY_ID, else on the first.
     */
    private void showCategories(ArrayList<CategoryInfo> categories) {
        mCategories = categories;
        categoryAdapter = new CategoryAdapter(this, categories);
        rvCategories.setAdapter(categoryAdapter);
        long moveTo = getIntent().getLongExtra(EXTRA_MOVE_TO_CATEGORY_ID, -1);
        int index = 0;
        // The loop keeps the last match, and with no match index stays 0. Example: ids 3, 5, 9
        // with moveTo 9 give index 2.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).id == moveTo) index = i;
        }
        // An empty list loads no products, since selectCategory indexes into mCategories.
        if (!categories.isEmpty()) selectCategory(index);
    }

    /**
     * A category button; its tag is the position.
     */
    @Override
    public void onClick(View v) {
        // The tag must be a String holding an int; negative values are ignored.
        int index = Integer.parseInt((String) v.getTag());
        if (index >= 0) selectCategory(index);
    }

    /**
     * Highlights the category first, then replaces the product list once the task returns;
     * mProduct and the options panel keep the previous product until another is tapped.
     */
    private void selectCategory(int index) {
        categoryAdapter.setSelectIndex(index);
        categoryAdapter.notifyDataSetChanged();
        long categoryId = mCategories.get(index).id;
        if (mQuickAlbum) {
            new GetProductsWithFilterForQuickAlbumTask(this, true, WZApplication.userInfo.numberOfImagesQuickAlbum, categoryId, this::showProducts).execute();
        } else {
            new GetProductsTask(this, categoryId, true, false, this::showProducts).execute();
        }
    }

    private void showProducts(ArrayList<Product> products) {
        mProducts = products;
        ArrayList<String> rows = new ArrayList<>();
        for (Product product : products) {
            // Row text is the name, two spaces, the price with two decimals in the default locale
            // and the user's currency text.
            rows.add(String.format("%s  %.2f%s", product.name, product.price, WZApplication.userInfo.txtCurrencyUser));
        }
        lvProducts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * One spinner per option that has values; hidden options (no values) go into the order as
     * they are.
     */
    private void selectProduct(Product product) {
        // All product state is swapped inside the callback, so until the properties arrive the
        // previous product, options and price stay active and addToCart uses them.
        new GetPropertiesTask(this, product.id, true, (options, prices, colors, price) -> {
            mProduct = product;
            mOptions = options;
            mColors = colors;
            mBasePrice = price;
            layoutOptions.removeAllViews();
            for (OptionInfo option : options) {
                // Options without values get no spinner; readOptions writes their own value
                // straight into the JSON.
                if (option.values.isEmpty()) continue;
                Spinner spinner = new Spinner(this);
                // The tag links each spinner back to its OptionInfo for readOptions, which also
                // casts every child of layoutOptions to Spinner, so this layout must hold only
                // these spinners.
                spinner.setTag(option);
                spinner.setAdapter(new OptionAdapter(this, R.layout.item_option_spinner, option));
                spinner.setOnItemSelectedListener(priceListener);
                layoutOptions.addView(spinner);
            }
            spinnerColor.setAdapter(new ColorAdapter(this, R.layout.item_option_spinner, colors));
            // With no colours the spinner is hidden and readOptions leaves out the color key.
            spinnerColor.setVisibility(colors.values.isEmpty() ? View.GONE : View.VISIBLE);
            // Shows the first price before the user touches anything, with every spinner on its
            // initial position.
            readOptions();
        }).execute();
    }

    /**
     * The chosen options as a JSON object; also sets the total price (base price plus each chosen
     * value's fixed price) and the position of the chosen cropping value.
     */
    private JSONObject readOptions() {
        JSONObject json = new JSONObject();
        // Example: base 10.00 with two spinners on values priced 2.50 and 0 gives 12.50.
        mTotalPrice = mBasePrice;
        mCroppingIndex = 0;
        try {
            for (OptionInfo option : mOptions) {
                if (option.values.isEmpty()) json.put(option.name, option.value);
            }
            // Spinners are read in layout order, which follows mOptions; a later option with the
            // same name overwrites the earlier JSON key.
            for (int i = 0; i < layoutOptions.getChildCount(); i++) {
                Spinner spinner = (Spinner) layoutOptions.getChildAt(i);
                OptionInfo option = (OptionInfo) spinner.getTag();
                OptionValueInfo value = option.values.get(spinner.getSelectedItemPosition());
                // If several spinners carry the cropping option name, the last one's position
                // wins.
                if (option.name.equals(mProduct.croppingFieldProperty)) mCroppingIndex = spinner.getSelectedItemPosition();
                mTotalPrice += value.fixedPrice;
                json.put(option.name, value.title);
            }
            if (!mColors.values.isEmpty()) {
                json.put("color", mColors.values.get(spinnerColor.getSelectedItemPosition()).name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvPrice.setText(String.format("%.2f%s", mTotalPrice, WZApplication.userInfo.txtCurrencyUser));
        return json;
    }

    /**
     * EXTRA_CROPPING_PROPERTIES carries the position of the chosen cropping value, so the crop
     * screen starts on the size ordered.
     */
    private void addToCart() {
        // Nothing happens until a product's properties have loaded.
        if (mProduct == null) return;
        // Read again so the price and cropping index match the spinners at the moment of the tap.
        JSONObject options = readOptions();
        if (!mQuickAlbum) {
            // The picker needs at least one image, so the minimum is raised to 1; options go as a
            // JSON string with the price from readOptions.
            startActivity(new Intent(this, UserGalleryForProductActivity.class)
                    .putExtra(UserGalleryForProductActivity.EXTRA_PRODUCT_ID, mProduct.id)
                    .putExtra(UserGalleryForProductActivity.EXTRA_MIN_VAL, Math.max(1, mProduct.getMinSelectedImage()))
                    .putExtra(UserGalleryForProductActivity.EXTRA_MAX_VAL, mProduct.getMaxSelectedImage())
                    .putExtra(UserGalleryForProductActivity.EXTRA_JSON_OPTIONS, options.toString())
                    .putExtra(UserGalleryForProductActivity.EXTRA_TOTAL_PRICE, mTotalPrice)
                    .putExtra(UserGalleryForProductActivity.EXTRA_NEED_CROPPING, mProduct.croppingProperty != 0)
                    .putExtra(UserGalleryForProductActivity.EXTRA_CROPPING_PROPERTIES, mCroppingIndex));
            return;
        }
        // The cart request holds the user GUID, the product id as a decimal string, count 1, the
        // total, the options object and the quick-album files as a JSON array.
        JSONObject json = new JSONObject();
        try {
            json.put("uguid", WZApplication.userInfo.GUID);
            json.put("productID", String.format("%d", mProduct.id));
            json.put("count", 1);
            json.put("totalPrice", mTotalPrice);
            json.put("options", options);
            json.put("pictures", new JSONArray(WZApplication.userInfo.filesInQuickAlbum));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success the cart opens and this screen closes; on failure a toast shows and the user
        // stays here to try again.
        new SaveProductAndPicInCartTask(this, json, true, success -> {
            if (!success) {
                Toast.makeText(this, WZApplication.userInfo.txtSorryError, Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(this, UserCartActivity.class));
            finish();
        }).execute();
    }
}
