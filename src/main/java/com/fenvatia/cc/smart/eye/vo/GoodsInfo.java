package com.fenvatia.cc.smart.eye.vo;

/**
 * One goods search result: the title, the price as shown and the page address.
 */
public class GoodsInfo {
    private String titile;
    private String price;
    private String url;

    public GoodsInfo(String titile, String price, String url) {
        this.titile = titile;
        this.price = price;
        this.url = url;
    }

    public String getTitile() {
        return titile;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }
}
