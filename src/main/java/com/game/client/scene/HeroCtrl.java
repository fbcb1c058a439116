/*
 * An on-screen joystick sprite that turns a touch drag into eight-direction walk or run commands
 * for the game's hero. Its touch listeners set down when a press starts near the pad centre, then
 * track the finger's position, distance and angle from that centre. paint draws a ring and a knob
 * image at the finger position. run reads the shared angle and distance, picks a compass sector
 * and calls the hero. setCtrlPosition needs stage to be set, and it places the pad and recentres
 * the knob.
 */
package com.game.client.scene;

import android.graphics.Color;

import com.game.client.draw.Sprite;
import com.game.client.draw.Touchable;
import com.game.client.util.AssetsUI;
import com.game.common.IListener;
import com.game.common.IUpdate;
import com.game.event.DownTouchEvent;
import com.game.event.ScrollEvent;
import com.game.event.SingleTapUpEvent;
import com.game.event.UpTouchEvent;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.graphics.Paint;
import com.game.util.Log;
import com.game.utils.CommonKits;

public class HeroCtrl extends Sprite implements  Runnable, IUpdate,Touchable{
	/**
	 * Ring radius in pixels, which also sets every threshold: taps beyond it pass on, drags beyond
	 * it run rather than walk, presses start a drag only within twice it, and movement needs at
	 * least a quarter of it.
	 */
	private int runLength=80;
	private float currX,currY;
	private Paint paintBack;
	private Paint paintFore;
	private Image ctrlImg;
	private boolean down;
	private long starttime;
	private double currdir=-1;//当前方向角度
	private double angle;
	protected double distance;
	protected boolean fixedDisplay;
	public HeroCtrl(){
		setAbsolute(true);
		paintBack=new Paint();
		paintBack.setStyle(Paint.Style.STROKE);
		paintBack.setColor(Color.WHITE);
		paintBack.setAlpha(220);
		paintBack.setAntiAlias(true);
		paintFore=new Paint();
		paintFore.setStyle(Paint.Style.FILL);
		paintFore.setColor(Color.WHITE);
		paintFore.setAlpha(255);
		paintFore.setAntiAlias(true);
		ctrlImg=AssetsUI.getImage("Artifacts/MoveContrl.png");
		fixedDisplay=true;
		addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			public boolean onEvent(SingleTapUpEvent event) {
				int tx = event.getCanvasX()- getCenterCanvasX();
				int ty = event.getCanvasY() - getCenterCanvasY();
				float d = (float)Math.sqrt(tx*tx+ty*ty);
				// A tap outside the ring is handed on with startTransfer, while a tap inside is
				// consumed.
				if (d>runLength) {
					event.startTransfer();
				}
				return true;
			}
		});
		addListener(UpTouchEvent.class, new IListener<UpTouchEvent>() {
			public boolean onEvent(UpTouchEvent event) {
				// An up event with no drag in progress belongs to something else, so it is passed
				// on.
				if (down) {
					onUp();
				}else {
					event.startTransfer();
				}
				return true;
			}
		});
		addListener(DownTouchEvent.class, new IListener<DownTouchEvent>() {
			public boolean onEvent(DownTouchEvent event) {  
				Log.d("OprateBar","   DownEvent" + event);
				int tx = event.getCanvasX()- getCenterCanvasX();
				int ty = event.getCanvasY() - getCenterCanvasY();
				distance = (float)Math.sqrt(tx*tx+ty*ty);
				// With runLength 80 the limit is 160, so a press 100 px from centre still starts a
				// drag even though it lies outside the drawn ring.
				if (distance<runLength*2) {
					currX = event.getCanvasX(); 
					currY = event.getCanvasY();
					angle = CommonKits.getCircleAngle(tx, ty);
					starttime = UPDATE_START_TIME;
					down = true; 
				}else {
					event.startTransfer();
				}
				return true;
			}
		});
		addListener(ScrollEvent.class, new IListener<ScrollEvent>() {
			public boolean onEvent(ScrollEvent event) {
				if(CommonKits.isDebug()){
					Log.d("OprateBar","    ScrollEvent" + event);
				}
				if (down) {
					currX = event.getTargetX();
					currY = event.getTargetY();
					int tx = (int)(currX - getCenterCanvasX());
					int ty = (int)(currY - getCenterCanvasY());
					distance = (float)Math.sqrt(tx*tx+ty*ty);
					angle = CommonKits.getCircleAngle(tx, ty);
				}
				return true;
			}
		});
	}
	public void onUp() {
		// Only a release within 6000 of starttime clears down and snaps the knob back; otherwise
		// down stays true.
		if (UPDATE_START_TIME-starttime<6000) {//确保不是长按
			down = false;
			currX = getCenterCanvasX();
			currY = getCenterCanvasY();
		}
	}
	/**
	 * 
	 * @param bottom 底部缩进
	 */
	protected void setCtrlPosition(int bottom) {
		// With runLength 80, len = round(80*1.5*2) = 240, giving a 240x240 square at the left
		// edge, bottom pixels above the stage's lower edge.
		int len = Math.round(runLength*1.5f*2);
		setPoint(0, stage.getHeight()-len-bottom);
		setBound(len, len);
		currX =  getCenterCanvasX();
		currY = getCenterCanvasY();
	}
	public int getCenterCanvasX(){
		return getCanvasX()+getWidth()/2;
	}
	public int getCenterCanvasY(){
		return getCanvasY()+getHeight()/2;
	}
	protected void paint(Graphics2D g,int offsetX,int offsetY){
		// The pad is hidden unless a drag is active or fixedDisplay is true, which the constructor
		// sets.
		if (down||fixedDisplay) {
			super.paint(g, offsetX, offsetY);
			g.drawCircle(getCenterCanvasX(),getCenterCanvasY(),runLength, paintBack);
			g.drawImage(ctrlImg
					, Math.round(currX)-ctrlImg.getWidth()/2
					, Math.round(currY)-ctrlImg.getHeight()/2
					, paintFore);
		}
		
	}
	@Override
	public int getHeight() {
		// When an image is set, the size and therefore the centre used by all distance maths
		// follow the image.
		return isNonImage()?
				super.getHeight():getImage().getHeight();
	}
	@Override
	public int getWidth() {
		return isNonImage()?
				super.getWidth():getImage().getWidth();
	}
	
	public void run() {
		if (isMoveing()) {
			//当前方向
			Game game = (Game) stage.getMainSprite();
			
			Hero hero = game.getHero();
			if (hero==null||hero.isDead()) {
				return;
			}
			// The target point is cleared so the stick's direction replaces it.
			hero.setTargetPoint(null);
			int space = 45;
			double angle = this.angle;
			// Adding half a sector (integer 22) and wrapping centres each 45-degree band. For
			// example, 350 becomes 372 % 360 = 12, which is north, and 100 becomes 122, which is
			// east (90 to 135).
			angle=(angle+(space/2))%360;
			if(angle>=0&&angle<space){
				if (distance>runLength) {
					hero.onRunNorth();
				}else {
					hero.onWalkNorth();
				}
			}else if(angle>=45&&angle<(space*2)){
				if (distance>runLength) {
					hero.onRunEastNorth();
				}else {
					hero.onWalkEastNorth();
				}
			}else if(angle>=90&&angle<(space*3)){
				if (distance>runLength) {
					hero.onRunEast();
				}else {
					hero.onWalkEast();
				}
			}else if(angle>=135&&angle<(space*4)){
				if (distance>runLength) {
					hero.onRunEastSouth();
				}else {
					hero.onWalkEastSouth();
				}
			}else if(angle>=180&&angle<(space*5)){
				if (distance>runLength) {
					hero.onRunSouth();
				}else {
					hero.onWalkSouth();
				}
			}else if(angle>=225&&angle<(space*6)){
				if (distance>runLength) {
					hero.onRunWestSouth();
				}else {
					hero.onWalkWestSouth();
				}
			}else if(angle>=270&&angle<(space*7)){
				if (distance>runLength) {
					hero.onRunWest();
				}else {
					hero.onWalkWest();
				}
			}else if(angle>=315&&angle<(space*8)){
				if (distance>runLength) {
					hero.onRunWestNorth();
				}else {
					hero.onWalkWestNorth();
				}
			}
			// A change in this value moves starttime forward, which restarts the window that onUp
			// checks.
			angle /= 8.0;
			if (angle!=currdir) {
				starttime = UPDATE_START_TIME;
				currdir = angle;
			}
		}
	}
	boolean isMoveing() {
		// runLength/4 is integer 20, so drags within 20 px of centre move nothing.
		return down&&distance>=(runLength/4);
	}
	public boolean isTouchPierce() {
		return false;
	}
	public boolean isTouchable() {
		return true;
	}
}
