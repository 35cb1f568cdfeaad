/*
 * A mutable history row holding a numeric id, the keyword, engine and time as strings, and a
 * checked flag. Every field is set through a setter, so a fresh instance has id 0, null strings
 * and checked false until it is filled.
 */
package com.fenvatia.cc.smart.eye.vo;

/**
 * A search kept in the history: the keyword, the engine it was sent to and when.
 */
public class SearchInfo {
    private int id;
    private String keyword;
    private String engine;
    private String time;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
