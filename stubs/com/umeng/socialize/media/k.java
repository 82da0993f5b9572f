package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK, which no registry serves: a web page to share (its obfuscated
 * name k, as the app names it), with a title (b), a thumbnail (a(UMImage)) and a description
 * (a(String)). It only holds what it was given.
 */
public class k {

    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public k(String url) {
        this.url = url;
    }

    /** Sets the title. */
    public void b(String title) {
        this.title = title;
    }

    /** Sets the thumbnail. */
    public void a(UMImage thumb) {
        this.thumb = thumb;
    }

    /** Sets the description. */
    public void a(String description) {
        this.description = description;
    }
}
