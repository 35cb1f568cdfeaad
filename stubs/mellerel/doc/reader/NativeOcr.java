package mellerel.doc.reader;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OCR vendor's native library (document and line OCR, business cards), which
 * can't be had. Same members and forms as the library: handles are longs (see NativeHeap), a
 * handle the library makes goes into the caller's one-slot array, text is GBK with a closing NUL
 * in the caller's buffer, 1 is success. Recognition is handed to Debian's tesseract (Tesseract).
 *
 * The licence check stays: startOCR answers 200 (licence refused) to every licence, and so do the
 * other start calls, unless a test has called acceptLicenceForTest. Nothing else accepts it.
 *
 * Members that the app never reaches (line OCR, word detection, dictionary, candidates,
 * saving, rotating, business cards, progress) return the library's failure value and do nothing.
 */
public class NativeOcr {
	private static final Charset GBK = Charset.forName("GBK");

	/** startOCR's answer for a refused licence. */
	public static final int LICENSE_REFUSED = 200;

	private static final int OCR_LAN_ENGLISH = 1;
	private static final int OCR_LAN_CHINESE = 2;

	/** An engine started by startOCR: its switches and what it holds. */
	private static final class Engine {
		String lang;
		boolean multiLine = false;
		boolean rotate = false;
		boolean largeImage = false;
		boolean removeUnderLine = false;
		final int[] switches = new int[16];
		final List<Long> images = new ArrayList<Long>();
		final List<Long> fields = new ArrayList<Long>();
	}

	/** A text line read by doImageOCR, chained to the next one. */
	private static final class Field {
		final Tesseract.Line line;
		final List<Tesseract.Word> words;
		final int imageHeight;
		long next = 0;

		Field(Tesseract.Line line, List<Tesseract.Word> words, int imageHeight) {
			this.line = line;
			this.words = words;
			this.imageHeight = imageHeight;
		}
	}

	/**
	 * For tests only: makes the start calls accept (true) or refuse (false) every licence from
	 * now on. No main code, start, setting, date or file calls this; without it the stand-in
	 * refuses, as the vendor's library does without the vendor's key.
	 */
	public static void acceptLicenceForTest(boolean accept) {
		NativeHeap.setLicensed(accept);
	}

	public int startOCR(long[] ppEngine, byte[] dataPath, byte[] cfgPath, int language, int reader) {
		return startOCR(ppEngine, dataPath, cfgPath, language, reader, null);
	}

	/**
	 * Starts an engine for the language (1 English, 2 Chinese with English) and puts its handle
	 * in ppEngine[0]. 200 for a refused licence, 0 for a language without data.
	 */
	public int startOCR(long[] ppEngine, byte[] dataPath, byte[] cfgPath, int language, int reader,
			byte[] license) {
		if (!NativeHeap.licensed()) {
			return LICENSE_REFUSED;
		}
		Engine engine = new Engine();
		if (language == OCR_LAN_ENGLISH) {
			engine.lang = "eng";
		} else if (language == OCR_LAN_CHINESE) {
			engine.lang = "chi_sim+eng";
		} else {
			return 0;
		}
		ppEngine[0] = NativeHeap.alloc(engine);
		return 1;
	}

	/** Ends the engine and frees the images and fields it holds. */
	public int closeOCR(long[] ppEngine) {
		Engine engine = NativeHeap.get(ppEngine[0], Engine.class);
		if (engine == null) {
			return 0;
		}
		synchronized (engine) {
			freeAll(engine.images);
			freeAll(engine.fields);
		}
		NativeHeap.free(ppEngine[0]);
		ppEngine[0] = 0;
		return 1;
	}

	/** Loads the buffer (width x height, stride bytes per pixel) into the engine as an image. */
	public long loadImageMem(long pEngine, long pBuffer, int width, int height, int stride) {
		Engine engine = NativeHeap.get(pEngine, Engine.class);
		NativeHeap.Buffer buffer = NativeHeap.get(pBuffer, NativeHeap.Buffer.class);
		if (engine == null || buffer == null) {
			return 0;
		}
		return keep(engine, buffer.toGray(width, height, bytesPerPixel(stride, width)));
	}

