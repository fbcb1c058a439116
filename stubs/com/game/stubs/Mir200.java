package com.game.stubs;

import app.rpc.remote.ObjectSession;
import app.rpc.remote.service.ServiceContext;

import com.game.beans.HeroBagItem;
import com.game.beans.HeroCharacter;
import com.game.beans.HeroEquip;
import com.game.beans.HeroItem;
import com.game.beans.HeroMagic;
import com.game.beans.Stditem;
import com.game.client.IClient;
import com.game.server.IM2Server;
import com.game.server.StubServer;
import com.game.stubs.GameWorld.Player;

import java.util.List;

/**
 * Stand-in for the game server (IM2Server): answers each call the client makes with the IClient
 * callbacks the client waits for, from the small world in GameWorld. No game rules beyond that:
 * every hit lands, every purchase that the gold covers is made, nothing is checked for range.
 * Argument meanings follow the client's callers and its IClient implementation (Mir2Client),
 * where they differ from the names in the interfaces.
 */
public class Mir200 extends StubServer implements IM2Server {

	private final GameWorld world = new GameWorld();

	private interface Send {
		void to(IClient c);
	}

	/** Sends to each player; a player whose session is gone is taken out of the world. */
	private void send(List<Player> players, Send s) {
		for (Player p : players) {
			try {
				s.to(p.client);
			} catch (RuntimeException e) {
				world.leave(p.session);
			}
		}
	}

	private void sendAll(Send s) {
		send(world.all(), s);
	}

	private Player me() {
		return world.get(ServiceContext.getSession());
	}

	/**
	 * The hero of the chosen role (the role list's column 5) enters the world and its model goes
	 * back through setHeroModel; the client then shows the hint whose OK calls startGame.
	 */
	public synchronized String requestStartGame(int sign, int gateWayId) {
		ObjectSession session = ServiceContext.getSession();
		StubStore.Hero hero = StubStore.getHero(sign);
		if (hero == null)
			return null;
		StubStore.select(sign);
		Player p = world.enter(session, hero);
		p.client.setHeroModel(p.model);
		return "欢迎来到" + GameWorld.MAP_TITLE;
	}

	public String requestStartGame(int playerSign) {
		return requestStartGame(playerSign, 0);
	}

	/**
	 * The scene, then the hero (first, so the client knows its own actor), the others in the
	 * world and the ground items; the others see the hero come in.
	 */
	public synchronized void startGame() {
		final Player p = me();
		if (p == null)
			return;
		final HeroCharacter m = p.model;
		IClient c = p.client;
		c.toScene(m.getMap(), m.getPosX(), m.getPosY());
		addHum(c, p.actorId, m);
		addHum(c, GameWorld.OTHER_ID, world.other);
		for (Player o : world.others(p))
			addHum(c, o.actorId, o.model);
		c.addMonster(GameWorld.MON_ID, GameWorld.MON_NAME, (short) 0, (short) 0, (short) GameWorld.MON_X,
				(short) GameWorld.MON_Y, (byte) 6, (byte) (world.monHp > 0 ? 0 : 4), world.monHp, GameWorld.MON_MAX_HP,
				0, 0, new int[] { 0xFF << 12, 0 });
		c.addNpc(GameWorld.NPC_ID, GameWorld.NPC_NAME, (short) GameWorld.NPC_X, (short) GameWorld.NPC_Y, (byte) 4,
				(byte) 0, (short) 0);
		for (HeroItem item : world.ground.values()) {
			int[] pos = world.groundPos.get(item.getId());
			c.addDnItem(item.getId(), (short) pos[0], (short) pos[1], (byte) 0, item.getStditem().getLooks(),
					item.getStditem().getName());
		}
		send(world.others(p), new Send() {
			public void to(IClient o) {
				addHum(o, p.actorId, m);
			}
		});
	}

	private static void addHum(IClient c, int id, HeroCharacter m) {
		c.addHum(id, m.getName(), m.getSex(), m.getHairArea(), m.getHairId(), m.getSkinArea(), m.getSkinId(),
				m.getWeaponArea(), m.getWeaponId(), m.getPosX(), m.getPosY(), m.getDir(), m.getHp(), m.getMaxHp(),
				m.getMp(), m.getMaxMp(), new int[] { 0xFF << 12, 0 });
	}

