package com.game.stubs;

import app.rpc.remote.ObjectSession;

import com.game.beans.HeroBagItem;
import com.game.beans.HeroCharacter;
import com.game.beans.HeroEquip;
import com.game.beans.HeroItem;
import com.game.beans.HeroMagic;
import com.game.beans.HeroMagicId;
import com.game.beans.HeroStoreItem;
import com.game.beans.Magic;
import com.game.beans.Stditem;
import com.game.client.IClient;
import com.game.server.IM2Server;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server's world, kept by the stand-in Mir200: the placeholder map, the
 * heroes that entered it, a monster, an NPC with a shop and a depot, items on the ground and a
 * second player who stands still. Everything is in memory; a restart starts afresh.
 */
public class GameWorld {

	/** The placeholder map (src/main/assets/Map) and where everything stands on it. */
	public static final String MAP = "0";
	public static final String MAP_TITLE = "新手村";
	public static final short MINI_MAP = 1;
	public static final short START_X = 20, START_Y = 20;

	public static final int MON_ID = 101, NPC_ID = 102, OTHER_ID = 103;
	/** A hero's actor id is this plus the hero's id (the role list's column 5). */
	public static final int HERO_ACTOR = 100000;
	public static final int MON_X = 23, MON_Y = 20, MON_MAX_HP = 60;
	public static final int NPC_X = 17, NPC_Y = 18;
	public static final int OTHER_X = 18, OTHER_Y = 22;
	public static final String OTHER_NAME = "Wanderer";
	public static final String MON_NAME = "鸡";
	public static final String NPC_NAME = "杂货商";
	/** Background image (Prguse) of the NPC dialog. */
	public static final short NPC_DIALOG_IMG = 384;
	public static final String NPC_TEXT = "你好，我这里什么都有。\\ \\<购买物品/@buy>    <出售物品/@sell>\\<存放物品/@storage>    <取回物品/@getback>\\ \\<离开/@exit>";
	public static final int PAGE_ITEMS = 5;
	public static final byte DEPOT_MAX = 50;
	public static final byte BOX_SELL = 1, BOX_STORE = 3;

	public static final Stditem POTION = std(1, "金创药", 0, 0, 0, 0, 0, 20, 0, 0, 0, 50);
	public static final Stditem MANA = std(2, "魔法药", 0, 0, 1, 0, 0, 0, 20, 0, 0, 50);
	public static final Stditem SWORD = std(3, "木剑", 5, 1, 2, 4000, 1, 0, 0, 2, 5, 100);
	public static final Stditem CLOTHES = std(4, "布衣", 10, 1, 3, 5000, 1, 2, 0, 0, 0, 100);
	public static final Stditem HELMET = std(5, "青铜头盔", 15, 0, 4, 5000, 1, 1, 0, 0, 0, 200);
	public static final Stditem RING = std(6, "铁戒指", 22, 0, 5, 5000, 1, 0, 0, 0, 1, 150);
	public static final Stditem NECKLACE = std(7, "金项链", 19, 0, 6, 5000, 1, 0, 0, 1, 0, 150);
	/** The shop's goods, PAGE_ITEMS a page. */
	public static final Stditem[] SHOP = { POTION, MANA, SWORD, CLOTHES, HELMET, RING, NECKLACE };

	/** The one skill every hero has: a single target spell (effect type 1, MagIcon 2 and 3). */
	public static final Magic FIRE = new Magic(1, "火球术", (byte) 1, (byte) 1, (byte) 4, (byte) 20, (byte) 20,
			(byte) 1, (byte) 0, (byte) 0, (byte) 1, (short) 1, (short) 50, (short) 3, (short) 100, (short) 5, (short) 200,
			(short) 10, "对一个目标造成伤害");

	public static class Player {
		public final ObjectSession session;
		public final IClient client;
		public final HeroCharacter model;
		public final int actorId;
		public final List<HeroItem> depot;
		public final List<String> team = new ArrayList<String>();

