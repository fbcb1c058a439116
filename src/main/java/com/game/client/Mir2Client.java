/*
 * Connects to the login, database and game servers over a remote-object RPC layer, and lets the
 * game server push scene and hero updates back into the client. Outbound calls get typed proxies
 * from the current connection's session by service name ("LoginSrv", "DBServer", "Mir200").
 * connect registers this object as the "Ping" service and requestGame registers it as the "client"
 * service, so the server can invoke its IPing and IClient methods. Most pushed calls that touch
 * the scene wrap the change in stage.execute so it runs on the stage's thread, while model-only
 * updates happen on the calling thread. login stores the sign that getRoleList, createHero and
 * logoutDBserv rely on, and setHeroModel must run before addHum, which compares names against the
 * hero model.
 */
package com.game.client;

import app.core.AccessException;
import app.core.Connection;
import app.core.Connector;
import app.core.Session;
import app.net.DefaultAppSession;
import app.rpc.remote.DefaultObjectConnector;
import app.rpc.remote.DriverManager;
import app.rpc.remote.ObjectConnection;
import app.rpc.remote.ObjectRequest;
import app.rpc.remote.ObjectResponse;
import app.rpc.remote.ObjectServerHandler;
import app.rpc.remote.Service;
import app.rpc.remote.ServiceObject;
import app.rpc.remote.impl.DefaultObjectServerHandler;
import app.rpc.remote.impl.DefaultRemoteMethodCollection;
import app.rpc.remote.impl.DefaultServiceObject;
import app.rpc.remote.impl.RemoteUrl;

import com.game.beans.HeroBagItem;
import com.game.beans.HeroCharacter;
import com.game.beans.HeroEquip;
import com.game.beans.HeroMagic;
import com.game.client.actor.Deco;
import com.game.client.actor.DnItem;
import com.game.client.actor.HumActor;
import com.game.client.actor.Mir2Actor2D;
import com.game.client.actor.Mir2Effect;
import com.game.client.actor.MonActor;
import com.game.client.actor.NpcActor;
import com.game.client.actor.StateEffect;
import com.game.client.draw.Actor;
import com.game.client.draw.Animation;
import com.game.client.draw.Dialog;
import com.game.client.draw.MapMagic;
import com.game.client.draw.MapPoint2D;
import com.game.client.draw.Mir2Animation;
import com.game.client.draw.SayInputUI;
import com.game.client.draw.Text;
import com.game.client.scene.BagPanel;
import com.game.client.scene.DepotPanel;
import com.game.client.scene.Game;
import com.game.client.scene.Hero;
import com.game.client.scene.HeroPanel;
import com.game.client.scene.MarketGiveBox;
import com.game.client.scene.MarketPanel;
import com.game.client.scene.Mir2Map2D;
import com.game.client.scene.NpcDialog;
import com.game.client.scene.Point2D;
import com.game.client.scene.Scene;
import com.game.client.scene.TeamPanel;
import com.game.common.BaseSprite;
import com.game.common.IListener;
import com.game.common.IPoint;
import com.game.common.Mir2Constants;
import com.game.event.LongPressEvent;
import com.game.event.SingleTapUpEvent;
import com.game.graphics.Graphics2D;
import com.game.picture.mir2.SampleMir2PictureManager;
import com.game.server.GameRemoteMethodFactory;
import com.game.server.GameRemoteVisitor;
import com.game.server.GameServMessageFactory;
import com.game.server.IDBServer;
import com.game.server.ILoginSrv;
import com.game.server.IM2Server;
import com.game.server.IPing;
import com.game.util.Log;
import com.game.utils.CommonKits;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Shared client singleton that is at once the connector DriverManager uses for the address
 * protocol, the target of server callbacks, and the listener for taps on map sprites.
 */
