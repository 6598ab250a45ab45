/*
 * A visitor record read from a JSON object whose name and phone keys are capitalized as "Name" and
 * "Phone". invited is false after either constructor.
 */
package com.solrovia.highlight.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorInfo {
	public long id;
	public String name;
	public String phone;
	public long comming;
	public long maybe;
	public String postfix;
	public boolean invited;

	public VisitorInfo() { }

    /**
     * The first missing or mistyped key ends parsing, and the JSONException is only logged. Later
     * fields stay at 0, null or false; for example, a missing "comming" leaves comming, maybe and
     * postfix unset.
     */
    public VisitorInfo(JSONObject visitor) {
        try {
            this.id = visitor.getLong("id");
            this.name = visitor.getString("Name");
            this.phone = visitor.getString("Phone");
            this.comming = visitor.getLong("comming");
            this.maybe = visitor.getLong("maybe");
            this.postfix = visitor.getString("postfix");
            this.invited = false;
        } catch (JSONException e) {
            Log.d("Visitor Info", e.getMessage());
        }
    }
}