	/** The scene is up: its name, the radar's mini map, the hero's level and a welcome notice. */
	public synchronized void finishLoadScene() {
		Player p = me();
		if (p == null)
			return;
		p.client.setMapName(GameWorld.MAP_TITLE);
		p.client.setMiniMapId(GameWorld.MINI_MAP);
		p.client.changeLevelExp(p.model.getLevel(), p.model.getExp(), 100);
		p.client.showNotice((byte) ((2 << 6) | 9), "欢迎来到" + GameWorld.MAP_TITLE + "，" + p.model.getName());
	}

	/**
	 * The client has already played the action (Mir2Map2D.onActorStart): the server keeps the
	 * hero's position and direction, shows the action to the others, and an attack on the cell
	 * the hero faces hits the monster standing there.
	 */
	public synchronized void onAction(final byte action, final byte dir, final byte vx, final byte vy) {
		final Player p = me();
		if (p == null)
			return;
		HeroCharacter m = p.model;
		int x = m.getPosX(), y = m.getPosY();
		m.setPosX((short) (x + vx));
		m.setPosY((short) (y + vy));
		m.setDir(dir);
		send(world.others(p), new Send() {
			public void to(IClient c) {
				c.doAction(p.actorId, dir, action, vx, vy, (byte) 0, (short) 0);
			}
		});
		if ((action == 3 || action == 5) && x + GameWorld.dirX(dir) == GameWorld.MON_X
				&& y + GameWorld.dirY(dir) == GameWorld.MON_Y)
			hitMonster(p, 10);
	}

	private void hitMonster(Player p, int damage) {
		if (world.monHp <= 0)
			return;
		world.monHp = Math.max(0, world.monHp - damage);
		final int hp = world.monHp;
		final byte dir = GameWorld.dir(p.model.getPosX() - GameWorld.MON_X, p.model.getPosY() - GameWorld.MON_Y);
		sendAll(new Send() {
			public void to(IClient c) {
				c.changeHp(GameWorld.MON_ID, hp, GameWorld.MON_MAX_HP);
				c.doAction(GameWorld.MON_ID, dir, (byte) (hp > 0 ? 3 : 4), (byte) 0, (byte) 0, (byte) 0, (short) 0);
			}
		});
	}

	/**
	 * The hero casts (action 6) and spends the skill's MP; a target given as an actor id split in
	 * two shorts (Mir2Client.useSkill) or as the cell it stands on is hit when it is the monster.
	 */
	public synchronized void useMagic(byte slotId, short targetX, short targetY) {
		final Player p = me();
		if (p == null)
			return;
		HeroMagic magic = null;
		for (HeroMagic h : p.model.getHeroMagics())
			if (h.getMagicId() == slotId)
				magic = h;
		if (magic == null)
			return;
		final HeroCharacter m = p.model;
		m.setMp(Math.max(0, m.getMp() - magic.getNowSpell()));
		p.client.changeMp(p.actorId, m.getMp(), m.getMaxMp());
		sendAll(new Send() {
			public void to(IClient c) {
				c.doAction(p.actorId, m.getDir(), (byte) 6, (byte) 0, (byte) 0, (byte) 0, (short) 0);
			}
		});
		int id = (targetX << 16) | (targetY & 0xFFFF);
		if (id == GameWorld.MON_ID || (targetX == GameWorld.MON_X && targetY == GameWorld.MON_Y)) {
			if (world.monHp <= 0)
				return;
			final int effect = magic.getMagic().getEffect();
			sendAll(new Send() {
				public void to(IClient c) {
					c.addActorMagic(GameWorld.MON_ID, effect, false, (byte) 0, (short) 1, (byte) 10, (short) 60);
				}
			});
			hitMonster(p, 20);
		}
	}

	/** The item leaves the ground for everyone and goes into the first free bag seat. */
	public synchronized void takeItem(final int sign) {
		Player p = me();
		if (p == null || !world.ground.containsKey(sign))
			return;
		byte seat = GameWorld.freeSeat(p.model);
		if (seat < 0) {
			p.client.showNotice((byte) ((1 << 6) | 2), "包裹已满");
			return;
		}
		HeroItem item = world.ground.remove(sign);
		world.groundPos.remove(sign);
		sendAll(new Send() {
			public void to(IClient c) {
				c.removeActor(sign);
			}
		});
		p.client.addBagItem(GameWorld.addBag(p.model, item, seat));
	}

