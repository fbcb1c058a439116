/*
 * Tests the singleton Stage and its sprites on a 400x300 bitmap. setUp re-inits the stage for each
 * test with an IMain proxy and a 400x300 bound. Events go in through the stage's on methods, and
 * repaint(g) runs what they queued. Most tests note what reached their sprites in seen and compare
 * that list. Two tests draw through a recording canvas, and the two text tests swap in Launcher's
 * ScreenPaint so widths come from real fonts.
 */
package com.game.client;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.android.Launcher;

import com.game.client.draw.Button;
import com.game.client.draw.DragDownReceiver;
import com.game.client.draw.FullAlphaScreen;
import com.game.client.draw.Sprite;
import com.game.client.draw.Text;
import com.game.client.draw.TextField;
import com.game.client.draw.TextInput;
import com.game.client.draw.TouchSprite;
import com.game.client.login.ServListForm;
import com.game.common.IListener;
import com.game.event.DownTouchEvent;
import com.game.event.DragDownEvent;
import com.game.event.KeyboardEvent;
import com.game.event.ResizeEvent;
import com.game.event.ScrollEvent;
import com.game.event.SingleTapUpEvent;
import com.game.event.UpTouchEvent;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.resource.mir2.Mir2AssetsFileSystem;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Drives the one stage as the activity does: events queued, run by the next repaint. */
@RunWith(RobolectricTestRunner.class)
public class StageTest {