public class Mir2Client extends DefaultObjectConnector implements
		IClient, IPing, IListener<SingleTapUpEvent> {
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed object
	 * to other threads.
	 */
	private static volatile Mir2Client instance;
	/**
	 * Local player's character model, set by setHeroModel and changed in place by the equip, bag,
	 * magic and attribute callbacks; addHum reads its name to recognise the player's own actor.
	 */
	private HeroCharacter heroModel;
	/**
	 * Scene id of the player's own actor, recorded by addHum when the pushed name matches the hero
	 * model.
	 */
	private int actorId;
	/**
	 * Id of the NPC whose dialog was last opened; market, give-box and depot panels are opened
	 * against it, and removeActor resets it to 0 when that NPC leaves.
	 */
	private int npcId;
	/**
	 * Remote IPing proxy obtained through getRemotePinger; while it is null, ping2Srv sends
	 * nothing.
	 */
	private IPing pinger;
	/**
	 * Time the last ping was sent; ping() subtracts it from the current update time,
	 * getRemotePinger resets it to 0 and a failed ping sets it to -1.
	 */
	private long pingtime;
	private String rungateAddress;
	/**
	 * Session token from a successful login, passed to the database server when listing and
	 * creating roles.
	 */
	private int sign;
	/**
	 * Current connection, replaced by connect and nulled by close; the remote-call methods
	 * dereference it directly, so connect must have succeeded first.
	 */
	private ObjectConnection conn;
	private Stage stage = Stage.getInstance();
	/**
	 * Update time of the last tap handled by onEvent, used to tell a quick second tap from a fresh
	 * one.
	 */
	private long lastSingleTapTime;
	/**
	 * Long press on another human fetches that player's model from the game server and opens it in
	 * HeroPanel; a press on the player's own hero is ignored.
	 */
	private IListener<LongPressEvent> longPressHumListener = new IListener<LongPressEvent>(){
		public boolean onEvent(LongPressEvent event) {
			HumActor hum = (HumActor)event.getSource();
			if(hum != getHero()){
				// One remote call per long press; a null model means the panel is not opened.
				HeroCharacter model = getServer().getHumModel(hum.getId());
				if(model != null){
					HeroPanel.openPanel(model);
				}
			}
			return true;
		}
	};

	/**
	 * Notices drawn on the left side, capped at 20 entries by showNotice with the oldest dropped
	 * first.
	 */
	private ArrayList<Mir2Animation> leftNotices = new ArrayList<Mir2Animation>();
	/**
	 * Notices for the hero area, capped at 12 entries the same way.
	 */
	private ArrayList<Mir2Animation> heroNotices = new ArrayList<Mir2Animation>();

	/**
	 * Runs in client mode, installs the handler that wraps remote invocation, and binds
	 * GameClientObjectConnectionFactory to the "ro" protocol before the connector is started.
	 */
	public Mir2Client() throws IOException {
		setServer(false);
		setHandler(new Mir2ServerHandler());
		DriverManager.setConnectionFactory("ro",
				new GameClientObjectConnectionFactory());
		start();
	}

	// registers this connector for the address protocol in DriverManager's private connector map
	@SuppressWarnings("deprecation")
	private void initConnector(String address) {
		// Only the protocol part of the address is used, as the key in DriverManager's connector
		// map.
		RemoteUrl rurl = new RemoteUrl(address);
		try {
			// The map is a static field, which is why it is read with f.get(null).
			Field f = DriverManager.class.getDeclaredField("connectors");
			f.setAccessible(true);
			Map map = (Map) f.get(null);
			// An existing entry for the protocol is left untouched; otherwise this instance is
			// started if needed and registered under it.
			if (!map.containsKey(rurl.getProtocol())) {
				if (!isRuning())
					start();
				map.put(rurl.getProtocol(), this);
			}
		} catch (Exception e) {
			// Reflection failures are printed and swallowed, so connect goes on to ask
			// DriverManager for a connection regardless.
			e.printStackTrace();
		}
	}

	/**
	 * Removes the entry keyed by the server handler's protocol, which is the key initConnector
	 * wrote when the address uses that same protocol; called only from destroy.
	 */
	@SuppressWarnings("deprecation")
	private void destroyConnector() {
		try {
			Field f = DriverManager.class.getDeclaredField("connectors");
			f.setAccessible(true);
			Map map = (Map) f.get(null);
			if (map.containsKey(getServerHandler().getProtocol()))
				map.remove(getServerHandler().getProtocol());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the game server proxy on every call; conn must be non-null.
	 */
	public IM2Server getServer() {
		return conn.getSession().getRemote("Mir200", IM2Server.class);
	}

	/**
	 * Double-checked locking builds the instance once; if construction throws IOException the
	 * error is printed and null is returned, and the next call tries again.
	 */
	public static Mir2Client getInstance() {
		if (instance == null) {
			synchronized (Mir2Client.class) {
				if (instance == null)
					try {
						instance = new Mir2Client();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return instance;
	}

	/**
	 * A non-null proxy id from the main application selects the proxy-specific server list.
	 */
	public String[][] getServerList() {
		ILoginSrv loginSrv = conn.getSession().getRemote(
				"LoginSrv", ILoginSrv.class);
		String proxyId = stage.getMain().getProxyId();
		if (proxyId != null)
			return loginSrv.getServerListByProxy(proxyId);
		return loginSrv.getServerList();
	}

	/**
	 * result[0] equal to 1 marks success, and result[1] is then kept as the sign; for example {1,
	 * 4711} sets sign to 4711, while a failed result leaves the previous sign in place.
	 */
	public int[] login(String username, String password) {
		ILoginSrv loginSrv = conn.getSession().getRemote(
				"LoginSrv", ILoginSrv.class);

		int[] result = loginSrv.login(username, password);
		if (result[0] == 1)
			sign = result[1];
		return result;
	}

	/**
	 * Exceptions from closing are ignored so that conn is always cleared afterwards.
	 */
	private void close() {
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
			}
			conn = null;
		}
	}

	/**
	 * The new connection is opened and fully set up before the old one is closed and replaced, so
	 * the old connection survives a failed attempt.
	 */
	public void connect(String address) {
		initConnector(address);
		ObjectConnection tmp = null;
		try {
			tmp = DriverManager.getConnection(address,
					"mir2", "mir2");
			// Exposes this object as an IPing service named "Ping", so the remote side can call
			// ping() and complete the delay measurement started by ping2Srv.
			DefaultServiceObject so = new DefaultServiceObject(
					tmp.getSession().getServerHandler(), "Ping", this,
					IPing.class);
			((DefaultRemoteMethodCollection) so.getMethodCollection())
					.setInvokeHandle(GameRemoteVisitor.handleMap
							.get("Ping").intValue());
			// The service object is stored on the session under the invoke handle
			// GameRemoteVisitor assigns to "Ping", which is the handle the incoming calls use.
			tmp.getSession().setAttribute(so.getInvokeHandle(), so);
			close();
			conn = tmp;
		} catch (AccessException e) {
			// On an AccessException only the half-built connection is closed, and the exception is
			// rethrown with conn unchanged.
			if (tmp != null)
				tmp.close();
			throw e;
		}
	}

	/**
	 * Parses the role string into rows split on ';' with fields split on ','; for example
	 * "a,1;b,2" gives {{"a","1"},{"b","2"}}. The run-gate address is fetched and stored as a side
	 * effect.
	 */
	public String[][] getRoleList() {
		IDBServer dbServer = conn.getSession().getRemote(
				"DBServer", IDBServer.class);
		String roles = dbServer.getRoleList(sign);
		String[] roleArry;
		// An empty string is handled separately because "".split(";") returns one empty element,
		// which would produce a phantom role.
		if (roles.equals(""))
			roleArry = new String[0];
		else
			roleArry = roles.split(";");
		String[][] roleList = new String[roleArry.length][];
		for (int i = 0; i < roleArry.length; i++)
			roleList[i] = roleArry[i].split(",");
		rungateAddress = dbServer.getRungateAddress();
		return roleList;
	}

	public String getRungateAddress() {
		return rungateAddress;
	}

	/**
	 * Asks the game server to begin play over the current connection.
	 */
	public void startGame() {
		IM2Server server = conn.getSession().getRemote(
				"Mir200", IM2Server.class);
		server.startGame();
	}

	/**
	 * Unlike getServerList, an empty proxy id also counts as no proxy here; the birthday is sent
	 * as epoch milliseconds.
	 */
	public int registUser(String username, String password, String name,
			Date birthday, String q1, String a1, String q2, String a2,
			String tel, String phone, String email) {
		ILoginSrv loginSrv = conn.getSession().getRemote(
				"LoginSrv", ILoginSrv.class);

		if ((stage.getMain().getProxyId() != null)
				&& (!"".equals(stage.getMain().getProxyId())))
			return loginSrv.registUserProxy(username, password, name, birthday
					.getTime(), q1, a1, q2, a2, tel, phone, email, stage
					.getMain().getProxyId());
		return loginSrv.registUser(username, password, name, birthday
				.getTime(), q1, a1, q2, a2, tel, phone, email);
	}

	public int changePassword(String username, String password, String newpwd) {
		ILoginSrv loginSrv = conn.getSession().getRemote(
				"LoginSrv", ILoginSrv.class);
		return loginSrv.changePassword(username, password, newpwd);
	}

	/**
	 * Creates a role under the account identified by the sign stored at login.
	 */
	public int createHero(String name, byte job, byte sex, byte hairArea,
			byte hairId) {
		IDBServer dbServer = conn.getSession().getRemote(
				"DBServer", IDBServer.class);
		return dbServer.createHero(sign, name, job, sex, hairArea, hairId);
	}

	/**
	 * Registers this object as the "client" IClient service, so the game server's pushed calls
	 * reach the methods below, and only then requests the start. The sign parameter, not the
	 * stored field, is what gets sent, together with the main application's version.
	 */
	public String requestGame(int sign) {
		ServiceObject so = new DefaultServiceObject(conn.getSession()
				.getServerHandler(), "client", this, IClient.class);
		DefaultRemoteMethodCollection rmc = (DefaultRemoteMethodCollection) so
				.getMethodCollection();
		rmc.setInvokeHandle(GameRemoteVisitor.handleMap
				.get("client").intValue());
		conn.getSession().setAttribute(so.getInvokeHandle(), so);

		IM2Server server = conn.getSession().getRemote(
				"Mir200", IM2Server.class);
		return server.requestStartGame(sign, stage.getMain().getVersion());
	}

	/**
	 * Casts the stage's main sprite and throws ClassCastException when it is not a Game; getActor
	 * checks the type first.
	 */
	public Game getGame() {
		return (Game) stage.getMainSprite();
	}

	/**
	 * Logs the bag, equipment and magic counts, then initialises the bag and hero panels from the
	 * model on the calling thread.
	 */
	public void setHeroModel(HeroCharacter heroModel) {
		this.heroModel = heroModel;
		CommonKits.logSb.append("setHeroModel "
				+ heroModel.getHeroBagItems().size() + "/"
				+ heroModel.getHeroEquips().size() + "/"
				+ heroModel.getHeroMagics().size()).append("\r");

		BagPanel.getInstance().init(heroModel);
		HeroPanel.getInstance().init(heroModel);
	}

	public HeroCharacter getHeroModel() {
		return heroModel;
	}

	/**
	 * The model position and the scene rebuild are updated in one runnable, so the model never
	 * points at the new map before the stage processes the change.
	 */
	public void toScene(final String map, final short x, final short y) {
		Log.d("change scene: " + map + "  " + x + "," + y);
		stage.execute(new Runnable() {
			public void run() {
				Mir2Client.this.heroModel.setMap(map);
				Mir2Client.this.heroModel.setPosX(x);
				Mir2Client.this.heroModel.setPosY(y);
				Mir2Client.this.getGame().initScene(map, x, y);
			}
		});
	}

	/**
	 * A name matching the hero model creates the player's Hero from that model and records its id;
	 * any other name builds a plain HumActor from the appearance arguments. ext[0] packs an effect
	 * in bits 20-27, an alpha in bits 12-19 and a speed for action 3 in bits 0-11, and ext[1] is a
	 * color; for example 0x00328064 gives effect 3, alpha 40 and speed 100.
	 */
	public void addHum(int id, String name, byte sex, byte hairArea,
			byte hairId, byte skinArea, short skinId, byte weaponArea,
			short weaponId, short posX, short posY, byte dir, int hp,
			int maxHp, int mp, int maxMp, int[] ext) {
		final HumActor actor;
		if (CommonKits.isActorName(name, heroModel.getName())) {
			this.actorId = id;
			actor = new Hero(id, name, dir, hp, maxHp, mp, maxMp, heroModel);
		} else {
			actor = new HumActor(id, name, sex, hairArea, hairId, skinArea,
					skinId, weaponArea, weaponId, posX, posY, dir, 0, hp, maxHp,
					mp, maxMp, false);
		}
		// An actor pushed with zero hp is paused on action 9 at frame getFrame() - 1 instead of
		// being left to animate.
		if (hp == 0) {
			actor.pause();
			actor.setAction(9);
			actor.frameUpdate(actor.getFrame() - 1);
		}
		// Taps go to onEvent and long presses to longPressHumListener.
		actor.addListener(SingleTapUpEvent.class, this);
		actor.addListener(LongPressEvent.class, longPressHumListener);
		if (ext != null) {
			actor.setEffect(ext[0] >> 20 & 0xFF);
			actor.setAlpha(ext[0] >> 12 & 0xFF);
			actor.changeActionSpd(3, (short) (ext[0] & 0xFFF));
			actor.setColor(ext[1]);
		}
		// Images load on the calling thread; only the insertion into the game is deferred to the
		// stage.
		actor.loadActorImages();
		stage
				.execute(new Runnable() {
					public void run() {
						Mir2Client.this.getGame().addActor(actor);
					}
				});
	}

	/**
	 * Monsters use the same ext layout as addHum, except that the top byte sets the race and the
	 * speed applies to action 2; monsters get a tap listener but no long-press listener.
	 */
	public void addMonster(int id, String name, short raceImg, short appr,
			short posX, short posY, byte dir, byte action, int hp, int maxHp,
			int mp, int maxMp, int[] ext) {
		final MonActor actor = new MonActor(id, name, 0, raceImg, appr, posX,
				posY, dir, action, false);
		actor.setNowHp(hp);
		actor.setMaxHp(maxHp);
		actor.setNowMp(mp);
		actor.setMaxMp(maxMp);
		actor.addListener(SingleTapUpEvent.class, this);
		if (ext != null) {
			actor.setRace(ext[0] >> 20 & 0xFF);
			actor.setAlpha(ext[0] >> 12 & 0xFF);
			actor.changeActionSpd(2, (short) (ext[0] & 0xFFF));
			actor.setColor(ext[1]);
		}
		actor.loadActorImages();

		stage.execute(new Runnable() {
			public void run() {
				Mir2Client.this.getGame().addActor(actor);
			}
		});
	}

	public void addNpc(int id, String name, short posX, short posY, byte dir,
			byte skinArea, short skinId) {
		// dir % 3 maps a non-negative direction into 0-2; a negative byte gives a negative
		// remainder, for example -1 % 3 = -1.
		final NpcActor npc = new NpcActor(id, name, posX, posY, dir % 3,
				skinArea, skinId);
		npc.addListener(SingleTapUpEvent.class, this);
		npc.loadActorImages();
		stage.execute(new Runnable() {
			public void run() {
				Mir2Client.this.getGame().getScene().addPoint2D(npc);
			}
		});
	}

	/**
	 * Ground items listen for taps, so tapping one reaches onEvent and becomes the hero's target
	 * point.
	 */
	public void addDnItem(int id, short posX, short posY, byte skinArea,
			short skinId, String name) {
		final Point2D item = new DnItem(id, posX, posY, skinArea, skinId, name);
		item.addListener(SingleTapUpEvent.class, this);
		stage.execute(new Runnable() {
			public void run() {
				Mir2Client.this.getGame().getScene().addPoint2D(item);
			}
		});
	}

	/**
	 * Decorations get no listener, so taps on them never reach onEvent.
	 */
	public void addDeco(int id, short posX, short posY, byte skinArea,
			short skinId) {
		final Point2D item = new Deco(id, posX, posY, skinArea, skinId);
		stage.execute(new Runnable() {
			public void run() {
				Mir2Client.this.getGame().getScene().addPoint2D(item);
			}
		});
	}

	/**
	 * When the removed sprite is the NPC with the open dialog, the dialog is closed and npcId is
	 * reset to 0.
	 */
	public void removeActor(final int id) {
		stage.execute(new Runnable() {
			public void run() {
				Mir2Client.this.getGame().getScene().removePoint2D(id);
				if (id == Mir2Client.this.npcId) {
					Mir2Client.this.npcId = 0;
					NpcDialog.getInstance().close();
				}
			}
		});
	}

	/**
	 * The actor is looked up inside the runnable, so an actor removed before the stage runs it is
	 * skipped.
	 */
	public void doAction(final int id, final byte dir, final byte action,
			final byte vx, final byte vy, final byte effectArea,
			final short effectId) {
		stage.execute(new Runnable() {
			public void run() {
				Actor actor = Mir2Client.this.getActor(id);
				if (actor != null)
					actor.play(true, dir, action, vx, vy, effectArea, effectId);
			}
		});
	}

	/**
	 * Updates hp on the calling thread without deferring to the stage; unknown ids are ignored.
	 */
	public void changeHp(int id, int hp, int maxHp) {
		Actor actor = getActor(id);
		if (actor != null) {
			actor.setNowHp(hp);
			actor.setMaxHp(maxHp);
		}
	}

	public void changeMp(int id, int mp, int maxMp) {
		Actor actor = getActor(id);
		if (actor != null) {
			actor.setNowMp(mp);
			actor.setMaxMp(maxMp);
		}
	}

	/**
	 * The id must belong to a human actor, because the result is cast to HumActor.
	 */
	public void changeClothes(int id, byte skinArea, short skinId) {
		Actor actor = getActor(id);
		if (actor != null) {
			HumActor hum = (HumActor) actor;
			hum.setSkinArea(skinArea);
			hum.setSkinId(skinId);
		}
	}

	public void changeWeapon(int id, byte skinArea, short skinId) {
		Actor actor = getActor(id);
		if (actor != null) {
			HumActor hum = (HumActor) actor;
			hum.setWeaponArea(skinArea);
			hum.setWeaponId(skinId);
		}
	}

	public void changeHair(int id, byte hairArea, short hairId) {
		Actor actor = getActor(id);
		if (actor != null) {
			HumActor hum = (HumActor) actor;
			hum.setHairArea(hairArea);
			hum.setHair(hairId);
		}
	}

	public void changeHumEffect(int id, byte effect) {
		Actor actor = getActor(id);
		if (actor != null)
			((HumActor) actor).setEffect(effect);
	}

	/**
	 * The actor is resolved now, but the new weapon effect is attached on the stage thread.
	 */
	public void setWeaponEffect(int id, byte resArea, short resId) {
		final Actor actor = getActor(id);
		if (actor == null)
			return;
		final Mir2Effect effect = new Mir2Effect(resArea, resId);
		stage.execute(new Runnable() {
			public void run() {
				((HumActor) actor).setWeaponEffect(effect);
			}
		});
	}

	public void removeWeaponEffect(int id) {
		final Actor actor = getActor(id);
		if (actor == null)
			return;
		stage.execute(new Runnable() {
			public void run() {
				((HumActor) actor).setWeaponEffect(null);
			}
		});
	}

	/**
	 * A repeating animation gets the inverse flag false, and a one-shot gets it true; the
	 * animation is started before the stage attaches it under the given id.
	 */
	public void addActorMagic(int spriteId, int id, boolean repeat, byte area,
			short resId, byte frame, short speed) {
		final Actor actor = getActor(spriteId);
		if (actor != null) {
			final Animation ani = new Mir2Animation(repeat, !repeat, "Magic",
					area, resId, frame, speed);
			ani.setId(id);
			ani.start();
			stage.execute(new Runnable() {
				public void run() {
					actor.addChild(ani);
				}
			});
		}
	}

	/**
	 * Removes the child animation by the id given to addActorMagic.
	 */
	public void removeActorMagic(int spriteId, final int id) {
		final Actor actor = getActor(spriteId);
		if (actor != null)
			stage.execute(new Runnable() {
				public void run() {
					actor.removeChildById(id);
				}
			});
	}

	/**
	 * A flying magic is handed to the scene's fly list without being started here; otherwise it is
	 * added as a map point and started.
	 */
	public void addFixMagic(int id, short posX, short posY, final boolean fly,
			byte area, short resId, byte frame, short speed) {
		MapMagic ani = new MapMagic(id, posX, posY, area, resId, frame, speed,
				false);
		final Scene scene = getGame().getScene();
		ani.setCurrentMap(scene);
		stage.execute(new Runnable() {
			public void run() {
				if (fly) {
					scene.addFlyMagic(ani);
					return;
				}
				scene.addPoint2D(ani);
				ani.start();
			}
		});
	}

	/**
	 * The start position is taken from the caster's current position when the caster is in the
	 * scene, and from posX/posY otherwise; the magic then follows the sprite id in moveTarget.
	 */
	public void addMoveMagic(int spriteId, int id, short posX, short posY,
			int moveTarget, short moveSpace, boolean hitDis, int lifetime,
			byte area, short resId, byte frame, short speed) {
		final Mir2Map2D scene = getGame().getScene();
		Point2D p2d = scene.getPoint2D(spriteId);
		if (p2d != null) {
			posX = (short) p2d.getCurrentX();
			posY = (short) p2d.getCurrentY();
		}
		final MapMagic ani = new MapMagic(spriteId, id, posX, posY, moveTarget,
				moveSpace, hitDis, area, resId, frame, speed);
		ani.setCurrentMap(scene);
		ani.setLifeTime(lifetime);
		stage.execute(new Runnable() {
			public void run() {
				scene.addFlyMagic(ani);
			}
		});
	}

	/**
	 * Same as the other addMoveMagic, but aimed at fixed map coordinates instead of a sprite id.
	 */
	public void addMoveMagic(int spriteId, int id, short posX, short posY,
			short targetPosX, short targetPosY, short moveSpace,
			boolean hitDis, int lifetime, byte area, short resId, byte frame,
			short speed) {
		final Mir2Map2D scene = getGame().getScene();
		Point2D p2d = scene.getPoint2D(spriteId);
		if (p2d != null) {
			posX = (short) p2d.getCurrentX();
			posY = (short) p2d.getCurrentY();
		}
		final MapMagic ani = new MapMagic(spriteId, id, posX, posY, targetPosX,
				targetPosY, moveSpace, hitDis, area, resId, frame, speed);
		ani.setCurrentMap(scene);
		ani.setLifeTime(lifetime);
		stage.execute(new Runnable() {
			public void run() {
				scene.addFlyMagic(ani);
			}
		});
	}

	/**
	 * Runs on the calling thread, and getFlyMagic must find a magic with this id.
	 */
	public void changeMoveMagicTargetId(int id, int targetId) {
		Mir2Map2D scene = getGame().getScene();
		scene.getFlyMagic(id).setMoveTarget(targetId);
	}

	/**
	 * Sets the followed sprite id to 0 and stores the new point, the coordinate counterpart of
	 * changeMoveMagicTargetId.
	 */
	public void changeMoveMagicTargetXY(int id, short movePosX, short movePosY) {
		Mir2Map2D scene = getGame().getScene();
		MapMagic magic = scene.getFlyMagic(id);
		magic.setMoveTarget(0);
		magic.setMovePosX(movePosX);
		magic.setMovePosY(movePosY);
	}

	/**
	 * Differs from addFixMagic in the last constructor flag (true here) and in setting a lifetime;
	 * for a flying magic the scene is assigned only when the stage runs it.
	 */
	public void startSingMagic(int id, short posX, short posY, int lifetime,
			final boolean fly, byte area, short resId, byte frame, short speed) {
		MapMagic ani = new MapMagic(id, posX, posY, area, resId, frame, speed,
				true);
		final Scene scene = getGame().getScene();
		ani.setLifeTime(lifetime);
		stage.execute(new Runnable() {
			public void run() {
				if (fly) {
					ani.setCurrentMap(scene);
					scene.addFlyMagic(ani);
					return;
				}
				scene.addPoint2D(ani);
				ani.start();
			}
		});
	}

	/**
	 * Removes the sprite with this id from the scene's map points.
	 */
	public void stopMagic(final int id) {
		stage.execute(new Runnable() {
			public void run() {
				Mir2Client.this.getGame().getScene().removePoint2D(id);
			}
		});
	}

	/**
	 * The effect is built on the calling thread and attached later under effectId, which
	 * removeStateEffect uses.
	 */
	public void addStateEffect(final int id, int effectId, int lifeTime,
			byte resArea, short resId, byte frame, short speed) {
		final StateEffect ani = new StateEffect(effectId, lifeTime, resArea,
				resId, frame, speed);
		stage.execute(new Runnable() {
			public void run() {
				// The actor may be gone by the time the runnable runs, so getActor can return null.
				Actor actor = Mir2Client.this.getActor(id);
				if (actor != null)
					actor.addChild(ani);
			}
		});
	}

	public void removeStateEffect(final int id, final int effectId) {
		stage.execute(new Runnable() {
			public void run() {
				Actor actor = Mir2Client.this.getActor(id);
				if (actor != null)
					actor.removeChildById(effectId);
			}
		});
	}

	/**
	 * npcId is stored at once, before the dialog opens, so market or depot calls that arrive right
	 * after already target this NPC.
	 */
	public void showNpcDialog(final int npcId, final String content,
			final short resId) {
		this.npcId = npcId;
		stage.execute(new Runnable() {
			public void run() {
				NpcDialog.getInstance().open(npcId, content, resId);
			}
		});
	}

	public int getHeroId() {
		return this.actorId;
	}

	/**
	 * Ignores taps (returning true) when there is no hero or the source is not a map point, and
	 * passes taps on the hero itself to onSingleTapUpSelf. An NPC of exactly the NpcActor class is
	 * reported to the server. A non-warrior tapping a monster or human sets the magic target,
	 * unless the previous handled tap was under 1000 ms earlier, in which case it sets the plain
	 * target; taps at 5000 and 5600 give a gap of 600, so the second sets the plain target. Any
	 * other source becomes the plain target.
	 */
	public boolean onEvent(SingleTapUpEvent event) {
		System.err.println("Actor  SingleTapUpEvent: " + event);
		Object source = event.getSource();
		Hero hero = getGame().getScene().getHero();
		if ((hero == null) || !(source instanceof MapPoint2D)) {
			return true;
		}
		if (source == hero) {
			return onSingleTapUpSelf(event);
		}
		if (source.getClass() == NpcActor.class) {
			int npcid = ((MapPoint2D) source).getId();
			getServer().clickNpc(npcid);
		} else if (hero.getJob() != Mir2Constants.JOB_Warrior
				&& ((source instanceof MonActor) || (source instanceof HumActor))) {
			if (BaseSprite.UPDATE_START_TIME - lastSingleTapTime < 1000)
				hero.setTargetPoint((IPoint) source);
			else {
				hero.setTargetPointMagic((IPoint) source);
			}
		} else {
			hero.setTargetPoint((IPoint) source);
		}

		// Tapping a human pre-fills the say box with "/name " unless the player has already typed
		// something.
		if ((source instanceof HumActor)) {
			SayInputUI sayui = getGame().getOb().getSayInput();
			if (!sayui.isInputed()) {
				sayui.setContent(new StringBuilder().append("/").append(
						((HumActor) source).getName()).append(" ").toString());
			}
		}

		// Recorded only for taps that reach here, so ignored taps do not affect the 1000 ms
		// window.
		lastSingleTapTime = BaseSprite.UPDATE_START_TIME;
		return false;
	}

	/**
	 * Tapping the hero itself currently does nothing and reports the event as handled.
	 */
	private boolean onSingleTapUpSelf(SingleTapUpEvent event) {
		return true;
	}

	/**
	 * Door state changes are applied on the stage thread.
	 */
	public void openDoor(final short x, final short y) {
		stage.execute(new Runnable() {
			public void run() {
				Mir2Client.this.getGame().getScene().openDoor(x, y);
			}
		});
	}

	public void closeDoor(final short x, final short y) {
		stage.execute(new Runnable() {
			public void run() {
				Mir2Client.this.getGame().getScene().closeDoor(x, y);
			}
		});
	}

	public ObjectConnection getConnection() {
		return this.conn;
	}

	/**
	 * The server's minimap id is one higher than the radar box index, so id 1 selects index 0.
	 */
	public void setMiniMapId(short id) {
		getGame().getRadarBox().setMiniMapId(id - 1);
	}

	public void setMapName(String name) {
		getGame().getScene().setMapTitle(name);
	}

	/**
	 * Replays action 0 with no movement, which only turns the actor to face the new direction.
	 */
	public void changeDir(int id, final byte dir) {
		final Actor actor = getActor(id);
		if (actor != null)
			stage.execute(new Runnable() {
				public void run() {
					actor.play(true, dir, 0, 0, 0);
				}
			});
	}

	/**
	 * Starts the hero's attack effect on the calling thread.
	 */
	public void beginEffect(byte resArea, short resId) {
		getGame().getHero().beginAttackEffect(resArea, resId);
	}

	/**
	 * The dialog is added to the game on the stage thread.
	 */
	public void showDialog(final String content) {
		stage.execute(new Runnable() {
			public void run() {
				Mir2Client.this.getGame().addChild(new Dialog(content));
			}
		});
	}

	public void exitNpc() {
		NpcDialog.getInstance().close();
	}

	/**
	 * Empty update hook.
	 */
	public void update(long startTime) {
	}

	public ArrayList<Mir2Animation> getLeftNotices() {
		return leftNotices;
	}

	public ArrayList<Mir2Animation> getHeroNotices() {
		return heroNotices;
	}

	/**
	 * type packs the target list in its top two bits and the text color in its low six; for
	 * example (byte)0x86 gives color 6 and list value 2. Backslashes are removed from the content
	 * before it is passed to CommonKits.inserSlipt with 32.
	 */
	public void showNotice(final byte type, final String content) {
		final Mir2Animation ani = new Mir2Animation(false, true, "", 0, 0,
				(short) 0xFF, (short) 100) {
			Text text;

			{
				this.text = new Text(CommonKits.inserSlipt(content.replace(
						"\\", ""), 32, "\\"));
				this.text.setTextColor(Text
						.getColor((byte) (type & 0x3F)));
				setWidth(Math.round(this.text.getWidth()));
				setHeight(this.text.getHeight());
			}

			protected void paint(Graphics2D g, int x, int y) {
				this.text.repaint(g, x, y);
			}

			// Alpha falls linearly from 255 as current approaches getFrame(); with getFrame() 200
			// and current 50 the rate is 0.75, giving alpha 191.
			public void update(int current) {
				float rate = (1.0F * (getFrame() - current) / getFrame());
				this.text.setAlpha(Math.round(255 * rate));
			}
		};
		stage.execute(new Runnable() {
			public void run() {
				ani.start();
				// the two high bits of type select the notice list
				switch ((byte) ((type & 0xc0) >> 6)) {
				case Mir2Constants.NOTICE_HERO:
					if (Mir2Client.this.heroNotices.size() >= 12) {
						Mir2Client.this.heroNotices.remove(0);
					}
					Mir2Client.this.heroNotices.add(ani);
					break;

				case Mir2Constants.NOTICE_LEFT:
					if (Mir2Client.this.leftNotices.size() >= 20) {
						Mir2Client.this.leftNotices.remove(0);
					}
					Mir2Client.this.leftNotices.add(ani);
					break;
				// List values other than the two named ones fall back to the left list.
				default:
					if (Mir2Client.this.leftNotices.size() >= 20) {
						Mir2Client.this.leftNotices.remove(0);
					}
					Mir2Client.this.leftNotices.add(ani);
					break;
				}
			}
		});
	}

	/**
	 * Delegates to the game, so it needs the main sprite to be a Game.
	 */
	public Hero getHero() {
		return getGame().getHero();
	}

	/**
	 * Returns null instead of throwing when the main sprite is not a Game or the scene is missing,
	 * so callbacks arriving outside the game screen are dropped.
	 */
	private Actor getActor(int id) {
		return (stage.getMainSprite() instanceof Game)
				&& (getGame() != null) && (getGame().getScene() != null) ? getGame()
				.getScene().getActor(id)
				:  null;
	}

	/**
	 * The sound plays immediately, while the model and bag panel update on the stage thread.
	 */
	public void changeGold(final int gold) {
		stage.getMain().getSoundPlayer().playSound(106);

		stage.execute(new Runnable() {
			public void run() {
				Mir2Client.this.getHero().getModel().setGold(gold);
				BagPanel.getInstance().freshGold();
			}
		});
	}

	/**
	 * The notice shows the gain against the hero's previous total, so it must be built before
	 * setExp; going from 1000 to 1200 shows 200.
	 */
	public void changeExp(long exp) {
		showNotice(CommonKits.getNoticeType(Mir2Constants.NOTICE_HERO, 6), new StringBuilder()
				.append("获得经验 ").append(exp - getHero().getExp()).toString());
		getHero().setExp(exp);
	}

	/**
	 * Skipped when there is no hero yet.
	 */
	public void changeLevelExp(short level, long exp, long maxExp) {
		Log.d("change level: " + level + " " + exp + "/" + maxExp);
		Hero hero = getHero();
		if (hero != null)
			hero.changeLevelExp(level, exp, maxExp);
	}

	/**
	 * Links the item to the hero model and refreshes the bag on the calling thread.
	 */
	public void addBagItem(HeroBagItem bagItem) {
		HeroCharacter c = getHero().getModel();
		bagItem.setHeroCharacter(c);
		c.getHeroBagItems().add(bagItem);
		BagPanel.getInstance().freshItems();
	}

	/**
	 * The iterator's remove allows deletion during the loop, and every entry matching both seat
	 * and item id is dropped.
	 */
	public void removeBagItem(byte seat, int itemId) {
		Set<HeroBagItem> items = getHero().getModel().getHeroBagItems();
		Iterator<HeroBagItem> ite = items.iterator();
		while (ite.hasNext()) {
			HeroBagItem item = ite.next();
			if ((item.getSeat() == seat)
					&& (item.getHeroItem().getId() == itemId))
				ite.remove();
		}
		BagPanel.getInstance().freshItems();
	}

	/**
	 * Aborts without change when the source seat or the destination seat holds an item with a
	 * different id than expected. Otherwise the source moves to destSeat and any destination item
	 * moves to srcSeat; moving item 10 from seat 3 to an empty seat 7 just sets its seat to 7.
	 * Nothing changes when no source item is found.
	 */
	public void dragItem(byte srcSeat, int srcItemId, byte destSeat,
			int destItemId) {
		HeroBagItem srcItem = null;
		HeroBagItem destItem = null;
		Set<HeroBagItem> items = getHero().getModel().getHeroBagItems();
		Iterator<HeroBagItem> ite = items.iterator();
		while (ite.hasNext()) {
			HeroBagItem item = ite.next();
			if (item.getSeat() == srcSeat) {
				if (item.getHeroItem().getId() == srcItemId) {
					srcItem = item;
				} else
					return;
			} else if (item.getSeat() == destSeat) {
				if (item.getHeroItem().getId() == destItemId) {
					destItem = item;
				} else {
					return;
				}
			}
		}

		if (srcItem != null) {
			srcItem.setSeat(destSeat);
			if (destItem != null) {
				destItem.setSeat(srcSeat);
			}
			BagPanel.getInstance().freshItems();
		}
	}

	/**
	 * Seat 2 also sets the hero's equipped weapon from the item's stditem, and undressEquip clears
	 * it for the same seat.
	 */
	public void dressEquip(HeroEquip equip) {
		Log.d("dress equip " + equip.getSeat() + "  " + equip.getName());
		equip.setHeroCharacter(this.heroModel);
		this.heroModel.getHeroEquips().add(equip);
		if (equip.getSeat() == 2) {
			getHero().setEquipWeapon(equip.getHeroItem().getStditem());
		}

		equipSound(equip);

		stage.execute(new Runnable() {
			public void run() {
				HeroPanel.getInstance().refresh();
			}
		});
	}

	/**
	 * Maps an equipment seat to a sound offset added to 110; seat 3 plays 115, seats 5 and 6 play
	 * 114, and unknown seats play 118.
	 */
	protected void equipSound(HeroEquip equip) {
		int i;
		switch (equip.getSeat()) {
		case 0:
			i = 7;
			break;
		case 1:
			i = 2;
			break;
		case 2:
			i = 1;
			break;
		case 3:
			i = 5;
			break;
		case 4:
			i = 8;
			break;
		case 5:
		case 6:
			i = 4;
			break;
		case 7:
		case 8:
			i = 3;
			break;

		default:
			i = 8;
		}

		stage.getMain().getSoundPlayer().playSound(110 + i);
	}

	/**
	 * Every matching equipment entry is removed with its sound; seat 2 clears the weapon even when
	 * nothing matched.
	 */
	public void undressEquip(byte seat, int itemId) {
		Log.d("UndressEquip: " + seat + "-" + itemId);
		Set<HeroEquip> items = this.heroModel.getHeroEquips();
		Iterator<HeroEquip> ite = items.iterator();
		while (ite.hasNext()) {
			HeroEquip item = ite.next();
			if ((item.getSeat() == seat)
					&& (item.getHeroItem().getId() == itemId)) {
				equipSound(item);
				ite.remove();
			}
		}
		if (seat == 2)
			getHero().setEquipWeapon(null);
		stage.execute(new Runnable() {
			public void run() {
				HeroPanel.getInstance().refresh();
			}
		});
	}

	/**
	 * Links the magic to the hero model without refreshing any panel.
	 */
	public void addHeroMagic(HeroMagic heroMagic) {
		heroMagic.setHeroCharacter(this.heroModel);
		this.heroModel.getHeroMagics().add(heroMagic);
	}

	/**
	 * Only the first magic with this id is removed.
	 */
	public void removeHeroMagic(int magicId) {
		Iterator<HeroMagic> ite = this.heroModel.getHeroMagics()
				.iterator();
		while (ite.hasNext()) {
			HeroMagic magic = ite.next();
			if (magic.getMagicId() == magicId) {
				ite.remove();
				break;
			}
		}
	}

	/**
	 * conn must be non-null; a closed connection skips the remote logout.
	 */
	public void logoutDBserv() {
		if (!this.conn.isClosed()) {
			IDBServer dbServer = this.conn.getSession().getRemote(
					"DBServer", IDBServer.class);
			dbServer.logout();
		}
	}

	/**
	 * Errors from the remote logout are printed and not rethrown.
	 */
	public void logoutGame() {
		if (!this.conn.isClosed())
			try {
				IM2Server server = this.conn.getSession()
						.getRemote("Mir200", IM2Server.class);
				server.logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Chooses the target by the magic's effect type and sends useMagic; a missing or dead hero
	 * does nothing. When the target is an Actor, its id rather than its position is sent, split
	 * into high and low 16 bits: id 0x00030005 is sent as 3 and 5.
	 */
	public void useSkill(HeroMagic magic) {
		Hero hero = getGame().getHero();
		if ((hero == null) || (hero.isDead()))
			return;
		short posY;
		switch (magic.getMagic().getEffectType()) {
		case 0:
			IPoint targetPoint;
			// Keeps the current target when it is a living Mir2Actor2D, or always for effect 25;
			// otherwise it searches for a monster. With no result the magic is sent at 0,0.
			if ((hero.getTargetPoint() != null
					&& hero.getTargetPoint() instanceof Mir2Actor2D
					&& !((Mir2Actor2D) hero.getTargetPoint()).isDead())
					|| magic.getMagic().getEffect() == 25)
				targetPoint = hero.getTargetPoint();
			else
				targetPoint = getGame().searchtTargetPointMonActor();
			hero.setTargetPoint(targetPoint);
			getServer().useMagic((byte) magic.getMagicId(),
					(short) (targetPoint != null ? targetPoint.getCurrentX() : 0),
					(short) (targetPoint != null ? targetPoint.getCurrentY() : 0));
			break;
		// Uses the magic target, searching for and storing a monster when none is set; with no
		// target a notice is shown and nothing is sent.
		case 1:
			IPoint targetPointMagic = hero.getTargetPointMagic();
			if (targetPointMagic == null) {
				targetPointMagic = getGame().searchtTargetPointMonActor();
				hero.setTargetPointMagic(targetPointMagic);
			}
			if (targetPointMagic != null) {
				short posX;
				if ((targetPointMagic instanceof Actor)) {
					Actor actor = (Actor) targetPointMagic;
					posX = (short) (actor.getId() >> 16 & 0xFFFF);
					posY = (short) (actor.getId() & 0xFFFF);
				} else {
					posX = (short) targetPointMagic.getCurrentX();
					posY = (short) targetPointMagic.getCurrentY();
				}
				getServer().useMagic((byte) magic.getMagicId(), posX, posY);
			} else {
				showNotice(
						CommonKits.getNoticeType(Mir2Constants.NOTICE_HERO, 2),
						"没有选择施法目标");
			}
			break;
		case 2:
			targetPointMagic = hero.getTargetPointMagic();
			if (targetPointMagic == null) {
				// Effects 2 and 27 fall back to the hero itself before any monster search.
				if (magic.getMagic().getEffect() == 2)
					targetPointMagic = hero;
				if (magic.getMagic().getEffect() == 27) {
					targetPointMagic = hero;
				}
				if (targetPointMagic == null) {
					targetPointMagic = getGame().searchtTargetPointMonActor();
				}
				hero.setTargetPointMagic(targetPointMagic);
			}
			if (targetPointMagic != null) {
				short posX;
				if ((targetPointMagic instanceof Actor)) {
					Actor actor = (Actor) targetPointMagic;
					posX = (short) (actor.getId() >> 16 & 0xFFFF);
					posY = (short) (actor.getId() & 0xFFFF);
				} else {
					posX = (short) targetPointMagic.getCurrentX();
					posY = (short) targetPointMagic.getCurrentY();
				}
				getServer().useMagic((byte) magic.getMagicId(), posX, posY);
			} else {
				showNotice(
						CommonKits.getNoticeType(Mir2Constants.NOTICE_HERO, 2),
						"没有选择施法目标");
			}
			break;
		// These effect types are sent without a target position.
		case 5:
		case 6:
			getServer().useMagic((byte) magic.getMagicId(), (short) 0, (short) 0);
			break;
		case 7:
		case 8:
		case 9:
		case 10:
			targetPointMagic = hero.getTargetPointMagic();
			if (targetPointMagic == null) {
				targetPointMagic = getGame().searchtTargetPointMonActor();
				hero.setTargetPointMagic(targetPointMagic);
			}
			if (targetPointMagic != null) {
				short posX;
				if ((targetPointMagic instanceof Actor)) {
					Actor actor = (Actor) targetPointMagic;
					posX = (short) (actor.getId() >> 16 & 0xFFFF);
					posY = (short) (actor.getId() & 0xFFFF);
				} else {
					posX = (short) targetPointMagic.getCurrentX();
					posY = (short) targetPointMagic.getCurrentY();
				}
				getServer().useMagic((byte) magic.getMagicId(), posX, posY);
			} else {
				showNotice(
						CommonKits.getNoticeType(Mir2Constants.NOTICE_HERO, 2),
						"没有选择施法目标");
			}
			break;
		case 4:
			// Only magic 22 among type 4 needs a target; other type 4 magics are sent at 0,0.
			if (magic.getMagicId() == 22) {
				IPoint targetPointMagic1 = hero.getTargetPointMagic();
				if (targetPointMagic1 == null) {
					targetPointMagic1 = getGame().searchtTargetPointMonActor();
					hero.setTargetPointMagic(targetPointMagic1);
				}
				if (targetPointMagic1 != null) {
					short posX;
					if ((targetPointMagic1 instanceof Actor)) {
						Actor actor = (Actor) targetPointMagic1;
						posX = (short) (actor.getId() >> 16 & 0xFFFF);
						posY = (short) (actor.getId() & 0xFFFF);
					} else {
						posX = (short) targetPointMagic1.getCurrentX();
						posY = (short) targetPointMagic1.getCurrentY();
					}
					getServer().useMagic((byte) magic.getMagicId(), posX, posY);
				} else {
					showNotice(CommonKits.getNoticeType(Mir2Constants.NOTICE_HERO,
							2), "没有选择施法目标");
				}
			} else {
				getServer().useMagic((byte) magic.getMagicId(), (short) 0, (short) 0);
			}

			break;
		// Unlisted types never search; without a magic target they are cast at the hero's own
		// position.
		default:
			targetPointMagic = hero.getTargetPointMagic();
			if (targetPointMagic != null) {
				short posX;
				if ((targetPointMagic instanceof Actor)) {
					Actor actor = (Actor) targetPointMagic;
					posX = (short) (actor.getId() >> 16 & 0xFFFF);
					posY = (short) (actor.getId() & 0xFFFF);
				} else {
					posX = (short) targetPointMagic.getCurrentX();
					posY = (short) targetPointMagic.getCurrentY();
				}
				getServer().useMagic((byte) magic.getMagicId(), posX, posY);
			} else {
				getServer().useMagic((byte) magic.getMagicId(),
						(short) hero.getCurrentX(), (short) hero
								.getCurrentY());
			}
		}
	}

	/**
	 * getSkillById must find the magic, since the result is used without a null check.
	 */
	public void changeSkillTrain(byte magicId, byte level, short train) {
		HeroMagic magic = getHero().getSkillById(magicId);

		magic.setLevel(level);
		magic.setTrain(train);
	}

	/**
	 * Updates the model's stat ranges only; no panel is refreshed here.
	 */
	public void refreshAttr(int acMin, int acMax, int macMin,
			int macMax, int dcMin, int dcMax, int mcMin,
			int mcMax, int scMin, int scMax) {
		HeroCharacter model = getHeroModel();

		model.setAcMin(acMin);
		model.setAcMax(acMax);
		model.setMacMin(macMin);
		model.setMacMax(macMax);
		model.setDcMin(dcMin);
		model.setDcMax(dcMax);
		model.setMcMin(mcMin);
		model.setMcMax(mcMax);
		model.setScMin(scMin);
		model.setScMax(scMax);
	}

	public void sound(int id) {
		stage.getMain().getSoundPlayer().playSound(id);
	}

	/**
	 * Plays the sound through the actor, so unknown ids are silently skipped.
	 */
	public void sound(int id, int code) {
		Actor actor = getActor(id);
		if (actor != null)
			actor.playSound(code);
	}

	public void changeName(int id, String name) {
		Actor actor = getActor(id);
		if (actor != null)
			actor.setName(name);
	}

	/**
	 * The text goes both to the left notice list with color 0 and, split with width 14 after
	 * removing backslashes, to the actor's speech.
	 */
	public void say(int id, String content) {
		showNotice(
				CommonKits
						.getNoticeType(Mir2Constants.NOTICE_LEFT, 0),
				content);
		Actor actor = getActor(id);
		if (actor != null)
			actor.say(CommonKits.inserSlipt(content.replace("\\", ""), 14,
					"\\"));
	}

	public void musicPlay(String name) {
		this.stage.getMain().getSoundPlayer().getMusicPlayer()
				.play(name);
	}

	public void musicStop() {
		this.stage.getMain().getSoundPlayer().getMusicPlayer().stop();
	}

	/**
	 * Opens the market for the NPC stored by showNpcDialog.
	 */
	public void showNpcMarket(final byte pageMax, final byte pageNo,
			final String[] names, final int[] prices, final int[] duras) {
		stage.execute(new Runnable() {
			public void run() {
				MarketPanel.getInstance().show(Mir2Client.this.npcId, pageMax,
						pageNo, names, prices, duras);
			}
		});
	}

	public void showNpcMarketGiveGox(final byte boxType) {
		stage.execute(new Runnable() {
			public void run() {
				MarketGiveBox.getInstance().show(Mir2Client.this.npcId, boxType);
			}
		});
	}

	/**
	 * Shows the tips on the calling thread, unlike the deferred show of the box itself.
	 */
	public void showNpcMarketGiveGoxTips(String tips) {
		MarketGiveBox.getInstance().showTips(tips);
	}

	/**
	 * DepotPanel.show takes the sizes first, so the arguments are reordered on the way.
	 */
	public void showNpcDepot(final byte pageMax, final byte pageNo,
			final byte size, final byte sizeMax, final String[] names,
			final int[] duras, final int[] maxDuras) {
		stage.execute(new Runnable() {
			public void run() {
				DepotPanel.getInstance().show(sizeMax, size, pageMax, pageNo,
						names, duras, maxDuras);
			}
		});
	}

	/**
	 * Updates only the first equipment entry in this seat and refreshes its tooltip on the stage
	 * thread.
	 */
	public void changeEquipDura(byte seat, int dura) {
		for (HeroEquip equip : getHero().getModel().getHeroEquips()) {
			if (equip.getSeat() == seat) {
				equip.getHeroItem().setDura(dura);
				stage.execute(new Runnable() {
					public void run() {
						HeroPanel.getInstance().refreshEquipTips(seat);
					}
				});
				return;
			}
		}
	}

	/**
	 * Same as changeEquipDura but matched by item id, with the seat read when the refresh runs.
	 */
	public void refreshEquipDura(final int id, final int dura) {
		for (final HeroEquip equip : getHeroModel().getHeroEquips()) {
			if (equip.getHeroItem().getId() == id) {
				equip.getHeroItem().setDura(dura);
				stage.execute(new Runnable() {
					public void run() {
						HeroPanel.getInstance().refreshEquipTips(
								equip.getSeat());
					}
				});
				return;
			}
		}
	}

	/**
	 * Passes the new sex to setSel.
	 */
	public void changeSex(byte sex) {
		getHeroModel().setSel(sex);
	}

	public void changeJob(byte job) {
		getHeroModel().setJob(job);
	}

	/**
	 * Empties the hero's magic set in place.
	 */
	public void clearSkill() {
		getHeroModel().getHeroMagics().clear();
	}

	/**
	 * Closes the connection, removes the connector entry and clears the singleton, so the next
	 * getInstance builds a fresh client.
	 */
	public static void destroy() {
		synchronized (Mir2Client.class) {
			if (instance != null) {
				instance.close();
				instance.destroyConnector();
				instance = null;
			}
		}
	}

	/**
	 * A missing or closed connection sets NetworkDelay to -1. Otherwise the send time is recorded
	 * and the remote ping runs on the picture manager's task pool, off the calling thread; when
	 * ping() is called back, the delay is the difference, for example 10080 - 10000 = 80.
	 */
	public void ping2Srv() {
		if ((this.conn == null) || (this.conn.isClosed())) {
			CommonKits.NetworkDelay = -1L;
			return;
		}
		if (this.pinger != null)
			SampleMir2PictureManager.submitTask(new Runnable() {
				public void run() {
					try {
						Mir2Client.this.pingtime = CommonKits.UPDATE_TIME;
						Mir2Client.this.pinger.ping();
					} catch (AccessException e) {
						e.printStackTrace();
						Mir2Client.this.pingtime = -1L;
						CommonKits.NetworkDelay = -1L;
					}
				}
			});
	}

	/**
	 * Called remotely through the "Ping" service registered in connect; the result is only
	 * meaningful after ping2Srv has set pingtime.
	 */
	public void ping() {
		CommonKits.NetworkDelay = CommonKits.UPDATE_TIME - this.pingtime;
	}

	/**
	 * Resets pingtime so that no earlier measurement carries over to the new pinger; lookup errors
	 * are printed and leave the previous pinger in place.
	 */
	public void getRemotePinger(String handle, Class<?> clazz) {
		if (this.conn != null)
			try {
				this.pinger = (IPing) this.conn.getSession().getRemote(handle,
						clazz);
				this.pingtime = 0L;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void refreshTeamMembers(final String[] names) {
		// Run on the stage thread, as the member list may be painting when the call arrives.
		stage.execute(new Runnable() {
			public void run() {
				TeamPanel.getInstance().setMembers(names);
			}
		});
	}

	/**
	 * Shows the mode as a left notice with color 6 and sets it as the attack-mode label text.
	 */
	public void changeAttackMode(String text) {
		showNotice(CommonKits
				.getNoticeType(Mir2Constants.NOTICE_LEFT, 6), text);
		getGame().getOb().getAttackMode().setText(text);
	}

	public void changeActorAlpha(int id, byte alpha) {
		Actor actor = getActor(id);
		if (actor != null) {
			// Masking turns the signed byte into 0-255, so (byte)-56 becomes 200.
			actor.setAlpha(alpha & 0xFF);
		}
	}

	public void changeActorActionTime(int id, byte action, short time) {
		Actor actor = getActor(id);
		if (actor != null)
			actor.changeActionSpd(action, time);
	}

	public void changeActorMovable(int id, boolean movable) {
		Actor actor = getActor(id);
		if (actor != null)
			actor.setMovable(movable);
	}

	public void changeActorColor(int id, int color) {
		Actor actor = getActor(id);
		if (actor != null)
			actor.setColor(color);
	}

	public void openWebSite(String url) {
		this.stage.getMain().openWebSite(url);
	}

	/**
	 * Server handler for this client: message flow on, the game's message and remote-method
	 * factories, and remote service 4 wrapped so that its exceptions are caught.
	 */
	private class Mir2ServerHandler extends DefaultObjectServerHandler {
		private Service invoke;

		public Mir2ServerHandler() {
			setMessageFlow(true);
			setMessageFactory(new GameServMessageFactory());
			setRemoteMethodFactory(new GameRemoteMethodFactory());
		}

		/**
		 * Application sessions are initialised and accepted while holding the session lock; only
		 * sessions that already have an id are tracked.
		 */
		protected void onSessionOpened(Session session) {
			if ((session instanceof DefaultAppSession)) {
				synchronized (session) {
					DefaultAppSession s = (DefaultAppSession) session;
					s.init(this);
					s.onAccpeted();
				}
			}
			if (session.getSessionId() != null)
				addSession(session);
		}

		// wraps service 4 so that exceptions from remote calls are caught and reported
		public void init(Connector<Connection,Session> server) {
			super.init(server);
			// unregistor hands back the original service, which is kept so that the wrapper can
			// delegate to it and destory can put it back.
			this.invoke = getServiceManager().unregistor(4);
			getServiceManager().registor(4, new Service() {
				public void init(ObjectServerHandler r) {
					Mir2Client.Mir2ServerHandler.this.invoke.init(r);
				}

				public void doService(ObjectRequest request,
						ObjectResponse response) throws Exception {
					try {
						Mir2Client.Mir2ServerHandler.this.invoke.doService(
								request, response);
					} catch (Exception e) {
						e.printStackTrace();
						// In debug mode the caught exception is also shown in a dialog.
						if (CommonKits.isDebug())
							new Dialog(e).show();
					}
				}

				public void destory() {
					Mir2Client.Mir2ServerHandler.this.invoke.destory();
				}
			});
		}

		/**
		 * Puts the original service 4 back before the base class tears down.
		 */
		public void destory() {
			getServiceManager().unregistor(4);
			getServiceManager().registor(4, this.invoke);
			super.destory();
		}
	}

	/**
	 * Resolves a fixed host name and prints its address; it does not use the client.
	 */
	public static void main(String[] args) {
		try {
			InetAddress address = InetAddress.getByName("www.baidu.com");
			System.out.println(address.getHostAddress());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
}
