/*
 * Represents the player's own character as a HumActor whose stats and appearance mirror a
 * HeroCharacter model: each overriding setter writes the model, then the actor. While idle, each
 * frame continues joystick movement from the Game's operate bar or steps an automatic path toward
 * targetPoint. On arrival, onAutoOkPoint2D attacks, carves, picks up an item or drops the target.
 * The rest sends bag-item use to the server, drinks potions below 30% HP or MP, checks for nearby
 * monsters, and shows a black overlay with game-over music while dead.
 */
package com.game.client.scene;

import com.game.beans.HeroBagItem;
import com.game.beans.HeroCharacter;
import com.game.beans.HeroEquip;
import com.game.beans.HeroMagic;
import com.game.client.Mir2Client;
import com.game.client.actor.DnItem;
import com.game.client.actor.HumActor;
import com.game.client.actor.MonActor;
import com.game.client.actor.NpcActor;
import com.game.client.draw.Actor;
import com.game.client.draw.Animation;
import com.game.client.draw.FullAlphaScreen;
import com.game.common.IPoint;
import com.game.event.ActionEvent;
import com.game.event.FlingEvent;
import com.game.event.ScrollEvent;
import com.game.utils.CommonKits;

import java.util.List;
import java.util.regex.Pattern;

public class Hero extends HumActor{
	/**
	 * Backing data for stats, appearance, level, bag, equipment and magics.
	 */
	private HeroCharacter model;
	/**
	 * Spell target kept apart from targetPoint; a non-null setTargetPoint also sets it, and the
	 * getter clears it lazily.
	 */
	private IPoint targetPointMagic;
	/**
	 * Zero until changeLevelExp is first called.
	 */
	private long maxExp;
	/**
	 * Closes itself on the first update after the hero is no longer dead, which also stops the
	 * music.
	 */
	private Animation fullGrayScreen=new FullAlphaScreen(0xff000000, 120, 5){
		@Override
		protected void onStart() {
			super.onStart();
			stage.getMain().getSoundPlayer().getMusicPlayer().play("Game over2");
		};
		@Override
		public void onStop() {
			super.onStop();
			stage.getMain().getSoundPlayer().getMusicPlayer().stop();
		};
		@Override
		public void update(long advance) {
			super.update(advance);
			if(!Hero.this.isDead()){
				Hero.this.fullGrayScreen.close();
				stop();
			}
		}
	};
	public Hero(int id, String name, byte dir, int hp, int maxHp, int mp, int maxMp, HeroCharacter model) {
		super(id, name, model.getSkinArea(), model.getSkinId(), model.getSex(), model.getHairArea(), model.getHairId(),
				model.getWeaponArea(), model.getWeaponId(), model.getPosX(), model.getPosY(), dir, 0, hp, maxHp, mp, maxMp);
		this.model=model;
		model.setDir(dir);
		setDisplay(true);
		// Only the first equipment in seat 2 becomes the displayed weapon; the rest are ignored.
		for (HeroEquip equip : model.getHeroEquips()) {
			if(equip.getSeat()==2){
				setEquipWeapon(equip.getHeroItem().getStditem());
				break;
			}
		}
	}
	/**
	 * Converts the fling's target canvas point to map cells and asks the Scene, keyed by the
	 * event's hashCode, with every coordinate narrowed to short. Always returns true, even when
	 * the hero cannot move.
	 */
	protected boolean testMoveMagic(FlingEvent e) {
		// 测试魔法可不可以到地方
		if(isMovable()){
			int posX=getCurrentMap().getPosXByCanvasX(e.getTargetCanvasX());
			int posY=getCurrentMap().getPosYByCanvasY(e.getTargetCanvasY());
			((Scene) getCurrentMap()).testMoveMagic(e.hashCode(), (short)getCurrentX(), (short)getCurrentY(), (short)posX, (short)posY);
		}
		return true;
	}
	/**
	 * Same test as the fling version, for scroll events.
	 */
	protected boolean testMoveMagic(ScrollEvent e) {
		// 测试魔法可不可以到地方
		if(isMovable()){
			int posX=getCurrentMap().getPosXByCanvasX(e.getTargetCanvasX());
			int posY=getCurrentMap().getPosYByCanvasY(e.getTargetCanvasY());
			((Scene) getCurrentMap()).testMoveMagic(e.hashCode(), (short)getCurrentX(), (short)getCurrentY(), (short)posX, (short)posY);
		}
		return true;
	}
	@Override
	public void frameUpdate(int advance) {
		super.frameUpdate(advance);
		if(getCurrentMap()!=null){
			if(getAction()==0){
				Game game=(Game)stage.getMainSprite();
				OprateBar ob=game.getOb();
				if(ob.getCtrl().isMoveing()&&getPulse().size()==0){
					ob.getCtrl().run();
				}
				if(getTargetPoint()!=null){
					doAutoPathMove();
				}
			}
		}	
	}
	@Override
	public void onActionEnd() {
		super.onActionEnd();
		Game game=(Game)stage.getMainSprite();
		OprateBar ob=game.getOb();
		if(ob.getCtrl().isMoveing()){
			ob.getCtrl().run();
		}else{
			int d=doAutoPathMove();
			if(d<0){
				setDir(-d);
			}
		}
	}
	public HeroCharacter getModel() {
		return model;
	}
	@Override
	public int getJob() {
		return model.getJob();
	}
	@Override
	protected void onAutoOkPoint2D(int dir) {
		// An Actor without a grid has left the map, so the target is dropped.
		if(targetPoint instanceof Actor&&((Actor)targetPoint).getGrid()==null){
			targetPoint=null;
		}else{
			// Humans are attacked on each arrival until dead. Monsters are attacked while alive; a
			// dead one is carved if meating with action 4, and in every dead case the target is
			// dropped.
			if(targetPoint instanceof HumActor){
				onAttack(dir);
				if(((HumActor)targetPoint).isDead()){
					targetPoint=null;
				}
			}else if(targetPoint instanceof MonActor){
				MonActor mon=(MonActor)targetPoint;
				if(!mon.isDead()){
					onAttack(dir);
				}else{
					if(mon.isMeating()&&mon.getAction()==4){
						onMeating(dir);
						targetPoint=null;
					}else{
						targetPoint=null;
					}
				}
			}else if(targetPoint instanceof NpcActor){
			}
			// Runs for any target type, so standing on an item also ends the chase.
			if(doTakeItem()){
				targetPoint=null;
			}
		}
	}
	@Override
	public void setNowHp(int nowHp) {
		model.setHp(nowHp);
		super.setNowHp(nowHp);
	}
	@Override
	public void setMaxHp(int maxHp) {
		model.setMaxHp(maxHp);
		super.setMaxHp(maxHp);
	}
	@Override
	public void setNowMp(int nowMp) {
		model.setMp(nowMp);
		super.setNowMp(nowMp);
	}
	@Override
	public void setMaxMp(int maxMp) {
		model.setMaxMp(maxMp);
		super.setMaxMp(maxMp);
	}
	@Override
	public void setSkinArea(int skinArea) {
		// The model stores bytes, so values outside -128..127 wrap: 200 is stored as -56 while the
		// actor keeps 200.
		model.setSkinArea((byte) skinArea);
		super.setSkinArea(skinArea);
	}
	@Override
	public void setSkinId(int skinId) {
		model.setSkinId((byte) skinId);
		super.setSkinId(skinId);
	}
	@Override
	public void setWeaponArea(int weaponArea) {
		model.setWeaponArea((byte) weaponArea);
		super.setWeaponArea(weaponArea);
	}
	@Override
	public void setWeaponId(int weaponId) {
		model.setWeaponId((byte) weaponId);
		super.setWeaponId(weaponId);
	}
	@Override
	public void setHairArea(int hairArea) {
		model.setHairArea((byte) hairArea);
		super.setHairArea(hairArea);
	}
	@Override
	public void setHair(int hair) {
		model.setHairId((byte) hair);
		super.setHair(hair);
	}
	@Override
	public void setDir(int dir) {
		model.setDir((byte) dir);
		super.setDir(dir);
	}
	@Override
	public void setSex(int sex) {
		model.setSex((byte) sex);
		super.setSex(sex);
	}
	/**
	 * Updates only the model; maxExp keeps its last value.
	 */
	public void setExp(long exp){
		model.setExp(exp);
	}
	public void changeLevelExp(short level, long exp, long maxExp){
		model.setLevel(level);
		model.setExp(exp);
		this.maxExp=maxExp;
	}
	public long getExp(){
		return model.getExp();
	}
	public long getMaxExp() {
		return maxExp;
	}
	public int getLevel() {
		return model.getLevel();
	}
	@Override
	public void setTargetPoint(IPoint targetPoint) {
		super.setTargetPoint(targetPoint);
		if(targetPoint!=null){
			setTargetPointMagic(targetPoint);
		}
	}
	public void setTargetPointMagic(IPoint targetPoint) {
		this.targetPointMagic = targetPoint;
		// A targeted actor is forced visible.
		if(targetPoint!=null&&targetPoint instanceof Actor){
			((Actor)targetPoint).setDisplay(true);
		}
	}
	public IPoint getTargetPointMagic() {
		// Non-Actor targets, plain points included, and dead actors are cleared and yield null.
		if(targetPointMagic instanceof Actor){
			if(((Actor)targetPointMagic).isDead()){
				targetPointMagic=null;
			}
		}else{
			targetPointMagic=null;
		}
		return targetPointMagic;
	}
	/**
	 * Linear search over learned magics; null when the id is not learned.
	 */
	public HeroMagic getSkillById(int id) {
		for (HeroMagic heroMagic : getModel().getHeroMagics()) {
			if(heroMagic.getMagicId()==id){
				return heroMagic;
			}
		}
		return null;
	}
	@Override
	protected boolean onStart4Frame(ActionEvent e) {
		// Only action 9 starts the overlay, and only when the superclass accepted the frame. Any
		// other action returns false even if the superclass returned true.
		if(super.onStart4Frame(e)&&e.getAction()==9){
			fullGrayScreen.start();
			return true;
		}
		return false;
	}
	@Override
	public int getSex() {
		return model.getSex();
	}
	public boolean doTakeItem() {
		// Takes only the first DnItem on the hero's own cell per call. Its name is removed from
		// the comma-separated discardItem property, which is then saved: ",A,B,C" after taking B
		// becomes ",A,C". Pattern.quote makes names containing regex characters match literally.
		List<Point2D> point2dList=getCurrentMap().getGridPoint2DList(getCurrentX(), getCurrentY());
		if(point2dList!=null){
			int len=point2dList.size();
			for(int i=0;i<len;i++){
				Point2D point2d=point2dList.get(i);
				if(point2d instanceof DnItem){
					Mir2Client.getInstance().getServer().takeItem(point2d.getId());
					String names=CommonKits.getProp().getProperty("discardItem", "");
					names=names.replaceAll(","+Pattern.quote(((DnItem)point2d).getName())+"(?=,|$)", "");
					CommonKits.getProp().setProperty("discardItem", names);
					CommonKits.saveProp();
					return true;
				}
			}
		}
		return false;
	}
	public void useBagItem(byte seat, int id) {
		Mir2Client.getInstance().getServer().useBagItem(seat, id);
	}
	public void useBagItem(HeroBagItem bagItem) {
		// Items with stdmode 0 play sound 107 before the request is sent.
		if(bagItem.getHeroItem().getStditem().getStdmode()==0){
			stage.getMain().getSoundPlayer().playSound(107);
		}
		useBagItem(bagItem.getSeat(),bagItem.getHeroItem().getId());
	}
	@Override
	public void update(long advance) {
		super.update(advance);
		// Either branch moves the scene to this hero's point on every update.
		Scene scene=(Scene) getCurrentMap();
		if(scene.isFullScreenMap()){
			scene.move2point(this);
		}else{
			scene.move2point(this);
		}
	}
	public void checkHpUseItem() {
		// 检查需不需要补使用补HP
		if(1.0f*getNowHp()/getMaxHp()<0.3) {
			for(HeroBagItem bagItem:getModel().getHeroBagItems()) {
				if(bagItem.getHeroItem().getStditem().getStdmode()==0&&bagItem.getHeroItem().getStditem().getShape()==0&&bagItem.getHeroItem().getStditem().getAc()>0) {
					useBagItem(bagItem);
					return;
				}else if(bagItem.getHeroItem().getStditem().getStdmode()==0&&bagItem.getHeroItem().getStditem().getShape()==1) {
					useBagItem(bagItem);
					return;
				}
			}
			for(HeroBagItem bagItem:getModel().getHeroBagItems()) {
				if(bagItem.getHeroItem().getStditem().getStdmode()==31) {
					switch (bagItem.getHeroItem().getStditem().getShape()) {
					case 100:
					case 102:
					case 104:
						useBagItem(bagItem);
						return;
					}
				}
			}
		}
	}
	public void checkMpUseItem() {
		// Same as the HP check, but keyed on mac and on stdmode 31 shapes 101, 103 and 105.
		if(1.0f*getNowMp()/getMaxMp()<0.3) {
			for(HeroBagItem bagItem:getModel().getHeroBagItems()) {
				if(bagItem.getHeroItem().getStditem().getStdmode()==0&&bagItem.getHeroItem().getStditem().getShape()==0&&bagItem.getHeroItem().getStditem().getMac()>0) {
					useBagItem(bagItem);
					return;
				}else if(bagItem.getHeroItem().getStditem().getStdmode()==0&&bagItem.getHeroItem().getStditem().getShape()==1) {
					useBagItem(bagItem);
					return;
				}
			}
			for(HeroBagItem bagItem:getModel().getHeroBagItems()) {
				if(bagItem.getHeroItem().getStditem().getStdmode()==31) {
					switch (bagItem.getHeroItem().getStditem().getShape()) {
					case 101:
					case 103:
					case 105:
						useBagItem(bagItem);
						return;
					}
				}
			}
		}
	}
	/**
	 * Uses the first bag item matching both codes; does nothing if none match.
	 */
	public void useItemByStdmode(int stdmode, int shape) {
		for(HeroBagItem bagItem:getModel().getHeroBagItems()) {
			if(bagItem.getHeroItem().getStditem().getStdmode()==stdmode
					&&bagItem.getHeroItem().getStditem().getShape()==shape) {
				useBagItem(bagItem);
				return;
			}
		}
	}
	public boolean hasBagItem(int stdmode, int shape) {
		for(HeroBagItem bagItem:getModel().getHeroBagItems()) {
			if(bagItem.getHeroItem().getStditem().getStdmode()==stdmode
					&&bagItem.getHeroItem().getStditem().getShape()==shape) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isBagFull() {
		// The bag counts as full at exactly 40 items.
		return getModel().getHeroBagItems().size()==40;
	}
	public boolean hasDirMon() {
		// Checks the eight neighbouring cells, starting north (y-1) and going clockwise.
		return getCurrentMap().hasMonActor(getCurrentX(),getCurrentY()-1)
				||getCurrentMap().hasMonActor(getCurrentX()+1,getCurrentY()-1)
				||getCurrentMap().hasMonActor(getCurrentX()+1,getCurrentY())
				||getCurrentMap().hasMonActor(getCurrentX()+1,getCurrentY()+1)
				||getCurrentMap().hasMonActor(getCurrentX(),getCurrentY()+1)
				||getCurrentMap().hasMonActor(getCurrentX()-1,getCurrentY()+1)
				||getCurrentMap().hasMonActor(getCurrentX()-1,getCurrentY())
				||getCurrentMap().hasMonActor(getCurrentX()-1,getCurrentY()-1);
	}
	public boolean hasDirToMon(int dis) {
		// Looks up to dis cells along the facing direction: 0 is y-1, then clockwise to 7 at
		// x-1,y-1. Facing 2 with dis 3 checks (x+1..x+3, y). If dis is below 1 or the direction is
		// outside 0-7, the result is false.
		switch (getDir()) {
		case 0:
			for(int i=1;i<=dis;i++){
				if(getCurrentMap().hasMonActor(getCurrentX(),getCurrentY()-i)){
					return true;
				}
			}
			break;
		case 1:
			for(int i=1;i<=dis;i++){
				if(getCurrentMap().hasMonActor(getCurrentX()+i,getCurrentY()-i)){
					return true;
				}
			}
			break;
		case 2:
			for(int i=1;i<=dis;i++){
				if(getCurrentMap().hasMonActor(getCurrentX()+i,getCurrentY())){
					return true;
				}
			}
			break;
		case 3:
			for(int i=1;i<=dis;i++){
				if(getCurrentMap().hasMonActor(getCurrentX()+i,getCurrentY()+i)){
					return true;
				}
			}
			break;
		case 4:
			for(int i=1;i<=dis;i++){
				if(getCurrentMap().hasMonActor(getCurrentX(),getCurrentY()+i)){
					return true;
				}
			}
			break;
		case 5:
			for(int i=1;i<=dis;i++){
				if(getCurrentMap().hasMonActor(getCurrentX()-i,getCurrentY()+i)){
					return true;
				}
			}
			break;
		case 6:
			for(int i=1;i<=dis;i++){
				if(getCurrentMap().hasMonActor(getCurrentX()-i,getCurrentY())){
					return true;
				}
			}
			break;
		case 7:
			for(int i=1;i<=dis;i++){
				if(getCurrentMap().hasMonActor(getCurrentX()-i,getCurrentY()-i)){
					return true;
				}
			}
			break;
		}
		return false;
	}
	
}
