/*
 * A name, a path, an images string and an index; the strings default to empty and the index to 0.
 */
package com.solrovia.highlight.entity;

public class MovieInfo {
	public String name = "";
	public String path = "";
	public String images = "";
	public int index = 0;
}