	private final Stage stage = Stage.getInstance();
	private final Graphics2D g = new Graphics2D(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
	private final List<Object> seen = new ArrayList<Object>();
	private String serverList;

	@Before
	public void setUp() {
		// The proxy answers getMetaValue, whatever its key, with the serverList field (null unless
		// a test set it) and every other call with null, so only IMain methods with object results
		// may be called.
		stage.init((IMain) Proxy.newProxyInstance(IMain.class.getClassLoader(), new Class<?>[] { IMain.class },
				(p, m, a) -> "getMetaValue".equals(m.getName()) ? serverList : null));
		stage.init("test");
		stage.setBound(400, 300);
	}

	private Button button(String name) {
		// 50x20 at 10,10, so the tap at 20,20 falls inside; vibration is off.
		Button b = new Button(10, 10, 50, 20, null, null) {
			@Override
			protected void onSingleTapUp() {
				seen.add(name);
			}
		};
		b.setVibrate(false);
		stage.getMainSprite().addChild(b);
		return b;
	}

	/**
	 * Sends a whole tap at 20,20 and repaints once so the stage handles it.
	 */
	private void tap() {
		stage.onDown(new DownTouchEvent(20, 20));
		stage.onUp(new UpTouchEvent(20, 20));
		stage.onSingleTapUp(new SingleTapUpEvent(20, 20));
		stage.repaint(g);
	}

	@Test
	public void aTapPassesAPiercingPanelAndHiddenOrUntouchableButtonsToTheButtonUnder() {
		button("under");
		button("hidden").setVisible(false);
		button("off").setTouchable(false);
		// The 100x100 panel covers the point and is added last, over the buttons; with pierce on,
		// the tap passes it and the hidden and untouchable buttons to reach the first one, and
		// with pierce off only the panel gets it.
		TouchSprite panel = new TouchSprite(0, 0, 100, 100);
		panel.setTouchPierce(true);
		panel.addListener(SingleTapUpEvent.class, (IListener<SingleTapUpEvent>) e -> seen.add("panel"));
		stage.getMainSprite().addChild(panel);

		tap();
		assertEquals(List.of("under"), seen);

		panel.setTouchPierce(false);
		tap();
		assertEquals(List.of("under", "panel"), seen);
	}

	@Test
	public void aKeyReachesOnlyTheFocusedInput() {
		TextInput focused = new TextInput(0, 0, 50, 20, 10, "ab");
		TextInput other = new TextInput(0, 30, 50, 20, 10, "ab");
		stage.getMainSprite().addChild(focused);
		stage.getMainSprite().addChild(other);
		// Only the focused input loses its last character to the delete key.
		focused.focuse();

		stage.onKeyDown(new KeyboardEvent(android.view.KeyEvent.KEYCODE_DEL, false, false, null));
		stage.repaint(g);
		assertEquals("a", focused.getInput());
		assertEquals("ab", other.getInput());
	}

	@Test
	public void setBoundFiresOneResizeAndWorkRunsOnTheNextUpdate() {
		stage.getMainSprite().addListener(ResizeEvent.class, (IListener<ResizeEvent>) e -> seen.add(e.getWidth() + "x" + e.getHeight()));
		// The same bound twice fires one resize, at once; the work given to execute waits for the
		// next repaint.
		stage.setBound(500, 200);
		stage.setBound(500, 200);
		stage.execute(() -> seen.add("run"));
		assertEquals(List.of("500x200"), seen);

		stage.repaint(g);
		assertEquals(List.of("500x200", "run"), seen);
	}

	@Test
	public void theServerListFormShowsARowPerServedLineAndLoadsTheNoticeOfTheChosenOne() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", ex -> {
			// Bodies are GBK; /notice answers the notice, and any other path answers the list,
			// whose two good lines hold name, host:port and notice URL split by | and whose last
			// line, bad, yields no row.
			byte[] body = (ex.getRequestURI().getPath().equals("/notice") ? "公告"
					: "一区|127.0.0.1:1|" + base + "/none\r\n二区|127.0.0.1:1|" + base + "/notice\r\nbad\r\n").getBytes("GBK");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		try {
			serverList = base + "/list.txt";
			Mir2AssetsFileSystem.am = RuntimeEnvironment.getApplication().getAssets();
			TextField line = new TextField("");
			Text notice = new Text("");
			ServListForm form = new ServListForm(stage.getMainSprite(), new Sprite(), line, new Button("start"), notice);
			stage.getMainSprite().addChild(form);
			// The rows exist as soon as the form is built, before any repaint.
			assertEquals(2, form.getChildSize());
			assertEquals("一区", ((Button) form.getChild(0)).getText());
			assertEquals("二区", ((Button) form.getChild(1)).getText());

			// the last row is chosen on the next update: its notice is fetched, then it connects (nothing listens on port 1)
			stage.repaint(g);
			// Polls up to 100 times 50 ms, about 5 seconds, for the status line to end with the
			// full-width exclamation mark.
			for (int i = 0; i < 100 && !line.getText().endsWith("！"); i++)
				Thread.sleep(50);
			assertEquals("公告", notice.getText());
			assertEquals("连接服务器失败！", line.getText());
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void aDragLandsOnAReceiverThatIsNotTouchable() {
		class Receiver extends Sprite implements DragDownReceiver {
		}
		Sprite receiver = new Receiver();
		// A plain Sprite, not a TouchSprite, at 10,10 sized 50x20; the drop at 20,20 reaches it at
		// once, with no repaint.
		receiver.setPoint(10, 10);
		receiver.setBound(50, 20);
		receiver.addListener(DragDownEvent.class, (IListener<DragDownEvent>) e -> seen.add("dropped"));
		stage.getMainSprite().addChild(receiver);

		stage.onDrag(new DragDownEvent(20, 20, null));
		assertEquals(List.of("dropped"), seen);
	}

	@Test
	public void aTwoFingerPinchScalesTheStage() {
		// scale is static, so it is set to 1 here and put back in finally, where clearScalePoint
		// also drops the finger still held.
		Graphics2D.scale = 1f;
		try {
			// the second finger goes down at 200,100; then the first (down at 100,100) and the
			// second move apart
			stage.onScaleDown(new DownTouchEvent(200, 100));
			stage.onScaleScroll(new ScrollEvent(100, 100, 90, 100, -10, 0, null));
			stage.onScaleScroll(new ScrollEvent(200, 100, 220, 100, 20, 0, null));
			// Starting from 1, 1 + 0.08 + 0.16 gives 1.24.
			stage.repaint(g);
			// each move adds 0.8 x the growth of the fingers' gap / their gap when down:
			// 0.8 x 10/100, then 0.8 x 20/100
			assertEquals(1.24f, Graphics2D.scale, 0.001f);
		} finally {
			stage.clearScalePoint();
			Graphics2D.scale = 1f;
		}
	}

	@Test
	public void anUnreachableServerListLeavesTheFormEmptyAndConnectsNowhere() {
		// Nothing is expected to listen on port 1, so the list cannot load and the form has no row
		// after the repaint.
		serverList = "http://127.0.0.1:1/list.txt";
		Mir2AssetsFileSystem.am = RuntimeEnvironment.getApplication().getAssets();
		ServListForm form = new ServListForm(stage.getMainSprite(), new Sprite(), new TextField(""), new Button("start"),
				new Text(""));
		stage.getMainSprite().addChild(form);
		stage.repaint(g);
		assertEquals(0, form.getChildSize());
	}

	/** A 100x100 canvas that notes where bitmaps land and the alpha of filled rectangles. */
	private Graphics2D recording() {
		// Only the Rect overloads of drawBitmap and drawRect are recorded; any other call draws
		// into the bitmap as usual.
		return new Graphics2D(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
				seen.add(dst.left + "," + dst.top);
			}

			@Override
			public void drawRect(Rect r, Paint p) {
				seen.add(p.getAlpha());
			}
		});
	}

