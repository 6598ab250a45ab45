/*
 * Holds the list of colour values read for one colour option.
 */
package com.solrovia.highlight.entity;

import java.util.ArrayList;

/**
 * Filled by Gson from "colors"; each value is "#rrggbb".
 */
public class ColorItem {
    public ArrayList<ValueItem> values = new ArrayList<>();
}
