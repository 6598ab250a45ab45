/*
 * Holds a country's id and name; missing values stay 0 and null.
 */
package com.solrovia.highlight.entity;

/**
 * Filled by Gson from getCountriesWithShippingMethodAndroid.
 */
public class CountryInfo {
    public long id;
    public String name;
}
