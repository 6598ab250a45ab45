package com.solrovia.highlight.entity;

import org.json.JSONObject;

/**
 * Built from one getCart "det" element; nothing of it is read yet.
 */
public class CartItem {
    public CartItem(JSONObject item) {
    }
}
