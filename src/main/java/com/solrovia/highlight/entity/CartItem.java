/*
 * Turns one cart element into display fields. A missing count defaults to 1, a missing price to 0,
 * and the options object is flattened into text.
 */
package com.solrovia.highlight.entity;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * One getCart "det" element; options is the item's options object as "name: value" lines.
 */
public class CartItem {
    public long id;
    public String productName;
    public String image;
    public String options = "";
    public int count;
    public double totalPrice;

    public CartItem(JSONObject item) {
        id = item.optLong("id");
        productName = item.optString("productName");
        image = item.optString("image");
        count = item.optInt("count", 1);
        totalPrice = item.optDouble("totalPrice", 0);
        JSONObject opts = item.optJSONObject("options");
        if (opts != null)
            for (Iterator<String> keys = opts.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A newline goes only between entries: {"Size":"20x30","Paper":"Matte"} gives
                // "Size: 20x30\nPaper: Matte" in key iteration order. With no options object the
                // field stays empty.
                options += (options.isEmpty() ? "" : "\n") + key + ": " + opts.optString(key);
            }
    }
}
