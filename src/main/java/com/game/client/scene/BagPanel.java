/*
 * A single shared bag window shows a hero's items in a 40-cell grid, with a gold total and an
 * item-info text. init must set the model before the panel is shown, because onEntry reads the
 * gold and bag items from it on every entry. Taps and drops on the grids reach the panel's
 * listeners with the grid as source. A quick second tap uses an item, and a drop sends an unequip
 * or move request to the server with source and target seats.
 */
package com.game.client.scene;

import com.game.beans.HeroBagItem;
import com.game.beans.HeroCharacter;
import com.game.beans.HeroEquip;
import com.game.client.Mir2Client;
import com.game.client.draw.BagGoldIco;
import com.game.client.draw.Button;
import com.game.client.draw.ItemGrid;
import com.game.client.draw.LayoutSprite;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.TextField;
import com.game.common.IListener;
import com.game.common.ISprite;
import com.game.event.DragDownEvent;
import com.game.event.LongPressEvent;
import com.game.event.SingleTapUpEvent;
import com.game.utils.CommonKits;

import java.util.HashMap;
import java.util.Map;

public class BagPanel extends Mir2UI {
	private HeroCharacter model;
	private LayoutSprite boxSpr;
	private BagGoldIco goldIcoSpr;
	private TextField goldSumSpr;
	private TextField tipsText;

	private static BagPanel instance;
	public static BagPanel getInstance() {
		if (instance == null) {
			instance = new BagPanel();
		}
		return instance;
	}
	
