/*
 * Serializable data holder for one post's content kind, text, identity, link and image, read and
 * written through plain accessors that do no validation. Most text fields start as empty strings
 * and the kind starts as ST_NONE, so an unfilled post reads as empty rather than null.
 */
package com.veltevio.sdk.group.post;

import java.io.Serializable;

public class Post implements Serializable {
    private ContentType state = ContentType.ST_NONE;
    private String title = "";
    private String subtitle = "";
    /**
     * postId and url have no initial value, so unlike the other strings they stay null until set,
     * and callers reading them must allow for null.
     */
    private String postId;
    private String url;
    private String image = "";

    private String ignoredPlaceholder = "";
    private String summary = "";
    private String author = "";


    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public ContentType getState() {
        return state;
    }

    public void setState(ContentType state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
