/*
 * Gson target for one news article; it is Serializable, so it can be put whole into an Intent or
 * Bundle. Each getter returns the value as the JSON gave it, or null if the key was absent;
 * DateFormatUtils.getLongTime parses publishTime.
 */
package com.gardevik.tin.mode;

import java.io.Serializable;

/**
 * One news article; every field is a string, publishTime as yyyy-MM-dd HH:mm:ss.
 */
public class Bean implements Serializable {
    private String title;
    private String content;
    private String source;
    private String hot;
    private String picture;
    private String author;
    private String publishTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public String getHot() {
        return hot;
    }

    public String getPicture() {
        return picture;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
