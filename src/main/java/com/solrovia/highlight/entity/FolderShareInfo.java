/*
 * Holds a directory path string and a share flag string that defaults to "Yes".
 */
package com.solrovia.highlight.entity;

public class FolderShareInfo {
    public String dir = "";
    public String IsShare = "Yes";
}
