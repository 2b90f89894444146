package com.youyi.yychosesdk.models.album.entity;

/**
 * Stand-in for the maker's picture picker (not served): a picked picture, as a file path.
 */
public class Photo {

    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
