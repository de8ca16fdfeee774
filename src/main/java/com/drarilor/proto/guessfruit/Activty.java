/*
 * Describes one activity entry as five values with plain accessors: an int type that defaults to 0
 * and four strings that default to null.
 */
package com.drarilor.proto.guessfruit;

/**
 * 活动
 *
 */
public class Activty {

    private int type;
    private String title;
    private String text;
    /**
     * picURL and directURL are stored as raw strings; nothing here checks that they parse as URLs
     * or are non-empty.
     */
    private String picURL;
    private String directURL;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getDirectURL() {
        return directURL;
    }

    public void setDirectURL(String directURL) {
        this.directURL = directURL;
    }

    @Override
    public String toString() {
        // Prints every field, so an unset entry reads Activty{type=0, title='null', and so on.
        return "Activty{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", picURL='" + picURL + '\'' +
                ", directURL='" + directURL + '\'' +
                '}';
    }
}
