/*
 * Feeds a RecyclerView of category buttons for UserShopPrintActivity. The button at mSelectedIndex
 * is drawn pink with white text, and every other button black-stroked with black text. Each button
 * is tagged with its position as a decimal string and sends clicks to the context. That context is
 * cast to UserShopPrintActivity, so the adapter must be built with that activity. setSelectIndex
 * only stores the index, so the caller has to refresh the list for the change to show.
 */
package com.solrovia.highlight.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.activity.UserShopPrintActivity;
import com.solrovia.highlight.entity.CategoryInfo;
import com.solrovia.highlight.utils.ResolutionSet;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    Context mContext;
    ArrayList<CategoryInfo> mCategories;
    int mSelectedIndex;

    public CategoryAdapter(Context context, ArrayList<CategoryInfo> categories) {
        mContext = context;
        mCategories = categories;
        // The first category starts selected.
        mSelectedIndex = 0;
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public void setSelectIndex(int index) {
        mSelectedIndex = index;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int position) {
        String name = "";
        // A position past the list end leaves the name empty instead of throwing.
        if (position < mCategories.size()) {
            CategoryInfo category = mCategories.get(position);
            name = category.name;
        }
        if (position != mSelectedIndex) {
            categoryViewHolder.tvCategoryButton.setText(name);
            categoryViewHolder.tvCategoryButton.setTextColor(Color.BLACK);
            categoryViewHolder.tvCategoryButton.setBackgroundResource(R.drawable.round_rectangle_black_stroke);
            // The tag is the position as text, for example "2", or "-1" when the position is
            // outside the list. The click handler reads it back from the view.
            categoryViewHolder.tvCategoryButton.setTag(position < mCategories.size() ? String.format("%d", position) : "-1");
            // This cast throws ClassCastException if mContext is any other context.
            categoryViewHolder.tvCategoryButton.setOnClickListener((UserShopPrintActivity) mContext);
        } else {
            categoryViewHolder.tvCategoryButton.setText(name);
            categoryViewHolder.tvCategoryButton.setTextColor(Color.WHITE);
            categoryViewHolder.tvCategoryButton.setBackgroundResource(R.drawable.round_rectangle_pink_color);
            categoryViewHolder.tvCategoryButton.setTag(position < mCategories.size() ? String.format("%d", position) : "-1");
            categoryViewHolder.tvCategoryButton.setOnClickListener((UserShopPrintActivity) mContext);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_shop_category, viewGroup, false);
        // Views are scaled once, when the holder is created, not on each bind.
        ResolutionSet._instance.iterateChild(v);
        return new CategoryViewHolder(v);
    }


    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategoryButton;

        CategoryViewHolder(View itemView) {
            super(itemView);
            tvCategoryButton = itemView.findViewById(R.id.tv_folder_button);
            // Gives a fresh holder the unselected look. onBindViewHolder then sets the real state.
            tvCategoryButton.setBackgroundResource(R.drawable.round_rectangle_black_stroke);
        }
    }
}
