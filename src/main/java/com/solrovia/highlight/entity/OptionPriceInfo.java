/*
 * Price, discount and stock data for one combination of option values, with the combination stored
 * as string pairs.
 */
package com.solrovia.highlight.entity;

import com.solrovia.highlight.utils.Pair;

import java.util.ArrayList;
import java.util.List;

public class OptionPriceInfo {
    public String barcode;
    public String sku;
    public double discountPrice = 0;
    public String discountText = "";
    public double price = 0;
    public int available;
    public List<Pair<String, String>> combinedInfos = new ArrayList<>();
    public String simulationURL;

    /**
     * Joins each pair as "first : second " and leaves a trailing space. For example, pairs (Color,
     * Red) and (Size, M) give "Color : Red Size : M ", and an empty list gives "".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Pair<String, String> combinedInfo : combinedInfos) {
            builder.append(combinedInfo.first).append(" : ").append(combinedInfo.second).append(" ");
        }
        return builder.toString();
    }
}
