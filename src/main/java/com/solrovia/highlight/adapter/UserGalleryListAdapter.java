/*
 * List form of the user gallery: each row hands its index pair, the photographer flag and its
 * added state to a UserImageItemView, which does the drawing. The base adapter fires its review
 * callback every 40 binds for this list.
 */
package com.solrovia.highlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solrovia.highlight.R;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.utils.Pair;
import com.solrovia.highlight.view.UserImageItemView;

import java.util.List;

import timber.log.Timber;

public class UserGalleryListAdapter extends UserGalleryRvAdapter {
    public UserGalleryListAdapter(Context context, List<ProductInfo> products, boolean isPhotographer) {
        super(context, products, isPhotographer);
    }

    @NonNull
    @Override
    public UserGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_gallery_list_view, parent, false);
        return new ItemListViewHolder(view);
    }

    @Override
    protected int getMaxViewPassed() {
        // Rows are fewer per screen than grid cells, hence the smaller bind count than the grid's
        // 120.
        return 40;
    }

    class ItemListViewHolder extends UserGalleryViewHolder {
        UserImageItemView lvUserImage;

        ItemListViewHolder(@NonNull View itemView) {
            super(itemView);
            lvUserImage = itemView.findViewById(R.id.lv_user_image);
        }

        @Override
        void bind(int position) {
            try {
                // The submitted list can be replaced while binding is under way; an out-of-range
                // position is logged and the row keeps what it showed before.
                UserGalleryInfo info = getCurrentList().get(position);
                Pair<Integer, Integer> imageInfo = info.imageInfo;
                lvUserImage.setInfo(imageInfo, isPhotographer);
                // isAdded is a String; Boolean.valueOf gives true only for "true" in any letter
                // case, so null or any other text means false.
                lvUserImage.setAddedInfo(Boolean.valueOf(info.isAdded), position);
            } catch (IndexOutOfBoundsException e) {
                Timber.e(e, "bind: the list is going to change when pulling to refresh. ");
            }
        }

        @Override
        void unbind() {
            // Called from onViewRecycled, so the row's view releases its content before the holder
            // is reused.
            lvUserImage.unbindView();
        }

    }
}
