/*
 * Url and path helpers for the current user's photo collection, plus a screen size query. The url
 * helpers share GlobalFunc's encoded form, so stored urls and built urls can be compared directly.
 */
package com.solrovia.highlight.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.UserInfo;

public class Utils {
    /**
     * Stored (encoded) url of the photo at (folder index, file index) of userInfo.images.
     */
    public static String getUrl(UserInfo userInfo, Pair<Integer, Integer> pair) {
        // Both indices must be within range of their lists; the Integer parts are unboxed, so a
        // null part throws.
        return userInfo.images.get(pair.first).files.get(pair.second);
    }

    /**
     * Server-side name of a photo: the url without the encoded user baseUrl, decoded, e.g.
     * "/gallery/Folder/IMG_01.jpg". A url outside baseUrl is only decoded.
     */
    public static String urlToFileName(String url) {
        String base = GlobalFunc.encodeUrl(WZApplication.userInfo.baseUrl);
        return GlobalFunc.decodeUrl(url.startsWith(base) ? url.substring(base.length()) : url);
    }

    /**
     * The server has no separate thumbnail url, so the photo url itself is used.
     */
    public static String getSmallImageUrl(String url) {
        return url;
    }

    /**
     * Encoded url of a product image, in the same form as the urls stored in userInfo.images.
     */
    public static String fileNameToUrl(String productFolder, String fileName, String imageName) {
        // ("P", "Folder", "IMG 1.jpg") gives "P/Folder/IMG%201.jpg".
        return GlobalFunc.encodeUrl(productFolder + "/" + fileName + "/" + imageName);
    }

    /**
     * Display size including the system bars.
     */
    public static Point getRealScreenSize(Context context) {
        // A fresh Point is filled in by the display and returned, so each call gets its own size
        // object.
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }
}
