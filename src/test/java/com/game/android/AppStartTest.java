/*
 * Starts the whole app under Robolectric through Launcher, against an in-process HTTP server on a
 * free loopback port that the package metadata and the client folder's resconf.properties point
 * at. The server answers a path in the site map with 200 and its body, and any other path with
 * 404. So each test serves only the files it needs, runs startToTitle, then checks the client
 * folder, the paths asked for, the screen or the sound pool.
 */
package com.game.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.game.client.Stage;
import com.game.client.login.LoginIndex;
import com.game.utils.CommonKits;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Jobs 1-3 and the start of 21: the app started from its splash, against a web site on 127.0.0.1 that answers 404
 * unless a file is put there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.SCREEN, shadows = { Launcher.ScreenView.class, Launcher.ScreenPaint.class }, instrumentedPackages = Launcher.OWN_SANDBOX)
public class AppStartTest {
	// Path to response body: filled on the test thread before the app starts and read on the
	// server's handler thread, hence the concurrent map.
	private final Map<String, byte[]> site = new ConcurrentHashMap<String, byte[]>();
	// Each requested path in arrival order, appended by the handler thread while the test thread
	// reads it.
	private final List<String> asked = new CopyOnWriteArrayList<String>();
	private HttpServer web;
	private String base;
	private File client;
	// Set only by startToTitle, so it stays null in a test that never starts the app, and tearDown
	// then skips stopping it.
	private ActivityController<AndroidMir2Activity> app;

	@Before
	public void setUp() throws IOException {
		web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			asked.add(path);
			byte[] body = site.get(path);
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		web.start();
		base = "http://127.0.0.1:" + web.getAddress().getPort();
		// The app reads these two URLs from its own package metadata; the tests expect the
		// {version} in VerUrl to become 1.0 in the request the app makes.
		Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.game.android").applicationInfo.metaData;
		meta.putString("VerUrl", base + "/update/{version}.apk");
		meta.putString("ServerList", base + "/serverlist.txt");
		// the player's client folder keeps its own patch address
		client = new File(Environment.getExternalStorageDirectory(), "mir2");
		client.mkdirs();
		Files.write(new File(client, "resconf.properties").toPath(),
				("assets.patch.version=1\nassets.url=" + base + "/patch/{version}.zip\n").getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void tearDown() throws InterruptedException {
		if (app != null) {
			// The activity is stopped first, its update thread joined for up to 2 seconds, before
			// the server is shut down with no grace delay.
			Launcher.stop(app);
		}
		web.stop(0);
	}

	private void startToTitle() {
		app = Launcher.start();
		// Polls every 100 ms, at most 300 times (about 30 seconds), until the stage's main sprite
		// is a LoginIndex; the assert below fails the test if it never shows.
		for (int i = 0; i < 300 && !(Stage.getInstance().getMainSprite() instanceof LoginIndex); i++) {
			Launcher.idle(100);
		}
		assertTrue(Stage.getInstance().getMainSprite() instanceof LoginIndex);
		Launcher.idle(300);
	}

	@Test
	public void startCopiesAssetsFindsNoUpdateAndShowsTitle() {
		startToTitle();
		for (String f : new String[] { "appconf.properties", "Data/Prguse.wil", "Data/ChrSel.wix", "Map/0.map", "Wav/Sound.lst" }) {
			assertTrue(f, new File(client, f).isFile());
		}
		assertEquals("127.0.0.1:7000", CommonKits.getLoginAddress());
		assertTrue(asked.contains("/update/1.0.apk"));
		assertTrue(asked.contains("/patch/1.zip"));
		Bitmap screen = Launcher.screen.bitmap();
		int[] px = new int[Launcher.WIDTH * Launcher.HEIGHT];
		screen.getPixels(px, 0, Launcher.WIDTH, 0, 0, Launcher.WIDTH, Launcher.HEIGHT);
		// Counts pixels whose RGB part is not black, ignoring alpha; of 800x600 = 480000 pixels,
		// more than 240000 must be lit.
		int lit = 0;
		for (int p : px) {
			lit += (p & 0xffffff) != 0 ? 1 : 0;
		}
		assertTrue("lit pixels: " + lit, lit > px.length / 2);
		// job 21: an effect of Sound.lst (104, the click) plays on this first start
		app.get().getSoundPlayer().playSound(104);
		Launcher.idle(500);
		// The player must be a SoundPoolPlayer; Robolectric's shadow SoundPool records each path
		// played, and effect 104 must have come from Wav/Click.wav in the client folder.
		assertTrue(shadowOf(((SoundPoolPlayer) app.get().getSoundPlayer()).getSoundPool())
				.wasPathPlayed(new File(client, "Wav/Click.wav").getAbsolutePath()));
	}

	@Test
	public void patchZipIsUnpackedIntoClientFolder() throws IOException {
		// The served patch carries Data/Patch.txt and a resconf.properties with version 2; once it
		// is unpacked the app asks for /patch/2.zip, which answers 404.
		site.put("/patch/1.zip", zip("Data/Patch.txt", "patched", "resconf.properties",
				"assets.patch.version=2\nassets.url=" + base + "/patch/{version}.zip\n"));
		startToTitle();
		assertEquals("patched", new String(Files.readAllBytes(new File(client, "Data/Patch.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("2", CommonKits.loadProp(new File(client, "resconf.properties")).getProperty("assets.patch.version"));
		assertTrue(asked.contains("/patch/2.zip"));
		assertFalse(new File(client, "1.zip").exists());
	}

	@Test
	public void updateSignedByAnotherIsRefusedAndTheGameGoesOn() {
		// The served bytes are not an APK of this app; the start must still reach the title, and
		// neither the finished 1.0.apk nor the partial 1.0.tmp may remain.
		site.put("/update/1.0.apk", "not an apk of this app".getBytes(StandardCharsets.UTF_8));
		startToTitle();
		assertTrue(asked.contains("/update/1.0.apk"));
		assertFalse(new File(client, "1.0.apk").exists());
		assertFalse(new File(client, "1.0.tmp").exists());
	}

	@Test
	public void resumedPatchIsWrittenFromTheStartWhenTheServerSendsItWhole() throws IOException {
		// a patch with no file stays in the client folder as downloaded; this web site answers a range with the whole file
		byte[] patch = zip();
		site.put("/patch/1.zip", patch);
		// A 10-byte prefix left as 1.tmp is the interrupted download; since the server ignores
		// Range and answers 200 with the whole body, the result must be exactly patch, not the
		// prefix followed by patch.
		Files.write(new File(client, "1.tmp").toPath(), Arrays.copyOf(patch, 10));
		startToTitle();
		assertArrayEquals(patch, Files.readAllBytes(new File(client, "1.zip").toPath()));
	}

	@Test
	public void volumeKeysAreLeftToTheSystem() {
		startToTitle();
		for (int key : new int[] { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN }) {
			assertFalse(app.get().onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		}
	}

	@Test
	public void musicPlayerKeepsTheAudioModeNormal() {
		Context context = RuntimeEnvironment.getApplication();
		new WavPlayer(new File(client, "Wav").getPath(), context).destroy();
		assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode());
	}

	// Takes names and texts in turn, so the count must be even; the stream is closed before the
	// bytes are taken, so the archive is complete.
	private static byte[] zip(String... nameAndText) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < nameAndText.length; i += 2) {
				zip.putNextEntry(new ZipEntry(nameAndText[i]));
				zip.write(nameAndText[i + 1].getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