	@Test
	public void anImageBeyondTheCanvasInLogicalUnitsIsDrawnWhereScalingPutsItOnIt() {
		float scale = Graphics2D.scale;
		Graphics2D.scale = 0.5f;
		try {
			// At scale 0.5 the logical point 150,20 lands at 75,10, inside the 100x100 canvas
			// though 150 is beyond it.
			recording().drawImage(new Image(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)), 150, 20);
		} finally {
			Graphics2D.scale = scale;
		}
		assertEquals(List.of("75,10"), seen);
	}

	@Test
	public void theFadeOverlayFillsTheScreenWithItsAlpha() {
		FullAlphaScreen fade = new FullAlphaScreen(0xff000000, 120, 5);
		// After update(100) the overlay's fill must carry alpha 100.
		fade.update(100);
		fade.repaint(recording());
		assertEquals(List.of(100), seen);
	}

	@Test
	public void destroyingASpriteDestroysEveryChild() {
		Sprite parent = new Sprite();
		for (int i = 0; i < 3; i++)
			parent.addChild(new Sprite() {
				@Override
				public void destory() {
					seen.add(this);
					super.destory();
				}
			});
		// destory, as named, must reach each of the three children.
		parent.destory();
		assertEquals(3, seen.size());
	}

	@Test
	public void aChildLeavingInItsUpdateLetsEverySiblingUpdate() {
		Sprite parent = new Sprite();
		for (String name : new String[] { "a", "b", "c" })
			parent.addChild(new Sprite() {
				@Override
				public void update(long time) {
					seen.add(name);
					// Removing itself while its parent walks the children must not make the walk
					// skip b or c.
					if (name.equals("a"))
						getParent().removeChild(this);
				}
			});
		parent.updateChilds(0);
		assertEquals(List.of("a", "b", "c"), seen);
	}

	/**
	 * ScreenPaint gives text real font widths; the own sandbox keeps its statics apart.
	 */
	@Test
	@Config(shadows = Launcher.ScreenPaint.class, instrumentedPackages = Launcher.OWN_SANDBOX)
	public void htmlTextIsMeasuredWithoutItsTagMarkup() {
		// The tag markup adds no width: the html text is as wide as plain ab.
		assertEquals(new Text("ab").getWidth(), new Text("<ab/@go>", true).getWidth());
	}

	@Test
	@Config(shadows = Launcher.ScreenPaint.class, instrumentedPackages = Launcher.OWN_SANDBOX)
	public void aClickOnACentredLineFindsItsCommand() {
		Text text = new Text("一二三四五六七八\\<go/@go>", true);
		// Centred, so half the width at y 25 lands on the centred second line; onClick must return
		// that link's command, @go.
		text.setStyle(Text.CENTER);
		// the middle of the second line, where "go" is drawn
		assertEquals("@go", text.onClick(text.getWidth() / 2, 25));
	}
}
