package com.solrovia.highlight.entity;

import org.json.JSONObject;

/**
 * Built from the whole getPaymentSplit reply; nothing of it is read yet.
 */
public class ChainPaymentInfo {
    public ChainPaymentInfo(JSONObject response) {
    }
}
