/*
 * A depot window lists the stored items of one page with their durability, plus page, take and
 * close buttons. show fills the rows from server data and opens the panel. The buttons only send
 * requests, so a new page arrives through another show call. Tapping a row makes it the selected
 * index, turns it red and plays the panel sound. The take button then asks the server for the item
 * at that index on the current page.
 */
package com.game.client.scene;

import android.graphics.Color;

import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.LayoutSprite;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.Sprite;
import com.game.client.draw.TextField;
import com.game.client.draw.TouchSprite;
import com.game.common.IListener;
import com.game.event.SingleTapUpEvent;

public class DepotPanel extends Mir2UI {
	private static DepotPanel instance;
	private Sprite tableSpr;
	private Button preBtn, nxtBtn, okBtn, closeBtn;
	/**
	 * pageNo and pageMax come from the last show call, and index is the selected row within
	 * tableSpr.
	 */
	private byte pageNo, pageMax, index;
	private int sound = 105, textSize = 12;
	private TextField nameCellText;

	public DepotPanel() {
		initCompents();
	}
	
	public static DepotPanel getInstance() {
		if (instance == null) {
			instance = new DepotPanel();
		}
		return instance;
	}
	
	private void initCompents() {
		setTouchPierce(true);
		setPoint(0, 176);
		setBound(308, 205);
		setImage("Prguse", 385);
		addChild(nameCellText = new TextField("", 12, 8, -1, textSize));
		addChild(new TextField("持久度", 152, 8, -1, textSize));
		tableSpr = new LayoutSprite(10, 30, 275, 160, new LayoutSprite.GridLayout(275, textSize, 1, 1));
		addChild(tableSpr);
		
		addChild(preBtn = new Button(43, 175, 24, 24, sound, getImage("Prguse", 388)));
		preBtn.addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				// Requests go out only inside 1..pageMax, so the prev button does nothing on the
				// first page and the next button does nothing on the last.
				if (pageNo > 1) {
					Mir2Client.getInstance().getServer().depotPage((byte)(pageNo - 1));
				}
				return true;
			}
		});
		
		addChild(nxtBtn = new Button(90, 175, 24, 24, sound, getImage("Prguse", 387)));
		nxtBtn.addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				if (pageNo < pageMax) {
					Mir2Client.getInstance().getServer().depotPage((byte)(pageNo + 1));
				}
				return true;
			}
		});
		
		addChild(okBtn = new Button(215, 170, 44, 16, sound, getImage("Prguse", 386)));
		okBtn.addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				// The check guards against an empty or shorter list, e.g. after a page with no
				// items.
				if (index < tableSpr.getChildSize()) {
					GoodsItem item = (GoodsItem) tableSpr.getChild(index);
					String itemName = item.getName();
					Mir2Client.getInstance().getServer().depotTake(pageNo, index, itemName);
				}
				return true;
			}
		});
		
		addChild(closeBtn = new Button(290, 0, 16, 23, null, getImage("Prguse", 371)));
		closeBtn.addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				close();
				return true;
			}
		});
	}
	
	protected void close() {
		// Removal is handed to stage.execute instead of happening at once, and parent is not
		// cleared.
		stage.execute(new Runnable() {
			
			@Override
			public void run() {
				if (parent != null) {
					parent.removeChild(DepotPanel.this);
				}
			}
		});
	}

	public void show(byte sizeMax, byte size, byte pageMax, byte pageNo,
			String[] names, int[] duras, int[] maxDuras) {
		// The market panel is closed before the depot opens.
		MarketPanel.getInstance().close();
		this.pageMax = pageMax;
		this.pageNo = pageNo;
		// Selection resets to row 0 without highlighting it. The three arrays must each hold at
		// least names.length entries.
		index = 0;
		nameCellText.setText("托管物品列表(" + size + "/" + sizeMax + "件)");
		tableSpr.clearChilds();
		for (byte i = 0; i < names.length; i++) {
			tableSpr.addChild(new GoodsItem(i, names[i], duras[i], maxDuras[i]));
		}
		
		stage.getMainSprite().addChild(this);
	}
	
	public static void destroy() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	class GoodsItem extends TouchSprite implements IListener<SingleTapUpEvent> {
		private byte idx;
		private TextField nameText;
		private TextField duraText;
		
		public GoodsItem(byte idx, String name, int dura, int maxDura) {
			this.idx = idx;
			nameText = new TextField(name, 0, 0, -1, DepotPanel.this.textSize);
			addChild(nameText);
			// Items with a positive max show dura/max, e.g. 5/10, and all others show a fixed
			// marker.
			duraText = new TextField(maxDura > 0 ? dura + "/" + maxDura : "-->>", 142, 0, -1, DepotPanel.this.textSize);
			addChild(duraText);
			
			addListener(SingleTapUpEvent.class, this);
		}

		@Override
		public boolean onEvent(SingleTapUpEvent event) {
			// The row at the old index turns back to white before this row is selected, so at most
			// one row is red.
			GoodsItem preItem = (GoodsItem) DepotPanel.this.tableSpr.getChild(DepotPanel.this.index);
			preItem.onUnSelected();
			
			DepotPanel.this.index = idx;
			
			onSelected();
			
			return true;
		}
		
		private void onUnSelected() {
			nameText.setTextColor(Color.WHITE);
			duraText.setTextColor(Color.WHITE);
		}
		
		public void onSelected() {
			nameText.setTextColor(Color.RED);
			duraText.setTextColor(Color.RED);
			
			stage.getMain().getSoundPlayer().playSound(DepotPanel.this.sound);
		}
		
		public String getName() {
			return nameText.getText();
		}
	}
}
