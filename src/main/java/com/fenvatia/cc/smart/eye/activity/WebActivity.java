package com.fenvatia.cc.smart.eye.activity;

/** SHIM: to be replaced. */
public class WebActivity extends android.app.Activity {
}
