/*
 * Plain holder of one news entry's id, texts, page path and image address.
 */
package models;

/** A news entry of the news list (AppGlobals.newsItems). */
public class NewsItem {

    public String id;
    public String title;
    public String brief;
    public String content;
    // d:FileRef, the page's path on the portal
    public String fileRef;
    public String imageUrl;
}
