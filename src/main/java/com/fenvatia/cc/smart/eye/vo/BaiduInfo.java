/*
 * A read-only pair of a result title and its address, both set once in the constructor with no
 * checks.
 */
package com.fenvatia.cc.smart.eye.vo;

/**
 * One web search result: the page title and its address.
 */
public class BaiduInfo {
    private String title;
    private String url;

    public BaiduInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
