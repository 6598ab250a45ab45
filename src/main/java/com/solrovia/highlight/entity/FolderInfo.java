/*
 * Holds a folder's title and its photo urls; UserInfo indexes these urls by hash.
 */
package com.solrovia.highlight.entity;

import java.util.ArrayList;

/**
 * Photo folder; files holds the full, encoded photo urls.
 */
public class FolderInfo {
    public String title = "";
    public ArrayList<String> files = new ArrayList<>();
}
