package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the servers that the app calls (search, goods, translation, update, log upload,
 * barcode lookup), which can't be had here. One JDK HTTP server on this machine; the app reaches
 * it through the JVM's HTTP proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=9200), so
 * the hosts named in the code stay as they are: the proxy request carries the absolute URI and
 * the server routes on its path. Answers are computed from the request and the data files in
 * stubs/standin/data.
 */
public class StandInServer {
	public static final File DATA = new File("stubs/standin/data");
	private static StandInServer running;
	private final HttpServer server;

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * Starts the server on the proxy port once; later calls do nothing. A port already bound is
	 * taken as this server started by another class loader of the same JVM.
	 */
	public static synchronized void startOnce() throws IOException {
		if (running == null) {
			try {
				running = new StandInServer(Integer.getInteger("http.proxyPort", 9200));
			} catch (java.net.BindException e) {
				System.out.println("stand-in server already listening: " + e.getMessage());
			}
		}
	}

	public static void main(String[] args) throws IOException {
		startOnce();
		System.out.println("stand-in server on 127.0.0.1:" + Integer.getInteger("http.proxyPort", 9200));
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = readAll(ex.getRequestBody());
		try {
			if (path.endsWith("/modules/baidu_search.action") || path.endsWith("/modules/bing_search.action")) {
				resultList(ex, "pages.txt", form(body), "title", "title_url");
			} else if (path.endsWith("/modules/taobao_search.action")) {
				resultList(ex, "goods.txt", form(body), "title", "price", "url");
			} else if (path.endsWith("/modules/baidu_translate.action") || path.endsWith("/modules/bing_translate.action")) {
				translate(ex, form(body));
			} else if (path.endsWith("/modules/version.action")) {
				version(ex);
			} else if (path.endsWith("/modules/log_upload.action")) {
				log(ex, form(body));
			} else if (path.endsWith("/tiaoma/query.php")) {
				barcode(ex, form(body));
			} else if (path.startsWith("/tiaoma/pic/")) {
				file(ex, new File(DATA, "barcode/" + path.substring("/tiaoma/pic/".length())), "image/png");
			} else if (path.startsWith("/download/")) {
				file(ex, new File(DATA, "download/" + path.substring("/download/".length())),
						"application/vnd.android.package-archive");
			} else {
				send(ex, 404, "text/plain", "no such path " + path);
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	/**
	 * The searches: POST no and keyword; answers resultList, the rows of the tab-separated table
	 * whose first column (the title) holds the keyword, ignoring case, at most no of them.
	 */
	private void resultList(HttpExchange ex, String table, Map<String, String> form, String... keys)
			throws IOException {
		String keyword = form.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
		int no = Integer.parseInt(form.getOrDefault("no", "7"));
		if (keyword.isEmpty()) {
			send(ex, 400, "text/plain", "no keyword");
			return;
		}
		StringBuilder sb = new StringBuilder("{\"resultList\":[");
		int n = 0;
		for (String line : Files.readAllLines(new File(DATA, table).toPath(), StandardCharsets.UTF_8)) {
			String[] cols = line.split("\t");
			if (n < no && cols.length == keys.length && cols[0].toLowerCase(Locale.ROOT).contains(keyword)) {
				sb.append(n++ > 0 ? ",{" : "{");
				for (int i = 0; i < keys.length; i++) {
					sb.append(i > 0 ? "," : "").append(q(keys[i])).append(':').append(q(cols[i]));
				}
				sb.append('}');
			}
		}
		send(ex, 200, "application/json", sb.append("]}").toString());
	}

	/**
	 * The translation: POST from, to (language codes) and q; each line of q is translated word by
	 * word with words.txt, whose first line names the language of each column. A word that the
	 * list lacks, or a language it has no column for, passes through unchanged. Answers
	 * trans_result, one src/dst pair per line.
	 */
	private void translate(HttpExchange ex, Map<String, String> form) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(DATA, "words.txt").toPath(), StandardCharsets.UTF_8)) {
			rows.add(line.split("\t"));
		}
		List<String> langs = Arrays.asList(rows.remove(0));
		int from = langs.indexOf(form.get("from")), to = langs.indexOf(form.get("to"));
		String text = form.get("q");
		if (text == null) {
			send(ex, 400, "text/plain", "no q");
			return;
		}
		StringBuilder sb = new StringBuilder("{\"from\":" + q(form.get("from")) + ",\"to\":" + q(form.get("to"))
				+ ",\"trans_result\":[");
		String[] lines = text.split("\n");
		for (int l = 0; l < lines.length; l++) {
			StringBuilder dst = new StringBuilder();
			String src = lines[l];
			for (int i = 0; i < src.length();) {
				// the longest entry of the source column that starts here, whole words only
				String match = "", out = null;
				for (String[] row : rows) {
					String w = from >= 0 && from < row.length ? row[from] : "";
					int end = i + w.length();
					if (w.length() > match.length() && src.regionMatches(true, i, w, 0, w.length())
							&& !(isLetter(src, end - 1) && isLetter(src, end))) {
						match = w;
						out = to >= 0 && to < row.length ? row[to] : w;
					}
				}
				if (out == null) {
					// an unknown word (a run of Latin letters or digits) or one other character
					int end = i + 1;
					while (isLetter(src, i) && isLetter(src, end)) {
						end++;
					}
					match = out = src.substring(i, end);
				}
				if (dst.length() > 0 && isLetter(dst, dst.length() - 1) && isLetter(out, 0)) {
					dst.append(' ');
				}
				dst.append(out);
				i += match.length();
			}
			// no space between two Chinese words
			String d = dst.toString().replaceAll("(?<=[\\u4e00-\\u9fff]) +(?=[\\u4e00-\\u9fff])", "");
			sb.append(l > 0 ? ",{" : "{").append("\"src\":").append(q(src)).append(",\"dst\":").append(q(d)).append('}');
		}
		send(ex, 200, "application/json", sb.append("]}").toString());
	}

