/*
 * Loads one product's details and turns them into selectable options, per-combination price
 * records, a color set and the base price for a listener. sendResult reads "det": first its price,
 * then properties.options as OptionInfo objects, then properties.values as OptionPriceInfo
 * records, then imageGallery and colors. Each price record's combinedInfos pairs an option name
 * with the value that record gives for it. Separate try blocks let the options and gallery parts
 * fail without stopping the rest.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.entity.ColorItem;
import com.solrovia.highlight.entity.OptionInfo;
import com.solrovia.highlight.entity.OptionPriceInfo;
import com.solrovia.highlight.utils.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetPropertiesTask extends RequestTask {
    OnGetPropertieslistener listener = null;

    public GetPropertiesTask(Context context, long productid, boolean ShowProgress,
                             OnGetPropertieslistener listner) {
        super(context, null, ShowProgress);
        strUrl = String.format("https://photostore.example//api/store/index.php?format=json&id=%d&method=getProduct&sapakguid=YOUR_SAPAK_GUID", productid);
        this.listener = listner;
    }

    @Override
    void sendResult(boolean success, JSONObject json) {
        // These are the defaults handed to the listener when json is null or parsing fails early:
        // empty lists, a fresh ColorItem and a price of 0.
        ArrayList<OptionInfo> optionList = new ArrayList<>();
        ArrayList<OptionPriceInfo> pricelist = new ArrayList<>();
        ColorItem colorItem = new ColorItem();
        ArrayList<String> arrIntroImages = new ArrayList<>();
        double productPrice = 0;
        try {
            if (json != null) {
                JSONObject results = json.getJSONObject("det");
                // A missing or non-numeric "price" throws to the outer catch, so the listener then
                // receives only the defaults.
                productPrice = results.getDouble("price");

                try {
                    JSONObject propertiesObj = results.getJSONObject("properties");
                    JSONArray optionsArray = propertiesObj.getJSONArray("options");
                    for (int i = 0; i < optionsArray.length(); i++) {
                        JSONObject result = optionsArray.getJSONObject(i);
                        Gson gson = new Gson();
                        OptionInfo optionInfo = gson.fromJson(result.toString(), OptionInfo.class);
                        optionList.add(optionInfo);
                    }
                    // The option names become the keys looked up in each values record. The set
                    // drops duplicate names, and because HashSet has no fixed order, the order of
                    // combinedInfos can differ between runs.
                    Set<String> props = new HashSet<String>();
                    for (OptionInfo optionInfo : optionList) {
                        props.add(optionInfo.name);
                    }

                    // values is optional: when it is absent, pricelist stays empty while
                    // optionList is still filled.
                    JSONArray jsonPriceArray = propertiesObj.optJSONArray("values");
                    if (jsonPriceArray != null)
                        for (int i = 0, len = jsonPriceArray.length(); i < len; i++) {
                            JSONObject priceJson = jsonPriceArray.getJSONObject(i);
                            OptionPriceInfo priceItem = new OptionPriceInfo();
                            // The opt getters never throw. A missing price or discountPrice
                            // becomes NaN, a missing available becomes 0, and missing strings
                            // become empty.
                            priceItem.price = priceJson.optDouble("price");
                            priceItem.discountText = priceJson.optString("discountText");
                            priceItem.discountPrice = priceJson.optDouble("discountPrice");
                            priceItem.available = priceJson.optInt("available");
                            priceItem.sku = priceJson.optString("sku");
                            priceItem.simulationURL = priceJson.optString("simulationURL");
                            priceItem.barcode = priceJson.optString("barcode");
                            List<Pair<String, String>> combinedInfos = new ArrayList<>();
                            // Example: options named "Size" and "Frame" with the record
                            // {"price":12,"Size":"20x30"} give combinedInfos [("Size","20x30")].
                            // "Frame" is skipped because optString returns an empty string for an
                            // absent key.
                            for (String prop : props) {
                                String value = priceJson.optString(prop);
                                if (TextUtils.isEmpty(value))
                                    continue;
                                combinedInfos.add(new Pair<String, String>(prop, value));
                            }
                            priceItem.combinedInfos = combinedInfos;
                            pricelist.add(priceItem);
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray imageGalery = results.getJSONArray("imageGallery");
                    for (int i = 0; i < imageGalery.length(); i++) {
                        arrIntroImages.add(imageGalery.getString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing "colors" object throws to the outer catch. colorItem then stays the
                // empty instance created above, while the parsed options and prices are still
                // sent.
                JSONObject colors = results.getJSONObject("colors");
                // parse all colors
                Gson gson = new Gson();
                colorItem = gson.fromJson(colors.toString(), ColorItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.listener != null)
            this.listener.onResponse(optionList, pricelist, colorItem, productPrice);
    }

    public interface OnGetPropertieslistener {
        void onResponse(ArrayList<OptionInfo> Properties, ArrayList<OptionPriceInfo> price, ColorItem colors, double productPrice);
    }
}
