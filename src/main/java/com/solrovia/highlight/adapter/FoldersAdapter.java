/*
 * Feeds a RecyclerView of folder buttons for UserGalleryActivity. Each button shows the folder
 * title with its first letter in upper case, plus a check icon. The icon is on only for
 * mSelectedIndex, and only while the product-click flag is off. While that flag is on, every
 * folder is drawn unchecked whatever the index is. In the non-English version the icon is moved to
 * the right. Each button is tagged with its position and sends clicks to the context cast to
 * UserGalleryActivity. The setters only store state, so the caller has to refresh the list for a
 * change to show.
 */
package com.solrovia.highlight.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.activity.UserGalleryActivity;
import com.solrovia.highlight.entity.FolderInfo;
import com.solrovia.highlight.utils.ResolutionSet;

import java.util.ArrayList;

public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.FolderViewHolder> {
    Context mContext;
    ArrayList<FolderInfo> mFolders;
    int mSelectedIndex;
    /**
     * When true, onBindViewHolder draws every folder unchecked and ignores mSelectedIndex.
     */
    private boolean setUpWhenProductClicked;

    public FoldersAdapter(Context context, ArrayList<FolderInfo> folders) {
        // -1 matches no position, so no folder starts checked.
        mSelectedIndex = -1;
        mContext = context;
        mFolders = folders;
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    public void setSelectIndex(int index) {
        mSelectedIndex = index;
    }

    public void setOnSetupWhenClickingOnProduct(boolean isProductClick) {
        setUpWhenProductClicked = isProductClick;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder folderViewHolder, int position) {
        String name = "";
        if (position < mFolders.size()) {
            name = mFolders.get(position).title;
        }

        // Only titles longer than one character are changed. For example, "wedding" becomes
        // "Wedding", while "a" stays "a".
        if (name.length() > 1) {
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
        }

        folderViewHolder.tvFolderButton.setText(name);
        if (!setUpWhenProductClicked) {
            if (mSelectedIndex == position) {
                folderViewHolder.tvFolderButton.setTextColor(Color.BLACK);
                folderViewHolder.tvFolderButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_folder_check_on, 0, 0, 0);
            } else {
                folderViewHolder.tvFolderButton.setTextColor(Color.LTGRAY);
                folderViewHolder.tvFolderButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_folder_check_off, 0, 0, 0);
            }
        } else {
            // In product-click mode every row gets the off icon and grey text.
            folderViewHolder.tvFolderButton.setTextColor(Color.LTGRAY);
            folderViewHolder.tvFolderButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_folder_check_off, 0, 0, 0);
        }
        // The non-English version keeps the icon on the right, as the holder placed it.
        if (!WZApplication.photographerInfo.isEnglishVersion()) {
            // getCompoundDrawables returns left, top, right, bottom in that order. icons[0] is the
            // icon just set on the left, and it is moved into the right slot.
            Drawable[] icons = folderViewHolder.tvFolderButton.getCompoundDrawables();
            folderViewHolder.tvFolderButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icons[0], null);
        }

        // The tag is the position as text, for example "3", or "-1" when outside the list. The
        // click handler reads it back from the view.
        folderViewHolder.tvFolderButton.setTag(position < mFolders.size() ? String.format("%d", position) : "-1");
        // This cast throws ClassCastException unless the context is a UserGalleryActivity.
        folderViewHolder.tvFolderButton.setOnClickListener((UserGalleryActivity) mContext);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_folder, viewGroup, false);
        ResolutionSet._instance.iterateChild(v);
        return new FolderViewHolder(v);
    }


    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView tvFolderButton;

        FolderViewHolder(View itemView) {
            super(itemView);
            tvFolderButton = itemView.findViewById(R.id.tv_folder_button);
            // Puts the initial off icon on the left for English and on the right otherwise, before
            // any bind runs.
            if (WZApplication.photographerInfo.isEnglishVersion())
                tvFolderButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_folder_check_off, 0, 0, 0);
            else
                tvFolderButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_folder_check_off, 0);
        }
    }
}
