/*
 * A singleton give box at (315,176): a tips line, a close button, one drop slot and an OK button.
 * show() records the NPC and the type, clears the slot and the text, attaches the box and opens
 * the bag panel beside it. Dropping a bag item into the slot sends marketGiveBoxLay with the
 * current npcId and type. OK sends marketGiveBoxOk for the slotted item; for types 1 and 5 it also
 * edits the saved "sellItem" property. destroy() closes the box and drops the singleton.
 */
package com.game.client.scene;

import com.game.beans.HeroBagItem;
import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.ItemGrid;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.TextField;
import com.game.common.IListener;
import com.game.common.ISeatItem;
import com.game.event.DragDownEvent;
import com.game.event.SingleTapUpEvent;
import com.game.utils.CommonKits;

import java.util.regex.Pattern;

public class MarketGiveBox extends Mir2UI {
	private static MarketGiveBox instance;
	private Button closeBtn;
	private Button okBtn;
	private GoodsBox goodsBox;
	protected byte type;
	protected int npcId;
	private TextField text;
	private int sound=105;

	public static MarketGiveBox getInstance() {
		// The instance is created on the first call.
		if (instance == null)
			instance = new MarketGiveBox();
		return instance;
	}

	public MarketGiveBox() {
		initCompents();
	}

	private void initCompents() {
		setTouchPierce(true);
		setPoint(315, 176);
		setBound(140, 181);
		setImage("Prguse", 392);
		addChild(text = new TextField("", 6, 4));
		addChild(closeBtn = new Button(116, 0, 16, 23, null,
				getImage("Prguse", 371)));
		closeBtn.addListener(SingleTapUpEvent.class,
				new IListener<SingleTapUpEvent>() {
					@Override
					public boolean onEvent(SingleTapUpEvent event) {
						close();
						return true;
					}
				});
		addChild(goodsBox = new GoodsBox(30, 70, 54, 54));
		addChild(okBtn = new Button(85, 150, 24, 13, sound, getImage(
				"Prguse", 393)));
		okBtn.addListener(SingleTapUpEvent.class,
				new IListener<SingleTapUpEvent>() {
					@Override
					public boolean onEvent(SingleTapUpEvent event) {
						HeroBagItem item = goodsBox.getItem();
						if (item != null) {
							Mir2Client.getInstance().getServer()
									.marketGiveBoxOk(npcId, type, item.getSeat(), item.getHeroItem().getId());
							// For type 1 the item name is added to the comma-separated "sellItem"
							// property; for type 5 that ",name" entry is removed. Duplicate names
							// are appended again, and every whole entry of that name is removed.
							if(type == 1){
								// An empty default means the first append yields ",name". Every
								// entry therefore starts with a comma, and the removal pattern
								// depends on that.
								String str=CommonKits.getProp().getProperty("sellItem", "");
								str+=","+item.getName();
								CommonKits.getProp().setProperty("sellItem", str);
								CommonKits.saveProp();
							}
							if(type == 5){
								String str=CommonKits.getProp().getProperty("sellItem", "");
								// Pattern.quote makes regex characters in the name literal. For
								// example, removing "A" from ",A,AB" matches ",A" only where a
								// comma or the end follows, which leaves ",AB".
								str=str.replaceAll(","+Pattern.quote(item.getName())+"(?=,|$)", "");
								CommonKits.getProp().setProperty("sellItem", str);
								CommonKits.saveProp();
							}
						}
						return true;
					}
				});
	}

	public void show(int npcId, byte type) {
		this.npcId = npcId;
		this.type = type;
		// Any item left from an earlier use is cleared on each show.
		goodsBox.setItem(null);
		text.setText("");
		stage.getMainSprite().addChild(this);
		// The bag panel is placed against the box's right edge, level with its top.
		BagPanel.getInstance().setPoint(this.getCanvasX()+this.getWidth(), this.getCanvasY());
		BagPanel.getInstance().openPanel();
	}

	protected void close() {
		// Removal is deferred through stage.execute, and parent is checked when the task runs, not
		// when close is called.
		stage.execute(new Runnable() {
			public void run() {
				if (parent != null)
					parent.removeChild(MarketGiveBox.this);
			}
		});
	}

	public void showTips(String tips) {
		text.setText(tips);
	}
	public static void destroy() {
		if(instance!=null){
			instance.close();
			// The next getInstance call builds a new box.
			instance = null;
		}
	}
	class GoodsBox extends ItemGrid {
		public GoodsBox(int x, int y, int widht, int height) {
			super(false, "Items", 0, null);
			setPoint(x, y);
			setBound(widht, height);
			addListener(DragDownEvent.class,
					new IListener<DragDownEvent>() {
						@Override
						public boolean onEvent(DragDownEvent event) {
							Object attach = event.attach();
							if (attach instanceof HeroBagItem) {
								ISeatItem item = (HeroBagItem) attach;
								// The slot shows the dropped item before the server is told, using
								// the npcId and type stored by the last show.
								setItem(item);
								Mir2Client.getInstance().getServer()
										.marketGiveBoxLay(npcId, type,
												item.getSeat(),
												item.getHeroItem().getId());
							}
							return true;
						}
					});
		}
		@Override
		public HeroBagItem getItem() {
			return (HeroBagItem) super.getItem();
		}
	}
}
