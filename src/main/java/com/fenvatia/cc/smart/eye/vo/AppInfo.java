/*
 * A read-only entry in a share-target list: the label and icon to show, and the intent to start
 * when the entry is picked. All three are stored as given, with no null checks.
 */
package com.fenvatia.cc.smart.eye.vo;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app that can receive a share: its label, icon and the intent that starts it (the package name
 * the caller passes is not kept: nothing reads it).
 */
public class AppInfo {
    private String label;
    private Drawable icon;
    private Intent intent;

    public AppInfo(String label, Drawable icon, Intent intent, String packageName) {
        this.label = label;
        this.icon = icon;
        this.intent = intent;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }
}