	/** A potion (stdmode 0) is used up and gives its HP (ac) and MP (mac). */
	public synchronized void useBagItem(byte slotId, int itemId) {
		final Player p = me();
		if (p == null)
			return;
		HeroBagItem b = GameWorld.bagItem(p.model, slotId, itemId);
		if (b == null || b.getHeroItem().getStditem().getStdmode() != 0)
			return;
		final HeroCharacter m = p.model;
		Stditem std = b.getHeroItem().getStditem();
		m.getHeroBagItems().remove(b);
		p.client.removeBagItem(slotId, itemId);
		m.setHp(Math.min(m.getMaxHp(), m.getHp() + std.getAc()));
		m.setMp(Math.min(m.getMaxMp(), m.getMp() + std.getMac()));
		sendAll(new Send() {
			public void to(IClient c) {
				c.changeHp(p.actorId, m.getHp(), m.getMaxHp());
			}
		});
		p.client.changeMp(p.actorId, m.getMp(), m.getMaxMp());
	}

	/** The item goes on the ground where it was dropped (the hero's cell when that is off the map). */
	public synchronized void dragBagItemDiscard(byte slotId, int itemId, short posX, short posY) {
		Player p = me();
		if (p == null)
			return;
		HeroBagItem b = GameWorld.bagItem(p.model, slotId, itemId);
		if (b == null)
			return;
		p.model.getHeroBagItems().remove(b);
		p.client.removeBagItem(slotId, itemId);
		if (posX < 0 || posY < 0) {
			posX = p.model.getPosX();
			posY = p.model.getPosY();
		}
		final HeroItem item = b.getHeroItem();
		final short x = posX, y = posY;
		world.ground.put(itemId, item);
		world.groundPos.put(itemId, new int[] { x, y });
		sendAll(new Send() {
			public void to(IClient c) {
				c.addDnItem(item.getId(), x, y, (byte) 0, item.getStditem().getLooks(), item.getStditem().getName());
			}
		});
	}

	/**
	 * A bag item goes on an equip seat (HeroPanel: the seat, the id worn there or 0, then the bag
	 * seat and item); what was worn there takes its bag seat.
	 */
	public synchronized void dressEquip(byte slotId, int itemId, byte equipSlotId, int p3) {
		Player p = me();
		if (p == null)
			return;
		HeroCharacter m = p.model;
		HeroBagItem b = GameWorld.bagItem(m, equipSlotId, p3);
		if (b == null)
			return;
		m.getHeroBagItems().remove(b);
		p.client.removeBagItem(equipSlotId, p3);
		HeroEquip old = GameWorld.equip(m, slotId);
		if (old != null) {
			m.getHeroEquips().remove(old);
			p.client.undressEquip(slotId, old.getHeroItem().getId());
			p.client.addBagItem(GameWorld.addBag(m, old.getHeroItem(), equipSlotId));
		}
		HeroEquip e = new HeroEquip(p3, m, b.getHeroItem(), slotId);
		m.getHeroEquips().add(e);
		p.client.dressEquip(e);
	}

	/**
	 * An equip seat's item goes back to the bag (BagPanel: the seat and item, then the bag seat
	 * it was dropped on and the id there or 0); a taken seat gives the first free one.
	 */
	public synchronized void undressEquip(byte slotId, int itemId, byte bagslot, int p3) {
		Player p = me();
		if (p == null)
			return;
		HeroCharacter m = p.model;
		HeroEquip e = GameWorld.equip(m, slotId);
		if (e == null || e.getHeroItem().getId() != itemId)
			return;
		byte seat = p3 == 0 ? bagslot : GameWorld.freeSeat(m);
		if (seat < 0) {
			p.client.showNotice((byte) ((1 << 6) | 2), "包裹已满");
			return;
		}
		m.getHeroEquips().remove(e);
		p.client.undressEquip(slotId, itemId);
		p.client.addBagItem(GameWorld.addBag(m, e.getHeroItem(), seat));
	}

	/** Two bag seats swap their items (or the item moves to an empty seat). */
	public synchronized void dragItem(byte oSlot, int itemId, byte nSlot, int p3) {
		Player p = me();
		if (p == null)
			return;
		HeroBagItem src = GameWorld.bagItem(p.model, oSlot, itemId);
		if (src == null)
			return;
		HeroBagItem dest = GameWorld.bagItem(p.model, nSlot, p3);
		src.setSeat(nSlot);
		if (dest != null)
			dest.setSeat(oSlot);
		p.client.dragItem(oSlot, itemId, nSlot, p3);
	}

