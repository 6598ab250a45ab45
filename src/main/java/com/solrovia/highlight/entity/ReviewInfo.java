/*
 * A review record with reviewer, text, rating and source fields, built either empty or from all
 * eight values at once.
 */
package com.solrovia.highlight.entity;

public class ReviewInfo {
    public int id =0;
    public String name ="";
    public String image ="";
    public String review ="";
    public float rating = 0;
    public String source ="";
    public String sourceWebsite ="";
    public String postDate ="";

    public ReviewInfo() {
        id = 0;
        name ="";
        image ="";
        review ="";
        rating = 0;
        source ="";
        sourceWebsite ="";
        postDate ="";
    }
    /**
     * Arguments are stored exactly as given, so a null string stays null instead of taking the
     * empty default.
     */
    public ReviewInfo(int id, String name, String image, String review, float rating, String source, String sourceWebsite, String postDate) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.review = review;
        this.rating = rating;
        this.source = source;
        this.sourceWebsite = sourceWebsite;
        this.postDate = postDate;
    }
}
