/*
 * Holds result, album-key and message strings, each starting empty.
 */
package com.solrovia.highlight.entity;

public class ShareImageInfo {
    public String result ="";
    public String facebookAlbumKey ="";
    public String message ="";

    public ShareImageInfo()
    {
        result ="";
        facebookAlbumKey ="";
        message ="";
    }

}
