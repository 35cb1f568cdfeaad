package mellerel.net;

/** SHIM: to be replaced. */
public class NativeCamDict {
	public long constructDictEngine() {
		return 0;
	}

	public int destructDictEngine(long a) {
		return 0;
	}

	public int getLanSupport(byte[] a, int[] b) {
		return 0;
	}

	public int loadImageMem(long a, long b, int c, int d) {
		return 0;
	}

	public int setLanguage(long a, int b) {
		return 0;
	}

	public int initTranData(long a, byte[] b, int c) {
		return 0;
	}

	public int closeTranData(long a) {
		return 0;
	}

	public int closeEngine(long a) {
		return 0;
	}

	public int imageCharDetection(long a, int[] b, int[] c) {
		return 0;
	}

	public int videoCharDetection(long a, int[] b, int[] c) {
		return 0;
	}

	public int videoBlurDetection(long a, int[] b) {
		return 0;
	}

	public int translation(long a, byte[] b, byte[] c) {
		return 0;
	}

	public int wordSegment(long a, byte[] b, byte[] c) {
		return 0;
	}

	public long constructWordSegmentStructure() {
		return 0;
	}

	public int wordSegmentEx(long a, byte[] b, long c) {
		return 0;
	}

	public int getWordNumbers(long a) {
		return 0;
	}

	public int getWordSegment(long a, int b, byte[] c, byte[] d) {
		return 0;
	}

	public int destructWordSegmentStructure(long a) {
		return 0;
	}

	public int translationAftProcess(long a, byte[] b, byte[] c) {
		return 0;
	}

	public int translationAftProcessEx(long a, byte[] b, byte[] c, byte[] d) {
		return 0;
	}

	public int translationAftFix(long a, byte[] b, byte[] c) {
		return 0;
	}

	public int translationAftFixEx(long a, byte[] b, byte[] c, byte[] d) {
		return 0;
	}

}
