/*
 * Renders a human character: the Actor base draws the body, and hair, weapon, an optional weapon
 * effect and an optional human effect are child pictures re-imaged on every frame. Each uses one
 * frame index, id*600 plus the action's start plus (frame+skip)*dir plus the current frame. Walk,
 * run, attack and similar methods map to action codes (1 walk, 2 run, 3 attack, 9 death, and so
 * on) and go through play. play ignores local requests once dead or when not movable, while
 * server-received actions always pass. init must run before setAlpha, setColor or frameUpdate,
 * because it creates the hair and weapon children.
 */
package com.game.client.actor;

import android.util.Log;

import com.game.beans.Stditem;
import com.game.client.draw.Actor;
import com.game.client.draw.Mir2Animation;
import com.game.client.draw.Mir2Picture;
import com.game.client.scene.Hero;
import com.game.common.ActorInfo;
import com.game.common.HumAction;
import com.game.common.HumanAction;
import com.game.common.Mir2Constants;
import com.game.event.ActionEvent;
import com.game.graphics.Image;
import com.game.picture.mir2.CachedMir2PictureManager;
import com.game.resource.mir2.ImageHeader;
import com.game.utils.SceneKit;

import java.util.HashMap;
import java.util.Map;

public class HumActor extends Actor implements Mir2Actor2D,HumAction {
	public static final String DATA = "Hum";
	/**
	 * Image slots per human id; getIndex multiplies the id by this value.
	 */
	public static final int ONEHUM_IMG_SIZE = ActorConstants.HUMAN_UNIT_FRAME_SIZE;
	private int sex;
	private int hairArea;
	private int hair;
	private int weaponArea;
	private int weapon;
	private int hp;
	private int maxHp;
	private int mp;
	private int maxMp;
	private boolean loadPriority = true;
	/**
	 * Body image cache keyed by fileIndex*10000000 + index.
	 */
	private Map<Integer, Image> imgCaches = new HashMap<Integer, Image>();
	private Mir2Picture hairChild;
	/** 武器 */
	private Mir2Picture weaponChild;
	private Mir2Effect humEffect;
	private Mir2Effect weaponEffect;
	/** 人物特效 */
	private int effect;
	/** 攻击特效资源的区域与编号 */
	private byte effectResArea;
	private short effectResId;
	private Stditem equipWeapon;

