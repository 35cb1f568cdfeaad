package mellerel.net;

import java.util.ArrayList;
import java.util.List;

import mellerel.doc.reader.NativeHeap;

/**
 * Stand-in for the OCR vendor's native dictionary library (text-line detection on a picture,
 * translation data, word segmentation), which can't be had. Same members and forms as the
 * library: handles are longs shared with mellerel.doc.reader.NativeOcr (see NativeHeap), 1 is
 * success. Like the vendor's other engines it starts only under the vendor's licence: without a
 * test's mellerel.doc.reader.NativeOcr.acceptLicenceForTest, constructDictEngine answers 0.
 *
 * Line detection (imageCharDetection) works on the pixels: it finds the text line around the
 * marked rectangle from where the ink is. Members that the app never reaches (language
 * support, video detection, translation, segmentation) return the library's failure value and do
 * nothing.
 */
public class NativeCamDict {
	/** imageCharDetection's answers. */
	private static final int ONE_LINE = 1, LINES = 2, NO_TEXT = 0, BLURRED = -2;
	/** Over this blur level (NativeHeap.Gray.blurLevel) a line counts as blurred. */
	private static final int BLUR_LIMIT = 40;

	/** A dictionary engine: its image and the language of its translation data. */
	private static final class DictEngine {
		NativeHeap.Gray image;
		int language;
	}

	public long constructDictEngine() {
		if (!NativeHeap.licensed()) {
			return 0;
		}
		return NativeHeap.alloc(new DictEngine());
	}

	public int destructDictEngine(long pEngine) {
		return NativeHeap.get(pEngine, DictEngine.class) != null && NativeHeap.free(pEngine) ? 1 : 0;
	}

	public int getLanSupport(byte[] path, int[] support) {
		return 0;
	}

	/** Takes the buffer (width x height Y data, a byte a pixel) as the engine's image. */
	public int loadImageMem(long pEngine, long pData, int width, int height) {
		DictEngine engine = NativeHeap.get(pEngine, DictEngine.class);
		NativeHeap.Buffer buffer = NativeHeap.get(pData, NativeHeap.Buffer.class);
		if (engine == null || buffer == null) {
			return 0;
		}
		NativeHeap.Gray image = buffer.toGray(width, height, 1);
		if (image == null) {
			return 0;
		}
		engine.image = image;
		return 1;
	}

	public int setLanguage(long pEngine, int language) {
		return 0;
	}

	/**
	 * Readies the translation data of the language (1 English-Chinese, 2 Chinese-English); the
	 * stand-in has no data files to read and keeps the language.
	 */
	public int initTranData(long pEngine, byte[] path, int language) {
		DictEngine engine = NativeHeap.get(pEngine, DictEngine.class);
		if (engine == null || (language != 1 && language != 2)) {
			return 0;
		}
		engine.language = language;
		return 1;
	}

	public int closeTranData(long pEngine) {
		return 0;
	}

	public int closeEngine(long pEngine) {
		return 0;
	}

