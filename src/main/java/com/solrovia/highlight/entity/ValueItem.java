/*
 * A name and value string pair; the no-argument constructor leaves both null.
 */
package com.solrovia.highlight.entity;

public class ValueItem {
	public String name;
	public String value;

	public ValueItem() {}

	public ValueItem(String n,String v) {
		name=n;
		value=v;
	}
}
