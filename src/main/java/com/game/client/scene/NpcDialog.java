/*
 * An eagerly created singleton dialog that shows NPC text over a background image chosen per call.
 * One listener serves both the dialog and its close button. A button tap closes the dialog; any
 * other tap is converted to dialog-local coordinates and passed to the text. A non-null command
 * from the text plays sound 105 and is sent to the server with the stored npcId. Closing the
 * dialog also closes the market, give-box and depot panels.
 */
package com.game.client.scene;

import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.Text;
import com.game.common.IListener;
import com.game.event.SingleTapUpEvent;
import com.game.graphics.Graphics2D;

public class NpcDialog extends Mir2UI implements IListener<SingleTapUpEvent>{
	private static NpcDialog instance=new NpcDialog();
	private Text text=new Text(true);
	private int npcId;
	private NpcDialog(){
		text.setPoint(12, 12);
		addListener(SingleTapUpEvent.class, this);
		addChild(new Button(400, 0, 16, 23, null, getImage("Prguse", 371)));
		// Child 0 is the close button just added; it shares this listener with the dialog.
		getChild(0).addListener(SingleTapUpEvent.class, this);
	}
	@Override
	protected void paint(Graphics2D g, int x, int y) {
		super.paint(g, x, y);
		// The text is not a child, so it is painted here, after the background, which puts it on
		// top.
		text.repaint(g, x, y);
	}
	@Override
	public boolean onEvent(SingleTapUpEvent event) {
		if(event.getSource() instanceof Button){
			close();
			return false;
		}
		// For example, a tap at canvas x 120 on a dialog at x 100 gives a local x of 20.
		int clickX=event.getCanvasX()-getStageCanvasX();
		int clickY=event.getCanvasY()-getStageCanvasY();
		String cmd=text.onClick(clickX, clickY);
		if(cmd!=null){
			stage.getMain().getSoundPlayer().playSound(105);
			Mir2Client.getInstance().getServer().clickNpcCmd(npcId,cmd);
		}
		return true;
	}
	public void open(int npcId,String content,int resId){
		this.npcId=npcId;
		text.setText(content);
		setImage("Prguse", resId);
		stage.getMainSprite().addChild(this);
	}
	public void close(){
		stage.execute(new Runnable() {
			public void run() {
				if(parent!=null){
					parent.removeChild(NpcDialog.this);
				}
			}
		});
		// getInstance creates the market panel or give box if it does not exist yet, then closes
		// it.
		MarketPanel.getInstance().close();
		MarketGiveBox.getInstance().close();
		DepotPanel.getInstance().close();
	}
	public static NpcDialog getInstance() {
		return instance;
	}
}
