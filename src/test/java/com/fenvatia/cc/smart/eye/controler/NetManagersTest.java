/*
 * Exercises TaoBaoManager, BaiduManager, TranslateManager and the launch-log upload of
 * LoadActivity and SrvOperateManager against StandInServer, against small local servers, and
 * against a refused port, all reached by changing the http.proxyPort system property. Each manager
 * call runs on a worker thread and reports through one handler message, whose what and obj are
 * checked. The proxy port is process-wide state, so every test that changes it relies on proxyBack
 * restoring it afterwards.
 */
package com.fenvatia.cc.smart.eye.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.fenvatia.cc.smart.eye.activity.LoadActivity;
import com.fenvatia.cc.smart.eye.util.UtilApp;
import com.fenvatia.cc.smart.eye.vo.BaiduInfo;
import com.fenvatia.cc.smart.eye.vo.GoodsInfo;
import com.fenvatia.cc.smart.eye.vo.OperateActionInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/** The network managers against the stand-in server, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class NetManagersTest {
	private final List<Message> got = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy is kept because the looper recycles the delivered message after handleMessage
			// returns.
			got.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		StandInServer.startOnce();
	}

	@After
	public void proxyBack() {
		// Puts the proxy port back to 9200 after each test, so a test that pointed it at port 1 or
		// at its own, now stopped, server leaves nothing behind for the next one.
		System.setProperty("http.proxyPort", "9200");
	}

	/** Runs the call on a worker thread, as the screens do, and waits for the handler's message. */
	private Message call(Runnable r) throws InterruptedException {
		got.clear();
		new Thread(r).start();
		// Polls up to 200 times at 50 ms, about 10 s, idling the main looper each round so a
		// message posted from the worker thread reaches the handler.
		for (int i = 0; i < 200 && got.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Exactly one message is expected: a manager that answered twice, or not at all, fails
		// here.
		assertEquals(1, got.size());
		return got.get(0);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void goodsAndPagesSearch() throws Exception {
		TaoBaoManager taobao = new TaoBaoManager(handler);
		Message m = call(() -> taobao.searchTaoBao("矿泉水"));
		assertEquals(9, m.what);
		List<GoodsInfo> goods = (List<GoodsInfo>) m.obj;
		assertEquals(2, goods.size());
		assertEquals("农夫山泉 矿泉水 550ml*24瓶", goods.get(0).getTitle());
		assertEquals("¥36.00", goods.get(0).getPrice());
		assertEquals("http://item.taobao.com/item.htm?id=2001", goods.get(0).getUrl());
		// A query with no hits still answers with an empty list rather than no message, while a
		// blank query gets 11 and no list.
		assertEquals(0, ((List<GoodsInfo>) call(() -> taobao.searchTaoBao("zzz")).obj).size());
		assertEquals(11, call(() -> taobao.searchTaoBao(" ")).what);

		BaiduManager baidu = new BaiduManager(handler);
		baidu.setCount(2);
		m = call(() -> baidu.searchBaidu("hello"));
		assertEquals(10, m.what);
		List<BaiduInfo> pages = (List<BaiduInfo>) m.obj;
		assertEquals(2, pages.size());
		assertEquals("http://en.wikipedia.org/wiki/Hello_world_program", pages.get(0).getUrl());
	}

	/** A server, reached through the proxy setting, that answers every request with 200 and the body. */
	private static HttpServer answering(String body) throws java.io.IOException {
		// Port 0 lets the system pick a free port, which is read back below and written into
		// http.proxyPort so the managers' requests arrive here.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			// The length sent is the UTF-8 byte count, not the string's length, because each
			// Chinese character takes three bytes.
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void longChineseReplyKeepsItsCharacters() throws Exception {
		// Five entries carry this title, and every one must come back equal to the one sent even
		// though the reads split characters.
		String title = "x" + "相机百科".repeat(100); // 1201 bytes: reads of 1024 split characters
		StringBuilder json = new StringBuilder("{\"resultList\":[");
		for (int i = 0; i < 5; i++) {
			json.append(i == 0 ? "" : ",").append("{\"title\":\"").append(title)
					.append("\",\"title_url\":\"http://baike.example/").append(i).append("\"}");
		}
		HttpServer server = answering(json.append("]}").toString());
		try {
			BaiduManager baidu = new BaiduManager(handler);
			List<BaiduInfo> pages = (List<BaiduInfo>) call(() -> baidu.searchBaidu("相机")).obj;
			assertEquals(5, pages.size());
			for (BaiduInfo page : pages) {
				assertEquals(title, page.getTitle());
			}
		} finally {
			// Stopped in finally so a failed assertion does not leave the port bound; proxyBack
			// then restores the proxy port.
			server.stop(0);
		}
	}

	@Test
	public void translateBothWays() throws Exception {
		TranslateManager t = new TranslateManager(handler, null);
		Message m = call(() -> t.translate(0, 1, "Good morning, hello world", false));
		assertEquals(5, m.what);
		assertEquals("早上好, 你好世界", m.obj);
		// The full-width comma of the Chinese text is kept as it was in the English result.
		assertEquals("hello world，I love China", call(() -> t.translate(1, 0, "你好世界，我爱中国", true)).obj);
		// an unknown word, and a language without words in the list, pass through
		assertEquals("Xylo 书", call(() -> t.translate(0, 1, "Xylo book", true)).obj);
		assertEquals("book", call(() -> t.translate(0, 3, "book", true)).obj);
		assertEquals("", call(() -> t.translate(0, 1, "  ", true)).obj);
	}

	@Test
	public void serverRefusingOrMalformed() throws Exception {
		TaoBaoManager taobao = new TaoBaoManager(handler);
		BaiduManager baidu = new BaiduManager(handler);
		TranslateManager t = new TranslateManager(handler, null);
		// nothing listens on port 1: the connection is refused
		System.setProperty("http.proxyPort", "1");
		assertEquals(11, call(() -> taobao.searchTaoBao("hello")).what);
		assertEquals(12, call(() -> baidu.searchBaidu("hello")).what);
		assertEquals("", call(() -> t.translate(0, 1, "hello", false)).obj);
		// a server that answers 200 with a page that is no JSON
		HttpServer bad = answering("<html>busy</html>");
		try {
			assertEquals(11, call(() -> taobao.searchTaoBao("hello")).what);
			assertEquals(12, call(() -> baidu.searchBaidu("hello")).what);
			assertEquals("", call(() -> t.translate(0, 1, "hello", false)).obj);
		} finally {
			bad.stop(0);
		}
	}

	@Test
	public void launchLogSentAndDeletedKeptWhenRefused() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// A fixed device ID fixes the folder the server files the uploaded log under,
		// received/<id>/ beside its DATA file.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Robolectric.buildActivity(LoadActivity.class).setup();
		File log = new File(UtilApp.LOG_PATH, UtilApp.LOG_NAME);
		File kept = new File(StandInServer.DATA.getParentFile(), "received/860000000000001/" + UtilApp.LOG_NAME);
		// Waits up to 100 rounds of 50 ms, about 5 s, until the local log is gone and the server's
		// copy exists.
		for (int i = 0; i < 100 && (log.exists() || !kept.exists()); i++) {
			Thread.sleep(50);
		}
		assertFalse(log.exists());
		List<String> lines = Files.readAllLines(kept.toPath());
		// The server's copy is deleted as soon as it is read, before the assertions, so a failing
		// run does not leave it for the next.
		kept.delete();
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).matches("\\d{14}\t10001\ta\t1"));
		assertTrue(lines.get(1).endsWith("\t10003\tV1.0.0 Beta\t1"));

		// refused: the log stays for the next launch
		SrvOperateManager srv = new SrvOperateManager();
		srv.startWriteLog(new OperateActionInfo("10015", "a", "1"), UtilApp.LOG_NAME);
		System.setProperty("http.proxyPort", "1");
		// No message marks the end of this upload, so a fixed second is allowed before checking
		// that the refused upload kept the file.
		srv.startSendLog("860000000000001");
		Thread.sleep(1000);
		assertTrue(log.exists());
		// Deleted by hand so the entry written here does not reach a later test's log.
		log.delete();
	}
}
