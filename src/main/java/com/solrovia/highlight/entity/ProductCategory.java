/*
 * A category record with weight and group id fields alongside the usual id, name, image,
 * description, main flag, order and availability. It can be built empty, copied field by field, or
 * read from a JSON object.
 */
package com.solrovia.highlight.entity;

import org.json.JSONObject;

public class ProductCategory {
    public long id = 0;
    public String name = "";
    public long sapakID = 0;
    public String imageURL = "";
    public String description = "";
    public int isMain = 0;
    public int ord = 0;
    public int catWight = 0;
    public int available = 0;
    public long groupID = 0;

    public ProductCategory(ProductCategory item) {
        this.id = item.id;
        this.name = item.name;
        this.sapakID = item.sapakID;
        this.imageURL = item.imageURL;
        this.description = item.description;
        this.isMain = item.isMain;
        this.catWight = item.catWight;
        this.ord = item.ord;
        this.available = item.available;
        this.groupID = item.groupID;
    }

    public ProductCategory() {
        this.id = 0;
        this.name = "";
        this.sapakID = 0;
        this.imageURL = "";
        this.description = "";
        this.isMain = 0;
        this.ord = 0;
        this.catWight = 0;
        this.available = 0;
        this.groupID = 0;
    }

    /**
     * Reads each key with the throwing getters in the order below. The first missing or mistyped
     * key ends parsing, later fields keep the defaults from this(), and the exception is only
     * printed. For example, JSON without "catWight" fills id through isMain but leaves catWight,
     * ord, available and groupID at 0.
     */
    public ProductCategory(JSONObject v) {
        this();
        try {
            this.id = v.getLong("id");
            this.name = v.getString("name");
            this.sapakID = v.getLong("sapakID");
            this.imageURL = v.getString("imageURL");
            this.description = v.getString("description");
            this.isMain = v.getInt("isMain");
            this.catWight = v.getInt("catWight");
            this.ord = v.getInt("ord");
            this.available = v.getInt("available");
            this.groupID = v.getLong("groupID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