	/** The client has already moved its skill bar button; the server keeps the choice. */
	public synchronized void setSkillEnable(int from, boolean enable1) {
		Player p = me();
		if (p == null)
			return;
		for (HeroMagic h : p.model.getHeroMagics())
			if (h.getMagicId() == from)
				h.setEnable(enable1);
	}

	public void callbackMoveMagic(int slotId) {
	}

	public synchronized void clickNpc(int sign) {
		Player p = me();
		if (p != null && sign == GameWorld.NPC_ID)
			p.client.showNpcDialog(sign, GameWorld.NPC_TEXT, GameWorld.NPC_DIALOG_IMG);
	}

	/** The dialog's links: the shop's first page, the sell box, the store box, the depot, leave. */
	public synchronized void clickNpcCmd(int sign, String cmd) {
		Player p = me();
		if (p == null)
			return;
		if ("@buy".equals(cmd))
			marketBuyPage(sign, (byte) 1);
		else if ("@sell".equals(cmd))
			p.client.showNpcMarketGiveGox(GameWorld.BOX_SELL);
		else if ("@storage".equals(cmd))
			p.client.showNpcMarketGiveGox(GameWorld.BOX_STORE);
		else if ("@getback".equals(cmd))
			depotPage((byte) 1);
		else if ("@exit".equals(cmd))
			p.client.exitNpc();
	}

	private static byte pages(int size) {
		return (byte) Math.max(1, (size + GameWorld.PAGE_ITEMS - 1) / GameWorld.PAGE_ITEMS);
	}

	/** One page of the shop: names, prices and durabilities side by side (MarketPanel.show). */
	public synchronized void marketBuyPage(int type, byte page) {
		Player p = me();
		if (p == null)
			return;
		int start = (page - 1) * GameWorld.PAGE_ITEMS;
		int n = Math.max(0, Math.min(GameWorld.PAGE_ITEMS, GameWorld.SHOP.length - start));
		String[] names = new String[n];
		int[] prices = new int[n];
		int[] duras = new int[n];
		for (int i = 0; i < n; i++) {
			Stditem std = GameWorld.SHOP[start + i];
			names[i] = std.getName();
			prices[i] = std.getPrice();
			duras[i] = std.getDuraMax();
		}
		p.client.showNpcMarket(pages(GameWorld.SHOP.length), page, names, prices, duras);
	}

	/** The row's goods go into the bag when the gold covers the price. */
	public synchronized void marketBuy(int type, byte page, byte slotId, String itemName, int itemId) {
		Player p = me();
		if (p == null)
			return;
		int i = (page - 1) * GameWorld.PAGE_ITEMS + slotId;
		if (i < 0 || i >= GameWorld.SHOP.length || !GameWorld.SHOP[i].getName().equals(itemName))
			return;
		Stditem std = GameWorld.SHOP[i];
		HeroCharacter m = p.model;
		byte seat = GameWorld.freeSeat(m);
		if (m.getGold() < std.getPrice() || seat < 0) {
			p.client.showNotice((byte) ((1 << 6) | 2), seat < 0 ? "包裹已满" : "金币不足");
			return;
		}
		m.setGold(m.getGold() - std.getPrice());
		p.client.addBagItem(GameWorld.addBag(m, world.newItem(std), seat));
		p.client.changeGold(m.getGold());
	}

	/** An item laid in the box: what the NPC gives for it, or where it goes. */
	public synchronized void marketGiveBoxLay(int type, byte page, byte slotId, int p3) {
		Player p = me();
		if (p == null)
			return;
		HeroBagItem b = GameWorld.bagItem(p.model, slotId, p3);
		if (b == null)
			return;
		if (page == GameWorld.BOX_SELL)
			p.client.showNpcMarketGiveGoxTips("出售价格: " + b.getHeroItem().getStditem().getPrice() / 2 + " 金币");
		else if (page == GameWorld.BOX_STORE)
			p.client.showNpcMarketGiveGoxTips("存放: " + b.getName());
	}

