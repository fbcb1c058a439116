/*
 * Shows a draggable hero window with three pages: equipment, stats and skills. The window reads a
 * HeroCharacter model, and its up and down buttons switch between the pages. The private
 * constructor builds the window frame and a placeholder model, and init swaps in the real model
 * and creates the three page panels. On entry the window defers changeTo(current) to the stage,
 * which attaches only the selected page. Each page builds its children when it enters and clears
 * them when it leaves. The equipment page sends item drops to the server as dress requests, and
 * the skills page turns skills on or off on the skill bar.
 */
package com.game.client.scene;

import com.game.beans.HeroBagItem;
import com.game.beans.HeroCharacter;
import com.game.beans.HeroEquip;
import com.game.beans.HeroItem;
import com.game.beans.HeroMagic;
import com.game.beans.Stditem;
import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.Drawable;
import com.game.client.draw.ItemGrid;
import com.game.client.draw.LayoutSprite;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.Sprite;
import com.game.client.draw.TextField;
import com.game.common.IListener;
import com.game.common.ISprite;
import com.game.common.Pulsator;
import com.game.common.StateItemSeats;
import com.game.event.DragDownEvent;
import com.game.event.SingleTapUpEvent;
import com.game.graphics.Graphics2D;
import com.game.utils.CommonKits;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HeroPanel extends Mir2UI {
	private static HeroPanel instance;
	/**
	 * Index of the page on show. onDown can push it past panels.length, so readers reduce it
	 * modulo panels.length.
	 */
	private int current;
	private HeroCharacter model;
	/**
	 * Slot 0 is the equipment page, 1 the stats page and 2 the skills page; all three stay null
	 * until init runs.
	 */
	private Mir2UI[] panels;
	private TextField nameText;
	private Button clsBtn;
	private Button upBtn;
	private Button dnBtn;
	private TextField tipsSpr;

	/**
	 * Builds the placeholder model with equips in seats 0 to 8 and creates the frame buttons and
	 * the tips field. nameText is created from the placeholder name here and rewritten in onEntry.
	 */
	private HeroPanel() {
		setTouchPierce(true);
		model = new HeroCharacter();
		model.setName("玩家名字");
		Set<HeroEquip> heroEquips = new HashSet<HeroEquip>();
		heroEquips.add(genEquip((byte) 0, 100));
		heroEquips.add(genEquip((byte) 1, 87));
		heroEquips.add(genEquip((byte) 2, 73));

		heroEquips.add(genEquip((byte) 3, 229));
		heroEquips.add(genEquip((byte) 4, 131));

		heroEquips.add(genEquip((byte) 5, 206));
		heroEquips.add(genEquip((byte) 6, 206));

		heroEquips.add(genEquip((byte) 7, 175));
		heroEquips.add(genEquip((byte) 8, 176));
		model.setHeroEquips(heroEquips);

		setImage("Prguse3", 207);
		setUseImgBound(true);
		setDragable(true);
		setAbsolute(true);
		panels = new Mir2UI[3];
		nameText = new TextField(this.getHeroModel().getName());
		addChild(nameText);
		clsBtn = new Button(8, 39, 16, 23, null, getImage("Prguse", 371));
		clsBtn.addListener(SingleTapUpEvent.class,
				new IListener<SingleTapUpEvent>() {
					public boolean onEvent(SingleTapUpEvent event) {
						close();
						return true;
					};
				});
		addChild(clsBtn);
		upBtn = new Button(7, 128, 24, 23, null, getImage("Prguse", 373));
		upBtn.addListener(SingleTapUpEvent.class,
				new IListener<SingleTapUpEvent>() {
					public boolean onEvent(SingleTapUpEvent event) {
						onUp();
						return true;
					};
				});
		addChild(upBtn);
		dnBtn = new Button(7, 187, 24, 23, null, getImage("Prguse", 372));
		dnBtn.addListener(SingleTapUpEvent.class,
				new IListener<SingleTapUpEvent>() {
					public boolean onEvent(SingleTapUpEvent event) {
						onDown();
						return true;
					};
				});
		addChild(dnBtn);
		tipsSpr = new TextField("装备信息", 34, 307,true);
		tipsSpr.setTextSize(12);
		addChild(tipsSpr);
	}

	/**
	 * The frame must exist before init builds pages over the given model, which is why this() runs
	 * first.
	 */
	public HeroPanel(HeroCharacter model) {
		this();
		init(model);
	}

	/**
	 * Wraps a looks value in a Stditem, a HeroItem and a HeroEquip at the given seat; no item id
	 * is set.
	 */
	private HeroEquip genEquip(byte seat, int looks) {
		Stditem stditem = new Stditem();
		stditem.setLooks((short) looks);
		HeroItem heroItem = new HeroItem();
		HeroEquip e = new HeroEquip();
		heroItem.setStditem(stditem);
		e.setHeroItem(heroItem);
		e.setSeat(seat);
		return e;
	}

	public void refresh() {
		changePanel();
	}

	private int getSex() {
		return getHeroModel().getSex();
	}

	/**
	 * EquipPanel reads the sex in its constructor, so its background follows this model; the other
	 * pages read the model only on entry.
	 */
	public void init(HeroCharacter model) {
		this.model = model;
		panels[0] = new EquipPanel();
		panels[1] = new StatePanel();
		panels[2] = new MagicPanel();

	}

	private HeroCharacter getHeroModel() {
		return model;
	}

	public void openPanel() {
		openPanel(0);
	}

	/**
	 * Detaching first keeps the panel from being added twice; onEntry then shows the page recorded
	 * here.
	 */
	public void openPanel(int page) {
		close();
		current = page;
		stage.getMainSprite().addChild(this);
	}

	public int getCurrent() {
		return current;
	}

	/**
	 * Creates a fresh panel for each call, apart from the singleton returned by getInstance.
	 */
	public static void openPanel(HeroCharacter model) {
		stage.getMainSprite().addChild(new HeroPanel(model));
	}

	/**
	 * There is no upper bound here because changePanel wraps the value: from current 2, the step
	 * to 3 shows page 0.
	 */
	protected void onDown() {
		current++;
		if (current < 0) {
			current = 0;
		}
		changePanel();
	}

	/**
	 * Wraps from the first page to the last: current 0 becomes -1, then 2. From current 3, which
	 * shows page 0, it becomes 2, so paging up stays consistent.
	 */
	protected void onUp() {
		current--;
		if (current < 0) {
			current = panels.length - 1;
		}
		changePanel();
	}

	/**
	 * Every page is removed and made untouchable, then only the selected one is added back. For
	 * example, current 4 gives 4 % 3 = 1, the stats page. All three panels must be non-null.
	 */
	private void changePanel() {
		for (int i = 0; i < panels.length; i++) {
			removeChild(panels[i]);
			panels[i].setTouchable(false);
			if (i == current % panels.length) {
				addChild(panels[i]);
			}
		}

	}

	@Override
	protected void onEntry() {
		// Centres the window only while it sits at canvas 0,0, so a window the user has dragged
		// keeps its place when reopened.
		if (getCanvasX() == 0 && getCanvasY() == 0) {
			toParentCenter();
		}
		nameText.setText(model.getName() + "  Lv." + model.getLevel());
		// Centres the name inside a 200-pixel strip that starts at x 23. For a text 80 wide, x =
		// (200 - 80) / 2 + 23 = 83.
		nameText.setPoint((200 - nameText.getWidth()) / 2 + 23, 18);
		// The page switch runs later through the stage rather than inside onEntry.
		stage.execute(new Runnable() {
			@Override
			public void run() {
				changeTo(current);
			}
		});

	}

	/**
	 * Java's % keeps the sign, so only a non-negative i yields a valid page index.
	 */
	private void changeTo(int i) {
		current = i % panels.length;
		changePanel();
	}

	/**
	 * 英雄技能面板
	 */
	private class MagicPanel extends Mir2UI implements LayoutSprite.Layout {

		/**
		 * Zero-based page of five skills. onLeaved does not reset it, so it carries over to the
		 * next entry.
		 */
		private int pageNo;

		public MagicPanel() {
			super(38, 50, 168, 234, getImage("Prguse3", 33));
		}

		/**
		 * Advances only while a later page exists. With 12 skills there are 3 pages, so pageNo
		 * stops at 2.
		 */
		protected void onRightDown() {
			if (pageNo < getPageCount() - 1) {
				pageNo++;
				freshMagicPage();
			}
		}

		protected void onRightUp() {
			if (pageNo > 0) {
				pageNo--;
				freshMagicPage();
			}
		}

		private Button rdnBtn;
		private ISprite rupBtn;

		/**
		 * The float division rounds partial pages up: 12 skills gives ceil(2.4) = 3. With no
		 * skills the count is 0, and onRightDown never advances.
		 */
		private int getPageCount() {
			return (int) Math.ceil((float) HeroPanel.this.getHeroModel()
					.getHeroMagics().size() / 5);
		}

		private void freshMagicPage() {
			// Child 2 is the LayoutSprite, which onEntry adds after the two arrow buttons; this
			// lookup depends on that order.
			Sprite boxSpr = (Sprite) getChild(2);
			boxSpr.clearChilds();
			List<HeroMagic> magics = new ArrayList<HeroMagic>(HeroPanel.this
					.getHeroModel().getHeroMagics());
			// Page 1 covers indexes 5 to 9 of the copied list, cut short at its size. Row order
			// follows the iteration order of the model's collection.
			int start = pageNo * 5;
			int end = (pageNo + 1) * 5;
			for (; start < end && start < magics.size(); start++) {
				HeroMagic magic = magics.get(start);
				boxSpr.addChild(new MagicItemUI(start, magic));
			}
		}

		@Override
		public void relayout(int idx, ISprite spr) {
			int xOffset = 7;
			int yOffset = 6;
			int space = 5;
			spr.setWidth(154);
			spr.setHeight(32);
			spr.setPoint(xOffset, ((spr.getHeight() + space) * idx) + yOffset);
		}

		@Override
		protected void onEntry() {
			rupBtn = new Button(176, 64, 12, 21, getImage("Prguse", 398),
					getImage("Prguse", 399));
			rupBtn.addListener(SingleTapUpEvent.class,
					new IListener<SingleTapUpEvent>() {
						public boolean onEvent(SingleTapUpEvent event) {
							onRightUp();
							return true;
						};
					});
			addChild(rupBtn);
			rdnBtn = new Button(176, 90, 12, 21, getImage("Prguse", 396),
					getImage("Prguse", 397));
			rdnBtn.addListener(SingleTapUpEvent.class,
					new IListener<SingleTapUpEvent>() {
						public boolean onEvent(SingleTapUpEvent event) {
							onRightDown();
							return true;
						};
					});
			addChild(rdnBtn);
			addChild(new LayoutSprite(0, 0, getWidth(), getHeight(), this));
			freshMagicPage();
		}

		@Override
		protected void onLeaved() {
			clearChilds();
		}

		/**
		 * One skill row: an icon button, the skill name, the level and the training progress.
		 */
		class MagicItemUI extends Mir2UI {
			private HeroMagic magic;
			private TextField skillLevelLabel;
			private TextField skillExpLabel;

			public MagicItemUI(int index, final HeroMagic magic) {
				this.magic = magic;
				// Reference comparison with the client's own hero model: only that hero's skills
				// can be toggled, and other heroes' skills are display-only.
				setTouchable(HeroPanel.this.model == Mir2Client.getInstance()
						.getHeroModel());
				// The icon pair sits at effect * 2 and the next index. For example, effect 3 uses
				// images 6 and 7.
				int position = magic.getMagic().getEffect() * 2;
				Button skillBtn = new Button(0, 0, 32, 32, getImage("MagIcon",
						position), getImage("MagIcon", position + 1));
				addChild(skillBtn);
				if (isTouchable()) {
					skillBtn.addListener(SingleTapUpEvent.class,
							new IListener<SingleTapUpEvent>() {
								@Override
								public boolean onEvent(SingleTapUpEvent event) {
									Game game = (Game) stage.getMainSprite();
									SkillBar skillBar = game.getOb()
											.getSkillBar();
									// The enable flag flips locally and the skill bar button is
									// added or removed before the new state goes to the server
									// under the magic id.
									magic.setEnable(!magic.isEnable());
									if (magic.isEnable()) {
										skillBar.addMagicBtn(magic);
									} else {
										skillBar.removeMagicBtn(magic);
									}
									Mir2Client.getInstance().getServer()
											.setSkillEnable(magic.getMagic().getMagId(), magic.isEnable());
									return true;
								}
							});
				}
				int xOffset = 42;
				TextField skillNameLabel = new TextField(
						magic.getMagic().getMagName(), 0xff888888, xOffset, 1);
				skillNameLabel.setStrokeWidth(0);
				addChild(skillNameLabel);
				addChild(new Mir2UI(xOffset, 22, 16, 11, getImage("Prguse", 112)));
				skillLevelLabel = new TextField("" + magic.getLevel(),
						0xff888888, xOffset + 16, 18);
				skillLevelLabel.setStrokeWidth(0);
				addChild(skillLevelLabel);
				addChild(new Mir2UI(xOffset + 16 + 16, 21, 20, 12, getImage(
						"Prguse", 111)));

				// A maxExp of -1 means no progress label. update never creates one later, even if
				// maxExp changes.
				if (magic.getMaxExp() != -1) {
					skillExpLabel = new TextField(magic.getTrain() + "/"
							+ magic.getMaxExp(), 0xff888888, xOffset + 16 + 16
							+ 20, 18);
					skillExpLabel.setStrokeWidth(0);
					addChild(skillExpLabel);
				}
			}

			/**
			 * Reapplies the level each update and blanks the progress text if maxExp turns to -1.
			 */
			public void update(long time) {
				super.update(time);
				skillLevelLabel.setText(String.valueOf(magic.getLevel()));
				if (skillExpLabel != null) {
					if (magic.getMaxExp() != -1) {
						skillExpLabel.setText(magic.getTrain() + "/"
								+ magic.getMaxExp());
					} else {
						skillExpLabel.setText("");
					}
				}
			};
		}
	}

	/**
	 * Stats page showing the AC, MAC, DC, MC and SC ranges as min-max and HP and MP as
	 * current/max. A Pulsator calls run to refresh them.
	 */
	private class StatePanel extends Mir2UI implements Runnable {
		TextField acTF;
		TextField dcTF;
		TextField hpTF;
		TextField macTF;
		TextField mcTF;
		TextField mpTF;
		TextField scTF;
		/**
		 * Built with an interval of 1000 and this panel as its task. It advances only through this
		 * panel's update.
		 */
		private Pulsator puls = new Pulsator(1000, this);

		public StatePanel() {
			super(38, 50, 168, 234, null);
		}

		@Override
		protected void onEntry() {
			// Seven rows at x 70, starting at y 45 and stepping 20 pixels, so the last row sits at
			// y 165.
			int top = 45;
			HeroCharacter hero = HeroPanel.this.getHeroModel();

			addChild(acTF = new TextField(hero.getAcMin() + "-"
					+ hero.getAcMax(), 70, top));
			top += 20;
			addChild(macTF = new TextField(hero.getMacMin() + "-"
					+ hero.getMacMax(), 70, top));

			top += 20;
			addChild(dcTF = new TextField(hero.getDcMin() + "-"
					+ hero.getDcMax(), 70, top));
			top += 20;
			addChild(mcTF = new TextField(hero.getMcMin() + "-"
					+ hero.getMcMax(), 70, top));

			top += 20;
			addChild(scTF = new TextField(hero.getScMin() + "-"
					+ hero.getScMax(), 70, top));
			top += 20;
			addChild(hpTF = new TextField(hero.getHp() + "/" + hero.getMaxHp(),
					70, top));

			top += 20;
			addChild(mpTF = new TextField(hero.getMp() + "/" + hero.getMaxMp(),
					70, top));
			// The pulse starts only after every field exists, because run writes to all of them.
			puls.startNow();
		}

		/**
		 * Rewrites all seven labels from the current model. The fields are null before the first
		 * onEntry.
		 */
		public void run() {
			HeroCharacter hero = HeroPanel.this.getHeroModel();
			acTF.setText(hero.getAcMin() + "-" + hero.getAcMax());
			macTF.setText(hero.getMacMin() + "-" + hero.getMacMax());
			dcTF.setText(hero.getDcMin() + "-" + hero.getDcMax());
			mcTF.setText(hero.getMcMin() + "-" + hero.getMcMax());

			scTF.setText(hero.getScMin() + "-" + hero.getScMax());
			hpTF.setText(hero.getHp() + "/" + hero.getMaxHp());
			mpTF.setText(hero.getMp() + "/" + hero.getMaxMp());
		};

		public void update(long time) {
			puls.update(time);
			super.update(time);
		}

		/**
		 * Fields are recreated on the next entry, and stopping the pulse keeps run from touching
		 * the detached labels meanwhile.
		 */
		@Override
		protected void onLeaved() {
			clearChilds();
			puls.stop();
		}
	}

	private class EquipPanel extends Mir2UI {
		/**
		 * Acts only on drops onto an EquipSeat that carry a HeroBagItem. It sends dressEquip with
		 * the seat, the worn item id (0 for an empty seat), the bag seat and the bag item id. The
		 * seat itself is not changed here.
		 */
		private IListener<DragDownEvent> dragDownLlistener = new IListener<DragDownEvent>() {
			@Override
			public boolean onEvent(DragDownEvent event) {
				final Object source = event.getSource();
				if (source instanceof EquipSeat) {
					EquipSeat equipSeat = (EquipSeat) source;
					Object attach = event.attach();
					if (attach instanceof HeroBagItem) {
						HeroBagItem bagItem = (HeroBagItem) attach;
						HeroEquip equip = equipSeat.getItem();
						Mir2Client
								.getInstance()
								.getServer()
								.dressEquip(
										(byte) equipSeat.getSeat(),
										equip == null ? 0 : equip.getHeroItem()
												.getId(), bagItem.getSeat(),
										bagItem.getHeroItem().getId());
					}
				}
				return true;
			}
		};

		/**
		 * The background image index is offset by the hero's sex, read when init builds this page.
		 */
		public EquipPanel() {
			super(38, 50, 168, 234, getImage("Prguse3", HeroPanel.this.getSex()
					+ 29));
			addListener(DragDownEvent.class, dragDownLlistener);

		}

		@Override
		protected void onEntry() {
			// Seats are added in order, so child index equals seat number; the lookup below relies
			// on this. Seats 0 to 2 use the image offset.
			for (int i = 0; i < 13; i++) {
				EquipSeat equipSeat = new EquipSeat(i < 3, (byte) i,
						HeroPanel.this.tipsSpr);
				equipSeat.setShareListeners(this);
				addChild(equipSeat);
			}

			Set<HeroEquip> equips = HeroPanel.this.getHeroModel().getHeroEquips();
			if (equips != null) {
				for (HeroEquip equip : new HashSet<HeroEquip>(equips)) {
					int seat = equip.getSeat();
					// Equips in seats 13 and above have no slot and are skipped.
					if (seat < 13) {
						EquipSeat equipSeat = (EquipSeat) getChild(seat);
						equipSeat.setItem(equip);
					}
				}
			}
		}

		/**
		 * The tips field's flag holds the seat last shown there. The text is replaced only when
		 * that seat matches and holds an item.
		 */
		public void refreshTips(byte seat) {
			if (HeroPanel.this.tipsSpr != null) {
				EquipSeat sitem = (EquipSeat) HeroPanel.this.tipsSpr.getFlag();
				if (sitem != null && sitem.getItem() != null) {
					if (sitem.getSeat() == seat) {
						HeroPanel.this.tipsSpr.setText(CommonKits
								.getTipsStr(sitem.getItem()));
					}
				}
			}
			
		}

		@Override
		protected void onLeaved() {
			clearChilds();
		}

		class EquipSeat extends ItemGrid implements StateItemSeats {

			public EquipSeat(boolean useImgOffset, byte seat, TextField tips) {
				super(useImgOffset,
						"stateitem", seat, tips);
				init();
			}

			@Override
			public HeroEquip getItem() {
				return (HeroEquip) super.getItem();
			}

			/**
			 * For seats 0 to 2, when not dragging, the image is moved from canvas to local
			 * coordinates and then nudged. For example, seat 1 draws 7 pixels left and 45 pixels
			 * lower.
			 */
			@Override
			protected void repaintChild(Graphics2D g, int x, int y, int idx,
					Drawable spr) {
				if (!isDrag()) {
					switch (getSeat()) {
					case 0:
						x = x - getCanvasX();
						y = y - getCanvasY();
						x = x - 7;
						y = y + 40;
						break;
					case 1:
						x = x - getCanvasX();
						y = y - getCanvasY();
						x = x - 7;
						y = y + 45;
						break;
					case 2:
						x = x - getCanvasX();
						y = y - getCanvasY();
						x = x - 10;
						y = y + 45;
						break;
					default:
						break;
					}
				}
				super.repaintChild(g, x, y, idx, spr);
			}

			/**
			 * Touchable only for the client's own hero. Every seat starts at 35x30, and seats 0 to
			 * 2 then take larger bounds; seats 9 to 12 form the bottom row.
			 */
			private void init() {
				setTouchable(HeroPanel.this.model == Mir2Client.getInstance()
						.getHeroModel());
				setBound(35, 30);
				// position of each seat on the panel
				switch (getSeat()) {
				case 0:
					setPoint(70, 40);
					setBound(30, 30);
					break;
				case 1:
					setPoint(70, 70);
					setBound(60, 120);
					break;
				case 2:
					setPoint(0, 0);
					setBound(60, 110);
					break;
				case 3:
					setPoint(132, 36);
					break;
				case 4:
					setPoint(132, 74);
					break;
				case 5:
					setPoint(6, 124);
					break;
				case 6:
					setPoint(132, 124);
					break;
				case 7:
					setPoint(6, 166);
					break;
				case 8:
					setPoint(132, 166);
					break;
				case 9:
					setPoint(5, 203);
					break;
				case 10:
					setPoint(47, 203);
					break;
				case 11:
					setPoint(89, 203);
					break;
				case 12:
					setPoint(130, 203);
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Built lazily through the private constructor without init, so its pages stay null until init
	 * is called.
	 */
	public static HeroPanel getInstance() {
		if (instance == null) {
			instance = new HeroPanel();
		}
		return instance;
	}

	/**
	 * Detaches the window and drops the instance, so the next getInstance builds a new one.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	/**
	 * Does nothing when the window is not shown; clearing parent marks it detached for
	 * refreshEquipTips.
	 */
	public void close() {
		if (parent != null) {
			parent.removeChild(this);
			parent = null;
		}
	}

	/**
	 * Refreshes tips only while the window is attached; panels[0] must be the EquipPanel built by
	 * init.
	 */
	public void refreshEquipTips(byte seat) {
		if (parent != null) {
			((EquipPanel) panels[0]).refreshTips(seat);
		}
	}

}
