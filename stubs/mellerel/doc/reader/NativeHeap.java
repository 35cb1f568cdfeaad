package mellerel.doc.reader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native memory of the OCR vendor's libraries (NativeOcr and
 * mellerel.net.NativeCamDict), which can't be had. The libraries hand Java long handles that are
 * pointers into their heap, and one library reads the buffers the other made; here a handle is a
 * key into one table of Java objects that both stand-ins share. Freeing a handle removes it.
 * The table also holds whether the vendor's licence was accepted: only
 * NativeOcr.acceptLicenceForTest sets that, the rest only read it.
 */
public final class NativeHeap {
	private static final Map<Long, Object> blocks = new ConcurrentHashMap<Long, Object>();
	private static final AtomicLong next = new AtomicLong(0x10000);
	private static volatile boolean licensed = false;

	private NativeHeap() {
	}

	/** Stores o and answers its handle, always positive. */
	public static long alloc(Object o) {
		long handle = next.addAndGet(16);
		blocks.put(handle, o);
		return handle;
	}

	/** The object behind the handle if it is of that type, else null. */
	public static <T> T get(long handle, Class<T> type) {
		Object o = blocks.get(handle);
		return type.isInstance(o) ? type.cast(o) : null;
	}

	public static boolean free(long handle) {
		return blocks.remove(handle) != null;
	}

	static void setLicensed(boolean accept) {
		licensed = accept;
	}

	/** Whether a test accepted the licence (see NativeOcr.acceptLicenceForTest). */
	public static boolean licensed() {
		return licensed;
	}

	/** A pixel buffer as the buffer calls (getYData, YuvToRgb) make it: bytes, row by row. */
	public static final class Buffer {
		public final byte[] data;

		public Buffer(byte[] data) {
			this.data = data;
		}

		/**
		 * The pixels read as width x height with the given bytes per pixel (1 gray, 3 RGB, 4 RGBA),
		 * as 8-bit gray; null when the buffer is too short for that.
		 */
		public Gray toGray(int width, int height, int component) {
			if (width <= 0 || height <= 0 || component <= 0 || (long) width * height * component > data.length) {
				return null;
			}
			byte[] pix = new byte[width * height];
			if (component < 3) {
				for (int i = 0; i < pix.length; i++) {
					pix[i] = data[i * component];
				}
			} else {
				for (int i = 0; i < pix.length; i++) {
					int r = data[i * component] & 0xff;
					int g = data[i * component + 1] & 0xff;
					int b = data[i * component + 2] & 0xff;
					pix[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
				}
			}
			return new Gray(pix, width, height);
		}
	}

	/** An image as the engines hold it: 8-bit gray pixels, row by row. */
	public static final class Gray {
		public final byte[] pix;
		public final int width;
		public final int height;
		/** The engine that holds the image and frees it when it ends, if any. */
		public Object owner;

		public Gray(byte[] pix, int width, int height) {
			this.pix = pix;
			this.width = width;
			this.height = height;
		}

		public int at(int x, int y) {
			return pix[y * width + x] & 0xff;
		}

		/** The part from left, top to right, bottom (exclusive), clipped; null when empty. */
		public Gray crop(int left, int top, int right, int bottom) {
			int l = Math.max(0, Math.min(left, right));
			int r = Math.min(width, Math.max(left, right));
			int t = Math.max(0, Math.min(top, bottom));
			int b = Math.min(height, Math.max(top, bottom));
			if (r <= l || b <= t) {
				return null;
			}
			byte[] out = new byte[(r - l) * (b - t)];
			for (int y = t; y < b; y++) {
				System.arraycopy(pix, y * width + l, out, (y - t) * (r - l), r - l);
			}
			return new Gray(out, r - l, b - t);
		}

		/**
		 * The darkest and the lightest value, each past the few most extreme pixels (noise), as
		 * {dark, light}.
		 */
		public int[] range() {
			int[] hist = new int[256];
			for (byte p : pix) {
				hist[p & 0xff]++;
			}
			int skip = Math.max(2, pix.length / 20000);
			int lo = 0, seen = 0;
			while (lo < 255 && (seen += hist[lo]) <= skip) {
				lo++;
			}
			int hi = 255;
			seen = 0;
			while (hi > 0 && (seen += hist[hi]) <= skip) {
				hi--;
			}
			return new int[] { lo, Math.max(lo, hi) };
		}

		/**
		 * The blur level on the scale the engine reports: 0 when the image has no contrast, else
		 * ten times the width in pixels over which its sharpest edges rise from dark to light,
		 * from 1 up to 100. Printed text in focus gives 10 to 25; above 40 (edges wider than 4
		 * pixels) the image is blurred.
		 */
		public int blurLevel() {
			int[] range = range();
			int contrast = range[1] - range[0];
			if (contrast < 24 || width < 2 || height < 2) {
				return 0;
			}
			int[] hist = new int[256];
			for (int y = 0; y + 1 < height; y++) {
				for (int x = 0; x + 1 < width; x++) {
					int p = at(x, y);
					hist[Math.max(Math.abs(at(x + 1, y) - p), Math.abs(at(x, y + 1) - p))]++;
				}
			}
			// the gradient that only the strongest edge pixels reach
			int strongest = Math.max(8, width * height / 2000);
			int g = 255, seen = 0;
			while (g > 1 && (seen += hist[g]) < strongest) {
				g--;
			}
			int level = Math.round(10f * contrast / g);
			return Math.max(1, Math.min(100, level));
		}
	}
}