	/**
	 * The current instance is detached and dropped, so the next getInstance builds a fresh panel.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}
	
	private IListener<SingleTapUpEvent> singleTapUpListener = new IListener<SingleTapUpEvent>() {
		// Holds the time of the last tap on each grid, keyed by grid, for spotting double taps.
		Map<Object, Long> times = new HashMap<Object, Long>();
		@Override
		public boolean onEvent(SingleTapUpEvent event) {
			Object source = event.getSource();
			if (source instanceof BagGrid) {
				BagGrid grid = (BagGrid) source;
				HeroBagItem item = grid.getItem();
				if (item != null) {
					long time = UPDATE_START_TIME;
					// Every tap replaces the stored time, so a second tap within 1000 of the first
					// counts as a double tap, and a third quick tap pairs with the second.
					Long preTime = times.put(grid, time);
					if (preTime != null) {
						if (time - preTime < 1000) {
							//双击
							int mode = item.getHeroItem().getStditem().getStdmode();
							// The sound depends on stdmode and, for mode 3, on the shape. Other
							// modes play nothing, but the item is used in every double-tap case.
							switch (mode) {
							case 3:
								switch (item.getHeroItem().getStditem().getShape()) {
								case 4:
								case 9:
								case 10:
								case 12:
									stage.getMain().getSoundPlayer().playSound(107);
									break;
								}
								break;
							case 0:
								stage.getMain().getSoundPlayer().playSound(108);
								break;
							}
							Mir2Client.getInstance().getHero().useBagItem(item);
						}
					}
				}
			}
			return true;
		}
	};
	private IListener<LongPressEvent> longPressListener = new IListener<LongPressEvent>() {
		@Override
		public boolean onEvent(LongPressEvent event) {
			Object source = event.getSource();
			if (source instanceof BagGrid) {
				BagGrid grid = (BagGrid) source;
				grid.getItem();
			}
			return true;
		}
	};
	private IListener<DragDownEvent> dragDownListener = new IListener<DragDownEvent>() {
		@Override
		public boolean onEvent(DragDownEvent event) {
			int defaultId = 0;
			Object source = event.getSource();
			if (source instanceof BagGrid) {
				BagGrid grid = (BagGrid) source;
				HeroBagItem destItem = grid.getItem();
				// The target is the item in this grid, or the grid's empty seat with id 0 when
				// there is no item. The dragged object decides whether an unequip or a move is
				// requested.
				Object attach = event.attach();
				if (attach instanceof HeroEquip) {
					HeroEquip equip = (HeroEquip) attach;
					Mir2Client.getInstance().getServer().undressEquip(
							equip.getSeat(),
							equip.getHeroItem().getId(),
							(byte) (destItem != null ? destItem.getSeat() : grid.getSeat()),
							destItem != null ? destItem.getHeroItem().getId() : defaultId);
				} else if (attach instanceof HeroBagItem) {
					HeroBagItem srcItem = (HeroBagItem) attach;
					// Dropping a bag item back on its own grid sends nothing.
					if (srcItem != grid.getItem()) {
						Mir2Client.getInstance().getServer().dragItem(
								srcItem.getSeat(), srcItem.getHeroItem().getId(),
								(byte) (destItem != null ? destItem.getSeat() : grid.getSeat()),
								destItem != null ? destItem.getHeroItem().getId() : defaultId);
					}
				}
			}
			return true;
		}
	};

	private BagPanel() {
		setImage("Prguse", 3);
		setDragable(true);
		setTouchPierce(true);
		setAbsolute(true);
		initComponentes();
		
		addListener(SingleTapUpEvent.class, singleTapUpListener);
		addListener(LongPressEvent.class, longPressListener);
		addListener(DragDownEvent.class, dragDownListener);
	}
	
	private void initComponentes() {
		clearChilds();
		
		tipsText =  new TextField("物品信息", 68, 212, true);
		tipsText.setTextSize(12);
		addChild(tipsText);
		
		boxSpr = new LayoutSprite(20, 14, 288, 162, new LayoutSprite.GridLayout(34, 31, 8, 2));
		// Grid i gets seat i, so bag items are later placed by seat straight into the child at
		// that index.
		for (int i = 0; i < 40; i ++) {
			BagGrid grid = new BagGrid(i, tipsText);
			grid.setShareListeners(this);
			boxSpr.addChild(grid);
		}
		addChild(boxSpr);
		
		goldIcoSpr = new BagGoldIco(10, 190, 36, 21, "Prguse", 27);
		addChild(goldIcoSpr);
		
		goldSumSpr = new TextField("0", 60, 180);
		addChild(goldSumSpr);
		
		ISprite clsSpr = new Button(309, 204, 16, 23, null, getImage("Prguse", 371));
		clsSpr.addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				close();
				return false;
			}
		});
		addChild(clsSpr);
	}

	protected void close() {
		if (parent != null) {
			parent.removeChild(this);
			parent = null;
		}
	}
	
	public BagPanel init(HeroCharacter model) {
		this.model = model;
		return this;
	}
	
	@Override
	protected void onEntry() {
		// Only a panel still at (0, 0) is centred, so a position it was dragged to is kept on
		// later openings.
		if (getCanvasX() == 0 && getCanvasY() == 0) {
			toParentCenter();
		}
		freshGold();
		freshItems();
	}
	
	public void freshItems() {
		// All grids are emptied first so that items removed since the last refresh disappear. Each
		// item's seat must be a grid index from 0 to 39.
		if (model.getHeroBagItems() != null) {
			int size = boxSpr.getChildSize();
			for (int i = 0; i < size; i ++) {
				((BagGrid)boxSpr.getChild(i)).setItem(null);	
			}
			
			for (HeroBagItem item : model.getHeroBagItems()) {
				int seat = item.getSeat();
				((BagGrid)boxSpr.getChild(seat)).setItem(item);
			}
		}
	}
	
	public void freshGold() {
		setGoldSum(model.getGold());
	}

	private void setGoldSum(int gold) {
		String goldStr = CommonKits.formatMoney(gold);
		goldSumSpr.setText(goldStr);
		// The icon index steps every three digits and wraps every nine. 12345 has 5 digits, so 5 /
		// 3 % 3 + 27 = 28; 1234567 gives 29; a ten-digit amount wraps back to 27.
		goldIcoSpr.setImage("Prguse", String.valueOf(gold).length() / 3 % 3 + 27);
	}
	
	public void openPanel() {
		// Detaching first keeps the panel from being added to the main sprite twice.
		close();
		stage.getMainSprite().addChild(this);
	}
	
	class BagGrid extends ItemGrid {

		public BagGrid(int seat, TextField tips) {
			super(false, "Items", seat, tips);
		}
		
		@Override
		public HeroBagItem getItem() {
			return (HeroBagItem) super.getItem();
		}
	}
}
