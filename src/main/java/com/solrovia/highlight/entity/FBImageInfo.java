/*
 * Holds one album's name and its image list, both empty by default.
 */
package com.solrovia.highlight.entity;

import java.util.ArrayList;

/**
 * Album filled by Gson from a "facebookImages" element.
 */
public class FBImageInfo {
    public String name = "";
    public ArrayList<ImageInfo> images = new ArrayList<>();
}
