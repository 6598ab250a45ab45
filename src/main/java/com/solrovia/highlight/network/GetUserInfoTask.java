/*
 * Sends a username and password for the photographer's account and returns the resulting UserInfo.
 * It also updates text and selected fields of the shared WZApplication.photographerInfo from the
 * same response. The constructor builds a URL with the encoded username, the photographer id and
 * the device language. sendResult builds UserInfo from the response, then copies matching keys
 * onto photographerInfo by reflection.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.util.Log;

import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.PhotographerInfo;
import com.solrovia.highlight.entity.UserInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class GetUserInfoTask extends RequestTask {
    private static final String TAG = "GetUserInfoTask";
    OnCompletedListener listener = null;
    /**
     * These keys are copied onto PhotographerInfo even though they lack the "txt" prefix.
     */
    private List<String> forceOverrideAttrs = Arrays.asList("sapakPhone");

    public GetUserInfoTask(Context context, String username,
                           String password, boolean showProgress,
                           OnCompletedListener listener) {
        super(context, null, showProgress);
        // WZApplication.photographerInfo must be set before construction, because its id is read
        // when the URL is built below.
        PhotographerInfo photographer = WZApplication.photographerInfo;
        // The password goes in the POST body, which RequestTask form-encodes, and not in the URL.
        params.putString("password", password);
        // Encode the username because user input may contain special characters
        try {
            username = URLEncoder.encode(username, "utf-8");
            Log.d(TAG, "Encode username is " + username);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Every Java platform supports UTF-8, so this branch is not expected to run. If it
            // did, cancel(true) would mark the task cancelled, and the constructor would still
            // build the URL with the username as given.
            cancel(true);
        }
        strUrl = String.format("https://photostore.example//api/user.php?android=true&username=%s&sapakID=%d&language=%s",
                username, photographer.id, Locale.getDefault().getLanguage().toLowerCase());
        this.listener = listener;
    }

    @Override
    void sendResult(boolean success, JSONObject json) {
        // The listener gets null when json is null, and a fresh empty UserInfo when parsing or the
        // field copying throws. Because overrideTranslation runs after the UserInfo is built, a
        // failure there also discards the parsed object.
        UserInfo userInfo = null;
        try {
            if (json != null) {
                userInfo = new UserInfo(json);
                overrideTranslation(json);
            }
        } catch (Exception e) {
            userInfo = new UserInfo();
            e.printStackTrace();
        }

        if (listener != null)
            listener.onReceived(userInfo);
    }

    // Copies "txt*" keys and forced attributes from the response onto the photographer's fields
    private void overrideTranslation(JSONObject json) {
        Iterator<String> iter = json.keys();
        // An object with no keys leaves photographerInfo untouched. The check is needed because
        // the do-while below calls next() before it tests hasNext().
        if (iter == null || !iter.hasNext())
            return;
        String key;
        do {
            key = iter.next();
            // Example: a key "txtWelcome" is copied only if PhotographerInfo declares a field with
            // exactly that name. Keys with no matching field are skipped through
            // NoSuchFieldException.
            if (key.startsWith("txt") || forceOverrideAttrs.contains(key)) {
                String value = json.optString(key);
                try {
                    Field field = PhotographerInfo.class.getDeclaredField(key);
                    field.setAccessible(true);
                    // The value is always a String from optString, so the target field must accept
                    // a String. setAccessible lets private fields be written.
                    field.set(WZApplication.photographerInfo, value);
                } catch (NoSuchFieldException ne) {
                    continue;
                } catch (IllegalAccessException ie) {
                    continue;
                }
            }
        } while (iter.hasNext());
    }

    public interface OnCompletedListener {
        void onReceived(UserInfo userInfo);
    }
}
