/*
 * Pairs a numeric state id with its name; they start as 0 and null.
 */
package com.solrovia.highlight.entity;

public class StateInfo {
    public int id;
    public String name;
}
