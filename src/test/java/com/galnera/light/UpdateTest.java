/*
 * Tests the update check started from SettingActivity and the UpdateActivity dialog against a
 * local HttpServer. The server answers every path with the status and body that each test sets
 * beforehand, and records the requested URI in asked. The app reaches the server because the http
 * proxy properties point at it, so the configured update address is used unchanged. The default
 * locale, which decides which release notes are shown, is changed by some tests and restored in
 * stop.
 */
package com.galnera.light;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.galnera.light.config.Config;
import com.galnera.light.download.DownloadFileService;
import com.galnera.light.soft.Soft;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Locale;

import static com.galnera.light.SettingActivityTest.click;
import static com.galnera.light.SettingActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends LightTest {

	/**
	 * Two note sets, English and zh-CN, for json() to embed in the notes array.
	 */
	private static final String NOTES = "{'name':'en','notes':['Faster']},{'name':'zh-CN','notes':['快','亮']}";

	private HttpServer server;
	/**
	 * These fields are volatile because the handler runs on the server's thread while the test
	 * thread sets and reads them.
	 */
	private volatile int status = 200;
	private volatile String body, asked;
	/**
	 * JUnit builds a new instance for each test, so this is the locale in effect before that test
	 * changes it.
	 */
	private final Locale locale = Locale.getDefault();

	// the update JSON, as the server sends it
	private static String json(int code, String notes) {
		// Single quotes are turned into double quotes, so json(2, NOTES) gives
		// {"versionCode":2,"versionName":"2.0",...,"notes":[{"name":"en",...},{"name":"zh-CN",...}]}.
		return ("{'versionCode':" + code + ",'versionName':'2.0','size':'1 MB','url':'http://127.0.0.1/l.apk','notes':["
				+ notes + "]}").replace('\'', '"');
	}

	@Before
	public void serve() throws IOException {
		// Port 0 lets the system pick a free port, which is read back for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// Through a proxy, the request line carries the full URL, so asked can be compared
				// with Config.updateUrl itself.
				asked = ex.getRequestURI().toString();
				byte[] b = body.getBytes("UTF-8");
				ex.sendResponseHeaders(status, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			}
		});
		server.start();
		// the update address is reached through the local server as a proxy
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		Locale.setDefault(locale);
	}

	// every network disconnected (clearAllNetworks leaves getAllNetworkInfo as it was)
	private static void offline(Context c) {
		for (NetworkInfo n : ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
			shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static UpdateActivity dialog(String json) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
				.putExtra("soft", new Gson().fromJson(json, Soft.class));
		return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
	}

	// clicks the update row; true when the progress showed and hid again
	private static boolean check(SettingActivity a) {
		View progress = a.findViewById(R.id.progress_container);
		a.findViewById(R.id.update).performClick();
		// Visibility is read straight after the click, before the check finishes; the offline case
		// never shows the progress, so check returns false there.
		boolean shown = progress.getVisibility() == View.VISIBLE;
		idle();
		return shown && progress.getVisibility() == View.GONE;
	}

	@Test
	public void updateCheck() {
		SettingActivity a = SettingActivityTest.open(SettingActivityTest.main());
		assertEquals("1.0", text(a, R.id.update_txt));
		// Server code 2 is above the installed 1.0 build, so the dialog must be started with that
		// Soft.
		body = json(2, NOTES);
		assertTrue(check(a));
		assertEquals(Config.updateUrl, asked);
		Intent update = shadowOf(a).getNextStartedActivity();
		assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
		assertEquals(2, ((Soft) update.getSerializableExtra("soft")).getVersionCode());
		// Code 1 equals the installed one, so only the version_new toast appears and no activity
		// starts.
		body = json(1, NOTES);
		assertTrue(check(a));
		assertEquals(a.getString(R.string.version_new), toast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// offline: a toast, no progress, no request
		offline(a);
		// Cleared so that a null afterwards proves the offline click sent no request.
		asked = null;
		assertFalse(check(a));
		assertEquals(a.getString(R.string.net_fail), toast());
		assertNull(asked);
	}

	@Test
	public void noUpdateOnLowerVersionOrFailedCheck() {
		SettingActivity a = SettingActivityTest.open(SettingActivityTest.main());
		// Three cases: code 0 with status 200 gives version_new; a valid body with status 500 and
		// an unparsable body with status 200 both give download_fail.
		int[] codes = { 200, 500, 200 };
		String[] bodies = { json(0, NOTES), json(2, NOTES), "not json" };
		for (int i = 0; i < codes.length; i++) {
			status = codes[i];
			body = bodies[i];
			assertTrue(check(a));
			// a failed check is not shown as the newest version
			assertEquals(a.getString(i == 0 ? R.string.version_new : R.string.download_fail), toast());
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	@Test
	public void updateDialog() {
		// Locale.CHINA is zh-CN, so the zh-CN notes are listed after the version and size, one per
		// line.
		Locale.setDefault(Locale.CHINA);
		UpdateActivity u = dialog(json(2, NOTES));
		assertEquals("Version: 2.0\nSize: 1 MB\n\n快\n亮", text(u, R.id.content));
		// no storage
		click(u, R.id.sure);
		assertEquals(u.getString(R.string.sd_empty_download), toast());
		assertNull(shadowOf(u).getNextStartedService());
		// Only with mounted storage does the confirm button start the download service.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(u, R.id.sure);
		Intent download = shadowOf(u).getNextStartedService();
		assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://127.0.0.1/l.apk", download.getStringExtra("url"));
		// The target path is fixed under the external storage directory, whatever the download
		// URL.
		assertEquals(Environment.getExternalStorageDirectory() + "/ColorfulLight/Download/ColorfulLight.apk",
				download.getStringExtra("path"));
		assertTrue(u.isFinishing());
		// no note in the device's language: the first one; offline: a toast
		Locale.setDefault(Locale.GERMANY);
		u = dialog(json(2, NOTES));
		assertTrue(text(u, R.id.content).endsWith("1 MB\n\nFaster"));
		offline(u);
		click(u, R.id.sure);
		assertEquals(u.getString(R.string.net_fail), toast());
		assertNull(shadowOf(u).getNextStartedService());
		// An offline click keeps the dialog open; only cancel closes it.
		assertFalse(u.isFinishing());
		click(u, R.id.cancel);
		assertTrue(u.isFinishing());
	}

	@Test
	public void noteChoice() {
		// a bare language matches, and the first match wins
		Locale.setDefault(Locale.CHINA);
		// Traced for zh-CN: fr does not match, the entry with no name is skipped, and the bare zh
		// entry matches the language and comes before zh-CN, so its note wins.
		String notes = "{'name':'fr','notes':['fr']},{'notes':['none']},{'name':'zh','notes':['zh']},{'name':'zh-CN','notes':['cn']}";
		assertTrue(text(dialog(json(2, notes)), R.id.content).endsWith("1 MB\n\nzh"));
		// no notes: version and size only
		assertTrue(text(dialog(json(2, "")), R.id.content).endsWith("1 MB\n"));
	}
}
