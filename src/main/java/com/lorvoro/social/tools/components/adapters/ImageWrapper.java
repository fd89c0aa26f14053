/*
 * Holds one image source, either a URL string or a local File; isFile tells which by checking
 * whether file was set.
 */
package com.lorvoro.social.tools.components.adapters;

import java.io.File;

public class ImageWrapper {
    public String url;
    public File file;

    public ImageWrapper(String url) {
        this.url = url;
    }

    public ImageWrapper(File file) {
        this.file = file;
    }

    public boolean isFile() {
        return file != null;
    }
}
