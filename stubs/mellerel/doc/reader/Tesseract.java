package mellerel.doc.reader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the recognition core of the OCR vendor's library, which can't be had: it hands the
 * pixels to Debian's tesseract (the `tesseract` command, languages eng and chi_sim) and reads the
 * words with their boxes from its TSV output. Tesseract puts a space between Chinese characters;
 * here they are joined again, as the vendor's engine gives them.
 */
public final class Tesseract {
	/** Margin of background added around the image; tesseract reads poorly at the very edge. */
	private static final int MARGIN = 12;
	/** Text lines lower than this many pixels are enlarged before reading. */
	private static final int SMALL = 40;

	private Tesseract() {
	}

	/** A word (Chinese: a run of characters) with its box in the image's pixels. */
	public static final class Word {
		public final String text;
		public int left, top, right, bottom;

		Word(String text, int left, int top, int right, int bottom) {
			this.text = text;
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	/** One text line: its words, left to right. */
	public static final class Line {
		public final List<Word> words = new ArrayList<Word>();

		public String text() {
			StringBuilder sb = new StringBuilder();
			for (Word w : words) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(w.text);
			}
			return sb.toString();
		}
	}

	/**
	 * Reads the image. lang is tesseract's (eng, chi_sim+eng); singleLine reads the image as one
	 * text line, else as a block of lines. Answers the lines read, top to bottom; none on a
	 * failure of the command.
	 */
	public static List<Line> read(NativeHeap.Gray image, String lang, boolean singleLine) {
		List<Line> lines = new ArrayList<Line>();
		if (image == null) {
			return lines;
		}
		int scale = image.height < SMALL ? 3 : (image.height < 2 * SMALL ? 2 : 1);
		if (singleLine == false) {
			scale = 1;
		}
		File file = null;
		try {
			file = File.createTempFile("ocr", ".pgm");
			writePgm(image, scale, file);
			ProcessBuilder pb = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", lang, "--psm",
					singleLine ? "7" : "6", "tsv");
			pb.environment().put("OMP_THREAD_LIMIT", "1");
			pb.redirectError(ProcessBuilder.Redirect.DISCARD);
			Process p = pb.start();
			String tsv = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
			if (!p.waitFor(60, TimeUnit.SECONDS)) {
				p.destroyForcibly();
				return lines;
			}
			parse(tsv, scale, image, lines);
		} catch (IOException e) {
			return lines;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return lines;
		} finally {
			if (file != null) {
				file.delete();
			}
		}
		return lines;
	}

	private static void parse(String tsv, int scale, NativeHeap.Gray image, List<Line> lines) {
		Map<String, Line> byLine = new LinkedHashMap<String, Line>();
		for (String row : tsv.split("\n")) {
			String[] c = row.split("\t");
			// level page block par line word left top width height conf text
			if (c.length < 12 || !"5".equals(c[0])) {
				continue;
			}
			String text = c[11].trim();
			float conf;
			try {
				conf = Float.parseFloat(c[10]);
			} catch (NumberFormatException e) {
				continue;
			}
			if (text.length() == 0 || conf < 20) {
				continue;
			}
			int left = Integer.parseInt(c[6]), top = Integer.parseInt(c[7]);
			int right = left + Integer.parseInt(c[8]), bottom = top + Integer.parseInt(c[9]);
			Word w = new Word(text, unscale(left, scale, image.width), unscale(top, scale, image.height),
					unscale(right, scale, image.width), unscale(bottom, scale, image.height));
			String key = c[2] + "/" + c[3] + "/" + c[4];
			Line line = byLine.get(key);
			if (line == null) {
				line = new Line();
				byLine.put(key, line);
			}
			Word prev = line.words.isEmpty() ? null : line.words.get(line.words.size() - 1);
			if (prev != null && isCjk(prev.text.charAt(prev.text.length() - 1)) && isCjk(text.charAt(0))) {
				Word joined = new Word(prev.text + text, Math.min(prev.left, w.left), Math.min(prev.top, w.top),
						Math.max(prev.right, w.right), Math.max(prev.bottom, w.bottom));
				line.words.set(line.words.size() - 1, joined);
			} else {
				line.words.add(w);
			}
		}
		lines.addAll(byLine.values());
	}

	private static int unscale(int v, int scale, int limit) {
		return Math.max(0, Math.min(limit, v / scale - MARGIN));
	}

	/** Chinese characters and the full-width punctuation set among them. */
	public static boolean isCjk(char ch) {
		return (ch >= '\u4e00' && ch <= '\u9fff') || (ch >= '\u3000' && ch <= '\u303f')
				|| (ch >= '\uff00' && ch <= '\uffef');
	}

	/** The image enlarged scale times, in a margin of its own background, as a binary PGM. */
	private static void writePgm(NativeHeap.Gray image, int scale, File file) throws IOException {
		int[] hist = new int[256];
		for (byte b : image.pix) {
			hist[b & 0xff]++;
		}
		int ground = 0;
		for (int v = 1; v < 256; v++) {
			if (hist[v] > hist[ground]) {
				ground = v;
			}
		}
		int w = (image.width + 2 * MARGIN) * scale, h = (image.height + 2 * MARGIN) * scale;
		byte[] out = new byte[w * h];
		java.util.Arrays.fill(out, (byte) ground);
		for (int y = 0; y < image.height * scale; y++) {
			int row = (y + MARGIN * scale) * w + MARGIN * scale;
			for (int x = 0; x < image.width * scale; x++) {
				out[row + x] = image.pix[(y / scale) * image.width + x / scale];
			}
		}
		OutputStream os = new FileOutputStream(file);
		try {
			os.write(("P5\n" + w + " " + h + "\n255\n").getBytes(StandardCharsets.US_ASCII));
			os.write(out);
		} finally {
			os.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