		Player(ObjectSession session, HeroCharacter model, List<HeroItem> depot) {
			this.session = session;
			this.client = session.getRemote(IM2Server.CLIENT, IClient.class);
			this.model = model;
			this.actorId = HERO_ACTOR + model.getId();
			this.depot = depot;
		}
	}

	private final Map<ObjectSession, Player> players = new HashMap<ObjectSession, Player>();
	private final Map<Integer, HeroCharacter> models = new HashMap<Integer, HeroCharacter>();
	private final Map<Integer, List<HeroItem>> depots = new HashMap<Integer, List<HeroItem>>();
	/** Items on the ground by id; an item keeps its id in the bag, on the ground and in a depot. */
	final Map<Integer, int[]> groundPos = new HashMap<Integer, int[]>();
	final Map<Integer, HeroItem> ground = new HashMap<Integer, HeroItem>();
	final HeroCharacter other;
	int monHp = MON_MAX_HP;
	private int lastItemId = 1000;

	public GameWorld() {
		HeroItem potion = newItem(POTION);
		ground.put(potion.getId(), potion);
		groundPos.put(potion.getId(), new int[] { START_X, START_Y + 3 });

		other = newModel(OTHER_ID, OTHER_NAME, (byte) 0, (byte) 1, (byte) 0, (byte) 0);
		other.setLevel((short) 12);
		other.setPosX((short) OTHER_X);
		other.setPosY((short) OTHER_Y);
		other.setHp(50);
		HeroItem sword = newItem(SWORD), clothes = newItem(CLOTHES);
		other.getHeroEquips().add(new HeroEquip(sword.getId(), other, sword, (byte) 2));
		other.getHeroEquips().add(new HeroEquip(clothes.getId(), other, clothes, (byte) 1));
	}

	private static Stditem std(int idx, String name, int stdmode, int shape, int looks, int duraMax, int need,
			int ac, int mac, int dc, int dc2, int price) {
		return new Stditem(idx, name, (byte) stdmode, (byte) shape, (byte) 1, (byte) 0, (byte) 0, (byte) 0,
				(short) looks, (short) duraMax, (short) ac, (short) ac, (short) mac, (short) mac, (short) dc, (short) dc2,
				(short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) need, price, 0);
	}

	HeroItem newItem(Stditem std) {
		return new HeroItem(++lastItemId, std, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0,
				(short) 0, (short) 0, std.getDuraMax(), new Date());
	}

	/**
	 * A hero as the client's HeroCharacter: model id = hero id, on MAP at the start point, with
	 * the one skill.
	 */
	private HeroCharacter newModel(int id, String name, byte job, byte sex, byte hairArea, byte hairId) {
		HeroCharacter m = new HeroCharacter(id, (byte) 0, name, job, sex, (short) 1, 1000, (byte) 0, (byte) 0,
				hairArea, hairId, (byte) 0, (byte) 0, (byte) 4, MAP, START_X, START_Y, (byte) 0, 30, 50, 40, 40, 0, 2,
				0, 1, 1, 3, 0, 1, 0, 1, new HashSet<HeroBagItem>(), new HashSet<HeroEquip>(),
				new HashSet<HeroStoreItem>(), new HashSet<HeroMagic>());
		m.setId(id);
		m.getHeroMagics().add(new HeroMagic(new HeroMagicId(id, FIRE.getMagId()), m, FIRE, (byte) 0, (short) 0));
		return m;
	}

