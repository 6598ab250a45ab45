/*
 * Shows the logged-in user's own images in a two-column grid so they can pick a number of them
 * between a minimum and a maximum for one product, then puts that product in the cart. onCreate
 * reads the product id, count limits, options JSON and price from the launching intent or from
 * saved state. onResume rebuilds a flat list of (folder, file) index pairs and a new adapter each
 * time. The adapter's checkboxes write into the shared checkedPositions set, and onAddToCart
 * checks that set against the limits. When cropping is required and exactly one image is picked,
 * the crop screen runs first and its result comes back through onActivityResult; otherwise
 * addToCart fetches product properties, posts a cart JSON object and opens the cart on success.
 */
package com.solrovia.highlight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ColorItem;
import com.solrovia.highlight.entity.OptionInfo;
import com.solrovia.highlight.entity.OptionPriceInfo;
import com.solrovia.highlight.network.GetPropertiesTask;
import com.solrovia.highlight.network.SaveProductInCartTask;
import com.solrovia.highlight.utils.MyLog;
import com.solrovia.highlight.utils.Pair;
import com.solrovia.highlight.view.TopNavigationBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGalleryForProductActivity extends BaseActivity {

    /**
     * Request code used to match the crop screen's result in onActivityResult.
     */
    private static final int REQUEST_CROPPING_IMAGE = 1;

    /**
     * These intent extra keys are also reused as Bundle keys in onSaveInstanceState.
     */
    public static final String EXTRA_PRODUCT_ID = "com.solrovia.highlight.activity.UserGalleryForProductActivity.EXTRA_PRODUCT_ID";
    public static final String EXTRA_MIN_VAL = "com.solrovia.highlight.activity.UserGalleryForProductActivity.EXTRA_MIN_VAL";
    public static final String EXTRA_MAX_VAL = "com.solrovia.highlight.activity.UserGalleryForProductActivity.EXTRA_MAX_VAL";
    public static final String EXTRA_JSON_OPTIONS = "com.solrovia.highlight.activity.UserGalleryForProductActivity.EXTRA_JSON_OPTIONS";
    public static final String EXTRA_TOTAL_PRICE = "com.solrovia.highlight.activity.UserGalleryForProductActivity.EXTRA_TOTAL_PRICE";
    public static final String EXTRA_NEED_CROPPING = "com.solrovia.highlight.activity.UserGalleryForProductActivity.EXTRA_NEED_CROPPING";
    public static final String EXTRA_CROPPING_PROPERTIES = "com.solrovia.highlight.activity.UserGalleryForProductActivity.EXTRA_CROPPING_PROPERTIES";

    private Button btnSelectAll;
    private Spinner spinnerFolder;
    TopNavigationBar topNavigationBar;
    private RecyclerView mProductsRecyclerView;
    private TextView textSelectDescription, textSelectedValue;
    /**
     * mSelectedText is a bold HTML format string with one %s for the selected count;
     * mSelectedDescription is plain text for toasts, and the HTML variant is used for the
     * on-screen label.
     */
    private String mSelectedText, mSelectedDescription, mSelectedDescriptionHtmlFormat;

    private long mProductId;
    private double mTotalPrice;
    private int mMinValue;
    /**
     * A value of 0 means the caller set no upper limit, and refreshGallery replaces it with the
     * total image count.
     */
    private int mMaxValue;
    private String mOptions;
    private boolean mNeedCropping;
    private int mCroppingProperties;

    /**
     * Holds adapter positions into listImages for the checked images; the adapter writes it and
     * add-to-cart reads it. Because it is a HashSet, duplicates are ignored and iteration order is
     * unspecified.
     */
    private Set<Integer> checkedPositions = new HashSet<>();
    // Each entry is (folder index, file index) into WZApplication.userInfo.images
    private List<Pair<Integer, Integer>> listImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The English layout is used when that flag is set, and the right-to-left layout
        // otherwise.
        if (WZApplication.photographerInfo.isEnglishVersion()) {
            setContentView(R.layout.activity_gallery_for_product);
        } else {
            setContentView(R.layout.activity_gallery_for_product_rtl);
        }

        // Returns before any view lookup when there is no logged-in user.
        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {
            startOver();
            return;
        }

        // A first launch reads the intent, and a recreation reads the saved Bundle. Defaults are
        // product -1, limits 0 and price 0.
        if (savedInstanceState == null) {
            mProductId = getIntent().getLongExtra(EXTRA_PRODUCT_ID, -1);
            mMinValue = getIntent().getIntExtra(EXTRA_MIN_VAL, 0);
            mMaxValue = getIntent().getIntExtra(EXTRA_MAX_VAL, 0);
            mOptions = getIntent().getStringExtra(EXTRA_JSON_OPTIONS);
            mTotalPrice = getIntent().getDoubleExtra(EXTRA_TOTAL_PRICE, 0);
        } else {
            mProductId = savedInstanceState.getLong(EXTRA_PRODUCT_ID);
            mMinValue = savedInstanceState.getInt(EXTRA_MIN_VAL);
            mMaxValue = savedInstanceState.getInt(EXTRA_MAX_VAL);
            mOptions = savedInstanceState.getString(EXTRA_JSON_OPTIONS);
            mTotalPrice = savedInstanceState.getDouble(EXTRA_TOTAL_PRICE, 0);
        }
        // The cropping values are always read from the intent, which survives recreation, so they
        // are not put in the saved state.
        mNeedCropping = getIntent().getBooleanExtra(EXTRA_NEED_CROPPING, false);
        mCroppingProperties = getIntent().getIntExtra(EXTRA_CROPPING_PROPERTIES, 0);

        // -1 is the default for a missing product id. finish() only schedules closing, so the
        // setup below still runs.
        if (mProductId == -1) {
            finish();
        }
        mSelectedText = WZApplication.photographerInfo.isEnglishVersion() ? "<b>" : "<b>";
        // With a label L, this gives "<b>L:</b> %s", which is later formatted with the count, for
        // example 3 gives "<b>L:</b> 3".
        mSelectedText += WZApplication.photographerInfo.txtSelected + ":</b> %s";

        topNavigationBar = findViewById(R.id.top_nav_bar);
        textSelectDescription = findViewById(R.id.text_select_description);
        textSelectedValue = findViewById(R.id.text_selected_value);
        mProductsRecyclerView = findViewById(R.id.folder_grid);
        btnSelectAll = findViewById(R.id.button_select_all);
        btnSelectAll.setText(WZApplication.photographerInfo.txtAll);
        // Delegates to the adapter. The null check covers taps before onResume has set an adapter.
        btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.Adapter adapter = mProductsRecyclerView.getAdapter();
                if (adapter != null) {
                    ((GalleryRecyclerViewAdapter) adapter).selectAll();
                }
            }
        });
        spinnerFolder = findViewById(R.id.spinner_folder);
        Button btnAddToCart = findViewById(R.id.btn_add_cart);
        btnAddToCart.setText(WZApplication.photographerInfo.txtAddToCart);


        mProductsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));

        // Needs topNavigationBar and spinnerFolder to be looked up first.
        initLayout();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong(EXTRA_PRODUCT_ID, mProductId);
        outState.putInt(EXTRA_MIN_VAL, mMinValue);
        outState.putInt(EXTRA_MAX_VAL, mMaxValue);
        outState.putString(EXTRA_JSON_OPTIONS, mOptions);
        outState.putDouble(EXTRA_TOTAL_PRICE, mTotalPrice);
    }

    /**
     * Flattens the folders into one position list. For example, folders with 2 and 3 files give
     * five pairs: (0,0), (0,1), (1,0), (1,1), (1,2).
     */
    private void refreshGallery() {
        listImages = new ArrayList<>();
        for (int i = 0; i < WZApplication.userInfo.images.size(); i++) {
            for (int j = 0; j < WZApplication.userInfo.images.get(i).files.size(); j++) {
                listImages.add(Pair.create(i, j));
            }
        }
        // This replacement happens only while mMaxValue is still 0, so the first refresh fixes the
        // limit and later refreshes keep it.
        if (mMaxValue == 0) {
            mMaxValue = listImages.size();
        }
        // Fills the {min} and {max} placeholders. For example, with min 1 and max 5 the HTML form
        // bolds "1" and "5", while the plain form is used in toasts.
        mSelectedDescription = WZApplication.photographerInfo.txtselectUpFrom.replace("{min}", "" + mMinValue).replace("{max}", "" + mMaxValue);
        mSelectedDescriptionHtmlFormat = WZApplication.photographerInfo.txtselectUpFrom.replace("{min}", "<b>" + mMinValue + "</b>").replace("{max}", "<b>" + mMaxValue + "</b>");
        textSelectDescription.setText(Html.fromHtml(mSelectedDescriptionHtmlFormat));
        textSelectedValue.setText(Html.fromHtml(String.format(mSelectedText, 0)));

        // A new adapter is made on every resume; checkedPositions is not cleared here, so
        // selections are kept by position index.
        mProductsRecyclerView.setAdapter(new GalleryRecyclerViewAdapter(getActivity(), listImages));
    }

    public void initLayout() {
        topNavigationBar = findViewById(R.id.top_nav_bar);

        // The navigation bar sides are mirrored: the back arrow is on the left for English and on
        // the right otherwise.
        if (WZApplication.photographerInfo.isEnglishVersion()) {
            topNavigationBar.setLeftImage(R.drawable.back_arrow, WZApplication.photographerInfo.titleFontColor);
            topNavigationBar.setRightImage(R.drawable.ic_button_drawer, WZApplication.photographerInfo.titleFontColor);
        } else {
            topNavigationBar.setLeftImage(R.drawable.ic_button_drawer, WZApplication.photographerInfo.titleFontColor);
            topNavigationBar.setRightImage(R.drawable.back_arrow, WZApplication.photographerInfo.titleFontColor);
        }

        topNavigationBar.setTitle(WZApplication.photographerInfo.txtShoppingCart);
        // The spinner holds a single fixed entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Select folder..."});
        spinnerFolder.setAdapter(adapter);
        onTopLeftClick(null);
    }

    @Override
    public void onTopRightClick(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the crop screen, so the grid is
        // rebuilt each time.
        application.handleScreenTrackingAnalytics("UserGalleryForProductActivity");
        refreshGallery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CROPPING_IMAGE) {
                int width = data.getIntExtra("width", 0);
                int height = data.getIntExtra("height", 0);
                int x = data.getIntExtra("fromX", 0);
                int y = data.getIntExtra("fromY", 0);
                double finalPrice = data.getDoubleExtra("finalPrice", 0);
                JSONObject jsonCroppingData = new JSONObject();
                try {
                    jsonCroppingData.put("x", x);
                    jsonCroppingData.put("y", y);
                    jsonCroppingData.put("width", width);
                    jsonCroppingData.put("height", height);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The price returned by the crop screen replaces mTotalPrice for this cart entry.
                addToCart(jsonCroppingData, finalPrice);
            }
        }
    }

    public void onAddToCart(View view) {
        int selectedCount = checkedPositions.size();

        // For example, with min 2 and max 5, one selected image shows the range toast and nothing
        // is sent.
        if (selectedCount < mMinValue || selectedCount > mMaxValue) {
            Toast.makeText(getActivity(), mSelectedDescription, Toast.LENGTH_SHORT).show();
            return;
        }

        // Cropping applies only to a single image; several images skip the crop screen and carry
        // no croppingData.
        if (mNeedCropping && selectedCount == 1) {
            String imagePath = "";
            // The set has exactly one element here, so the first element from the iterator is the
            // selected image.
            if (checkedPositions.iterator().hasNext()) {
                int position = checkedPositions.iterator().next();
                Pair<Integer, Integer> image = listImages.get(position);
                imagePath = WZApplication.userInfo.images.get(image.first).files.get(image.second);
            }
            Intent intent = new Intent(this, ImageCroppingActivity.class);
            intent.putExtra("image", imagePath);
            intent.putExtra("croppingProperty", mCroppingProperties);
            intent.putExtra("productId", mProductId);
            intent.putExtra("positionProduct", 0);
            intent.putExtra("startPrice", mTotalPrice);
            startActivityForResult(intent, REQUEST_CROPPING_IMAGE);
        } else {
            addToCart(null, mTotalPrice);
        }
    }

    /**
     * Chains two network tasks: the properties request runs first, and its callback builds the
     * cart payload and starts the save. The callback's response arguments are not read.
     * checkedSize is captured before the request starts.
     */
    private void addToCart(final JSONObject croppingData, final double finalPrice) {
        final int checkedSize = checkedPositions.size();

        final GetPropertiesTask getPropertiesTask = new GetPropertiesTask(getActivity(), mProductId, true, new GetPropertiesTask.OnGetPropertieslistener() {
            @Override
            public void onResponse(ArrayList<OptionInfo> options, ArrayList<OptionPriceInfo> prices, ColorItem colorItem, double price) {
                final JSONObject jsonCartObj = new JSONObject();
                try {
                    jsonCartObj.put("uguid", WZApplication.userInfo.GUID);
                    // The product id is sent as a decimal string, and variant is sent as the
                    // literal text "{}".
                    jsonCartObj.put("productID", String.format("%d", mProductId));
                    jsonCartObj.put("count", 1);
                    jsonCartObj.put("totalPrice", finalPrice);
                    jsonCartObj.put("variant", "{}");
                    // An invalid options string throws JSONException, which skips every later put.
                    // The request is still sent with the fields added so far.
                    if (mOptions != null) {
                        jsonCartObj.put("options", new JSONObject(mOptions));
                    }
                    // A single image goes in "picture" as a plain path. Otherwise the JSON array
                    // text is wrapped in braces, so paths a and b give {["a","b"]}, and zero
                    // images give {[]}.
                    if (checkedSize == 1) {
                        if (checkedPositions.iterator().hasNext()) {
                            Integer position = checkedPositions.iterator().next();
                            Pair<Integer, Integer> image = listImages.get(position);
                            String imagePath = WZApplication.userInfo.images.get(image.first).files.get(image.second);
                            jsonCartObj.put("picture", imagePath);
                        }
                    } else {
                        JSONArray imagePaths = new JSONArray();
                        for (Integer position : checkedPositions) {
                            Pair<Integer, Integer> image = listImages.get(position);
                            String path = WZApplication.userInfo.images.get(image.first).files.get(image.second);
                            imagePaths.put(path);
                        }
                        jsonCartObj.put("pictures", "{" + imagePaths.toString() + "}");
                    }

                    if (croppingData != null) {
                        jsonCartObj.put("croppingData", croppingData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On failure a toast is shown and the screen stays open. On success the event is
                // logged, this screen closes and the cart opens.
                SaveProductInCartTask saveProductInCartTask = new SaveProductInCartTask(getActivity(), jsonCartObj, true, new SaveProductInCartTask.OnSaveProductInCartListner() {
                    @Override
                    public void OnSaveProductInCart(boolean result) {
                        if (!result) {
                            Toast.makeText(getActivity(), WZApplication.userInfo.txtSorryError, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // For example, product 12 at price 9.5 gives "ProductID: 12 Price:9.50".
                        application.handleEventTrackingAnalytics("UserProduct", "Add Product To Cart", String.format("ProductID: %s Price:%.2f", "" + mProductId, finalPrice));

                        finish();

                        Intent intent = new Intent(getActivity(), UserCartActivity.class);
                        startActivity(intent);
                    }
                });
                saveProductInCartTask.execute();
            }
        });
        getPropertiesTask.execute();

    }

    /**
     * Binds each (folder, file) pair to an image cell with a checkbox. The selection state lives
     * in the outer checkedPositions, keyed by adapter position, not in the cells, so recycled
     * cells are restored from it in bind.
     */
    private class GalleryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Pair<Integer, Integer>> listImages;
        private final Context mContext;


        public GalleryRecyclerViewAdapter(Context context, List<Pair<Integer, Integer>> images) {
            mContext = context;
            listImages = images;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_gallery, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).bind(listImages.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return listImages == null ? 0 : listImages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final View layoutContainer;
            private final ImageView ivImage;
            private final CheckBox checkBox;

            /**
             * Listeners are attached once per holder and call getAdapterPosition when an event
             * fires, so a recycled holder reports its current position.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.image_view);
                checkBox = itemView.findViewById(R.id.checkbox);
                layoutContainer = itemView.findViewById(R.id.layout_container);

                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the image toggles the checkbox. Unchecking is always allowed,
                        // and checking is allowed only while the count is below the maximum. For
                        // example, with max 3 and 3 checked, tapping a fourth image shows the
                        // toast.
                        if (checkBox.isChecked() || checkedPositions.size() < mMaxValue) {
                            checkBox.setChecked(!checkBox.isChecked());
                        } else {
                            Toast.makeText(getActivity(), mSelectedDescription, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CompoundButton toggles its state, which fires onCheckedChanged and adds
                        // the position, before this click listener runs. So with max 3, checking a
                        // fourth box makes the size 4, and unchecking it here removes that
                        // position again.
                        if (checkBox.isChecked() && checkedPositions.size() > mMaxValue) {
                            Toast.makeText(getActivity(), mSelectedDescription, Toast.LENGTH_SHORT).show();
                            checkBox.setChecked(false);
                        }
                    }
                });

                // This is the only place the set, the border and the count label change for a
                // single cell. It also fires when bind sets the state in code, which keeps all
                // three in step.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            checkedPositions.add(getAdapterPosition());
                            layoutContainer.setBackgroundResource(R.drawable.green_border_rectangle_selected_images);
                        } else {
                            checkedPositions.remove(getAdapterPosition());
                            layoutContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }
                        textSelectedValue.setText(Html.fromHtml(String.format(mSelectedText, checkedPositions.size())));
                    }
                });
            }

            public void bind(Pair<Integer, Integer> image) {
                // Resolves the pair into a path through the same nested lists that refreshGallery
                // indexed.
                String imageUrl = WZApplication.userInfo.images.get(image.first).files.get(image.second);

                int lastDot = imageUrl.lastIndexOf(".");
                imageUrl = imageUrl.substring(0, lastDot) + imageUrl.substring(lastDot);
                MyLog.d("Image = %s", imageUrl);
                // The tag holds the pair so the cell can be mapped back to its image.
                itemView.setTag(image);
                // Picasso loads the image asynchronously and shows a transparent placeholder until
                // it arrives.
                Picasso.get()
                        .load(imageUrl)
                        .placeholder(android.R.color.transparent)
                        .into(ivImage);

                // Restores the check state from the set. Calling setChecked fires
                // onCheckedChanged, which redraws the border and the label.
                if (checkedPositions.contains(getAdapterPosition())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }

        }

        /**
         * Refuses when there are more images than the maximum. Otherwise it toggles: if every
         * image is selected it clears the set, and if not it adds every index. For example, with 4
         * images, max 5 and 2 selected, the first press selects all 4 and a second press clears
         * them.
         */
        public void selectAll() {
            if (listImages.size() > mMaxValue) {
                Toast.makeText(getActivity(), mSelectedDescription, Toast.LENGTH_SHORT).show();
                return;
            }
            if (checkedPositions.size() == listImages.size()) {
                checkedPositions.clear();
            } else {
                for (int i = 0, count = listImages.size(); i < count; i++) {
                    checkedPositions.add(i);
                }
            }
            // Rebinding every cell makes each checkbox follow the updated set.
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

}
