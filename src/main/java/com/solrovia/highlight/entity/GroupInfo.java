/*
 * A plain group record that can be built empty, copied field by field, or filled from a JSON
 * object. isMain() reads the integer flag as a boolean.
 */
package com.solrovia.highlight.entity;

import org.json.JSONObject;

public class GroupInfo {
	public long id = 0;
	public String name = "";
    public long sapakID = 0;
    public String imageURL = "";
    public String description = "";
    public int isMain = 0;
    public int ord = 0;
    public int available = 0;

    public GroupInfo(GroupInfo item) {
        this.id = item.id;
        this.name = item.name;
        this.sapakID = item.sapakID;
        this.imageURL = item.imageURL;
        this.description = item.description;
        this.isMain = item.isMain;
        this.ord = item.ord;
        this.available = item.available;
    }

    public GroupInfo() {
        this.id = 0;
        this.name = "";
        this.sapakID = 0;
        this.imageURL = "";
        this.description = "";
        this.isMain = 0;
        this.ord = 0;
        this.available = 0;
    }

    /**
     * Starts from the empty defaults set by this(), then reads each key with the throwing getters
     * in the order below. The first missing or mistyped key ends parsing: fields read before it
     * stay set, later fields keep their defaults, and the exception is only printed.
     */
    public GroupInfo(JSONObject v) {
        this();
        try {
            this.id = v.getLong("id");
            this.name = v.getString("name");
            this.sapakID = v.getLong("sapakID");
            this.imageURL = v.getString("imageURL");
            this.description = v.getString("description");
            this.isMain = v.getInt("isMain");
            this.ord = v.getInt("ord");
            this.available = v.getInt("available");

        } catch (Exception e) {
            e.printStackTrace();
        }
   }

    /**
     * True only when the flag is exactly 1; 0, 2 or -1 all give false.
     */
    public boolean isMain() {
        return this.isMain == 1;
    }
}
