package com.solrovia.highlight.entity;

/**
 * Filled by Gson from getCountriesWithShippingMethodAndroid; no field is read yet.
 */
public class CountryInfo {
}
