package com.fenvatia.cc.smart.eye.vo;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app that can receive a share: its label, icon, the intent that starts it and its package.
 */
public class AppInfo {
    private String lable;
    private Drawable icon;
    private Intent intent;
    private String packageName;

    public AppInfo(String lable, Drawable icon, Intent intent, String packageName) {
        this.lable = lable;
        this.icon = icon;
        this.intent = intent;
        this.packageName = packageName;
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
