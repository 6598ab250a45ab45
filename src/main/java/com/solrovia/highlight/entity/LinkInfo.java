/*
 * A link record with type, link, content, google and faceLink strings, each empty by default.
 */
package com.solrovia.highlight.entity;

public class LinkInfo {
    public String type = "";
    public String link = "";
    public String content = "";
    public String google = "";
    public String faceLink = "";

}
