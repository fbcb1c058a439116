/*
 * A quick-item bar of five slots. The bar holds the tap, long-press and drag-drop listeners, and
 * each slot shares them. A tap uses the slot's bag item, plays a sound chosen by item mode, and
 * refills the slot from another bag entry with the same name. A long press empties the slot.
 * Dropping a bag item onto a slot assigns that item to it.
 */
package com.game.client.scene;

import com.game.beans.HeroBagItem;
import com.game.client.Mir2Client;
import com.game.client.draw.DragDownReceiver;
import com.game.client.draw.ItemGrid;
import com.game.client.draw.LayoutSprite;
import com.game.client.util.AssetsUI;
import com.game.common.IListener;
import com.game.event.DownTouchEvent;
import com.game.event.DragDownEvent;
import com.game.event.LongPressEvent;
import com.game.event.SingleTapUpEvent;
import com.game.util.Log;

public class ItemBar extends LayoutSprite{
	private static float scale=1f;
	public ItemBar(){
		// The bar is 210×37; each grid cell is 40×37.
		super(0,0,(int)(210*scale),(int)(scale*37),new GridLayout((int)(40*scale),(int)(scale*37),5,8,true));
		addListener(SingleTapUpEvent.class,singleTapUpListener);
		addListener(LongPressEvent.class, longPressListener);
		addListener(DragDownEvent.class, dragDownListener);
	}
	@Override
	public void onEntry(){
		// The children are cleared first, so every entry rebuilds exactly five slots, with seats 0
		// to 4.
		clearChilds();
		for(int i=0;i<5;i++){
			QuikItemGrid quikItemBox = new QuikItemGrid(i);
			// Slot events carry the slot as their source, which is what the bar's listeners test
			// with instanceof.
			quikItemBox.setShareListeners(this);
			addChild(quikItemBox);
		}
	}
	private IListener<SingleTapUpEvent> singleTapUpListener=new IListener<SingleTapUpEvent>() {

		@Override
		public boolean onEvent(SingleTapUpEvent event) {
			Object source=event.getSource();
			if(source instanceof QuikItemGrid){
				QuikItemGrid grid=(QuikItemGrid)source;
				HeroBagItem item=grid.getItem();
				if(item!=null){
					// Stdmode 0 plays sound 108. Stdmode 3 plays 107 only for shapes 4, 9, 10 or
					// 12. Every other mode plays nothing.
					final int mode = item.getHeroItem().getStditem().getStdmode();
					switch(mode){
					case 0:
						stage.getMain().getSoundPlayer().playSound(108);
						break;
					case 3:
						switch (item.getHeroItem().getStditem().getShape()) {
						case 12:
						case 4:
						case 9:
						case 10:
							stage.getMain().getSoundPlayer().playSound(107);
							break;
						}
						break;
					}
					// The search compares by reference, so it skips the tapped item itself and
					// takes the first other bag entry with an equal name. When no such entry
					// exists, the slot is cleared. The refill happens before useBagItem is called.
					boolean find=false;
					for(HeroBagItem bagItem:Mir2Client.getInstance().getHeroModel().getHeroBagItems()){
						if((bagItem!=item)&&(bagItem.getName().equals(item.getName()))){
							grid.setItem(bagItem);
							find=true;
							break;
						}
					}
					if(!find){
						grid.setItem(null);
					}
					Mir2Client.getInstance().getHero().useBagItem(item);
				}
			}
			return true;
		}
	};
	private IListener<LongPressEvent> longPressListener=new IListener<LongPressEvent>() {
		
		@Override
		public boolean onEvent(LongPressEvent event) {
			Object source=event.getSource();
			if(source instanceof QuikItemGrid){
				QuikItemGrid grid=(QuikItemGrid)source;
				HeroBagItem item=grid.getItem();
				if(item!=null){
					// Only the slot is emptied; the bag is not touched.
					grid.setItem(null);
				}
			}
			return true;
		}
	};
	private IListener<DragDownEvent> dragDownListener=new IListener<DragDownEvent>() {
		@Override
		public boolean onEvent(DragDownEvent event) {
			Object source = event.getSource();
			Log.d("itembar dragDown  " + event.getSource() + " : " + event.attach());
			if (source instanceof QuikItemGrid) {
				QuikItemGrid grid = (QuikItemGrid) source;
				Object attach = event.attach();
				if (attach instanceof HeroBagItem) {
					HeroBagItem srcItem = (HeroBagItem) attach;
					// Dropping the item that the slot already holds changes nothing.
					if (srcItem != grid.getItem()) {
						grid.setItem(srcItem);
					}
				}
			}
			return true;
		}
	};
	
	class QuikItemGrid extends ItemGrid implements DragDownReceiver{
		public QuikItemGrid(int seat){
			super(false, "Items", seat, null);
			setImage(AssetsUI.getImage("Artifacts/ni_png_0728.png"));
			setDragable(true);
			setLongPressDrag(true);
		}
		@Override
		public void onLongPress(LongPressEvent e) {
			// While a drag is active, a long press starts the event transfer and calls destory().
			// Otherwise the base handling runs.
			if(isDrag()){
				e.startTransfer();
				destory();
			}else{
				super.onLongPress(e);
			}
		}
		@Override
		public void onDown(DownTouchEvent e){
			super.onDown(e);
			// After the base handling, a touch down that is not part of a drag empties the slot.
			if(!isDrag()){
				setItem(null);
			}
		}
		@Override
		public HeroBagItem getItem() {
			return (HeroBagItem) super.getItem();
		}

		@Override
		public boolean isTouchable() {
			return true;
		}
	}

}