	private static boolean isLetter(CharSequence s, int i) {
		return i >= 0 && i < s.length() && s.charAt(i) < 128 && Character.isLetterOrDigit(s.charAt(i));
	}

	/** The newest version: version.properties (versionCode, versionName, content, url) as JSON. */
	private void version(HttpExchange ex) throws IOException {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(new File(DATA, "version.properties").toPath(), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		StringBuilder sb = new StringBuilder("{");
		for (String k : new String[] {"versionCode", "versionName", "content", "url"}) {
			sb.append(sb.length() > 1 ? "," : "").append(q(k)).append(':').append(q(p.getProperty(k, "")));
		}
		send(ex, 200, "application/json", sb.append('}').toString());
	}

	/**
	 * The log upload: POST deviceId, name and log (the file's text); kept by appending it to
	 * received/DEVICE/NAME beside the data folder.
	 */
	private void log(HttpExchange ex, Map<String, String> form) throws IOException {
		String log = form.get("log");
		if (log == null || form.get("name") == null) {
			send(ex, 400, "text/plain", "no log");
			return;
		}
		File f = new File(DATA.getParentFile(), "received/" + safe(form.get("deviceId")) + "/" + safe(form.get("name")));
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), log.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		send(ex, 200, "application/json", "{\"result\":\"ok\"}");
	}

	private static String safe(String name) {
		return String.valueOf(name).replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** A JSON string; characters outside ASCII are written as unicode escapes, so the answers are ASCII. */
	static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 32 || c > 126) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/** BarCodeManager's lookup: POST ean=CODE; answers titleSrc, the picture of that code. */
	private void barcode(HttpExchange ex, Map<String, String> form) throws IOException {
		String ean = form.get("ean");
		String title = ean == null ? null : lookup(new File(DATA, "barcodes.txt"), ean);
		if (title == null) {
			send(ex, 200, "application/json", "{}");
			return;
		}
		String host = ex.getRequestURI().getHost();
		send(ex, 200, "application/json", "{\"title\":\"" + title + "\",\"titleSrc\":\"http://" + host
				+ "/tiaoma/pic/" + ean + ".png\"}");
	}

	/** The second column of the tab-separated line whose first column is key, or null. */
	static String lookup(File table, String key) throws IOException {
		for (String line : Files.readAllLines(table.toPath(), StandardCharsets.UTF_8)) {
			String[] cols = line.split("\t");
			if (cols.length > 1 && cols[0].equals(key)) {
				return cols[1];
			}
		}
		return null;
	}

	private void file(HttpExchange ex, File f, String type) throws IOException {
		if (!f.isFile()) {
			send(ex, 404, "text/plain", "not found");
			return;
		}
		send(ex, 200, type, Files.readAllBytes(f.toPath()));
	}

	static Map<String, String> form(byte[] body) throws IOException {
		Map<String, String> m = new LinkedHashMap<>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return m;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		send(ex, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}
}
