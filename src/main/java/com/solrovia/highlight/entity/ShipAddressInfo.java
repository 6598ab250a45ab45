/*
 * A shipping address record linking client, country, state, shipping method and pricing ids with
 * contact details, a weight and a price. Every string starts empty except phone, which starts
 * null.
 */
package com.solrovia.highlight.entity;

public class ShipAddressInfo {

    public long id = 0;
    public long clientID = 0;
    public long countryID = 0;
    public long shippingMethodID = 0;
    public long shipmentPricingID = 0;

    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public String phone;
    public String city = "";
    public String postalCode = "";

    public String address1 = "";
    public String address2 = "";

    public float weight = 0;
    public float price = 0;
    public long stateID= 0;
}
