package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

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
			if (path.endsWith("/tiaoma/query.php")) {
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