	/** Like loadImageMem, but only the region left, top, w, h of a one-byte-per-pixel buffer. */
	public long loadImageMemRect(long pEngine, long pBuffer, int width, int height, int left, int top, int w,
			int h) {
		Engine engine = NativeHeap.get(pEngine, Engine.class);
		NativeHeap.Buffer buffer = NativeHeap.get(pBuffer, NativeHeap.Buffer.class);
		if (engine == null || buffer == null || w <= 0 || h <= 0) {
			return 0;
		}
		NativeHeap.Gray whole = buffer.toGray(width, height, 1);
		return keep(engine, whole == null ? null : whole.crop(left, top, left + w, top + h));
	}

	public int doLineOCR(long pEngine, long pImage, long[] ppField, byte[] text, int size) {
		return 0;
	}

	/** The Y (gray) data of an RGB565 picture (2 bytes a pixel, low byte first): a buffer handle. */
	public long getYData(byte[] rgb565, int width, int height) {
		if (rgb565 == null || width <= 0 || height <= 0 || (long) width * height * 2 > rgb565.length) {
			return 0;
		}
		byte[] y = new byte[width * height];
		for (int i = 0; i < y.length; i++) {
			int p = (rgb565[2 * i] & 0xff) | (rgb565[2 * i + 1] & 0xff) << 8;
			int r = (p >> 11 & 0x1f) * 255 / 31, g = (p >> 5 & 0x3f) * 255 / 63, b = (p & 0x1f) * 255 / 31;
			y[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
		}
		return NativeHeap.alloc(new NativeHeap.Buffer(y));
	}

	public int freeImage(long pEngine, long[] ppImage) {
		Engine engine = NativeHeap.get(pEngine, Engine.class);
		if (engine != null) {
			synchronized (engine) {
				engine.images.remove(Long.valueOf(ppImage[0]));
			}
		}
		boolean freed = NativeHeap.get(ppImage[0], NativeHeap.Gray.class) != null && NativeHeap.free(ppImage[0]);
		ppImage[0] = 0;
		return freed ? 1 : 0;
	}

	/** 1: an image is read as several text lines; 0: as one line. */
	public int enableMultiLine(long pEngine, int multi) {
		Engine engine = NativeHeap.get(pEngine, Engine.class);
		if (engine == null) {
			return 0;
		}
		engine.multiLine = multi != 0;
		return 1;
	}

	public int enableRotate(long pEngine, int rotate) {
		Engine engine = NativeHeap.get(pEngine, Engine.class);
		if (engine == null) {
			return 0;
		}
		engine.rotate = rotate != 0;
		return 1;
	}

	public int setImgType(long pEngine, int largeImage) {
		Engine engine = NativeHeap.get(pEngine, Engine.class);
		if (engine == null) {
			return 0;
		}
		engine.largeImage = largeImage != 0;
		return 1;
	}

	public int removeUnderLine(long pEngine, int remove) {
		Engine engine = NativeHeap.get(pEngine, Engine.class);
		if (engine == null) {
			return 0;
		}
		engine.removeUnderLine = remove != 0;
		return 1;
	}

	public int setswitch(long pEngine, int which, int value) {
		Engine engine = NativeHeap.get(pEngine, Engine.class);
		if (engine == null || which < 0 || which >= engine.switches.length) {
			return 0;
		}
		engine.switches[which] = value;
		return 1;
	}

	/**
	 * Reads the image: one field per text line, the first in ppField[0], each chained to the next
	 * (getNextField). The engine's earlier fields are freed. 0 when no text is read.
	 */
	public int doImageOCR(long pEngine, long pImage, long[] ppField) {
		Engine engine = NativeHeap.get(pEngine, Engine.class);
		NativeHeap.Gray image = NativeHeap.get(pImage, NativeHeap.Gray.class);
		if (engine == null || image == null) {
			return 0;
		}
		List<Tesseract.Line> lines = Tesseract.read(image, engine.lang, !engine.multiLine);
		synchronized (engine) {
			freeAll(engine.fields);
			List<Tesseract.Word> words = new ArrayList<Tesseract.Word>();
			for (Tesseract.Line line : lines) {
				words.addAll(line.words);
			}
			long next = 0;
			for (int i = lines.size() - 1; i >= 0; i--) {
				Field field = new Field(lines.get(i), words, image.height);
				field.next = next;
				next = NativeHeap.alloc(field);
				engine.fields.add(next);
			}
			ppField[0] = next;
			return next != 0 ? 1 : 0;
		}
	}

	/** The field's text line, GBK, NUL-terminated, cut to the buffer. */
	public int getFieldText(long pField, byte[] text, int size) {
		Field field = NativeHeap.get(pField, Field.class);
		if (field == null) {
			return 0;
		}
		putText(field.line.text(), text, Math.min(size, text.length));
		return 1;
	}

	public long getNextField(long pField) {
		Field field = NativeHeap.get(pField, Field.class);
		return field == null ? 0 : field.next;
	}

	public int OcrENWordDetect(long pField, int[] point, int[] wordRect, byte[] word) {
		return 0;
	}

	/** The blur level of the image (see NativeHeap.Gray.blurLevel): 0 no contrast, over 40 blurred. */
	public int imageChecking(long pEngine, long pImage, int mode) {
		NativeHeap.Gray image = NativeHeap.get(pImage, NativeHeap.Gray.class);
		return image == null ? 0 : image.blurLevel();
	}

	public int MatchDictionary(long pEngine, byte[] word, int mode) {
		return 0;
	}

	public int GetCandidateItemInfo(long pField, byte[] text, int size) {
		return 0;
	}

	/**
	 * Of the words read with this field's image that stand in the GBK text src, the one whose box
	 * spans x (else the nearest to it), taking the line nearest the image's middle, without the
	 * punctuation at its ends: into result as GBK, NUL-terminated. 0 when none.
	 */
	public int SegWordTopPross(long pField, float x, byte[] src, byte[] result) {
		Field field = NativeHeap.get(pField, Field.class);
		if (field == null || src == null || result == null) {
			return 0;
		}
		int len = 0;
		while (len < src.length && src[len] != 0) {
			len++;
		}
		String text = new String(src, 0, len, GBK);
		Tesseract.Word best = null;
		float bestX = 0, bestY = 0;
		for (Tesseract.Word w : field.words) {
			if (!text.contains(w.text)) {
				continue;
			}
			float dx = x < w.left ? w.left - x : (x > w.right ? x - w.right : 0);
			float dy = Math.abs((w.top + w.bottom) / 2f - field.imageHeight / 2f);
			if (best == null || dx < bestX || (dx == bestX && dy < bestY)) {
				best = w;
				bestX = dx;
				bestY = dy;
			}
		}
		if (best == null) {
			return 0;
		}
		String word = best.text.replaceAll("^[\\p{Punct}\\p{IsPunctuation}]+|[\\p{Punct}\\p{IsPunctuation}]+$", "");
		putText(word.length() > 0 ? word : best.text, result, result.length);
		return 1;
	}

	/**
	 * NV21 (a width x height Y plane, then interleaved V and U at half size) into an RGB buffer,
	 * 3 bytes a pixel, same size. The last argument, 420 from the app, names that layout; the
	 * pixels are not turned. Free with FreeRgb.
	 */
	public long YuvToRgb(byte[] nv21, int width, int height, int format) {
		if (nv21 == null || width <= 0 || height <= 0 || (long) width * height * 3 / 2 > nv21.length) {
			return 0;
		}
		byte[] rgb = new byte[width * height * 3];
		int frame = width * height;
		for (int j = 0; j < height; j++) {
			int uv = frame + (j >> 1) * width;
			for (int i = 0; i < width; i++) {
				int y = Math.max(0, (nv21[j * width + i] & 0xff) - 16);
				int v = (nv21[uv + (i & ~1)] & 0xff) - 128;
				int u = (nv21[uv + (i & ~1) + 1] & 0xff) - 128;
				int y1192 = 1192 * y;
				int r = clamp((y1192 + 1634 * v) >> 10);
				int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
				int b = clamp((y1192 + 2066 * u) >> 10);
				int o = (j * width + i) * 3;
				rgb[o] = (byte) r;
				rgb[o + 1] = (byte) g;
				rgb[o + 2] = (byte) b;
			}
		}
		return NativeHeap.alloc(new NativeHeap.Buffer(rgb));
	}

	/** Frees a buffer that YuvToRgb or getYData made. */
	public int FreeRgb(long pData) {
		return NativeHeap.get(pData, NativeHeap.Buffer.class) != null && NativeHeap.free(pData) ? 1 : 0;
	}

	/**
	 * A new image of the part left, top, right, bottom of the image (all four 0: the whole image),
	 * held by the same engine; 0 when that part is empty.
	 */
	public long DupImage(long pImage, int[] rect) {
		NativeHeap.Gray image = NativeHeap.get(pImage, NativeHeap.Gray.class);
		if (image == null || rect == null || rect.length < 4) {
			return 0;
		}
		boolean whole = rect[0] == 0 && rect[1] == 0 && rect[2] == 0 && rect[3] == 0;
		NativeHeap.Gray copy = whole ? image.crop(0, 0, image.width, image.height)
				: image.crop(rect[0], rect[1], rect[2], rect[3]);
		if (copy == null) {
			return 0;
		}
		if (image.owner instanceof Engine) {
			return keep((Engine) image.owner, copy);
		}
		return NativeHeap.alloc(copy);
	}

	public int SaveImage(long pEngine, long pImage, byte[] path) {
		return 0;
	}

	public long RotateImage(long pImage, int type, int mode) {
		return 0;
	}

	/** The business card reader: refused like startOCR; with the licence, 0 (not stood in). */
	public int startBCR(long[] ppEngine, byte[] dataPath, byte[] cfgPath, int language) {
		return NativeHeap.licensed() ? 0 : LICENSE_REFUSED;
	}

	public int closeBCR(long[] ppEngine) {
		return 0;
	}

	public int doImageBCR(long pEngine, long pImage, long[] ppField) {
		return 0;
	}

	public int freeBField(long pEngine, long pField, int mode) {
		return 0;
	}

	public int getFieldId(long pField) {
		return 0;
	}

	public int hasPinYin(long pField) {
		return 0;
	}

	public int getPinYin(long pField, byte[] text, int size) {
		return 0;
	}

	public int setProgressFunc(long pEngine, boolean enable) {
		return 0;
	}

	public static int setCancel(boolean cancel) {
		return 0;
	}

	public static int getProgress() {
		return 0;
	}

	private static long keep(Engine engine, NativeHeap.Gray image) {
		if (image == null) {
			return 0;
		}
		image.owner = engine;
		long handle = NativeHeap.alloc(image);
		synchronized (engine) {
			engine.images.add(handle);
		}
		return handle;
	}

	private static void freeAll(List<Long> handles) {
		for (Long h : handles) {
			NativeHeap.free(h);
		}
		handles.clear();
	}

	/** A value given as "stride": bytes per pixel, or bytes per row when larger than 4. */
	private static int bytesPerPixel(int stride, int width) {
		return stride > 4 && width > 0 ? stride / width : stride;
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	private static void putText(String s, byte[] out, int size) {
		java.util.Arrays.fill(out, 0, size, (byte) 0);
		int n = 0;
		for (int i = 0; i < s.length(); ) {
			int cp = s.codePointAt(i);
			byte[] b = new String(Character.toChars(cp)).getBytes(GBK);
			if (n + b.length > size - 1) {
				break;
			}
			System.arraycopy(b, 0, out, n, b.length);
			n += b.length;
			i += Character.charCount(cp);
		}
	}
}
