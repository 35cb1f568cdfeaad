package com.zxing.activity;

/** SHIM: to be replaced. */
public class CaptureActivity extends android.app.Activity {
}
