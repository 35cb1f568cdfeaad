/*
 * A read-only record built in one constructor call. All three values, the count included, are
 * Strings, so any arithmetic on the count needs the caller to parse it first.
 */
package com.fenvatia.cc.smart.eye.vo;

/**
 * One user action for the operation log: the step code, its value and a count.
 */
public class OperateActionInfo {
    private String step;
    private String value;
    private String count;

    public OperateActionInfo(String step, String value, String count) {
        this.step = step;
        this.value = value;
        this.count = count;
    }

    public String getStep() {
        return step;
    }

    public String getValue() {
        return value;
    }

    public String getCount() {
        return count;
    }
}
