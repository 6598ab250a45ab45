/*
 * Static helpers that map remote urls to cache files, encode and decode urls, and copy JSON values
 * into object fields by reflection.
 */
package com.solrovia.highlight.utils;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrovia.highlight.WZApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class GlobalFunc {
    /**
     * Local file for a remote url: app pictures dir, name = url hash + last url segment, so each
     * url always maps to the same file. The directory is created.
     */
    public static String getDownloadFilePath(String url) {
        File dir = WZApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.substring(url.lastIndexOf('/') + 1)).getPath();
    }

    /**
     * Percent-encodes everything but unreserved characters, ':' and '/', so an encoded prefix
     * stays a prefix. Stored photo urls are in this form.
     */
    public static String encodeUrl(String url) {
        return Uri.encode(url, ":/");
    }

    public static String decodeUrl(String url) {
        // Reverses encodeUrl, turning %20 back into a space.
        return Uri.decode(url);
    }

    /**
     * Sets every non-static field of target whose name is a key of json, converted by Gson to the
     * field's declared type. Absent or null keys keep the field's default; a value that does not
     * convert is logged and skipped.
     */
    public static void fill(Object target, JSONObject json) {
        Gson gson = new Gson();
        // Converts the org.json object to text and parses it again, so that Gson can convert each
        // value with its own type rules.
        JsonObject values = JsonParser.parseString(json.toString()).getAsJsonObject();
        // Only fields declared on the target's own class are visited; inherited fields are left
        // untouched.
        for (Field field : target.getClass().getDeclaredFields()) {
            JsonElement value = values.get(field.getName());
            if (value == null || value.isJsonNull() || Modifier.isStatic(field.getModifiers())) continue;
            try {
                // Needed to write private fields. A failure here or in the conversion lands in the
                // catch below, and the field keeps its old value.
                field.setAccessible(true);
                field.set(target, gson.fromJson(value, field.getGenericType()));
            } catch (Exception e) {
                Log.d("GlobalFunc", field.getName() + ": " + e.getMessage());
            }
        }
    }
}
