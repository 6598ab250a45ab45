/*
 * Shared base for the list and grid gallery adapters: holds the products and the photographer
 * flag, lets ListAdapter diff submitted lists of UserGalleryInfo, and forwards binding and
 * recycling to abstract holder methods. Every bind also advances a counter; when it reaches the
 * subclass's getMaxViewPassed value, the counter resets and UserGalleryActivity's onFacebookReview
 * is called, so the context must be that activity.
 */
package com.solrovia.highlight.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovia.highlight.activity.UserGalleryActivity;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.utils.Pair;

import java.util.List;

public abstract class UserGalleryRvAdapter extends ListAdapter<UserGalleryRvAdapter.UserGalleryInfo, UserGalleryRvAdapter.UserGalleryViewHolder> {
    protected Context context;
    protected List<ProductInfo> products;
    protected boolean isPhotographer;

    public UserGalleryRvAdapter(Context context, List<ProductInfo> products, boolean isPhotographer) {
        super(DIFF_UTIL);
        this.context = context;
        this.products = products;
        this.isPhotographer = isPhotographer;
    }

    /**
     * Counts binds, not distinct items, so scrolling back over the same rows counts them again.
     */
    private int viewPassed;

    public static class UserGalleryInfo {
        public Pair<Integer, Integer> imageInfo;
        public String isAdded;

        public UserGalleryInfo(Pair<Integer, Integer> imageInfo, String isAdded) {
            this.imageInfo = imageInfo;
            this.isAdded = isAdded;
        }
    }

    @Override
    public void onViewRecycled(@NonNull UserGalleryViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets each subclass holder cancel loads or release its view once it leaves the screen.
        holder.unbind();
    }

    @Override
    public void onBindViewHolder(@NonNull UserGalleryViewHolder holder, int position) {
        holder.bind(position);
        showFacebookReviewHint();
    }

    private void showFacebookReviewHint() {
        viewPassed++;
        // Example with 40: binds 1 to 39 do nothing, the 40th calls the activity and resets to 0,
        // and counting starts over.
        if (viewPassed == getMaxViewPassed()) {
            viewPassed = 0;
            ((UserGalleryActivity) context).onFacebookReview();
        }
    }

    protected abstract int getMaxViewPassed();

    abstract class UserGalleryViewHolder extends RecyclerView.ViewHolder {
        UserGalleryViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        abstract void bind(int position);

        abstract void unbind();
    }

    private static final DiffUtil.ItemCallback<UserGalleryInfo> DIFF_UTIL = new DiffUtil.ItemCallback<UserGalleryInfo>() {

        @Override
        public boolean areItemsTheSame(@NonNull UserGalleryInfo oldItem, @NonNull UserGalleryInfo newItem) {
            // The index pair is the item's identity; equals compares the boxed Integers by value,
            // where == could fail for indexes outside the small cached range.
            return newItem.imageInfo.first.equals(oldItem.imageInfo.first) &&
                    newItem.imageInfo.second.equals(oldItem.imageInfo.second);
        }

        @Override
        public boolean areContentsTheSame(@NonNull UserGalleryInfo oldItem, @NonNull UserGalleryInfo newItem) {
            // The same image with the same isAdded text needs no redraw; a null isAdded on the new
            // item throws here.
            return areItemsTheSame(oldItem, newItem) &&
                    newItem.isAdded.equals(oldItem.isAdded);
        }
    };
}
