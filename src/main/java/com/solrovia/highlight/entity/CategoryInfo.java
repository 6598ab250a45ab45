/*
 * Holds a category's id, name and image url; missing values stay 0 and empty.
 */
package com.solrovia.highlight.entity;

/**
 * Category filled by Gson; keys as in ProductCategory.
 */
public class CategoryInfo {
    public long id = 0;
    public String name = "";
    public String imageURL = "";
}
