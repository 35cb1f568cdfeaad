package mellerel.doc.reader;

/** SHIM: to be replaced. */
public class NativeOcr {
	public int startOCR(long[] a, byte[] b, byte[] c, int d, int e) {
		return 0;
	}

	public int startOCR(long[] a, byte[] b, byte[] c, int d, int e, byte[] f) {
		return 0;
	}

	public int closeOCR(long[] a) {
		return 0;
	}

	public long loadImageMem(long a, long b, int c, int d, int e) {
		return 0;
	}

	public long loadImageMemRect(long a, long b, int c, int d, int e, int f, int g, int h) {
		return 0;
	}

	public int doLineOCR(long a, long b, long[] c, byte[] d, int e) {
		return 0;
	}

	public long getYData(byte[] a, int b, int c) {
		return 0;
	}

	public int freeImage(long a, long[] b) {
		return 0;
	}

	public int enableMultiLine(long a, int b) {
		return 0;
	}

	public int enableRotate(long a, int b) {
		return 0;
	}

	public int setImgType(long a, int b) {
		return 0;
	}

	public int removeUnderLine(long a, int b) {
		return 0;
	}

	public int setswitch(long a, int b, int c) {
		return 0;
	}

	public int doImageOCR(long a, long b, long[] c) {
		return 0;
	}

	public int getFieldText(long a, byte[] b, int c) {
		return 0;
	}

	public long getNextField(long a) {
		return 0;
	}

	public int OcrENWordDetect(long a, int[] b, int[] c, byte[] d) {
		return 0;
	}

	public int imageChecking(long a, long b, int c) {
		return 0;
	}

	public int MatchDictionary(long a, byte[] b, int c) {
		return 0;
	}

	public int GetCandidateItemInfo(long a, byte[] b, int c) {
		return 0;
	}

	public int SegWordTopPross(long a, float b, byte[] c, byte[] d) {
		return 0;
	}

	public long YuvToRgb(byte[] a, int b, int c, int d) {
		return 0;
	}

	public int FreeRgb(long a) {
		return 0;
	}

	public long DupImage(long a, int[] b) {
		return 0;
	}

	public int SaveImage(long a, long b, byte[] c) {
		return 0;
	}

	public long RotateImage(long a, int b, int c) {
		return 0;
	}

	public int startBCR(long[] a, byte[] b, byte[] c, int d) {
		return 0;
	}

	public int closeBCR(long[] a) {
		return 0;
	}

	public int doImageBCR(long a, long b, long[] c) {
		return 0;
	}

	public int freeBField(long a, long b, int c) {
		return 0;
	}

	public int getFieldId(long a) {
		return 0;
	}

	public int hasPinYin(long a) {
		return 0;
	}

	public int getPinYin(long a, byte[] b, int c) {
		return 0;
	}

	public int setProgressFunc(long a, boolean b) {
		return 0;
	}

	public static int setCancel(boolean a) {
		return 0;
	}

	public static int getProgress() {
		return 0;
	}
}
