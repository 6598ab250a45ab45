/*
 * Shows the main product's images in a three-column grid and lets the user mark or unmark each one
 * as a favourite. The adapter is handed the same favouriteImages list held by
 * WZApplication.userInfo and changes it in place. A tap updates that list and the grid at once,
 * then sends AddRemoveProductFromToFavoriteTask, and undoes the change if the request fails. After
 * every change, onFavoriteAddedRemoved rebuilds the design-album row: it is enabled and leads to
 * MoodboardActivity once userInfo allows an album, and otherwise shows how many more favourites
 * are needed.
 */
package com.solrovia.highlight.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.network.AddRemoveProductFromToFavoriteTask;
import com.solrovia.highlight.utils.GlobalFunc;
import com.solrovia.highlight.utils.MyLog;
import com.solrovia.highlight.utils.Pair;
import com.solrovia.highlight.utils.ResolutionSet;
import com.solrovia.highlight.utils.Utils;
import com.solrovia.highlight.view.TopNavigationBar;

import java.util.ArrayList;

public class CreateDesignAlbumActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CreateDesignAlbumActivity.class.getSimpleName();

    private TopNavigationBar topNavigationBar;
    private TextView tvDescription;
    private RecyclerView mProductsRecyclerView;
    private View lvDesignAlbum;
    private TextView tvDesignAlbumDes;
    private View ivArrowIcon;
    private View ivAlbumIcon;

    public static Intent newIntent(Context context) {

        Intent intent = new Intent(context, CreateDesignAlbumActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_design_album);

        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {

            startOver();
            return;
        }

        topNavigationBar = findViewById(R.id.top_nav_bar);
        mProductsRecyclerView = findViewById(R.id.recycler_view);
        tvDescription = findViewById(R.id.tv_description);
        lvDesignAlbum = findViewById(R.id.lv_design_album);
        tvDesignAlbumDes = findViewById(R.id.tv1);
        ivArrowIcon = findViewById(R.id.iv1);
        ivAlbumIcon = findViewById(R.id.iv2);

        initLayout();
    }

    public void initLayout() {
        // The English layout puts the back arrow on the left and the drawer on the right; the
        // other layout swaps them.
        if (WZApplication.photographerInfo.isEnglishVersion()) {

            topNavigationBar.setLeftImage(R.drawable.back_arrow, WZApplication.photographerInfo.titleFontColor);
            topNavigationBar.setRightImage(R.drawable.ic_button_drawer, WZApplication.photographerInfo.titleFontColor);
        } else {

            topNavigationBar.setLeftImage(R.drawable.ic_button_drawer, WZApplication.photographerInfo.titleFontColor);
            topNavigationBar.setRightImage(R.drawable.back_arrow, WZApplication.photographerInfo.titleFontColor);
        }

        topNavigationBar.setTitle(WZApplication.photographerInfo.txtFavoritePhotos);
        tvDescription.setText(WZApplication.photographerInfo.txtFavoritesPhotoDesc);
        onTopLeftClick(null);
        lvDesignAlbum.setOnClickListener(this);

        // Set the adapter
        mProductsRecyclerView.setHasFixedSize(true);
        mProductsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // This sets the album row's first state from the favourites the user already has, before
        // any tap.
        onFavoriteAddedRemoved(WZApplication.userInfo.favouriteImages.size());

        ArrayList<Pair<Integer, Integer>> productImages = new ArrayList<>();
        // If several products are marked main, the last one wins; if none is, the empty list stays
        // and the grid shows no items.
        for (ProductInfo productInfo : WZApplication.userInfo.products) {
            // Get main product
            if (productInfo.isMainProduct) {
                productImages = productInfo.images;
            }
        }

        mProductsRecyclerView.setAdapter(new ProductsRecyclerViewAdapter(getActivity(), productImages, WZApplication.userInfo.favouriteImages));
    }

    @Override
    public void onTopRightClick(View view) {

        finish();
    }

    @Override
    public void onResume() {

        super.onResume();
        application.handleScreenTrackingAnalytics(TAG);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * size is used only for the count message, while the enable check reads userInfo itself. For
     * example, with favoriteToSelect 20 and size 15, "{n}" becomes "5".
     */
    public void onFavoriteAddedRemoved(int size) {

        if (WZApplication.userInfo.isAbleToCreateDesignAlbum()) {

            tvDesignAlbumDes.setText(WZApplication.photographerInfo.txtYesGoDesignAndFav);
            ivAlbumIcon.setVisibility(View.VISIBLE);
            ivArrowIcon.setVisibility(View.VISIBLE);
            // The row is enabled only in this branch, so onClick opens the moodboard only after
            // enough favourites are chosen.
            lvDesignAlbum.setEnabled(true);
        } else {

            String favoriteToGo = WZApplication.photographerInfo.txtSelectYMoreFavorites.replace("{n}", "" + (WZApplication.userInfo.favoriteToSelect - size));
            tvDesignAlbumDes.setText(favoriteToGo);
            ivAlbumIcon.setVisibility(View.GONE);
            ivArrowIcon.setVisibility(View.GONE);
            lvDesignAlbum.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.lv_design_album) {

            startActivity(MoodboardActivity.newIntent(this));
        }
    }

    private final class ProductsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context context;
        private final ArrayList<Pair<Integer, Integer>> productImages;
        /**
         * This is the same list object as userInfo.favouriteImages, so adding and removing here
         * change the app-wide favourites too.
         */
        private ArrayList<Pair<Integer, Integer>> favoriteImages;

        ProductsRecyclerViewAdapter(Context context, ArrayList<Pair<Integer, Integer>> productImages, ArrayList<Pair<Integer, Integer>> favoriteImages) {

            this.context = context;
            this.productImages = productImages;
            this.favoriteImages = favoriteImages;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_user_gallery_grid_view, parent, false);
            ResolutionSet._instance.iterateChild(view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            Pair<Integer, Integer> productImage = productImages.get(position);
            ((ViewHolder) holder).bind(productImage);
        }

        @Override
        public int getItemCount() {

            // A null image list counts as an empty grid.
            return productImages == null ? 0 : productImages.size();
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final View view;
            private final ImageView ivImage;

            private final ImageView ivButtonBottomLeft;

            public ViewHolder(View view) {

                super(view);
                this.view = view;
                ivImage = itemView.findViewById(R.id.iv_image);
                ivButtonBottomLeft = itemView.findViewById(R.id.btn_bottom_left);

                // The item layout is shared with other grids, so the favourite button is made
                // visible here.
                ivButtonBottomLeft.setVisibility(View.VISIBLE);
            }

            public void bind(Pair<Integer, Integer> info) {
                String image = Utils.getUrl(WZApplication.userInfo, info);

                MyLog.d("Image = %s", image);
                Picasso.get()
                        .load(Utils.getSmallImageUrl(image))
                        .placeholder(android.R.color.darker_gray)
                        .fit()
                        .centerCrop()
                        .into(ivImage);

                // The action is fixed when the cell is bound: a cell already in the favourites
                // (matched by contains, using Pair's equals) removes on tap, and any other cell
                // adds. notifyDataSetChanged rebinds every cell, so the action flips after each
                // change.
                final boolean finalIsAdd;
                if (favoriteImages.contains(info)) {
                    ivButtonBottomLeft.setImageResource(R.drawable.ic_favorite_selected);
                    finalIsAdd = false;
                } else {
                    ivButtonBottomLeft.setImageResource(R.drawable.ic_favorite_not_selected);
                    finalIsAdd = true;
                }

                ivButtonBottomLeft.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // info.first picks the image entry and info.second picks the file inside
                        // it. The prefix is cut by the length of the encoded baseUrl, and the
                        // remainder is decoded into the file path sent with the request.
                        final String file = GlobalFunc.decodeUrl(WZApplication.userInfo.images.get(info.first).files.get(info.second).substring(GlobalFunc.encodeUrl(WZApplication.userInfo.baseUrl).length()));
                        addOrRemoveToFromFavorite(info, finalIsAdd, file);
                    }
                });

                // A tap on the whole cell does exactly what a tap on the heart button does.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        final String file = GlobalFunc.decodeUrl(WZApplication.userInfo.images.get(info.first).files.get(info.second).substring(GlobalFunc.encodeUrl(WZApplication.userInfo.baseUrl).length()));
                        addOrRemoveToFromFavorite(info, finalIsAdd, file);
                    }
                });
            }

            private void addOrRemoveToFromFavorite(Pair<Integer, Integer> info, boolean isAdd, final String file) {

                // The change is applied before the request is sent, so the grid and the album row
                // respond at once.
                if (isAdd)
                    favoriteImages.add(info);
                else
                    favoriteImages.remove(info);
                notifyDataSetChanged();

                onFavoriteAddedRemoved(favoriteImages.size());

                new AddRemoveProductFromToFavoriteTask(context, isAdd, file, new AddRemoveProductFromToFavoriteTask.OnRequestListener() {

                    @Override
                    public void onResponse(boolean success, int responseCode) {

                        // On failure the change is reversed: an add is removed and a remove is
                        // added back. The grid and row are then refreshed so they match the list
                        // again.
                        if (!success) {

                            Log.e(TAG, "Add to favorite failed - " + file);
                            if (isAdd)
                                favoriteImages.remove(info);
                            else
                                favoriteImages.add(info);
                            notifyDataSetChanged();

                            onFavoriteAddedRemoved(favoriteImages.size());
                        }
                    }
                }).execute();
            }
        }
    }
}
