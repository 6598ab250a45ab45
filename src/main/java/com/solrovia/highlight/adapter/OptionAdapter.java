/*
 * Renders the values of one OptionInfo as spinner rows, building the closed view and the dropdown
 * rows the same way. Each row shows the value's title, an image loaded from a fixed base path when
 * one is named, and a "+price currency" label when the fixed price is above zero. The row layout
 * direction is chosen from the photographer's language setting when a row is first inflated. The
 * row count comes from mOption.values, not from ArrayAdapter's own list, which the constructor
 * leaves empty.
 */
package com.solrovia.highlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.OptionInfo;
import com.solrovia.highlight.entity.OptionValueInfo;
import com.solrovia.highlight.utils.PicassoLoader;
import com.solrovia.highlight.utils.ResolutionSet;

import java.util.ArrayList;

public class OptionAdapter extends ArrayAdapter {

    OptionInfo mOption;
    Context mContext;
    public OptionAdapter(@NonNull Context context, int resource, OptionInfo option) {
        // No objects are handed to super, so getCount and getValues read mOption.values instead.
        super(context, resource);
        mOption = option;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mOption.values.size();
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WZApplication application = (WZApplication) mContext.getApplicationContext();


        // The layout is picked only on inflation, so a reused row keeps the direction it was
        // created with even if the language setting has changed since.
        if (convertView == null) {
            if (WZApplication.photographerInfo.isEnglishVersion())
                convertView = inflater.inflate(R.layout.item_option_spinner, parent, false);
            else
                convertView = inflater.inflate(R.layout.item_option_spinner_rtl, parent, false);
            ResolutionSet._instance.iterateChild(convertView);
        }
        // Position must be below mOption.values.size(), the count getCount reports.
        OptionValueInfo optionValueInfo = mOption.values.get(position);

        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        // A null title shows an empty title, not a recycled view's previous one.
        tvTitle.setText(optionValueInfo.title != null ? optionValueInfo.title : "");
        ImageView imgView = convertView.findViewById(R.id.iv_image);
        // Visibility is set in both branches, because a reused row may still carry the previous
        // value's state.
        if (optionValueInfo.image == null || optionValueInfo.image.isEmpty()) {
            imgView.setVisibility(View.GONE);
        } else {
            imgView.setVisibility(View.VISIBLE);
            PicassoLoader.loadImage(mContext, imgView, "https://photo-service.example/" + optionValueInfo.image);
        }
        TextView tvPrice = convertView.findViewById(R.id.tv_price);
        // Example: fixedPrice 2.5 with currency text "USD" gives "+2.50USD ", with the decimal
        // mark of the default locale; a zero or negative price hides the label.
        if (optionValueInfo.fixedPrice > 0) {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(String.format("+%.2f%s ", optionValueInfo.fixedPrice, WZApplication.userInfo.txtCurrencyUser));
        } else {
            tvPrice.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the option's own list, not a copy, so changes made through it change what the
     * spinner shows.
     */
    public ArrayList<OptionValueInfo> getValues() {
        return mOption.values;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The open dropdown and the closed spinner share one row builder.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
