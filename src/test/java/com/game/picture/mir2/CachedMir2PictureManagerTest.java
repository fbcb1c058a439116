/*
 * Builds a tiny client folder in a temporary directory (a one-image library written under two
 * names, plus a 2x2 map) and checks that the picture manager and its resource manager read it
 * back. The checks cover image geometry and palette colours, the magic library's alpha, map
 * blocking and doors, caching and recycling, and an image drawn again while its recycle is still
 * queued. The last two tests exercise the float reader and the asset channel directly. Each test
 * gets a fresh manager singleton pointed at that folder, and the shared path is restored
 * afterwards.
 */
package com.game.picture.mir2;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.game.graphics.Image;
import com.game.resource.AssetFileChanel;
import com.game.resource.FileChannelConvertResource;
import com.game.resource.mir2.CachedMir2ResourceManager;
import com.game.resource.mir2.MapInfo;
import com.game.resource.mir2.utils.MapUtils;
import com.game.utils.CommonKits;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachedMir2PictureManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private CachedMir2PictureManager mgr;

	@Before
	public void clientFolder() throws Exception {
		File root = tmp.getRoot();
		// 256 colours, palette index 1 red, 2 green; one 4x2 image drawn at (-3,5), rows bottom-up
		ByteBuffer wil = le(1080 + 16);
		wil.position(40);
		wil.putInt(0).putInt(1).putInt(256).putInt(1024);
		wil.position(60);
		wil.put(new byte[] { 0, 0, -1, 0, 0, -1, 0, 0 });
		wil.position(1080);
		wil.putShort((short) 4).putShort((short) 2).putShort((short) -3).putShort((short) 5);
		// Eight palette indices for the 4x2 image. Read bottom-up, the top row is 1,0,2,1, so
		// pixel (0,0) is index 1, (1,0) is index 0 and (2,0) is index 2, which the colour checks
		// expect; (3,1) comes from the first row written.
		wil.put(new byte[] { 2, 2, 2, 2, 1, 0, 2, 1 });
		ByteBuffer wix = le(52);
		wix.position(40);
		// The index's offset entry, 1080, is where the image record is written in the library
		// buffer above.
		wix.putInt(0).putInt(1).putInt(1080);
		// The same bytes go out under both names, so the magic library's drawing can be compared
		// with the plain one on identical pixels.
		for (String name : new String[] { "Prguse", "Magic" }) {
			write(root, "Data/" + name + ".wil", wil);
			write(root, "Data/" + name + ".wix", wix);
		}
		// 2x2 map: back blocked, fore blocked, open ground, closed door 1
		ByteBuffer map = le(52 + 4 * 12);
		map.putShort((short) 2).putShort((short) 2);
		int[][] cells = { { 0x8001, 0, 0 }, { 1, 0x8002, 0 }, { 1, 0, 0 }, { 1, 0, 0x81 } };
		for (int i = 0; i < 4; i++) {
			map.position(52 + i * 12);
			// Each 12-byte cell gets its back value, a zero short, its fore value and the door
			// byte; its remaining bytes stay zero from allocation. The short casts keep the high
			// bit of 0x8001 and 0x8002.
			map.putShort((short) cells[i][0]).putShort((short) 0).putShort((short) cells[i][1]).put((byte) cells[i][2]);
		}
		write(root, "Map/T1.map", map);

		// The singleton is destroyed before getInstance, so the new manager reads this folder
		// rather than one left by an earlier test.
		CommonKits.MIR2_PATH = root;
		CachedMir2PictureManager.destory();
		mgr = CachedMir2PictureManager.getInstance();
	}

	@After
	public void leaveClientFolder() {
		// Dropping the manager and restoring the shared path keeps the temporary folder, deleted
		// after each test, out of later tests.
		CachedMir2PictureManager.destory();
		CommonKits.MIR2_PATH = new File(".");
	}

	@Test
	public void readsAnImageFromTheClientFolder() {
		SampleMir2PictureManager.PreLoadImage img = (SampleMir2PictureManager.PreLoadImage) mgr.getImage("Prguse", 0, 0, true);
		assertEquals(4, img.getWidth());
		assertEquals(2, img.getHeight());
		assertEquals(-3, img.getX());
		assertEquals(5, img.getY());
		Bitmap bmp = (Bitmap) img.getSource();
		assertEquals(0xffff0000, bmp.getPixel(0, 0));
		assertEquals(0xff00ff00, bmp.getPixel(2, 0));
		assertEquals(0xff00ff00, bmp.getPixel(3, 1));
		// black is the colour key
		assertTrue(img.isTransColor(1, 0));
		assertFalse(img.isTransColor(0, 0));

		// The index lists a single image, so index 1 yields an empty image instead of null or an
		// exception.
		assertEquals(1, mgr.getImageSize("Prguse"));
		assertTrue(mgr.getImage("Prguse", 0, 1, true).isEmpty());

		// magic: black cleared, the rest at alpha 0xa8
		bmp = (Bitmap) mgr.getImage("Magic", 0, 0, true).getSource();
		assertEquals(0xa8ff0000, bmp.getPixel(0, 0));
		assertEquals(0, bmp.getPixel(1, 0));
	}

	@Test
	public void mapCellsAreBlockedWalkableOrDoors() {
		CachedMir2ResourceManager res = mgr.getResourceManager();
		assertEquals(2, res.getMapHeader("T1").getHeight());
		assertFalse(MapUtils.canMove(res.getMapInfo("T1", 0)));
		assertFalse(MapUtils.canMove(res.getMapInfo("T1", 1)));
		assertTrue(MapUtils.canMove(res.getMapInfo("T1", 2)));
		MapInfo door = res.getMapInfo("T1", 3);
		assertEquals(1, MapUtils.getDoor(door));
		assertFalse(MapUtils.canMove(door));
		assertTrue(MapUtils.openDoor(door));
		assertTrue(MapUtils.canMove(door));
		assertNull(res.getMapInfo("T1", 4));
	}

	@Test
	public void cacheGivesBackWhatItHoldsUntilRecycled() {
		Image img = mgr.getImage("Prguse", 0, true);
		// The three-argument call and the four-argument call with 0 hand back the same cached
		// object until recycle empties the cache.
		assertSame(img, mgr.getImage("Prguse", 0, 0, true));
		assertTrue(mgr.getCacheWrapper().size() > 0);
		mgr.recycle();
		assertEquals(0, mgr.getCacheWrapper().size());
		assertNotSame(img, mgr.getImage("Prguse", 0, true));
	}

	@Test
	public void imageDrawnAgainBeforeTheQueuedRecycleKeepsItsBitmap() throws Exception {
		long t0 = System.currentTimeMillis();
		CommonKits.UPDATE_TIME = t0;
		SampleMir2PictureManager.PreLoadImage img = (SampleMir2PictureManager.PreLoadImage) mgr.getImage("Prguse", 0, 0, true);
		// The filter accepts every image, so the timeout sweep may queue this one for recycling.
		SampleMir2PictureManager.addRecycleFilter(i -> true);
		CountDownLatch hold = new CountDownLatch(1), done = new CountDownLatch(1);
		// This task occupies the loader until hold is counted down, so the recycle the sweep
		// queues cannot run before getSource below. The 10-second bound keeps a failing test from
		// blocking it for good.
		SampleMir2PictureManager.submitTask(() -> { try { hold.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { } });
		// Moving the update clock a minute ahead makes the image look stale to handleCacheTimeout.
		CommonKits.UPDATE_TIME = t0 + 60000;
		SampleMir2PictureManager.handleCacheTimeout();
		// drawn while the recycle found by the sweep still waits on the loader thread
		Bitmap bmp = (Bitmap) img.getSource();
		hold.countDown();
		// This latch task is submitted after the sweep's work, and the checks wait for it to run
		// before looking at both recycled flags.
		SampleMir2PictureManager.submitTask(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertFalse(img.isRecycled());
		assertFalse(bmp.isRecycled());
	}

	@Test
	public void floatArraysAreReadFourBytesApart() throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), le(8).putFloat(1.5f).putFloat(2.5f).array());
		try (FileChannel ch = FileChannel.open(f.toPath())) {
			// get fills the array with two floats from offset 0; a zero delta demands exact
			// values, which 1.5 and 2.5 allow.
			assertArrayEquals(new float[] { 1.5f, 2.5f }, new FileChannelConvertResource(ch).get(new float[2], 0), 0f);
		}
	}

	@Test
	public void assetChannelCopiesFromTheGivenPlaceEndsAndLetsGoOfItsLock() throws Exception {
		AssetFileChanel ch = new AssetFileChanel(new BufferedInputStream(new ByteArrayInputStream(new byte[] { 1, 2, 3, 4 })));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Starting at position 1, two bytes are copied, the values 2 and 3.
		assertEquals(2, ch.transferTo(1, 2, Channels.newChannel(out)));
		assertArrayEquals(new byte[] { 2, 3 }, out.toByteArray());
		// Only the value 4 remains for read, so the stream was consumed through the copied range;
		// the following read reports end of stream with -1.
		assertEquals(1, ch.read(ByteBuffer.allocate(8)));
		assertEquals(-1, ch.read(ByteBuffer.allocate(8)));

		// A lock taken and released here must not stop another thread's tryLock on the same range
		// from getting a valid lock.
		ch.tryLock(0, 4, false).release();
		FutureTask<FileLock> other = new FutureTask<FileLock>(() -> ch.tryLock(0, 4, false));
		new Thread(other).start();
		assertTrue(other.get().isValid());
	}

	private static ByteBuffer le(int size) {
		// Little-endian and zero-filled, so any byte a test leaves unset reads as zero.
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static void write(File root, String path, ByteBuffer buf) throws Exception {
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		// Writes the whole backing array, whatever the buffer's position, after creating any
		// missing parent folders.
		Files.write(f.toPath(), buf.array());
	}
}
