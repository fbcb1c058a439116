/*
 * A magic effect on the map, drawn by a Mir2Animation whose frame callback drives its movement.
 * The public loop constructor makes a static effect, and the other two make a projectile aimed at
 * a map cell or at another map object by id. Each frame, frameUpdate enforces the lifetime, turns
 * the projectile and steps it toward its target, and calls onHitTarget once it is within 3 pixels.
 * When the animation is destroyed, doDestory removes the point from the map and, for a moving
 * effect cast by the hero, notifies the server.
 */
package com.game.client.draw;

import com.game.client.Mir2Client;
import com.game.client.scene.Point2D;
import com.game.common.Mir2Constants;
import com.game.util.Log;
import com.game.utils.CommonKits;

public class MapMagic extends MapPoint2D {
	private long startTime;
	private int sprId,moveTarget,moveSpace,movePosX,movePosY;
	/**生命周期*/
	private int lifeTime = -1;
	private int resId;
	private Mir2Animation ani;

	public MapMagic(int id,short posX,short posY,int area,int resId,int frame,int frameSpeed,boolean loop) {
		super(id);
		this.resId = resId;
		this.lifeTime = -1;
		ani = new Mir2Animation(loop,!loop,"Magic",area, resId, frame,frameSpeed){
			@Override
			public void update(int current) {
				super.update(current);
				MapMagic.this.frameUpdate(current);
			}
			@Override
			public void destory() {
				MapMagic.this.doDestory();
				super.destory();
			}
		};
		ani.setRepeat(loop);
		ani.setAutoDestroy(!loop);
		addChild(ani);
		setPoint(posX, posY);
	}
	
	private MapMagic(int id,short posX,short posY,boolean hit,int area,int resId,int frame,int frameSpeed) {
		super(id);
		this.resId = resId;
		ani = new Mir2Animation(true,false,"Magic",area, resId, frame,frameSpeed){
			@Override
			public void update(int current) {
				super.update(current);
				MapMagic.this.frameUpdate(current);
			}
			@Override
			public void destory() {
				MapMagic.this.doDestory();
				super.destory();
			}
		};
		ani.setPriority(true);
		ani.setRepeat(true);
		// A hit projectile auto-destroys, so onHitTarget stops it on arrival; otherwise it keeps
		// looping at the target.
		ani.setAutoDestroy(hit);
		setPoint(posX, posY);
		addChild(ani);
	}

	protected void doDestory() {
		setImage(null);
		getCurrentMap().removePoint2D(id);
		// Only moving effects report; a cell target counts here only when both of its coordinates
		// are non-zero.
		if(moveTarget!=0||(movePosX!=0&&movePosY!=0)){
			if(sprId == Mir2Client.getInstance().getHero().getId()){
				Mir2Client.getInstance().getServer().callbackMoveMagic(id);
			}
		}
	}
	
	public MapMagic(int sprId,int id,short posX,short posY,short moveX,short moveY,short moveSpace,boolean hit,int area,int resId,int frame,int frameSpeed){
		this(id,posX,posY,hit,area,resId,frame,frameSpeed);
		this.sprId = sprId;
		this.movePosX = moveX;
		this.movePosY = moveY;
		this.moveSpace = moveSpace;
	}
	
	public MapMagic(int sprId,int id,short posX,short posY,int moveTarget,short moveSpace,boolean hit,int area,int resId,int frame,int frameSpeed){
		this(id,posX,posY,hit,area,resId,frame,frameSpeed);
		this.sprId = sprId;
		this.moveTarget = moveTarget;
		this.moveSpace = moveSpace;
		// Zero is rejected because frameUpdate and doDestory treat a zero moveTarget as no target.
		if(moveTarget==0){
			throw new IllegalArgumentException("moveTarget cant't is 0");
		}
	}
	
	public void start(){
		startTime = UPDATE_START_TIME;
		ani.start();
	}

	public void pause() {
		ani.pause();
	}
	
	public void stop(){
		ani.stop();
	}
	
	@Override
	public void update(long time) {
		ani.update(time);
	}
	
	public void frameUpdate(int current){
		// Once past its lifetime, the animation is made one-shot and auto-destroying, then
		// stopped.
		if(lifeTime!=-1 && UPDATE_START_TIME > startTime+lifeTime ){
			ani.setRepeat(false);
			ani.setAutoDestroy(true);
			stop();
			return;
		}
		int tx,ty;
		if(moveTarget!=0){
			Point2D p=getCurrentMap().getPoint2D(moveTarget);
			// A target that has vanished from the map ends the effect the same way an expired
			// lifetime does.
			if(p==null){
				Log.d("Magic MoveTarget no found Point2D: "+moveTarget);
				ani.setRepeat(false);
				ani.setAutoDestroy(true);
				stop();
				return;
			}
			tx=p.getCanvasX()-getCanvasX();
			ty=p.getCanvasY()-getCanvasY();
		}else if(movePosX>0&&movePosY>0){
			tx=getCanvasX(movePosX)-getCanvasX();
			ty=getCanvasY(movePosY)-getCanvasY();
		}else{
			return;
		}
		if(Math.abs(tx)<=3&&Math.abs(ty)<=3){
			onHitTarget();
		}else{
			dir(tx,ty);
			// The step is scaled to at most moveSpace pixels along the direction. Example: tx 30
			// and ty 40 (distance 50) with moveSpace 10 give s 0.2 and a step of (6, 8). When the
			// distance is under moveSpace, s is capped at 1 and the effect lands on the target.
			float s=(float)(moveSpace/Math.sqrt(tx*tx+ty*ty));
			if(s>1)
				s=1;
			tx=Math.round(tx*s);
			ty=Math.round(ty*s);
			offsetX(tx);
			offsetY(ty);
		}
	}
	
	private int getCanvasX(int posX) {
		return getCurrentMap().mapToScreenX(posX);
	}
	private int getCanvasY(int posY) {
		return getCurrentMap().mapToScreenY(posY);
	}

	/**修改图片的方向*/
	private void dir(int tx, int ty) {
		// The angle divided by 22 and truncated is added to resId to pick the directional image
		// set; an angle of 90 gives resId + 4.
		double angle=CommonKits.getCircleAngle(tx, ty);
		ani.setResId(resId+(int)(angle/22.0));
	}

	protected void onHitTarget() {
		if(ani.isAutoDestroy()){
			ani.setRepeat(false);
			stop();
		}
	}

	public void setLifeTime(int lifeTime) {
		this.lifeTime = lifeTime;
	}
	
	public int getLifeTime() {
		return lifeTime;
	}

	public int getSprId() {
		return sprId;
	}

	public int getMoveSpace() {
		return moveSpace;
	}

	public void setMoveSpace(int moveSpace) {
		this.moveSpace = moveSpace;
	}

	public int getMoveTarget() {
		return moveTarget;
	}

	public void setMoveTarget(int moveTarget) {
		this.moveTarget = moveTarget;
	}

	public int getMovePosX() {
		return movePosX;
	}

	public void setMovePosX(int posX) {
		this.movePosX = posX;
	}
	public void setMovePosY(int posY) {
		this.movePosY = posY;
	}

	public int getMovePosY() {
		return movePosY;
	}
	
	@Override
	public int getType() {
		return Mir2Constants.POINT2D_TYPE_MAGIC;
	}
}
