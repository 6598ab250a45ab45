/*
 * One value of a product option: an image, a title, a fixed price, a tag flag and its cropping
 * property string.
 */
package com.solrovia.highlight.entity;

public class OptionValueInfo {
    public String image;
    public String title;
    public double fixedPrice;
    public boolean isTag;
    public String croppingProperty;
}