	/**
	 * The hero of a role enters on a session: its model is made the first time (two potions, a
	 * sword and clothes in the bag, a depot with two items) and kept afterwards, position
	 * included. A session that already had a hero leaves it first.
	 */
	public synchronized Player enter(ObjectSession session, StubStore.Hero hero) {
		leave(session);
		// The same hero on an older session (a lost connection) is gone now.
		for (Iterator<Player> it = players.values().iterator(); it.hasNext();)
			if (it.next().model.getId() == hero.id)
				it.remove();
		HeroCharacter m = models.get(hero.id);
		if (m == null) {
			m = newModel(hero.id, hero.name, hero.job, hero.sex, hero.hairArea, hero.hairId);
			m.setLevel(hero.level);
			addBag(m, newItem(POTION), (byte) 0);
			addBag(m, newItem(POTION), (byte) 1);
			addBag(m, newItem(SWORD), (byte) 2);
			addBag(m, newItem(CLOTHES), (byte) 3);
			models.put(hero.id, m);
			List<HeroItem> depot = new ArrayList<HeroItem>();
			depot.add(newItem(MANA));
			depot.add(newItem(HELMET));
			depots.put(hero.id, depot);
		}
		Player p = new Player(session, m, depots.get(hero.id));
		players.put(session, p);
		// A dead monster comes back for whoever enters next.
		if (monHp <= 0)
			monHp = MON_MAX_HP;
		return p;
	}

	public synchronized Player leave(ObjectSession session) {
		return players.remove(session);
	}

	public synchronized Player get(ObjectSession session) {
		return players.get(session);
	}

	/** Everyone in the world other than p. */
	public synchronized List<Player> others(Player p) {
		List<Player> list = new ArrayList<Player>(players.values());
		list.remove(p);
		return list;
	}

	public synchronized List<Player> all() {
		return new ArrayList<Player>(players.values());
	}

	/** The model of an actor the client shows: an online hero or the second player. */
	public synchronized HeroCharacter model(int actorId) {
		if (actorId == OTHER_ID)
			return other;
		for (Player p : players.values())
			if (p.actorId == actorId)
				return p.model;
		return null;
	}

	/** A name the client may team with: the second player or a hero in the world. */
	public synchronized boolean known(String name) {
		if (OTHER_NAME.equals(name))
			return true;
		for (Player p : players.values())
			if (p.model.getName().equals(name))
				return true;
		return false;
	}

	static HeroBagItem addBag(HeroCharacter m, HeroItem item, byte seat) {
		HeroBagItem b = new HeroBagItem(item.getId(), m, item, seat);
		m.getHeroBagItems().add(b);
		return b;
	}

	/** The lowest of the 40 bag seats (BagPanel) that is empty, or -1 when the bag is full. */
	static byte freeSeat(HeroCharacter m) {
		boolean[] used = new boolean[40];
		for (HeroBagItem b : m.getHeroBagItems())
			used[b.getSeat()] = true;
		for (byte i = 0; i < used.length; i++)
			if (!used[i])
				return i;
		return -1;
	}

	static HeroBagItem bagItem(HeroCharacter m, int seat, int itemId) {
		for (HeroBagItem b : m.getHeroBagItems())
			if (b.getSeat() == seat && b.getHeroItem().getId() == itemId)
				return b;
		return null;
	}

	static HeroEquip equip(HeroCharacter m, int seat) {
		for (HeroEquip e : m.getHeroEquips())
			if (e.getSeat() == seat)
				return e;
		return null;
	}

	/** Direction (0 north, clockwise to 7) of a step dx, dy, as HumActor's walks name them. */
	static byte dir(int dx, int dy) {
		dx = Integer.signum(dx);
		dy = Integer.signum(dy);
		if (dx == 0)
			return (byte) (dy < 0 ? 0 : 4);
		if (dx > 0)
			return (byte) (dy < 0 ? 1 : dy == 0 ? 2 : 3);
		return (byte) (dy > 0 ? 5 : dy == 0 ? 6 : 7);
	}

	static int dirX(int dir) {
		return dir >= 1 && dir <= 3 ? 1 : dir >= 5 ? -1 : 0;
	}

	static int dirY(int dir) {
		return dir == 0 || dir == 1 || dir == 7 ? -1 : dir >= 3 && dir <= 5 ? 1 : 0;
	}
}
