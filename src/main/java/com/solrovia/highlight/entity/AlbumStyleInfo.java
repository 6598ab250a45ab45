/*
 * Adds guid, cover_photo and a selected flag, all with defaults, to the inherited name and image
 * list.
 */
package com.solrovia.highlight.entity;

/**
 * Album style filled by Gson; name and images come from FBImageInfo. selected must be a JSON
 * boolean.
 */
public class AlbumStyleInfo extends FBImageInfo {
    public String guid = "";
    public String cover_photo = "";
    public boolean selected = false;
}
