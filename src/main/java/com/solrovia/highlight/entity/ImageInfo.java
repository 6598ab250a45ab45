/*
 * Holds an image id plus url and url_s strings, all starting null.
 */
package com.solrovia.highlight.entity;

public class ImageInfo {
    public String id;
    public String url;
    public String url_s;
}
