/*
 * Grid form of the user gallery: each cell finds its image path in the photographer's or the
 * user's image table by an (album, file) index pair, sets its badges and loads the bitmap with
 * Glide into a per-holder target that drives a progress spinner. A cell gets both badges when a
 * main product contains its index pair, and the check badge alone when its decoded file name
 * appears in the user's quick-album list. Tapping a cell reports the pair and the adapter position
 * to UserGalleryActivity. The base adapter fires its review callback every 120 binds for this
 * grid.
 */
package com.solrovia.highlight.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.UserGalleryActivity;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.utils.GlobalFunc;
import com.solrovia.highlight.utils.Pair;

import java.util.List;

public class UserGalleryGridAdapter extends UserGalleryRvAdapter {

    public UserGalleryGridAdapter(Context context, List<ProductInfo> products, boolean isPhotographer) {
        super(context, products, isPhotographer);
    }

    @Override
    public UserGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_user_gallery_grid_view, parent, false);
        return new ItemGridViewHolder(itemView);
    }

    @Override
    protected int getMaxViewPassed() {
        // Grid cells are bound far more often than list rows, so the callback fires every 120
        // binds here against 40 in the list form.
        return 120;
    }

    class ItemGridViewHolder extends UserGalleryViewHolder {

        /**
         * Replaced on every bind; unbind clears whichever target the last bind created.
         */
        private SimpleTarget<Bitmap> simpleTarget;
        /**
         * One options object per holder, reused for every bind: fit the bitmap in the cell and
         * cache it on disk.
         */
        private final RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        final ImageView iv;
        final View loadingProgressBar;
        private final ImageView ivButtonBottomLeft;
        private final ImageView ivButtonBottomRight;

        ItemGridViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_image);
            loadingProgressBar = itemView.findViewById(R.id.progressLoading);

            ivButtonBottomLeft = itemView.findViewById(R.id.btn_bottom_left);
            ivButtonBottomRight = itemView.findViewById(R.id.btn_bottom_right);
        }

        @Override
        void bind(int position) {
            // Both badges are hidden first, because holders are reused and the checks below can
            // only turn them on.
            ivButtonBottomLeft.setVisibility(View.GONE);
            ivButtonBottomRight.setVisibility(View.GONE);
            UserGalleryInfo info = getCurrentList().get(position);
            Pair<Integer, Integer> imageInfo = info.imageInfo;
            // imageInfo.first picks the entry in images and imageInfo.second the file within it;
            // an index out of range for the chosen table throws.
            final String imagePath = isPhotographer ?
                    WZApplication.photographerInfo.images.get(imageInfo.first).files.get(imageInfo.second) :
                    WZApplication.userInfo.images.get(imageInfo.first).files.get(imageInfo.second);

            // The loop does not stop at the first match, so every product is checked, though any
            // matching main product gives the same badges.
            for (ProductInfo productInfo : products) {
                if (productInfo.images.contains(imageInfo) && productInfo.isMainProduct) {
                    ivButtonBottomLeft.setImageResource(R.drawable.ic_red_photo_album);
                    ivButtonBottomLeft.setVisibility(View.VISIBLE);
                    ivButtonBottomRight.setImageResource(R.drawable.ic_green_checked);
                    ivButtonBottomRight.setVisibility(View.VISIBLE);
                }
            }
            // The shown image's path is cut by the length of the encoded base URL, then decoded and
            // trimmed. A path shorter than that prefix throws StringIndexOutOfBoundsException.
            String fileName = GlobalFunc.decodeUrl(imagePath.substring(GlobalFunc.encodeUrl(WZApplication.userInfo.baseUrl).length())).trim();
            boolean isQuickAlbum = false;
            for (String quickAlbum : WZApplication.userInfo.filesInQuickAlbum) {
                // Uses contains, not equals, so a quick-album entry counts when it merely includes
                // the name, e.g. "album/x1.jpg" matches "x1.jpg".
                if (quickAlbum.contains(fileName)) {
                    isQuickAlbum = true;
                    break;
                }
            }
            if (isQuickAlbum) {
                ivButtonBottomRight.setImageResource(R.drawable.ic_green_checked);
                ivButtonBottomRight.setVisibility(View.VISIBLE);
            }
            // A new target per bind: a starting load blanks the cell and shows the spinner, a
            // failure shows a gray fill, and success shows the bitmap; both ends hide the spinner.
            simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    iv.setImageDrawable(null);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    iv.setImageResource(android.R.color.darker_gray);
                    loadingProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    loadingProgressBar.setVisibility(View.GONE);
                    iv.setImageBitmap(resource);
                }
            };
            // Glide.with on the item view ties the request to that view's lifecycle.
            Glide.with(this.itemView)
                    .asBitmap()
                    .load(imagePath)
                    .apply(requestOptions)
                    .into(simpleTarget);
            // getAdapterPosition is read at tap time, so it reflects moves since the bind, and is
            // NO_POSITION (-1) if the holder is no longer attached to the adapter.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((UserGalleryActivity) context).onItemSelected(imageInfo, getAdapterPosition());
                }
            });
        }

        @Override
        void unbind() {
            // Clearing the target cancels any pending load, so a late result from an earlier bind
            // cannot land on a reused cell.
            Glide.with(iv).clear(simpleTarget);
            iv.setImageDrawable(null);
        }
    }
}
