package com.fenvatia.cc.smart.eye.activity;

/** SHIM: to be replaced. */
public class HelpActivity extends android.app.Activity {
}
