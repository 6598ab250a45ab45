/*
 * Spinner adapter for the values of one ColorItem. getView and getDropDownView both go through
 * getCustomView, so the closed spinner and its list look the same. Each row shows the value's
 * name, a swatch filled with its parsed colour, and a price field that is kept hidden. The row
 * layout is the normal or RTL variant, chosen by photographerInfo.isEnglishVersion().
 */
package com.solrovia.highlight.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ColorItem;
import com.solrovia.highlight.entity.ValueItem;
import com.solrovia.highlight.utils.ResolutionSet;

public class ColorAdapter extends ArrayAdapter {
    Context mContext;
    ColorItem mColors;

    public ColorAdapter(Context context, int textViewResourceId, ColorItem colorItem) {
        // The superclass gets no items. The count comes from mColors through the getCount override
        // instead.
        super(context, textViewResourceId);
        mContext = context;
        mColors = colorItem;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * The number of rows equals the number of colour values.
     */
    public int getCount() {
        return mColors.values.size();
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WZApplication appContext = (WZApplication) mContext.getApplicationContext();

        // The layout variant and the ResolutionSet scaling are applied only when a row is first
        // inflated. Recycled rows keep the layout they were built with.
        if (convertView == null) {
            if (WZApplication.photographerInfo.isEnglishVersion()) {
                convertView = inflater.inflate(R.layout.item_option_spinner, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_option_spinner_rtl, parent, false);
            }
            ResolutionSet._instance.iterateChild(convertView);
        }

        // position is expected to be within mColors.values, which holds because getCount returns
        // its size.
        ValueItem color = mColors.values.get(position);

        TextView tvColorTitle = convertView.findViewById(R.id.tv_title);
        // A null name shows an empty title, not a recycled view's previous one.
        tvColorTitle.setText(color.name != null ? color.name : "");

        // if the color value is not empty, show it as the image view background
        ImageView ivColorImage = convertView.findViewById(R.id.iv_image);
        // A null or empty value hides the swatch. Otherwise the row shows it, unless parsing fails
        // below.
        if (color.value != null && !color.value.isEmpty()) {
            ivColorImage.setVisibility(View.VISIBLE);
            try {
                // Color.parseColor throws IllegalArgumentException on unknown formats. That is
                // caught, and the swatch is hidden rather than showing a recycled colour.
                ivColorImage.setBackgroundColor(Color.parseColor(color.value));
            } catch (Exception e) {
                e.printStackTrace();
                ivColorImage.setVisibility(View.GONE);
            }
        } else {
            ivColorImage.setVisibility(View.GONE);
        }
        TextView tvItemPrice = convertView.findViewById(R.id.tv_price);
        // The price field is in the shared row layout, and colour rows never show it.
        tvItemPrice.setVisibility(View.GONE);

        return convertView;
    }
}
