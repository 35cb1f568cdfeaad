/*
 * A mutable pair of recognized text and its bounding Rect. Both start null and are filled only
 * through the setters; nothing ties one to the other.
 */
package com.fenvatia.cc.smart.eye.vo;

import android.graphics.Rect;

/**
 * A word read by the OCR engine and its box in the image.
 */
public class CharacterInfo {
    private String text;
    private Rect rect;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

}
