/*
 * One product option, as Gson maps it from JSON: type, name, shape, a hidden flag kept as the
 * string "false" by default, and its list of values.
 */
package com.solrovia.highlight.entity;

import java.util.ArrayList;

public class OptionInfo {
	public String type;
    public String name;
    public String shape;
    public String hidden = "false";
    public ArrayList<OptionValueInfo> values = new ArrayList<OptionValueInfo>();
    public String value= "";
}
