/*
 * A singleton buy list. show() closes the depot panel, stores the NPC and the paging state,
 * rebuilds one GoodsItem row per name from parallel arrays, resets the selection to row 0 and
 * attaches the panel. The previous and next buttons only send a page request to the server, within
 * pages 1 to pageMax. OK sends the selected row's page, index, name and price. Tapping a row turns
 * the previously selected row white and the tapped row red.
 */
package com.game.client.scene;

import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.LayoutSprite;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.Sprite;
import com.game.client.draw.TextField;
import com.game.client.draw.TouchSprite;
import com.game.common.IListener;
import com.game.event.SingleTapUpEvent;

public class MarketPanel extends Mir2UI {
	private static MarketPanel instance;
	private Button closeBtn;
	private Button okBtn;
	private Button preBtn;
	private Button nxtBtn;
	private Sprite tableSpr;
	protected int npcId;
	private byte pageMax;
	private byte pageNo;
	private byte index;
	private int sound=105;
	private int textSize=12;
	public MarketPanel(){
		initCompents();
	}
	public static MarketPanel getInstance(){
		if(instance==null){
			instance=new MarketPanel();
		}
		return instance;
	}
	private void initCompents() {
		setTouchPierce(true);
		setPoint(0, 176);
		setBound(308, 205);
		setImage("Prguse", 385);
		addChild(new TextField("物品名称", 12, 8, -1, textSize));
		addChild(new TextField("价格", 152, 8, -1, textSize));
		addChild(new TextField("持久度",242, 8, -1, textSize));
		// A one-column grid whose rows are 275 wide and textSize (12) high.
		tableSpr=new LayoutSprite(10,30,275,160,new LayoutSprite.GridLayout(275,textSize,1,1));
		addChild(tableSpr);
		addChild(preBtn=new Button(43,175,24,24,sound,getImage("Prguse", 388)));
		preBtn.addListener(SingleTapUpEvent.class,new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				// Pages are 1-based, so nothing is sent from page 1.
				if(pageNo>1){
					Mir2Client.getInstance().getServer().marketBuyPage(npcId, (byte)(pageNo-1));
				}
				return true;
			}
		});
		addChild(nxtBtn=new Button(90,175,24,24,sound,getImage("Prguse", 387)));
		nxtBtn.addListener(SingleTapUpEvent.class,new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				// At the last page, pageNo equals pageMax and nothing is sent.
				if(pageNo<pageMax){
					Mir2Client.getInstance().getServer().marketBuyPage(npcId, (byte)(pageNo+1));
				}
				return true;
			}
		});
		addChild(okBtn=new Button(215,170,44,16,sound,getImage("Prguse", 386)));
		okBtn.addListener(SingleTapUpEvent.class,new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				// With no rows, 0<0 fails and nothing is bought.
				if(index<tableSpr.getChildSize()){
					GoodsItem item=(GoodsItem) tableSpr.getChild(index);
					String itemName=item.getName();
					int price=item.getPrice();
					Mir2Client.getInstance().getServer().marketBuy(npcId, pageNo, index, itemName, price);
				}
				return true;
			}
		});
		addChild(closeBtn=new Button(290,0,16,23,null,getImage("Prguse", 371)));
		closeBtn.addListener(SingleTapUpEvent.class,new IListener<SingleTapUpEvent>() {
			@Override
			public boolean onEvent(SingleTapUpEvent event) {
				close();
				return true;
			}
		});
	}
	protected void close() {
		stage.execute(new Runnable() {
			public void run() {
				if(parent!=null)
					parent.removeChild(MarketPanel.this);
			}
		});
	}
	
	public void show(int npcId,byte pageMax,byte pageNo,String[] names,int[] prices,int[] duras){
		DepotPanel.getInstance().close();
		this.npcId=npcId;
		this.pageMax=pageMax;
		this.pageNo=pageNo;
		// Row 0 becomes the selection, but onSelected is not called, so it is not highlighted.
		index=0;
		tableSpr.clearChilds();
		// prices and duras are indexed by the names loop, so each must be at least as long as
		// names.
		for(byte i=0;i<names.length;i++){
			tableSpr.addChild(new GoodsItem(i,names[i],prices[i],duras[i]));
		}
		stage.getMainSprite().addChild(this);
	}
	public static void destroy() {
		if(instance!=null){
			instance.close();
			instance = null;
		}
	}
	/**
	 * A row whose position in tableSpr equals idx. Its tap listener moves the shared index field
	 * to that position.
	 */
	class GoodsItem extends TouchSprite implements IListener<SingleTapUpEvent>{
		private byte idx;
		private TextField nameText;
		private TextField priceText;
		private TextField duraText;
		private int price;
		public GoodsItem(byte idx,String name,int price,int dura){
			this.idx=idx;
			this.price=price;
			nameText=new TextField(name, 0, 0, -1, textSize);
			addChild(nameText);
			priceText=new TextField(""+price+"金币", 142, 0, -1, textSize);
			addChild(priceText);
			// Durability is shown in thousands with integer division; for example, 15500 shows
			// "15". Values below 1000 show "-->>".
			duraText=new TextField(dura>=1000?""+dura/1000:"-->>", 234, 0, -1, textSize);
			addChild(duraText);
			addListener(SingleTapUpEvent.class, this);
		}
		@Override
		public boolean onEvent(SingleTapUpEvent event) {
			// The old row is looked up through index before index is overwritten. This relies on
			// index naming an existing row, which holds after show because a tapped row means at
			// least one row exists.
			GoodsItem preItem=(GoodsItem) tableSpr.getChild(index);
			preItem.onUnSelected();
			index=idx;
			onSelected();
			return true;
		}
		private void onUnSelected(){
			nameText.setTextColor(0xffffffff);
			priceText.setTextColor(0xffffffff);
			duraText.setTextColor(0xffffffff);
		}
		public void onSelected(){
			nameText.setTextColor(0xffff0000);
			priceText.setTextColor(0xffff0000);
			duraText.setTextColor(0xffff0000);
			// Selecting a row plays the panel's sound, 105.
			stage.getMain().getSoundPlayer().playSound(sound);
		}
		public String getName(){
			return nameText.getText();
		}
		public int getPrice(){
			return price;
		}
	}
}
