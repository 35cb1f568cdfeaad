package com.fenvatia.cc.smart.eye.vo;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app that can receive a share: its label, icon and the intent that starts it (the package name
 * the caller passes is not kept: nothing reads it).
 */
public class AppInfo {
    private String lable;
    private Drawable icon;
    private Intent intent;

    public AppInfo(String lable, Drawable icon, Intent intent, String packageName) {
        this.lable = lable;
        this.icon = icon;
        this.intent = intent;
    }

    public String getLable() {
        return lable;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }
}
