/*
 * A mutable history row for one translation: a numeric id, the source text and its result, the
 * save time, the from and to language values, and a checked flag. Every field is filled through a
 * setter, so a new instance holds id 0, null strings and checked false. The underscore names
 * translate_from and translate_to carry over into getTranslate_from and the other accessors.
 */
package com.fenvatia.cc.smart.eye.vo;

/**
 * A saved translation: the original text, its result and when it was saved.
 */
public class TranslateInfo {
    private int id;
    private String original;
    private String result;
    private String time;
    private String translate_from;
    private String translate_to;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTranslate_from() {
        return translate_from;
    }

    public void setTranslate_from(String translate_from) {
        this.translate_from = translate_from;
    }

    public String getTranslate_to() {
        return translate_to;
    }

    public void setTranslate_to(String translate_to) {
        this.translate_to = translate_to;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