	/** The box's OK: the item is sold for half its price or put in the depot. */
	public synchronized void marketGiveBoxOk(int type, byte page, byte slotId, int p3) {
		Player p = me();
		if (p == null)
			return;
		HeroCharacter m = p.model;
		HeroBagItem b = GameWorld.bagItem(m, slotId, p3);
		if (b == null || (page == GameWorld.BOX_STORE && p.depot.size() >= GameWorld.DEPOT_MAX))
			return;
		if (page != GameWorld.BOX_SELL && page != GameWorld.BOX_STORE)
			return;
		m.getHeroBagItems().remove(b);
		p.client.removeBagItem(slotId, p3);
		if (page == GameWorld.BOX_SELL) {
			m.setGold(m.getGold() + b.getHeroItem().getStditem().getPrice() / 2);
			p.client.changeGold(m.getGold());
			p.client.showNpcMarketGiveGoxTips("已出售: " + b.getName());
		} else {
			p.depot.add(b.getHeroItem());
			p.client.showNpcMarketGiveGoxTips("已存放: " + b.getName());
		}
	}

	/** The row's item leaves the depot for the bag, and the page is shown again. */
	public synchronized void depotTake(byte page, byte slotId, String itemName) {
		Player p = me();
		if (p == null)
			return;
		int i = (page - 1) * GameWorld.PAGE_ITEMS + slotId;
		if (i < 0 || i >= p.depot.size() || !p.depot.get(i).getStditem().getName().equals(itemName))
			return;
		byte seat = GameWorld.freeSeat(p.model);
		if (seat < 0) {
			p.client.showNotice((byte) ((1 << 6) | 2), "包裹已满");
			return;
		}
		p.client.addBagItem(GameWorld.addBag(p.model, p.depot.remove(i), seat));
		depotPage((byte) Math.min(page, pages(p.depot.size())));
	}

	/** One page of the depot (DepotPanel.show: pages, page, count, capacity, rows). */
	public synchronized void depotPage(byte page) {
		Player p = me();
		if (p == null)
			return;
		int start = (page - 1) * GameWorld.PAGE_ITEMS;
		int n = Math.max(0, Math.min(GameWorld.PAGE_ITEMS, p.depot.size() - start));
		String[] names = new String[n];
		int[] duras = new int[n];
		int[] maxDuras = new int[n];
		for (int i = 0; i < n; i++) {
			HeroItem item = p.depot.get(start + i);
			names[i] = item.getStditem().getName();
			duras[i] = item.getDura();
			maxDuras[i] = item.getStditem().getDuraMax();
		}
		p.client.showNpcDepot(pages(p.depot.size()), page, (byte) p.depot.size(), GameWorld.DEPOT_MAX, names, duras,
				maxDuras);
	}

	/** The client keeps the allow box itself; nothing comes back. */
	public void teamOpen(boolean enable) {
	}

	/** A team of the hero and the named player, the hero first. */
	public synchronized void teamNew(String name) {
		team(name, true);
	}

	/** The hero joins the named player's team, that player first. */
	public synchronized void teamJoin(String name) {
		team(name, false);
	}

	private void team(String name, boolean lead) {
		Player p = me();
		if (p == null)
			return;
		if (!world.known(name) || name.equals(p.model.getName())) {
			p.client.showNotice((byte) ((1 << 6) | 2), "找不到 " + name);
			return;
		}
		p.team.clear();
		p.team.add(lead ? p.model.getName() : name);
		p.team.add(lead ? name : p.model.getName());
		p.client.refreshTeamMembers(p.team.toArray(new String[0]));
	}

	/** The named member leaves; the hero leaving, or a team of one, ends the team. */
	public synchronized void teamLeave(String name) {
		Player p = me();
		if (p == null)
			return;
		p.team.remove(name);
		if (name.equals(p.model.getName()) || p.team.size() < 2)
			p.team.clear();
		p.client.refreshTeamMembers(p.team.toArray(new String[0]));
	}

	public void changeAttackMode() {
	}

	/** The line goes to everyone, spoken by the hero. */
	public synchronized void say(String msg) {
		final Player p = me();
		if (p == null)
			return;
		final String line = p.model.getName() + ": " + msg;
		sendAll(new Send() {
			public void to(IClient c) {
				c.say(p.actorId, line);
			}
		});
	}

	/** The model of a hero shown in the scene, for the hero panel (a long press). */
	public synchronized HeroCharacter getHumModel(int playerSign) {
		return world.model(playerSign);
	}

	/** The hero leaves the world (its model, position included, is kept for the next entry). */
	public synchronized void logout() {
		final Player p = world.leave(ServiceContext.getSession());
		if (p == null)
			return;
		send(world.all(), new Send() {
			public void to(IClient c) {
				c.removeActor(p.actorId);
			}
		});
	}

	public void sell(byte slotId, int itemId) {
	}
}
