/*
 * Has no fields, so an instance carries nothing from the reply passed to it.
 */
package com.solrovia.highlight.entity;

import org.json.JSONObject;

/**
 * Built from the whole getPaymentSplit reply, which it does not read.
 */
public class ChainPaymentInfo {
    public ChainPaymentInfo(JSONObject response) {
    }
}
