/*
 * A shipping method entry for a country, with a weight range, several price figures and a
 * delivery-time text. No defaults are set, so the numbers start at 0 and the strings at null.
 */
package com.solrovia.highlight.entity;

public class ShipMethodInfo {
	public long id;
    public long countryID;
    public long shippingMethodID;
    public String sapakID;
    public String shippingMethodName;
    public String shippingMethodDescription;
    public float weightFrom;
    public float weightTo;
    public float price;
    public float weightPrice;
    public float fixedPrice;
    public float oldPrice;
    public String shippingtime;



}