	public HumActor(int id, String name, int sex, int hairArea, int hairId, int skinArea, int skinId, int weaponArea,
			int weaponId, int posX, int posY, int dir, int action, int hp, int maxHp, int mp, int maxMp,
			boolean immediately) {
		super(id, dir, skinArea, 0, 0);
		this.sex = sex;
		this.hairArea=hairArea;
		this.hair = hairId;
		this.skinId = skinId;
		this.weaponArea=weaponArea;
		this.weapon = weaponId;
		this.hp = hp;
		this.maxHp = maxHp;
		this.mp = mp;
		this.maxMp = maxMp;
		this.immediately = immediately;
		setName(name);
		int f = getActionFrame(0);
		ani.setFrame(f); //设置每站立休息的动画帧数
		ani.setSpeed(getActionTime(0) / f); //设置站立休息动画每帧的播放速度
		setPoint(posX, posY);
		// A non-idle starting action plays at once with no movement.
		if (action != 0) {
			//非IDLE  默认的站立休息状态，则直接播放指定的动作
			play(dir, action, 0, 0);
		}
	}
	public HumActor(int id, String name, int skinArea, int skinId, 
			int sex, int hairArea, int hair, int weaponArea, int weapon, 
			int posX, int posY, int dir, int action, int hp, int maxHp, int mp, int maxMp) {
		this(id, name, 0, 0, 1,
				skinArea, skinId, 0, 0,
				posX, posY, dir, action, hp, maxHp, mp, maxMp,true);
		// The delegated constructor ran with placeholder sex 0, hair area 0, hair 1, weapon area 0
		// and weapon 0. Real values replace them only here, after any non-idle play it already
		// started.
		this.sex = sex;
		this.hairArea = hairArea;
		this.hair = hair;
		this.weaponArea = weaponArea;
		this.weapon = weapon;
	}
	protected byte getActionCount() {
		return 11;
	}
	public Image getImage(String fileName, int fileIndex, int index) {
		return CachedMir2PictureManager.getInstance().getImage(fileName, fileIndex, index,loadPriority);
	}
	public Image getImage(String fileName, int index) {
		return CachedMir2PictureManager.getInstance().getImage(fileName, index,loadPriority);
	}
	public void init() {
		// One speed slot per entry; sized 14.
		speeds = new short[14];
		setAutoSort(true);
		hairChild = new Mir2Picture(){
			public Image getImage(String name, int fileIndex, int index) {
				return HumActor.this.getImage(name, fileIndex, index);
			}
		};
		weaponChild = new Mir2Picture(){
			public Image getImage(String name, int fileIndex, int index) {
				return HumActor.this.getImage(name, fileIndex, index);
			}
		};
		// The weapon is added before the hair; updateZoom then lets autoSort reorder them against
		// the body.
		addChild(weaponChild);
		addChild(hairChild);

		updateZoom();
		super.init();
	}
	private void updateZoom() {
		// For directions 1 to 4 the body gets -2 and the weapon (and weapon effect) -1; other
		// directions swap these values. autoSort then reorders the children, so the weapon's
		// layering against the body depends on facing.
		switch (dir) {
		case 1:
		case 2:
		case 3:
		case 4:
			bodyChild.setZoom(-2);
			weaponChild.setZoom(-1);
			if(weaponEffect!=null){
				weaponEffect.setZoom(-1);
			}
			autoSort();
			break;
		default:
			bodyChild.setZoom(-1);
			weaponChild.setZoom(-2);
			if(weaponEffect!=null){
				weaponEffect.setZoom(-2);
			}
			autoSort();
			break;
		}
	}
	public void setWeaponId(int weaponId) {
		this.weapon = weaponId;
	}
	public int getWeapon() {
		return weapon;
	}
	public void setEffect(int effect) {
		this.effect = effect;
	}
	public void setHair(int hair) {
		this.hair = hair;
	}
	public int getSkinId() {
		// Each appearance has one image per sex, e.g. base skin 3 with sex 1 gives id 7; hair,
		// weapon and weapon effect use the same id*2+sex pattern.
		return super.getSkinId()*2+getSex();
	}
	protected void onChangedDir(int oldDir) {
		// Layering is recomputed before the base class reacts to the new direction.
		updateZoom();
		super.onChangedDir(oldDir);
	}
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		hairChild.setAlpha(alpha);
		weaponChild.setAlpha(alpha);
		if (humEffect != null) {
			humEffect.setAlpha(alpha);
		}
		if (weaponEffect != null) {
			weaponEffect.setAlpha(alpha);
		}
	}
	public void setColor(int color) {
		super.setColor(color);
		hairChild.setColor(color);
		weaponChild.setColor(color);
		if (humEffect != null) {
			humEffect.setColor(color);
		}
		if (weaponEffect != null) {
			weaponEffect.setColor(color);
		}
	}
	public void frameUpdate(int current) {
		Image img;
		//头发
		hairChild.setImage(getImage("Hair", hairArea, getIndex(hair*2+getSex(), current)));
		//武器
		if(weaponArea!=-1)
			img=getImage("Weapon", weaponArea, getIndex(weapon*2+getSex(), current));
		else
			img=getImage(String.valueOf(weapon), getIndex(getSex(), current));
		weaponChild.setImage(img);
		//武器特效
		if (weaponEffect != null) {
			weaponEffect.setImage(getImage("WeaponEffect", weaponEffect.getResArea(), getIndex(weaponEffect.getResId()*2+getSex(), current)));
		}
		//人物特效
		if (effect > 0) {
			// Decodes the effect as effect-1 split into tens and units, e.g. effect 23 gives area
			// 2 and id 2. Effect 0 or less removes any existing human effect.
			int resArea = (effect - 1) / 10;
			int resId = (effect - 1) % 10;
			if(humEffect!=null){
				humEffect.setResArea(resArea);
				humEffect.setResId(resId);
			}else{
				humEffect = new Mir2Effect(resArea,resId);
				// A newly created effect copies the body's current alpha and colour so it matches
				// an already tinted actor.
				humEffect.setAlpha(bodyChild.getAlpha());
				humEffect.setColor(bodyChild.getColor());
				addChild(humEffect);
			}
			humEffect.setImage(getImage("HumEffect", humEffect.getResArea(), getIndex(humEffect.getResId(), current)));
		}else if(humEffect!=null){
			removeChild(humEffect);
			humEffect=null;
		}
		// Children are re-imaged before the base class updates the body for the same frame.
		super.frameUpdate(current);
	}
	public void onWalk() {
		// Walks one tile and runs two tiles in the facing direction, using SceneKit's
		// per-direction steps.
		play(dir, 1, SceneKit.dirX(dir) * 1, SceneKit.dirY(dir) * 1);
	}
	public void onWalkNorth() {
		play(0, 1, 0, -1);
	}
	public void onWalkEastNorth() {
		play(1, 1, 1, -1);
	}
	public void onWalkEast() {
		play(2, 1, 1, 0);
	}
	public void onWalkEastSouth() {
		play(3, 1, 1, 1);
	}
	public void onWalkSouth() {
		play(4, 1, 0, 1);
	}
	public void onWalkWestSouth() {
		play(5, 1, -1, 1);
	}
	public void onWalkWest() {
		play(6, 1, -1, 0);
	}
	public void onWalkWestNorth() {
		play(7, 1, -1, -1);
	}
	public void onRun() {
		play(dir, 2, SceneKit.dirX(dir) * 2, SceneKit.dirY(dir) * 2);
	}
	
	public void onRunNorth() {
		play(0, 2, 0, -2);
	}
	public void onRunEastNorth() {
		play(1, 2, 2, -2);
	}
	public void onRunEast() {
		play(2, 2, 2, 0);
	}
	public void onRunEastSouth() {
		play(3, 2, 2, 2);
	}
	public void onRunSouth() {
		play(4, 2, 0, 2);
	}
	public void onRunWestSouth() {
		play(5, 2, -2, 2);
	}
	public void onRunWest() {
		play(6, 2, -2, 0);
	}
	public void onRunWestNorth() {
		play(7, 2, -2, -2);
	}
	public void onAttack() {
		onAttack(dir);
	}
	public void onAttack(int dir){
		// The pending attack effect is cleared only when play accepts the attack; otherwise it
		// waits for the next attack.
		if (play(false, dir, 3, 0, 0,effectResArea,effectResId)) {
			effectResArea = 0;
			effectResId = 0;
		}
	}
	public void onDoubleAttack() {
		play(dir, 5, 0, 0);
	}
	public void onMining() {
		play(dir, 4, 0, 0);
	}
	public void onMana() {
		play(dir, 6, 0, 0);
	}
	public void onMeating() {
		onMeating(dir);
	}
	public void onMeating(int dir) {
		play(dir, 7, 0, 0);
	}
	public void onHit() {
		play(dir, 8, 0, 0);
	}
	public void onDeath() {
		play(dir, 9, 0, 0);
	}
	public int getIndex(int humId, int action, int dir, int current) {
		// Worked example with sample table values: humId 2, start 200, frame 6, skip 2, dir 3 and
		// current 1 give 1200+200+24+1 = 1425.
		return humId * ONEHUM_IMG_SIZE + getActionIndex(action,dir,current);
	}
	private static int getActionIndex(int action, int dir, int current) {
		ActorInfo info = HumanAction.getAction(action);
		return info.start+(info.frame+info.skip)*dir+current;
	}
	public int getIndex(int id, int current) {
		return getIndex(id,getAction(),dir,current);
	}
	public int getActionTime(int action) {
		ActorInfo ainfo = HumanAction.getAction(action);
		// Total action duration is frame count times per-frame time.
		return ainfo.frame * ainfo.time;
	}
	public int getActionFrame(int action) {
		return HumanAction.getAction(action).frame;
	}
	protected Image getImage(int fileIndex, int index) {
		// Keys stay distinct while index is below 10000000.
		int key = 10000000*fileIndex+index;
		Image img = imgCaches.get(key);
		if (img == null) {
			// Skin area -1 means a file named after getSkinId, indexed by index alone.
			if(skinArea!=-1)
				img = getImage(DATA, fileIndex, index);
			else
				img=getImage(String.valueOf(getSkinId()), index);
			// A null result is stored too, but get returns null for it, so a missing image is
			// requested again next time.
			imgCaches.put(key, img);
		}
		return img;
	}
	public int getEffect() {
		return effect;
	}
	public int getHair() {
		return hair;
	}
	public int getNowHp() {
		return hp;
	}
	public int getMaxHp() {
		return maxHp;
	}
	public void setMaxHp(int maxHp) {
		this.maxHp = maxHp;
	}
	public int getNowMp() {
		return mp;
	}
	public int getMaxMp() {
		return maxMp;
	}
	public void setMaxMp(int maxMp) {
		this.maxMp = maxMp;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getHairArea() {
		return hairArea;
	}
	public void setHairArea(int hairArea) {
		this.hairArea = hairArea;
	}
	public int getWeaponArea() {
		return weaponArea;
	}
	public void setWeaponArea(int weaponArea) {
		this.weaponArea = weaponArea;
	}
	public void doPlayMedia() {
		switch(getAction()){
		case 1:playSound(1);break;
		case 2:playSound(2);break;
		case 3:
			// Attack sound by job: job 0 gives 50+7=57, job 1 gives 61, job 2 gives 73. getJob
			// returns 0 here unless overridden, and an equipped weapon replaces the result with
			// shape%6+60.
			int sound=(getJob()+5)*10;
			switch(getJob()){
			case 0:sound+=(1+6);break;
			case 1:sound+=1;break;
			case 2:sound+=(1+2);break;
			}
			if(equipWeapon!=null)	
				sound=equipWeapon.getShape()%6+60;
			playSound(sound);
			break;
		case 4:playSound(91);break;
		case 5:playSound(61);break;
		case 6:playSound(101);break;
		case 7: playSound(64);break;
		// Hit and death sounds are offset by sex.
		case 8: playSound(getSex()+138);break;
		case 9: playSound(getSex()+144);break;
		}
	}
	protected int getJob() {
		return 0;
	}
	public void setEquipWeapon(Stditem weapon) {
		this.equipWeapon=weapon;
	}
	public Stditem getEquipWeapon() {
		return equipWeapon;
	}
	public void randomSkinId(){
		setSkinId(randomSkinId(skinArea));
	}
	public static int randomSkinId(int fileIndex){
		ImageHeader imageHeader=CachedMir2PictureManager.getInstance().getResourceManager()
				.getImageHeader(CachedMir2PictureManager.getInstance().getName(DATA, fileIndex));
		int result;
		if(imageHeader==null){
			result=0;
		}else{
			// Skins counted as whole 600-frame blocks, e.g. 3000 images give 5 and a pick from 0
			// to 4; no header, or fewer than 600 images, gives 0.
			int skinCount=imageHeader.getImageCount()/ActorConstants.HUMAN_UNIT_FRAME_SIZE;
			result=(int) (Math.random()*skinCount);
		}
		return result;
	}
	/**
	 * @param received 是否为服务器发送过来的
	 * */
	public void play(boolean received, int dir, int action, int vx, int vy) {
		//死亡后只播放服务器发来的动作
		if((received||getAction()!=9)){
			super.play(received, dir, action, vx, vy);
		}
	}
	public boolean play(boolean received, int dir, int action, int vx, int vy,byte effectArea,int effectId) {
		boolean flag;
		// Local requests also need isMovable; received ones are always forwarded.
		if(received||isMovable()){
			flag=super.play(received, dir, action, vx, vy,effectArea,effectId);
		}else{
			flag=false;
		}
		return flag;
	}
	public void play(int action) {
		play(dir, action, 0, 0);
	}
	public void play(int dir,int action,int vx, int vy) {
		play(false, dir, action, vx, vy);
	}
	public void onActionEnd() {
		// Ending the death action clears the pulse queue and stops the animation instead of
		// running the base end-of-action handling.
		if(getAction()==9){
			getPulse().clear();
			ani.stop();
		}else{
			super.onActionEnd();
		}
	}
	protected boolean onStart4Frame(ActionEvent actionEvent) {
		//是英雄并且不是服务器发来的行走动作，则修正为可行走的方向
		if(!actionEvent.isReceived()&&(this instanceof Hero)&&(actionEvent.getAction()==1||actionEvent.getAction()==2)){
			int dir=getCurrentMap().getWalkableDir(this, actionEvent.getDir()); //返回可行走的方向
			if(dir!=actionEvent.getDir()){
				actionEvent.setDir(dir);
				actionEvent.setVx(SceneKit.dirX(dir));
				actionEvent.setVy(SceneKit.dirY(dir));
				// Any change turns the request into a one-tile walk, even when it was a run.
				actionEvent.setAction(1);
			}
		}
		boolean started=super.onStart4Frame(actionEvent);
		if(started){
			if (actionEvent.getEffectArea() != 0) {
				// Bit 0x40 marks a directional effect whose resId is offset by dir; the low six
				// bits are the Magic area. For example, 0x45 with dir 3 uses area 5 and resId+3.
				boolean hasDir=(actionEvent.getEffectArea()&0x40)!=0;
				int offset=hasDir?actionEvent.getDir():0;
				int area=actionEvent.getEffectArea()&0x3F;
				int resId=actionEvent.getEffectId()+offset;
				// A directional effect uses the actor's current frame count; other effects use 10
				// frames.
				int frame=hasDir?getFrame():10;
				int speed=getActionTime(getAction())/frame;
				Log.w("Effect", getName()+"("+getId()+")"+"   Magic"+area+"  resId: "+resId+"  frame: "+frame+"  speed: "+ani.getSpeed());
				Mir2Animation ani=new Mir2Animation(false, true, "Magic", area, resId, frame,speed);
				ani.setSex(getSex());
				addChild(ani);
				// The magic animation is added as a child and started with a delay.
				ani.startDelay();
			}
		}
		return started;
	}
	public void setNowHp(int hp) {
		this.hp=hp;
	}
	public void setNowMp(int mp) {
		this.mp=mp;
	}
	public Mir2Picture getWeaponChild() {
		return weaponChild;
	}
	public void setWeaponEffect(Mir2Effect weaponEffect) {
		// Any current weapon effect is removed first, so passing null just removes it.
		if(this.weaponEffect!=null){
			removeChild(this.weaponEffect);
			this.weaponEffect=null;
		}
		if(weaponEffect!=null){
			this.weaponEffect=weaponEffect;
			weaponEffect.setAlpha(bodyChild.getAlpha());
			weaponEffect.setColor(bodyChild.getColor());
			addChild(weaponEffect);
			// Re-layers so the new effect takes the weapon's zoom for the current direction.
			updateZoom();
		}
		
	}
	@Override
	protected void onAutoOkPoint2D(int dir) {
		// Auto-targeting attacks only human and monster targets; other targets trigger nothing.
		if(targetPoint instanceof HumActor){
			onAttack(dir);
		}else if(targetPoint instanceof MonActor){
			onAttack(dir);
		}
	}
	@Override
	protected boolean isRunable() {
		return true;
	}
	@Override
	protected int getActionWalk() {
		return 1;
	}
	@Override
	protected int getActionRun() {
		return 2;
	}
	@Override
	protected int getActionDeath() {
		return 9;
	}
	/**
	 * Stores the effect that the next accepted onAttack sends with the attack.
	 */
	public void beginAttackEffect(byte resArea, short resId) {
		Log.w("BeginAttackEffect", getName()+"("+getId()+")"+"  ResArea: "+Integer.toBinaryString(resArea)+"   ResId: "+resId);
		effectResArea=resArea;
		effectResId=resId;
	}
	public float getNowHpRate() {
		// Float division, so maxHp 0 yields infinity or NaN rather than an exception.
		return	1.0f*getNowHp()/getMaxHp();
	}
	public int getType() {
		return Mir2Constants.POINT2D_TYPE_HERO;
	}
	public void pause() {
		ani.pause();
	}
}
