/*
 * Carries one unit of data through the app: a data type code, the width and height of a YUV frame,
 * and the viewfinder rectangle that goes with it. copyDataInfo builds a new instance from another
 * one.
 */
package com.fenvatia.cc.smart.eye.vo;

import android.graphics.Rect;

public class DataInfo {
    private int dataType;

    private int yuvWidth;
    private int yuvHeight;

    private Rect viewfinderRect;

    public DataInfo() {
        super();
    }

    public DataInfo(int type) {
        super();
        dataType = type;
    }

    /**
     * Arguments come in the order type, width, height, rect; the Rect is stored as passed, not
     * copied.
     */
    public DataInfo(int type, int yuvW, int yuvH, Rect rect) {
        super();
        dataType = type;
        yuvHeight = yuvH;
        yuvWidth = yuvW;
        viewfinderRect = rect;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getYuvWidth() {
        return yuvWidth;
    }

    public void setYuvWidth(int yuvWidth) {
        this.yuvWidth = yuvWidth;
    }

    public int getYuvHeight() {
        return yuvHeight;
    }

    public void setYuvHeight(int yuvHeight) {
        this.yuvHeight = yuvHeight;
    }

    public Rect getViewfinderRect() {
        return viewfinderRect;
    }

    public void setViewfinderRect(Rect viewfinderRect) {
        this.viewfinderRect = viewfinderRect;
    }

    /**
     * Copies from the argument rather than from this object and returns null for null input. The
     * copy gets the type and YUV size only, so its viewfinder rectangle stays null.
     */
    public DataInfo copyDataInfo(DataInfo dataInfo) {
        DataInfo mDataInfo;
        if (dataInfo != null) {
            mDataInfo = new DataInfo();

            mDataInfo.setDataType(dataInfo.getDataType());
            mDataInfo.setYuvWidth(dataInfo.getYuvWidth());
            mDataInfo.setYuvHeight(dataInfo.getYuvHeight());
        } else {
            mDataInfo = null;
        }
        return mDataInfo;
    }

}
