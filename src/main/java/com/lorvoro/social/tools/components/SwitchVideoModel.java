/*
 * Holds one label and one URL, both set once by the constructor and only read back through the
 * getters; nothing is checked or derived.
 */
package com.lorvoro.social.tools.components;

/**
 * One source of a SampleVideo: a label and the video's URL.
 */
public class SwitchVideoModel {
    private String name;
    private String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