	/**
	 * The box (left, top, right, bottom in charRect) of the text line that the marked rectangle
	 * (left, top, right, bottom in rect; a drag along a line may have no height) touches: the
	 * whole words it passes over, with a small margin. 1 for one line, 2 when the mark spans
	 * several (the box holds them all), 0 when there is no text there, -2 when it is blurred.
	 */
	public int imageCharDetection(long pEngine, int[] rect, int[] charRect) {
		DictEngine engine = NativeHeap.get(pEngine, DictEngine.class);
		if (engine == null || engine.image == null || rect == null || charRect == null) {
			return NO_TEXT;
		}
		NativeHeap.Gray img = engine.image;
		int l = clamp(Math.min(rect[0], rect[2]), 0, img.width - 1);
		int r = clamp(Math.max(rect[0], rect[2]), l + 1, img.width);
		int t = clamp(Math.min(rect[1], rect[3]), 0, img.height - 1);
		int b = clamp(Math.max(rect[1], rect[3]), t + 1, img.height);

		// ink: the pixels on the far side of the middle between the darkest and lightest, on the
		// side that has fewer of them (dark print on light paper, or the other way round)
		NativeHeap.Gray slab = img.crop(l, 0, r, img.height);
		int[] range = slab.range();
		if (range[1] - range[0] < 24) {
			return NO_TEXT;
		}
		int mid = (range[0] + range[1]) / 2;
		int dark = 0;
		for (byte p : slab.pix) {
			if ((p & 0xff) < mid) {
				dark++;
			}
		}
		boolean darkInk = dark * 2 <= slab.pix.length;

		// text lines: runs of rows with ink under the mark's columns
		int[] rows = new int[img.height];
		for (int y = 0; y < img.height; y++) {
			for (int x = l; x < r; x++) {
				if (isInk(img.at(x, y), mid, darkInk)) {
					rows[y]++;
				}
			}
		}
		List<int[]> bands = runs(rows, 0.25f);
		List<int[]> hit = new ArrayList<int[]>();
		for (int[] band : bands) {
			if (band[0] < b && band[1] > t) {
				hit.add(band);
			}
		}
		if (hit.isEmpty()) {
			// a mark beside a line: the nearest line within its own height
			int[] near = null;
			int nearBy = Integer.MAX_VALUE;
			for (int[] band : bands) {
				int by = band[1] <= t ? t - band[1] + 1 : band[0] - b + 1;
				if (by <= band[1] - band[0] && by < nearBy) {
					near = band;
					nearBy = by;
				}
			}
			if (near == null) {
				return NO_TEXT;
			}
			hit.add(near);
		}
		int top = hit.get(0)[0], bottom = hit.get(hit.size() - 1)[1];
		int lineHeight = Integer.MAX_VALUE;
		for (int[] band : hit) {
			lineHeight = Math.min(lineHeight, band[1] - band[0]);
		}

		// words: runs of ink columns in those lines; gaps under a third of the line's height are
		// gaps between letters
		int[] cols = new int[img.width];
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < img.width; x++) {
				if (isInk(img.at(x, y), mid, darkInk)) {
					cols[x]++;
				}
			}
		}
		int left = -1, right = -1;
		for (int[] word : runsByGap(cols, Math.max(2, lineHeight / 3))) {
			if (word[0] < r && word[1] > l) {
				left = left < 0 ? word[0] : Math.min(left, word[0]);
				right = Math.max(right, word[1]);
			}
		}
		if (left < 0) {
			return NO_TEXT;
		}
		int margin = Math.max(2, lineHeight / 5);
		int[] box = { Math.max(0, left - margin), Math.max(0, top - margin), Math.min(img.width, right + margin),
				Math.min(img.height, bottom + margin) };
		if (img.crop(box[0], box[1], box[2], box[3]).blurLevel() > BLUR_LIMIT) {
			return BLURRED;
		}
		System.arraycopy(box, 0, charRect, 0, 4);
		return hit.size() == 1 ? ONE_LINE : LINES;
	}

	public int videoCharDetection(long pEngine, int[] pos, int[] charRect) {
		return 0;
	}

	public int videoBlurDetection(long pEngine, int[] rect) {
		return 0;
	}

	public int translation(long pEngine, byte[] in, byte[] out) {
		return 0;
	}

	public int wordSegment(long pEngine, byte[] in, byte[] out) {
		return 0;
	}

	public long constructWordSegmentStructure() {
		return 0;
	}

	public int wordSegmentEx(long pEngine, byte[] in, long pWs) {
		return 0;
	}

	public int getWordNumbers(long pWs) {
		return 0;
	}

	public int getWordSegment(long pWs, int index, byte[] in, byte[] out) {
		return 0;
	}

	public int destructWordSegmentStructure(long pWs) {
		return 0;
	}

	public int translationAftProcess(long pEngine, byte[] in, byte[] out) {
		return 0;
	}

	public int translationAftProcessEx(long pEngine, byte[] in, byte[] ety, byte[] out) {
		return 0;
	}

	public int translationAftFix(long pEngine, byte[] in, byte[] out) {
		return 0;
	}

	public int translationAftFixEx(long pEngine, byte[] in, byte[] ety, byte[] out) {
		return 0;
	}

	private static boolean isInk(int v, int mid, boolean darkInk) {
		return darkInk ? v < mid : v >= mid;
	}

	/**
	 * Runs of non-zero counts as {start, end}; runs apart by less than share of the larger one's
	 * length are one (the dot over an i, the strokes of a character).
	 */
	private static List<int[]> runs(int[] counts, float share) {
		List<int[]> out = new ArrayList<int[]>();
		for (int[] run : runsByGap(counts, 1)) {
			int[] last = out.isEmpty() ? null : out.get(out.size() - 1);
			if (last != null && run[0] - last[1] < share * Math.max(last[1] - last[0], run[1] - run[0])) {
				last[1] = run[1];
			} else {
				out.add(run);
			}
		}
		return out;
	}

	/** Runs of non-zero counts as {start, end}; runs apart by less than gap are one. */
	private static List<int[]> runsByGap(int[] counts, int gap) {
		List<int[]> out = new ArrayList<int[]>();
		int start = -1;
		for (int i = 0; i <= counts.length; i++) {
			boolean on = i < counts.length && counts[i] > 0;
			if (on && start < 0) {
				start = i;
			} else if (!on && start >= 0) {
				int[] last = out.isEmpty() ? null : out.get(out.size() - 1);
				if (last != null && start - last[1] < gap) {
					last[1] = i;
				} else {
					out.add(new int[] { start, i });
				}
				start = -1;
			}
		}
		return out;
	}

	private static int clamp(int v, int lo, int hi) {
		return Math.max(lo, Math.min(hi, v));
	}
}
