/*
 * Holds one decoded picture as RGB565 bytes and, on request, builds the OCR library's native gray
 * buffer from them. Each load decodes, then keep frees any earlier native buffer, copies the
 * bitmap's pixels into mRgb565 and recycles the bitmap. getDataEx builds the native buffer the
 * first time it is asked and returns the same handle until the next load. After a failed load the
 * width, height and handle are all 0.
 */
package com.fenvatia.cc.smart.eye.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import mellerel.doc.reader.NativeOcr;

import java.nio.ByteBuffer;

/**
 * Decodes a picture (JPEG or PNG, from memory or a file) and hands its pixels to the OCR library
 * as the library's gray (Y) buffer, which DocEngine and CamDictEngine load. One buffer per picture:
 * loading the next picture frees the last one's.
 */
public class ImageEngine {
	/**
	 * Defaults to 1, so getDataEx works even when init is never called.
	 */
	private int mComponent = 1;
	private int mWidth = 0;
	private int mHeight = 0;
	private byte[] mRgb565 = null;
	/**
	 * 0 means no native buffer; a nonzero handle is owned here and released through FreeRgb in
	 * keep.
	 */
	private long mData = 0;
	private NativeOcr mOcr = new NativeOcr();

	/**
	 * @param component bytes per pixel of the buffer getDataEx hands out. The library's buffer
	 *            call (getYData) makes one-byte Y data, so 1 is the only kind there is; for any
	 *            other getDataEx answers 0.
	 * @param quality the JPEG quality of the pictures; decoding does not need it.
	 */
	public void init(int component, int quality) {
		mComponent = component;
	}

	/** Decodes the picture in data. False when it is not a picture. */
	public boolean load(byte[] data) {
		if (data == null) {
			return keep(null);
		}
		// decodeByteArray returns null for bytes that are not a picture, so keep clears the old
		// picture and answers false.
		return keep(BitmapFactory.decodeByteArray(data, 0, data.length, options()));
	}

	/** Decodes the picture file at path. False when it is missing or not a picture. */
	public boolean load(String path) {
		return keep(BitmapFactory.decodeFile(path, options()));
	}

	/**
	 * The picture's pixels in the OCR library's buffer (getWidth x getHeight, getComponent bytes
	 * per pixel) as the library's handle; 0 without a picture.
	 */
	public long getDataEx() {
		// Built lazily and only for one-byte components; repeated calls return the cached handle
		// instead of allocating again.
		if (mData == 0 && mRgb565 != null && mComponent == 1) {
			mData = mOcr.getYData(mRgb565, mWidth, mHeight);
		}
		return mData;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getComponent() {
		return mComponent;
	}

	private static BitmapFactory.Options options() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 is only a preference: the decoder may return another config, which keep
		// converts.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return opts;
	}

	/** Keeps the bitmap's pixels as RGB565 and frees the last picture's buffer. */
	private boolean keep(Bitmap bmp) {
		// The old buffer is freed before anything else, so even a failed load makes handles from
		// earlier getDataEx calls invalid.
		if (mData != 0) {
			mOcr.FreeRgb(mData);
			mData = 0;
		}
		mRgb565 = null;
		mWidth = 0;
		mHeight = 0;
		if (bmp == null) {
			return false;
		}
		Bitmap pixels = bmp;
		if (bmp.getConfig() != Bitmap.Config.RGB_565) {
			// The converted copy replaces the decoded bitmap, which is freed at once.
			pixels = bmp.copy(Bitmap.Config.RGB_565, false);
			bmp.recycle();
		}
		// Two bytes per pixel: an 800x600 picture needs 960000 bytes.
		ByteBuffer buffer = ByteBuffer.allocate(pixels.getWidth() * pixels.getHeight() * 2);
		pixels.copyPixelsToBuffer(buffer);
		mRgb565 = buffer.array();
		mWidth = pixels.getWidth();
		mHeight = pixels.getHeight();
		// The pixels now live in mRgb565, so the bitmap is released; when no conversion happened
		// this frees the decoded bitmap itself.
		pixels.recycle();
		return true;
	}
}
