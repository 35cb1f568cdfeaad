package com.fenvatia.cc.smart.eye.vo;

/**
 * One web search result: the page title and its address.
 */
public class BaiduInfo {
    private String titile;
    private String url;

    public BaiduInfo(String titile, String url) {
        this.titile = titile;
        this.url = url;
    }

    public String getTitile() {
        return titile;
    }

    public String getUrl() {
        return url;
    }
}
