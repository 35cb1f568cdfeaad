/*
 * A read-only result row set once in the constructor. The price is kept as a String, so it is
 * shown exactly as received and is not parsed here.
 */
package com.fenvatia.cc.smart.eye.vo;

/**
 * One goods search result: the title, the price as shown and the page address.
 */
public class GoodsInfo {
    private String title;
    private String price;
    private String url;

    public GoodsInfo(String title, String price, String url) {
        this.title = title;
        this.price = price;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }
}
