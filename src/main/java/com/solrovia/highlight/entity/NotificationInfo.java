/*
 * A notification record with a numeric id and title, description, image, time and link strings; no
 * field has a default value.
 */
package com.solrovia.highlight.entity;

public class NotificationInfo {
    public long id;
    public String title;
    public String description;
    public String image;
    public String time;
    public String link;
}
