/*
 * Holds one frame image url, empty by default. The fixed serialVersionUID keeps parcelled lists
 * readable after compatible class changes.
 */
package com.solrovia.highlight.entity;

import java.io.Serializable;

/**
 * Frame ("wrapper") image of a CaroseProduct; Serializable so it rides in that product's Parcel.
 */
public class CaroseProductFrameOption implements Serializable {
    private static final long serialVersionUID = 1L;
    public String image = "";
}
