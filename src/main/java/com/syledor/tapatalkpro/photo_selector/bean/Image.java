/*
 * A picture's file path, Serializable so it can travel in an Intent extra.
 */
package com.syledor.tapatalkpro.photo_selector.bean;

import java.io.Serializable;

public class Image implements Serializable {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
