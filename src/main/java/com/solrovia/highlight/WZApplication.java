/*
 * Holds process-wide state in static fields: the application context (set in onCreate), a token,
 * the login, the current PhotographerInfo and UserInfo, and an int. On start it records itself as
 * the context and overrides the SERIF typeface with a bundled font file. The two tracking helpers
 * share one lazily created FirebaseAnalytics instance and log events whose "screen" parameter is
 * the package name joined to the given activity name.
 */
package com.solrovia.highlight;

import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solrovia.highlight.entity.PhotographerInfo;
import com.solrovia.highlight.entity.UserInfo;
import com.solrovia.highlight.utils.TypefaceUtil;

public class WZApplication extends MultiDexApplication {

	/**
	 * Returns null until onCreate has run, because _context is only assigned there.
	 */
	public static Context getAppContext() {
		return WZApplication._context;
	}

	private static Context _context;
	public static String token;
	/**
	 * The login of this run, so the gallery's pull can ask for the client again.
	 */
	public static String username, password;
	/**
	 * Initialised to empty objects, so code that reads them before a setter runs gets an instance
	 * rather than null.
	 */
	public static PhotographerInfo photographerInfo = new PhotographerInfo();
	public static UserInfo userInfo = new UserInfo();
	public static int angel;
	private FirebaseAnalytics mFirebaseAnalytics;

	public WZApplication() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		WZApplication._context = this;

		TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Proxima-Nova-Regular.otf");
	}



	/**
	 * An instance method that writes a static field, so the new value is seen by every reader of
	 * WZApplication.photographerInfo.
	 */
	public void setPhotographerInfo(PhotographerInfo photographerInfo) {
		WZApplication.photographerInfo = photographerInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		WZApplication.userInfo = userInfo;
	}

	/**
	 * Synchronized, so callers on two threads at once still share the single instance created on
	 * first use.
	 */
	public synchronized FirebaseAnalytics getDefaultTracker() {
		if (mFirebaseAnalytics == null) {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		}
		return mFirebaseAnalytics;
	}

	public void handleScreenTrackingAnalytics(String activityName) {
		FirebaseAnalytics tracker = this.getDefaultTracker();
		// For activity "Main" this gives "com.solrovia.highlight - Main".
		String screenName = String.format("%s - %s", getPackageName(), activityName);

		Bundle bundle = new Bundle();

		bundle.putString("screen", screenName);

		// Logged under the "view_item" event name, with "screen" as its only parameter.
		tracker.logEvent("view_item", bundle);
	}

	/**
	 * Builds the screen name the same way as handleScreenTrackingAnalytics and adds category and
	 * action as extra parameters under the "add_to_cart" event name.
	 */
	public void  handleEventTrackingAnalytics(String activityName, String category, String action ) {
		FirebaseAnalytics tracker = this.getDefaultTracker();
		String screenName = String.format("%s - %s", getPackageName(), activityName);

		Bundle bundle = new Bundle();

		bundle.putString("screen", screenName);
		bundle.putString("category", category);
		bundle.putString("action", action);


		tracker.logEvent("add_to_cart", bundle);
	}

}
