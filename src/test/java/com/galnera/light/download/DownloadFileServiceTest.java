/*
 * Tests DownloadFileService against a local HttpServer that serves a 5000-byte file at /light.apk.
 * The service's onHandleIntent is called directly on the test thread with url and path extras. On
 * success the bytes must land at the path and an ACTION_VIEW intent with the Android package MIME
 * type must be started for that file. On a 404 or a refused connection, a download_fail toast must
 * appear and nothing may be started.
 */
package com.galnera.light.download;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.galnera.light.LightTest;
import com.galnera.light.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import static com.galnera.light.SettingActivityTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DownloadFileServiceTest extends LightTest {

	private static final byte[] APK = new byte[5000];

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws IOException {
		// The last byte is nonzero, so the comparison also catches a file that was written short
		// and then padded with zeros.
		APK[4999] = 7;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// any other path is a 404
		server.createContext("/light.apk", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, APK.length);
				ex.getResponseBody().write(APK);
				ex.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	// the service's work for one start intent, on this thread
	private void download(String url, File file) {
		Intent intent = new Intent(app, DownloadFileService.class).putExtra("url", url).putExtra("path", file.getPath());
		// The service is only created, not started; calling the protected onHandleIntent from the
		// same package runs the download synchronously.
		Robolectric.buildService(DownloadFileService.class, intent).create().get().onHandleIntent(intent);
	}

	@Test
	public void downloadsAndOpensInstaller() throws IOException {
		// The Download folder does not exist yet, so success also shows that the service creates
		// the missing parent folders.
		File file = new File(tmp.getRoot(), "Download/light.apk");
		download(base + "/light.apk", file);
		assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNull(toast());
	}

	@Test
	public void failedDownloadToastsAndOpensNothing() throws IOException {
		// The port is bound and then closed, so that nothing is left listening there and a
		// connection to it is refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/light.apk";
		socket.close();
		for (String url : new String[] { base + "/missing.apk", closed }) {
			// Toasts are reset for each URL, so the assertion only sees the toast from this
			// attempt.
			ShadowToast.reset();
			download(url, new File(tmp.getRoot(), "light.apk"));
			assertEquals(app.getString(R.string.download_fail), toast());
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}
}
