/*
 * Runs the app's activities under Robolectric and lets them draw real pixels. start builds a fresh
 * static Screen, and the ScreenView shadow hands that same Screen to every SurfaceView as its
 * holder, so start must run before the activity creates its view. The update thread draws each
 * frame between lockCanvas and unlockCanvasAndPost while holding the Screen's lock, and image and
 * bitmap copy under that lock, so they see only whole frames. ScreenPaint and ScreenCanvas both go
 * through Glyphs, so measured and drawn text agree. AppStartTest reuses start, idle, stop and
 * screen.
 */
package com.game.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.imageio.ImageIO;

/**
 * Starts the app as a phone does, and does the phone's part only: it builds MySplashActivity,
 * follows the intent it starts to AndroidMir2Activity, gives the surface holder a canvas over an
 * 800x600 bitmap, calls the surface callbacks, lets the activity's own update thread draw, then
 * does each line of a steps file through the activity's onTouch and onKeyDown and the view's input
 * connection. The canvas turns the draw calls into pixels and the paint measures text with real
 * fonts (Robolectric's own canvas only records the calls), as a phone's screen would.
 *
 * Not a test (the test command runs none of this): mvn -B -ntp test -Dtest=Launcher -Dsteps=FILE
 * Steps, one a line: tap X Y, longpress X Y, drag X1 Y1 X2 Y2, key CODE, text ..., wait MS,
 * shot FILE.png (written under -Dshots, default target/shots); # starts a comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.SCREEN, shadows = { Launcher.ScreenView.class, Launcher.ScreenPaint.class }, instrumentedPackages = Launcher.OWN_SANDBOX)
public class Launcher {
	// An 800x600 landscape display at mdpi, where one dp is one pixel, so the configured screen
	// matches WIDTH and HEIGHT.
	public static final String SCREEN = "w800dp-h600dp-land-mdpi";
	public static final int WIDTH = 800, HEIGHT = 600;
	/** A package with no classes: it only gives the screen's runs a sandbox (and statics) of their own. */
	public static final String OWN_SANDBOX = "com.game.android.screen";

	// Replaced by every start; read by ScreenView for each SurfaceView and by the tests for
	// pixels.
	static Screen screen;

	@Test
	public void run() throws Exception {
		File shots = new File(System.getProperty("shots", "target/shots"));
		ActivityController<AndroidMir2Activity> app = start();
		// The steps file comes from -Dsteps; lines are trimmed, blank ones and # comments are
		// skipped, and the rest run in order on the one activity.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("steps", "stubs/steps/title.txt")), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				System.out.println("step: " + line);
				step(app.get(), line, shots);
			}
		}
		stop(app);
	}

	/** The splash, then the activity it starts, on a fresh screen whose update thread runs. */
	public static ActivityController<AndroidMir2Activity> start() {
		// A new Screen each run, so no callbacks or pixels carry over from an earlier start.
		screen = new Screen();
		ActivityController<MySplashActivity> splash = Robolectric.buildActivity(MySplashActivity.class).setup();
		idle(SFOnlineSplashActivity.SPLASH_MILLIS);
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		ActivityController<AndroidMir2Activity> app = Robolectric.buildActivity(AndroidMir2Activity.class, next).setup();
		// Iterates over a copy, since a callback may add or remove callbacks while it is called;
		// created comes before changed, with the full 800x600 size, as on a real surface.
		for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(screen.callbacks)) {
			c.surfaceCreated(screen);
			c.surfaceChanged(screen, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		}
		return app;
	}

	public static void stop(ActivityController<AndroidMir2Activity> app) throws InterruptedException {
		// The thread is fetched first, then every callback hears surfaceDestroyed, then the thread
		// is joined for at most 2 seconds; only after that is the activity paused, stopped and
		// destroyed.
		Thread update = app.get().getUpdateThread();
		for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(screen.callbacks)) {
			c.surfaceDestroyed(screen);
		}
		if (update != null) {
			update.join(2000);
		}
		app.pause().stop().destroy();
	}

	/** Waits in real time while the main looper's clock moves on with it. */
	public static void idle(long ms) {
		// Sleeps in slices of at most 20 ms and after each advances the main looper by the same
		// slice, so background threads run in real time while delayed main-thread messages come
		// due; idle(50) is about 20, 20 and 10, the rest being re-read from the clock each round.
		// An interrupt is rethrown as IllegalStateException.
		long end = System.currentTimeMillis() + ms;
		for (long left = ms; left > 0; left = end - System.currentTimeMillis()) {
			long slice = Math.min(20, left);
			try {
				Thread.sleep(slice);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
		}
	}

	static void step(AndroidMir2Activity a, String line, File shots) throws Exception {
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "tap":
			touch(a, MotionEvent.ACTION_DOWN, w[1], w[2]);
			idle(60);
			touch(a, MotionEvent.ACTION_UP, w[1], w[2]);
			break;
		case "longpress":
			touch(a, MotionEvent.ACTION_DOWN, w[1], w[2]);
			idle(900);
			touch(a, MotionEvent.ACTION_UP, w[1], w[2]);
			break;
		case "drag":
			// Ten moves 20 ms apart, each a tenth of the way; from 0,0 to 100,50 they land on
			// 10,5, 20,10 and so on to 100,50, then the finger lifts at the end point.
			float x1 = Float.parseFloat(w[1]), y1 = Float.parseFloat(w[2]), x2 = Float.parseFloat(w[3]), y2 = Float.parseFloat(w[4]);
			touch(a, MotionEvent.ACTION_DOWN, x1, y1);
			for (int i = 1; i <= 10; i++) {
				idle(20);
				touch(a, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			}
			touch(a, MotionEvent.ACTION_UP, x2, y2);
			break;
		case "key":
			int code = Integer.parseInt(w[1]);
			a.onKeyDown(code, new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code, 0));
			break;
		case "text":
			// substring(4) drops the word text, so spaces inside the typed text survive, unlike
			// the split words; each step makes a new input connection.
			a.getView().onCreateInputConnection(new EditorInfo()).commitText(line.substring(4).trim(), 1);
			break;
		case "enter":
			a.getView().onCreateInputConnection(new EditorInfo()).sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			break;
		case "wait":
			idle(Long.parseLong(w[1]));
			break;
		case "shot":
			File f = new File(shots, w[1]);
			f.getParentFile().mkdirs();
			ImageIO.write(screen.image(), "png", f);
			System.out.println("shot: " + f.getAbsolutePath());
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	// Time of the last ACTION_DOWN, given to every later move and up of the same gesture, as
	// MotionEvent expects.
	static long downTime;

	static void touch(AndroidMir2Activity a, int action, String x, String y) {
		touch(a, action, Float.parseFloat(x), Float.parseFloat(y));
	}

	static void touch(AndroidMir2Activity a, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		// Meta state 0; the event is recycled as soon as onTouch returns, so the activity must not
		// keep it.
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		a.onTouch(a.getView(), e);
		e.recycle();
	}

	/** Paint as a phone has it: black by default, alpha part of the colour, text measured with real fonts. */
	@Implements(Paint.class)
	public static class ScreenPaint extends ShadowPaint {
		private int argb = 0xff000000;

		@Override
		@Implementation
		protected void __constructor__(Paint other) {
			super.__constructor__(other);
			argb = ((ScreenPaint) Shadow.extract(other)).argb;
		}

		@Override
		@Implementation
		protected void setColor(int color) {
			argb = color;
		}

		@Override
		@Implementation
		protected int getColor() {
			return argb;
		}

		@Override
		@Implementation
		protected void setAlpha(int alpha) {
			// Replaces only the top byte: 0xff112233 with alpha 0x80 becomes 0x80112233; alpha is
			// masked to 8 bits, so 300 acts as 44.
			argb = (argb & 0xffffff) | (alpha & 0xff) << 24;
		}

		@Override
		@Implementation
		protected int getAlpha() {
			return argb >>> 24;
		}

		@Implementation
		protected int getTextWidths(String text, int start, int end, float[] widths) {
			for (int i = start; i < end; i++) {
				// widths[0] is the width of text[start], so the array needs room for end - start
				// values.
				widths[i - start] = Glyphs.width(text.charAt(i), getTextSize());
			}
			return end - start;
		}

		@Override
		@Implementation
		protected float measureText(String text) {
			return measureText(text, 0, text.length());
		}

		@Override
		@Implementation
		protected float measureText(String text, int start, int end) {
			// Sums per-character widths with no kerning, the same way Glyphs.draw advances, so
			// measured and drawn widths agree.
			float w = 0;
			for (int i = start; i < end; i++) {
				w += Glyphs.width(text.charAt(i), getTextSize());
			}
			return w;
		}

		@Override
		@Implementation
		protected float measureText(CharSequence text, int start, int end) {
			return measureText(text.toString(), start, end);
		}
	}

	/** Latin text in the machine's sans-serif font, the rest (Chinese) in Android's fallback font. */
	static class Glyphs {
		private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
		private static Font latin, other;

		/**
		 * Synchronized because the update thread and the test thread can both measure; both fonts
		 * load once, on first use, and if the fallback resource is missing or fails to load, every
		 * character uses the latin font.
		 */
		static synchronized Font font(char c, float size) {
			if (latin == null) {
				latin = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
				try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fonts/DroidSansFallback.ttf")) {
					other = in != null ? Font.createFont(Font.TRUETYPE_FONT, in) : latin;
				} catch (Exception e) {
					other = latin;
				}
			}
			// The latin font is kept when it can show c or when the fallback cannot either; only
			// characters that just the fallback can show switch fonts. Sizes below 1 are raised to
			// 1.
			return (latin.canDisplay(c) || !other.canDisplay(c) ? latin : other).deriveFont(Math.max(1f, size));
		}

		static float width(char c, float size) {
			return (float) font(c, size).getStringBounds(String.valueOf(c), FRC).getWidth();
		}

		/**
		 * Draws one character at a time so each can use its own font, advancing x by the measured
		 * width; y is the baseline.
		 */
		static void draw(Graphics2D g, String s, float x, float y, float size) {
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				g.setFont(font(c, size));
				g.drawString(String.valueOf(c), x, y);
				x += width(c, size);
			}
		}
	}

	/** The surface of the game view: its holder hands out the screen's canvas. */
	@Implements(SurfaceView.class)
	public static class ScreenView extends ShadowSurfaceView {
		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return screen;
		}
	}

	/** The phone's screen: an 800x600 bitmap, and a canvas that draws into it. */
	public static class Screen implements SurfaceHolder {
		final List<Callback> callbacks = new ArrayList<Callback>();
		final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		/**
		 * The frame ScreenCanvas draws into; begin does not clear it, so parts a frame does not
		 * draw keep the earlier pixels.
		 */
		final BufferedImage pixels = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
		final ScreenCanvas canvas = new ScreenCanvas(bitmap, pixels);
		/**
		 * Held from lockCanvas to unlockCanvasAndPost and while copying, so a copy never sees a
		 * frame being drawn.
		 */
		final ReentrantLock lock = new ReentrantLock();

		/** The bitmap with the last frame posted. */
		public Bitmap bitmap() {
			// Copies the last whole frame and writes it into the shared bitmap; the same Bitmap
			// object is returned and overwritten by the next call.
			int[] px = image().getRGB(0, 0, WIDTH, HEIGHT, null, 0, WIDTH);
			bitmap.setPixels(px, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
			return bitmap;
		}

		BufferedImage image() {
			lock.lock();
			try {
				BufferedImage copy = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
				copy.setData(pixels.getData());
				return copy;
			} finally {
				lock.unlock();
			}
		}

		@Override
		public Canvas lockCanvas() {
			// The lock stays held until unlockCanvasAndPost, which must come on the same thread,
			// as a ReentrantLock can only be released by its holder.
			lock.lock();
			canvas.begin();
			return canvas;
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas c) {
			canvas.end();
			lock.unlock();
		}

		@Override
		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, WIDTH, HEIGHT);
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}

	/** Draws what the game draws (bitmaps, rectangles, text, circles, clips) into the pixels. */
	public static class ScreenCanvas extends Canvas {
		/**
		 * Built over the screen bitmap to satisfy Canvas; the overridden calls draw into pixels
		 * through g, which is set by begin and disposed by end.
		 */
		private final BufferedImage pixels;
		/**
		 * One AWT copy per Bitmap object, made on its first draw; weak keys let the copy go once
		 * the Bitmap is unreachable.
		 */
		private final Map<Bitmap, BufferedImage> images = new WeakHashMap<Bitmap, BufferedImage>();
		private final Deque<Shape> clips = new ArrayDeque<Shape>();
		private Graphics2D g;

		ScreenCanvas(Bitmap bitmap, BufferedImage pixels) {
			super(bitmap);
			this.pixels = pixels;
		}

		void begin() {
			// A fresh Graphics2D each frame with no clip, and an empty clip stack, so unmatched
			// saves from an earlier frame do not carry over.
			g = pixels.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			clips.clear();
		}

		void end() {
			g.dispose();
		}

		private void paint(Paint p) {
			// A null paint draws opaque black 1 px wide; stroke widths below 1, including 0, are
			// drawn 1 px wide.
			int c = p == null ? 0xff000000 : p.getColor();
			g.setComposite(AlphaComposite.SrcOver);
			g.setColor(new Color(c, true));
			g.setStroke(new BasicStroke(p == null ? 1 : Math.max(1, p.getStrokeWidth())));
		}

		private BufferedImage image(Bitmap b) {
			BufferedImage im = images.get(b);
			if (im == null) {
				int w = b.getWidth(), h = b.getHeight();
				int[] px = new int[w * h];
				b.getPixels(px, 0, w, 0, 0, w, h);
				im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
				im.setRGB(0, 0, w, h, px, 0, w);
				images.put(b, im);
			}
			return im;
		}

		@Override
		public int getWidth() {
			return WIDTH;
		}

		@Override
		public int getHeight() {
			return HEIGHT;
		}

		@Override
		public void drawColor(int color) {
			g.setComposite(AlphaComposite.SrcOver);
			g.setColor(new Color(color, true));
			g.fillRect(0, 0, WIDTH, HEIGHT);
		}

		@Override
		public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
			drawBitmap(b, src, new RectF(dst), p);
		}

		@Override
		public void drawBitmap(Bitmap b, Rect src, RectF dst, Paint p) {
			if (b == null || b.isRecycled()) {
				return;
			}
			// A null source means the whole bitmap; the paint's alpha becomes the opacity, so 128
			// draws at about 0.5, and the source is scaled to the rounded destination corners.
			Rect s = src != null ? src : new Rect(0, 0, b.getWidth(), b.getHeight());
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, p == null ? 1f : p.getAlpha() / 255f));
			g.drawImage(image(b), Math.round(dst.left), Math.round(dst.top), Math.round(dst.right), Math.round(dst.bottom),
					s.left, s.top, s.right, s.bottom, null);
		}

		@Override
		public void drawBitmap(Bitmap b, float left, float top, Paint p) {
			drawBitmap(b, null, new RectF(left, top, left + b.getWidth(), top + b.getHeight()), p);
		}

		@Override
		public void drawRect(float left, float top, float right, float bottom, Paint p) {
			paint(p);
			// Rounded to whole pixels; a stroked rectangle uses w - 1 and h - 1 because AWT's
			// outline covers one pixel more than its size, so both styles cover w x h. From 10,10
			// to 30,20: fill 20x10, outline over x 10..29, y 10..19.
			int x = Math.round(left), y = Math.round(top), w = Math.round(right - left), h = Math.round(bottom - top);
			if (p != null && p.getStyle() == Paint.Style.STROKE) {
				g.drawRect(x, y, w - 1, h - 1);
			} else {
				g.fillRect(x, y, w, h);
			}
		}

		@Override
		public void drawRect(Rect r, Paint p) {
			drawRect(r.left, r.top, r.right, r.bottom, p);
		}

		@Override
		public void drawRect(RectF r, Paint p) {
			drawRect(r.left, r.top, r.right, r.bottom, p);
		}

		@Override
		public void drawCircle(float cx, float cy, float radius, Paint p) {
			paint(p);
			// The circle's bounding square: centre 50,50 with radius 10 gives 40,40 and a side of
			// 20.
			int d = Math.round(2 * radius), x = Math.round(cx - radius), y = Math.round(cy - radius);
			if (p != null && p.getStyle() == Paint.Style.STROKE) {
				g.drawOval(x, y, d, d);
			} else {
				g.fillOval(x, y, d, d);
			}
		}

		@Override
		public void drawLine(float x1, float y1, float x2, float y2, Paint p) {
			paint(p);
			g.drawLine(Math.round(x1), Math.round(y1), Math.round(x2), Math.round(y2));
		}

		@Override
		public void drawText(String text, float x, float y, Paint p) {
			drawText(text, 0, text.length(), x, y, p);
		}

		@Override
		public void drawText(CharSequence text, int start, int end, float x, float y, Paint p) {
			drawText(text.toString(), start, end, x, y, p);
		}

		@Override
		public void drawText(String text, int start, int end, float x, float y, Paint p) {
			paint(p);
			String s = text.substring(start, end);
			// A stroked style draws the text nine times, shifted by -d, 0 and d in each direction,
			// with d half the stroke width and at least 1; a stroke width of 4 gives offsets of
			// -2, 0 and 2.
			if (p.getStyle() == Paint.Style.STROKE) {
				int d = Math.max(1, Math.round(p.getStrokeWidth() / 2));
				for (int i = -d; i <= d; i += d) {
					for (int j = -d; j <= d; j += d) {
						Glyphs.draw(g, s, x + i, y + j, p.getTextSize());
					}
				}
			} else {
				Glyphs.draw(g, s, x, y, p.getTextSize());
			}
		}

		@Override
		public int save() {
			// Pushes the current clip, or the full screen when there is none, and returns the
			// stack depth; restore on an empty stack leaves the clip as it is.
			clips.push(g.getClip() == null ? new java.awt.Rectangle(0, 0, WIDTH, HEIGHT) : g.getClip());
			return clips.size();
		}

		@Override
		public void restore() {
			if (!clips.isEmpty()) {
				g.setClip(clips.pop());
			}
		}

		@Override
		public boolean clipRect(float left, float top, float right, float bottom) {
			// Intersects with the current clip, so nested clips only shrink; always returns true,
			// even for an empty result.
			g.clipRect(Math.round(left), Math.round(top), Math.round(right - left), Math.round(bottom - top));
			return true;
		}
	}
}
