/*
 * Holds a variant's price and option pairs. Because the class is Serializable, every pair in
 * acceptedFields is serialized with it and must itself serialize.
 */
package com.solrovia.highlight.entity;

import com.solrovia.highlight.utils.Pair;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Product variant passed as a Serializable extra (so it must not also be Parcelable);
 * acceptedFields are the (option name, value) pairs sent with the cart item.
 */
public class CaroselProductVarient implements Serializable {
    /**
     * Fixed so a serialized variant still reads after compatible class changes.
     */
    private static final long serialVersionUID = 1L;
    public double price = 0;
    public ArrayList<Pair<String, String>> acceptedFields = new ArrayList<>();
}
