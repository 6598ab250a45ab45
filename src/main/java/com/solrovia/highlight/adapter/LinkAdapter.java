/*
 * Shows each LinkInfo as an image button in a RecyclerView: onCreateViewHolder inflates and scales
 * the item layout, and onBindViewHolder loads the entry's link through PicassoLoader and tags the
 * button with its LinkInfo. Clicks go to the hosting context, which is cast to MainActivity and so
 * must be one.
 */
package com.solrovia.highlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.activity.MainActivity;
import com.solrovia.highlight.entity.LinkInfo;
import com.solrovia.highlight.utils.PicassoLoader;
import com.solrovia.highlight.utils.ResolutionSet;

import java.util.ArrayList;

public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.LinkViewHolder> {

    Context mContext;
    ArrayList<LinkInfo> mLinks;

    public LinkAdapter(Context context, ArrayList<LinkInfo> links) {
        this.mContext = context;
        this.mLinks = links;
    }

    @Override
    public int getItemCount() {
        return mLinks.size();
    }

    @Override
    public void onBindViewHolder(LinkViewHolder holder, int pos) {
        // When pos is at or past the list's end, the link stays empty and the tag becomes null, so
        // a bind after the list shrank passes an empty string to PicassoLoader instead of
        // throwing.
        String link = "";
        if (pos < mLinks.size()) {
            link = mLinks.get(pos).link;
        }
        holder.ivLinkButton.setTag(pos < mLinks.size() ? mLinks.get(pos) : null);
        PicassoLoader.loadImage(mContext, holder.ivLinkButton, link);
        // One listener serves every button, so the tag set above is what tells it which LinkInfo
        // was tapped.
        holder.ivLinkButton.setOnClickListener((MainActivity) mContext);
    }

    @Override
    public LinkAdapter.LinkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_link, viewGroup, false);
        ResolutionSet._instance.iterateChild(itemView);
        return new LinkViewHolder(itemView);
    }

    public static class LinkViewHolder extends RecyclerView.ViewHolder {

        ImageView ivLinkButton;

        LinkViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused for every later bind.
            ivLinkButton = itemView.findViewById(R.id.iv_link_button);
        }
    }
}
