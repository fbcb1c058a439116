package com.game.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.rpc.Startup;

import com.game.beans.HeroBagItem;
import com.game.beans.HeroCharacter;
import com.game.client.GameApp;
import com.game.client.IMain;
import com.game.client.Mir2Client;
import com.game.client.Stage;
import com.game.client.chrSel.ChrSel;
import com.game.client.draw.Actor;
import com.game.client.draw.Dialog;
import com.game.client.draw.LayoutSprite;
import com.game.client.login.ServerForm;
import com.game.client.scene.FullScene;
import com.game.client.scene.Game;
import com.game.client.scene.Hero;
import com.game.client.scene.HeroCtrl;
import com.game.client.scene.HeroPanel;
import com.game.client.scene.Hint;
import com.game.client.scene.MarketPanel;
import com.game.client.scene.Point2D;
import com.game.common.BaseSprite;
import com.game.common.Point;
import com.game.event.DownTouchEvent;
import com.game.event.InputListener;
import com.game.event.KeyboardEvent;
import com.game.event.SingleTapUpEvent;
import com.game.event.UpTouchEvent;
import com.game.graphics.Graphics2D;
import com.game.picture.mir2.CachedMir2PictureManager;
import com.game.resource.mir2.Mir2AssetsFileSystem;
import com.game.utils.CommonKits;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 10-20 through Mir2Client and the game screen, as character select enters it, against the
 * stand-in servers (Mir200 with LoginSrv and DBServer) started on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Stage stage = Stage.getInstance();
	private final Graphics2D g = new Graphics2D(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
	private Mir2Client client;
	private Game game;
	private Hero hero;
	/** The hero's row in the role list (ChrSel). */
	private String[] role;
	/** The input that the host's soft keyboard types into (IMain.showInput). */
	private static InputListener typing;

	/** The host: defaults for every call, a proxy for every interface it hands out. */
	private static Object host(Object p, Method m, Object[] a) {
		// Every call on the host ends here, including calls on the proxies it returns.
		Class<?> t = m.getReturnType();
		if (m.getName().equals("showInput"))
			typing = (InputListener) a[0];
		// A getMeta call with two arguments hands back its second argument as the value.
		if (m.getName().startsWith("getMeta") && a != null && a.length == 2)
			return a[1];
		// Interface results get another proxy, so chained calls never meet null.
		if (t.isInterface())
			return Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[] { t }, GameFlowTest::host);
		// A proxy that returns null for a primitive type throws, so int, long, float and boolean
		// get zero or false.
		return t == int.class || t == long.class ? (Object) 0 : t == float.class ? 0f : t == boolean.class ? false : null;
	}

	@Before
	public void enterTheGame() throws Exception {
		// an empty client folder: images and the map come from the placeholder assets
		CommonKits.MIR2_PATH = tmp.getRoot();
		// The picture cache is dropped so it is rebuilt over the empty folder, and am makes the
		// placeholders come from the application's assets.
		CachedMir2PictureManager.destory();
		Mir2AssetsFileSystem.am = RuntimeEnvironment.getApplication().getAssets();

		// Port 0 picks a free port. All three servers share one connector, whose port the client
		// reads below.
		Startup.main(new String[] { "0", "LoginSrv=" + LoginSrv.class.getName(), "DBServer=" + DBServer.class.getName(),
				"Mir200=" + Mir200.class.getName() });
		stage.init((IMain) Proxy.newProxyInstance(IMain.class.getClassLoader(), new Class<?>[] { IMain.class },
				GameFlowTest::host));
		stage.init("test");
		// This matches the 800x600 bitmap that g draws into.
		stage.setBound(800, 600);

		// log in and make a hero, then character select's start (ChrSel.startGame)
		StubStore.regist("player", "pw");
		client = Mir2Client.getInstance();
		client.connect("127.0.0.1:" + Startup.getConector().getPort());
		client.login("player", "pw");
		// This sets what the server form would hold after login. Column 1 of the first row is the
		// address connected to next.
		ServerForm.serverList = client.getServerList();
		ServerForm.selIndex = 0;
		client.connect(ServerForm.serverList[0][1]);
		client.createHero("Hero1", (byte) 0, (byte) 0, (byte) 0, (byte) 1);
		role = client.getRoleList()[0];
		// role[5] is the number StubStore keys the hero by. The tests below read it the same way.
		GameApp.change2game("1", "s", role[0], 0, 1, 0, Integer.parseInt(role[5]));
		game = (Game) stage.getMainSprite();
		// The game screen shows a Hint before the hero arrives, and entering it is what lets the
		// game go on.
		await(() -> game.getChildSize() > 0 && game.getChild(game.getChildSize() - 1) instanceof Hint);
		((Hint) game.getChild(game.getChildSize() - 1)).onEnter();
		// the hero, then the welcome notice
		await(() -> game.getHero() != null && client.getLeftNotices().size() > 0);
		hero = game.getHero();
	}

	@After
	public void stopServers() {
		Mir2Client.destroy();
		Startup.getConector().stop();
		// what the server sent last goes to this game, not to the next test's
		while (stage.hasRunnable())
			try {
				stage.update(0);
			} catch (RuntimeException e) {
			}
		CachedMir2PictureManager.destory();
		CommonKits.MIR2_PATH = new File(".");
	}

	/** Runs the stage as the activity's update thread does until cond holds. */
	private void await(BooleanSupplier cond) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			// Sprites and timed caches read these two clocks, so both must advance as they do in
			// the running app.
			BaseSprite.UPDATE_START_TIME = CommonKits.UPDATE_TIME = System.currentTimeMillis();
			stage.repaint(g);
			if (cond.getAsBoolean())
				return;
		}
		throw new AssertionError("timed out");
	}

	/** A finger's tap on the middle of a control, as the activity hands it to the stage. */
	private void tap(BaseSprite control) {
		int x = control.getStageCanvasX() + control.getWidth() / 2, y = control.getStageCanvasY() + control.getHeight() / 2;
		// Down, up and then single tap is the order the activity delivers a tap in.
		stage.onDown(new DownTouchEvent(x, y));
		stage.onUp(new UpTouchEvent(x, y));
		stage.onSingleTapUp(new SingleTapUpEvent(x, y));
	}

	private HeroBagItem bagItem(String name) {
		for (HeroBagItem b : hero.getModel().getHeroBagItems())
			if (b.getName().equals(name))
				return b;
		// null means no item of that name is in the bag.
		return null;
	}

	@Test
	public void enteringBuildsTheSceneWithTheHeroWhereTheServerPutIt() throws Exception {
		assertEquals(GameWorld.START_X, hero.getCurrentX());
		assertEquals(GameWorld.START_Y, hero.getCurrentY());
		assertNotNull(game.getScene().getActor(GameWorld.MON_ID));
		assertNotNull(game.getRadarBox());
		await(() -> GameWorld.MAP_TITLE.equals(game.getScene().getMapTitle()));
	}

	@Test
	public void aKeyWalksTheHeroAndTheServerKeepsItsPosition() throws Exception {
		// 22 is Android's KEYCODE_DPAD_RIGHT.
		stage.onKeyDown(new KeyboardEvent(22, false, false, null));
		await(() -> hero.getCurrentX() == GameWorld.START_X + 1);
		// The position comes from the server's own model, not the client's.
		assertEquals(GameWorld.START_X + 1, client.getServer().getHumModel(hero.getId()).getPosX());
	}

	@Test
	public void walkingOntoAnItemPicksItUpIntoTheBag() throws Exception {
		int items = hero.getModel().getHeroBagItems().size();
		// the hero's own cell holds no item (Grid.getDnItemFirst)
		assertNull(hero.getGrid().getDnItemFirst());
		// a tap on the item (Mir2Client.onEvent)
		Point2D item = game.getScene().getPoint2D(GameWorld.START_X, GameWorld.START_Y + 3);
		// This is the same target a tap on the item would set.
		hero.setTargetPoint(item);
		await(() -> hero.getModel().getHeroBagItems().size() == items + 1);
		// Once the item is picked up, the scene no longer holds its point.
		await(() -> game.getScene().getPoint2D(item.getId()) == null);
	}

	@Test
	public void aPressHeldRightOfTheStickCentreWalksTheHeroEast() throws Exception {
		HeroCtrl stick = game.getOb().getCtrl();
		// The press is held 50 px right of the centre with no up event, as a thumb resting on the
		// stick.
		stage.onDown(new DownTouchEvent(stick.getCenterCanvasX() + 50, stick.getCenterCanvasY()));
		await(() -> hero.getCurrentX() != GameWorld.START_X || hero.getCurrentY() != GameWorld.START_Y);
		assertEquals(GameWorld.START_X + 1, hero.getCurrentX());
		assertEquals(GameWorld.START_Y, hero.getCurrentY());
	}

	@Test
	public void aMonsterThatCannotRunWalksToAPointOneCellAStep() throws Exception {
		Actor mon = game.getScene().getActor(GameWorld.MON_ID);
		// The target is four cells away. The first step must cover only one cell.
		mon.setTargetPoint(new Point(GameWorld.MON_X + 4, GameWorld.MON_Y));
		await(() -> mon.getCurrentX() != GameWorld.MON_X);
		assertEquals(GameWorld.MON_X + 1, mon.getCurrentX());
	}

	@Test
	public void theHeroPanelShowsTheEquipmentPageOfAModelWithNoEquipmentSet() throws Exception {
		HeroCharacter model = new HeroCharacter();
		// A null equipment list must still open on the equipment page.
		model.setHeroEquips(null);
		HeroPanel.openPanel(model);
		BaseSprite panel = game.getChild(game.getChildSize() - 1);
		// its five controls, then the page put in on the next update: thirteen empty seats
		await(() -> panel.getChildSize() == 6);
		assertEquals(13, panel.getChild(5).getChildSize());
	}

	@Test
	public void aFullSceneMovedOneCellRepaintsAClearedObjectBuffer() throws Exception {
		FullScene full = new FullScene(GameWorld.MAP, GameWorld.START_X, GameWorld.START_Y);
		full.initVisiblePosRange();
		// the buffers as paintScene draws them: background, then objects
		List<Bitmap> buffers = new ArrayList<Bitmap>();
		// This Canvas records each bitmap paintScene draws instead of drawing it.
		full.paintScene(new Graphics2D(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
				buffers.add(b);
			}
		}), 0, 0);
		// a pixel of an object image drawn for the old position, in a cell no longer in view
		buffers.get(1).setPixel(0, 0, 0xff00ff00);
		full.moveTo(GameWorld.START_X + 1, GameWorld.START_Y);
		// After the move, the old pixel must be cleared to fully transparent.
		assertEquals(0, buffers.get(1).getPixel(0, 0));
	}

	@Test
	public void theShopSellsWhatTheGoldCovers() throws Exception {
		// "@buy" opens the market panel. A parent shows it is on screen.
		client.getServer().clickNpcCmd(GameWorld.NPC_ID, "@buy");
		MarketPanel shop = MarketPanel.getInstance();
		await(() -> shop.getParent() != null);
		// the fifth row, then OK (the panel's last button but the close box)
		tap(((LayoutSprite) shop.getChild(3)).getChild(4));
		tap(shop.getChild(shop.getChildSize() - 2));
		// Both the new item in the bag and the gold left after paying must show up.
		await(() -> bagItem("青铜头盔") != null && hero.getModel().getGold() == 800);
	}

	@Test
	public void aChatLineComesBackOverTheHero() throws Exception {
		int notices = client.getLeftNotices().size();
		// the chat box, typed into, then the keyboard's Enter
		typing = null;
		tap(game.getOb().getSayInput().getChild(0));
		await(() -> typing != null);
		typing.commitText("hello", 5);
		typing.onEnter(() -> {
		});
		await(() -> client.getLeftNotices().size() == notices + 1);
	}

	@Test
	public void loggingOutReturnsToCharacterSelect() throws Exception {
		int heroId = hero.getId();
		// Back, then the dialog's OK
		stage.onKeyDown(new KeyboardEvent(4, false, false, null));
		await(() -> Dialog.getInstance().isShow());
		tap(Dialog.getInstance().getChild(0));
		await(() -> stage.getMainSprite() instanceof ChrSel);
		assertNull(client.getServer().getHumModel(heroId));
	}

	@Test
	public void startingTheOnlyHeroWhenItIsNotMarkedSelectedEntersTheGame() throws Exception {
		// StubStore is shared by every test, so the flag is restored in finally.
		StubStore.Hero only = StubStore.getHero(Integer.parseInt(role[5]));
		only.sel = false;
		try {
			// Back, then the dialog's OK, then character select's start
			stage.onKeyDown(new KeyboardEvent(4, false, false, null));
			await(() -> Dialog.getInstance().isShow());
			tap(Dialog.getInstance().getChild(0));
			await(() -> stage.getMainSprite() instanceof ChrSel);
			// Child 1 of character select is its start control.
			tap(stage.getMainSprite().getChild(1));
			await(() -> stage.getMainSprite() instanceof Game);
		} finally {
			only.sel = true;
		}
	}

	@Test
	public void aStateEffectOnAnActorNoLongerInTheSceneIsDropped() {
		// No actor has id -1, so both effects target an actor missing from the scene.
		client.addStateEffect(-1, 1, 1000, (byte) 0, (short) 0, (byte) 1, (short) 100);
		client.removeStateEffect(-1, 1);
		// both run on the next update, which must not throw
		stage.repaint(g);
	}
}
