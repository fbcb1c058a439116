/*
 * Hosts the in-game view as a sprite. On entry it clears the client's notice lists and queues a
 * game request for sign, showing the returned hint text until initScene replaces every child with
 * a Scene, a RadarBox bound to it and a reused OprateBar, then queues the server's finishLoadScene
 * call. Resize events rescale the scene and reposition the bar and radar, or recenter the hint
 * before any scene exists. Keyboard events drive the scene's hero. The target helpers pick the
 * nearest live monster or a random movable cell for automatic play.
 */
package com.game.client.scene;

import com.game.client.GameApp;
import com.game.client.Mir2Client;
import com.game.client.Stage;
import com.game.client.actor.HumActor;
import com.game.client.actor.MonActor;
import com.game.client.draw.Actor;
import com.game.client.draw.Dialog;
import com.game.client.draw.Sprite;
import com.game.common.IListener;
import com.game.common.IPoint;
import com.game.common.IUpdate;
import com.game.common.Point;
import com.game.event.KeyboardEvent;
import com.game.event.ResizeEvent;
import com.game.event.UpTouchEvent;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class Game extends Sprite implements IUpdate{
	public static boolean auto;
	/**
	 * Extra map units added to each side of the scene bound on resize when the map is not
	 * full-screen, so the scene stays larger than the visible area.
	 */
	private int PRE_UnitNum=8;
	private Scene scene;
	/**
	 * Opaque value handed unchanged to the client's requestGame call.
	 */
	private int sign;
	private RadarBox radarBox;
	private OprateBar ob;
	
	public Game(final int sign) {
		this.sign=sign;
		addListener(KeyboardEvent.class, new IListener<KeyboardEvent>() {
			@Override
			public boolean onEvent(KeyboardEvent e) {
				onKeyDown(e.getKeyCode(), e);
				return true;
			}
		});
		addListener(ResizeEvent.class, new IListener<ResizeEvent>() {
			@Override
			public boolean onEvent(ResizeEvent e) {
				e.stopTransfer();
				width=e.getWidth();
				height=e.getHeight();
				// Before initScene has run, scene is null and the only child is the Hint, so only
				// that child is recentered.
				if(scene!=null){
					if(!scene.isFullScreenMap()){
						// 48x32 is the size of one map grid
						scene.setBound(width+PRE_UnitNum*Mir2Map2D.DEFAULT_MAP_UNIT_WIDTH, height+PRE_UnitNum*Mir2Map2D.DEFAULT_MAP_UNIT_HEIGHT);
					}
					// Runs on every resize, full-screen or not. The bar and radar are only
					// non-null once initScene has set scene, so these calls cannot meet null here.
					scene.init();
					ob.setPosition();
					radarBox.setPosition();
				}else if(getChildSize()>0){
					getChild(0).toParentCenter();
				}
				return false;
			}
		});
	}
	@Override
	protected void onLeaved() {
		BagPanel.destroy();
		HeroPanel.destroy();
		MarketPanel.destroy();
		MarketGiveBox.destroy();
		DepotPanel.destroy();
		TeamPanel.destroy();
	}
	@Override
	protected void onEntry() {
		Mir2Client.getInstance().getLeftNotices().clear();
		Mir2Client.getInstance().getHeroNotices().clear();
		// The request is queued through the stage instead of being made inside onEntry.
		stage.execute(new Runnable() {
			@Override
			public void run() {
				requestGame();
			}
		});
	}
	private void requestGame(){
		// The hint returned for sign stays the only child until initScene clears it.
		maximize();
		String hint=Mir2Client.getInstance().requestGame(sign);
		addChild(new Hint(hint));
	}
	public void initScene(String map, int posX, int posY){
		System.out.println("初始化地图场景："+map+"  "+posX+","+posY);
		// Drops the hint or the previous scene, radar and bar. The radar is rebuilt because it is
		// built from the new scene, while the operate bar is created once and reused.
		clearChilds();
		scene= new Scene(map, posX, posY);
		addChild(scene);
		
		radarBox=new RadarBox(scene);
		addChild(radarBox);
		if(ob==null){
			ob=new OprateBar();
		}
		addChild(ob);
		// A tap released on the scene goes to the operate bar first; startTransfer then lets the
		// event continue on.
		scene.addListener(UpTouchEvent.class, new IListener<UpTouchEvent>() {
			@Override
			public boolean onEvent(UpTouchEvent e) {
				ob.onUp(e);
				e.startTransfer();
				return true;
			}
		});
		// Queued so the server hears the scene finished loading only after it is attached.
		stage.execute(new Runnable() {
			@Override
			public void run() {
				Mir2Client.getInstance().getServer().finishLoadScene();
			}
		});
	}
	/**
	 * Requires initScene to have run; before that scene is null and this throws
	 * NullPointerException.
	 */
	public void addActor(Actor actor){
		scene.addActor(actor);
	}
	public RadarBox getRadarBox() {
		return radarBox;
	}
	public Scene getScene() {
		return scene;
	}
	/**
	 * Sets the stage velocity to the offset that would center this sprite in its parent. Example:
	 * parent 800 wide, this 1000, canvasX -50 gives (800-1000)/2+50 = -50.
	 */
	public void camera2center(){
		// 镜头中心移动到人
		Stage.velocityX=(getParent().getWidth()-getWidth())/2-getCanvasX();
		Stage.velocityY=(getParent().getHeight()-getHeight())/2-getCanvasY();
	}
	/**
	 * Does nothing without a scene and a hero; always returns true so the event counts as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyboardEvent keyboardEvent) {
		if(scene!=null){
			HumActor hero=scene.getHero();
			if(hero!=null){
				int action=hero.getAction();
				// Saved so the forced-immediate runs below can put the hero's flag back
				// afterwards.
				boolean cont=hero.isImmediately();
				if(keyboardEvent.isAltPressed()){
					// With Alt held and no Shift, the arrow keys walk diagonally unless action is 1 or 2;
					// otherwise they run diagonally.
					if(!keyboardEvent.isShiftPressed()&&action!=1&&action!=2){
						switch (keyCode) {
						case android.view.KeyEvent.KEYCODE_DPAD_UP:
							hero.onWalkEastNorth();
							return true;
						case android.view.KeyEvent.KEYCODE_DPAD_DOWN:
							hero.onWalkWestSouth();
							return true;
						case android.view.KeyEvent.KEYCODE_DPAD_LEFT:
							hero.onWalkWestNorth();
							return true;
						case android.view.KeyEvent.KEYCODE_DPAD_RIGHT:
							hero.onWalkEastSouth();
							return true;
						default:
							break;
						}
					}else{
						// Each diagonal run is made immediate, then the saved flag is restored.
						switch (keyCode) {
						case android.view.KeyEvent.KEYCODE_DPAD_UP:
							hero.setImmediately(true);
							hero.onRunEastNorth();
							hero.setImmediately(cont);
							return true;
						case android.view.KeyEvent.KEYCODE_DPAD_DOWN:
							hero.setImmediately(true);
							hero.onRunWestSouth();
							hero.setImmediately(cont);
							return true;
						case android.view.KeyEvent.KEYCODE_DPAD_LEFT:
							hero.setImmediately(true);
							hero.onRunWestNorth();
							hero.setImmediately(cont);
							return true;
						case android.view.KeyEvent.KEYCODE_DPAD_RIGHT:
							hero.setImmediately(true);
							hero.onRunEastSouth();
							hero.setImmediately(cont);
							return true;
						default:
							break;
						}
					}
				}
				// Alt plus an arrow returned above, so any other key pressed with Alt still
				// reaches these switches. Without Shift, arrows walk, or run while the action is 1
				// or 2. The centre key, H, D, Enter, M, F and G each trigger one hero action, and
				// T and W raise the hair and weapon ids by one.
				if(!keyboardEvent.isShiftPressed()){
					switch (keyCode) {
					case android.view.KeyEvent.KEYCODE_DPAD_UP:
						if(action==1||action==2){
							hero.onRunNorth();
							hero.setImmediately(cont);
						}else{
							hero.onWalkNorth();
						}
						break;
					case android.view.KeyEvent.KEYCODE_DPAD_DOWN:
						if(action==1||action==2){
							hero.onRunSouth();
							hero.setImmediately(cont);
						}else{
							hero.onWalkSouth();
						}
						break;
					case android.view.KeyEvent.KEYCODE_DPAD_LEFT:
						if(action==1||action==2){
							hero.onRunWest();
							hero.setImmediately(cont);
						}else{
							hero.onWalkWest();
						}
						break;
					case android.view.KeyEvent.KEYCODE_DPAD_RIGHT:
						if(action==1||action==2){
							hero.onRunEast();
							hero.setImmediately(cont);
						}else{
							hero.onWalkEast();
						}
						break;
					case android.view.KeyEvent.KEYCODE_DPAD_CENTER:
						hero.onAttack();
						break;
					case android.view.KeyEvent.KEYCODE_H:
						hero.onHit();
						break;
					case android.view.KeyEvent.KEYCODE_D:
						hero.onDeath();
						break;
					case android.view.KeyEvent.KEYCODE_ENTER:
						hero.onDoubleAttack();
						break;
					case android.view.KeyEvent.KEYCODE_M:
						hero.onMining();
						break;
					case android.view.KeyEvent.KEYCODE_F:
						hero.onMana();
						break;
					case android.view.KeyEvent.KEYCODE_G:
						hero.onMeating();
						break;
					case android.view.KeyEvent.KEYCODE_T:
						hero.setHair(hero.getHair()+1);
						break;
					case android.view.KeyEvent.KEYCODE_W:
						hero.setWeaponId(hero.getWeapon()+1);
						break;
					default:
						break;
					}
				}else{
					// With Shift, arrows always run. C and Z step the skin id up or down, and T
					// and W lower the hair and weapon ids by one.
					switch (keyCode) {
					case android.view.KeyEvent.KEYCODE_DPAD_UP:
						hero.onRunNorth();
						break;
					case android.view.KeyEvent.KEYCODE_DPAD_DOWN:
						hero.onRunSouth();
						break;
					case android.view.KeyEvent.KEYCODE_DPAD_LEFT:
						hero.onRunWest();
						break;
					case android.view.KeyEvent.KEYCODE_DPAD_RIGHT:
						hero.onRunEast();
						break;
					case android.view.KeyEvent.KEYCODE_C:
						hero.setSkinId(hero.getSkinId()+1);
						break;
					case android.view.KeyEvent.KEYCODE_T:
						hero.setHair(hero.getHair()-1);
						break;
					case android.view.KeyEvent.KEYCODE_W:
						hero.setWeaponId(hero.getWeapon()-1);
						break;
					case android.view.KeyEvent.KEYCODE_Z:
						hero.setSkinId(hero.getSkinId()-1);
						break;
					}
				}
				// Back asks for confirmation before logging out; the isShow check stops a second
				// dialog stacking.
				if(keyCode==android.view.KeyEvent.KEYCODE_BACK&&!Dialog.getInstance().isShow()){
					Dialog.getInstance().setText("您确认退出重新选择角色吗？");
					Dialog.getInstance().initButton(true, new Runnable() {
						@Override
						public void run() {
							// On confirmation the client logs out first, then the app switches to
							// character selection.
							Mir2Client.getInstance().logoutGame();
							GameApp.change2chrSel();
						}
					});
					stage.getMainSprite().addChild(Dialog.getInstance());
				}
			}
		}
		return true;
	}
	public int getSign() {
		return sign;
	}
	/**
	 * Returns null when no scene has been initialised yet.
	 */
	public Hero getHero() {
		Hero hero=null;
		if(scene!=null){
			hero=scene.getHero();
		}
		return hero;
	}
	public OprateBar getOb() {
		return ob;
	}
	/**
	 * Scans every point in the scene for the closest living MonActor that is not the hero and
	 * whose name does not contain "(" + hero name + ")". minValue -1 marks that nothing has been
	 * found yet, and ties keep the earlier entry: distances 5, 3, 3 pick the second. Returns null
	 * if nothing qualifies.
	 */
	public IPoint searchtTargetPointMonActor() {
		List<Point2D> point2DList = getScene().getPoint2DList();
		int minValue = -1;
		Point2D nearbyPoint2D = null;
		Iterator<Point2D> iterator = point2DList.iterator();
		while (iterator.hasNext()) {
			Point2D point2d = iterator.next();
			if (point2d != scene.getHero() && point2d instanceof MonActor) {
				MonActor mon = (MonActor) point2d;
				if(!mon.isDead()) {
					if(mon.getName().indexOf("("+getHero().getModel().getName()+")")==-1){
						int distance = getDistance(scene.getHero(),point2d);
						if (minValue == -1) {
							minValue = distance;
							nearbyPoint2D = point2d;
						} else {
							if (distance < minValue) {
								minValue = distance;
								nearbyPoint2D = point2d;
							}
						}
					}
				}
			}
		}
		return nearbyPoint2D;
	}

	/**
	 * Euclidean grid distance truncated to int: a (3,4) offset gives 5, and a (1,1) offset gives
	 * sqrt(2), truncated to 1.
	 */
	private int getDistance(Point2D point1, Point2D point2) {
		int x = point1.getCurrentX() - point2.getCurrentX();
		int y = point1.getCurrentY() - point2.getCurrentY();
		return (int) Math.sqrt(Math.abs(x * x + y * y));
	}

	/**
	 * Draws uniformly over [0,mapWidth) x [0,mapHeight) until canMove accepts the cell, so it only
	 * returns once the map yields a movable cell.
	 */
	public IPoint randomTargetPointWalk() {
		Point point =new Point();
		do {
			point.x=new Random().nextInt(getScene().getMapWidth());
			point.y=new Random().nextInt(getScene().getMapHeight());
		} while (!getScene().canMove(point.x, point.y));
		return point;
	}
}
