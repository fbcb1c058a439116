/*
 * Shows a character on the map and plays its actions as a queue on the RepeatorQueue behind ani.
 * play wraps each request in an ActionEvent and an ActionPlayer. When an ActionPlayer starts,
 * onStart4Frame sets direction, action and tile step once the map accepts it; each frame then goes
 * to the map through onUpdate4Frame, and the stop goes to onEnd4Frame. update(long) advances the
 * animation and slides the pixel offset across the tile step over the action's time. Subclasses
 * supply images, frame counts and action times, and the class also drives a fading speech bubble,
 * stereo sound placement and step-by-step auto movement toward a target point.
 */
package com.game.client.draw;

import com.game.client.actor.HumActor;
import com.game.client.scene.Mir2Map2D;
import com.game.client.scene.Point2D;
import com.game.common.HumAction;
import com.game.common.IDir;
import com.game.common.IPoint;
import com.game.common.ISprite;
import com.game.common.Point;
import com.game.common.Repeator;
import com.game.common.RepeatorQueue;
import com.game.event.ActionEvent;
import com.game.event.EventProxy;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.graphics.Rect;
import com.game.utils.CommonKits;
import com.game.utils.SceneKit;

/**
 * 角色基类
 */
public abstract class Actor extends MapPoint2D implements Touchable, IDir {
	/**动作音效可听音范围*/
	static private int SOUND_RANGE = 20;
	/**临时点*/
	static private final Point t_point = new Point();

	/**
	 * Only when this is true can isPlaing report playing, and it also needs more than one repeator
	 * queued on the pulse.
	 */
	protected boolean immediately;
	/**动作*/
	protected int action;
	/**角色部件皮肤编号*/
	protected int skinArea, skinId;
	/**各动作速度*/
	protected short[] speeds;
	/**当前方向*/
	protected int dir;

	/**
	 * Tile step of the current action along each axis. Any nonzero value makes isMoving true and
	 * makes update(long) slide the pixel offset toward vx or vy map units.
	 */
	private int vx, vy;

	private String name, disname;
	protected Animation ani;
	private Animation aniSay;

	/** 是否可见*/
	private boolean dis;
	/** 是否可移动 */
	protected boolean movable = true;
	private int preColor;

	protected IPoint targetPoint;

	protected Mir2Picture bodyChild = new Mir2Picture();

	/**
	 * Shared by every ActionPlayer built in play, so each frame of any queued action reaches
	 * onUpdate4Frame and from there the map.
	 */
	private Repeator.Repeatable repeatable;
	private Mir2Map2D.Grid grid;

	private Text text;

	/**
	 * Time of the last accepted local HumActor action in the hit-to-spell range; play compares
	 * against it to throttle such actions.
	 */
	private long lastActionTime;

	public Actor(int id, int dir, int skinArea, int frame, int speed) {
		super(id);
		this.addChild(bodyChild);

		repeatable = new Repeator.Repeatable() {
			@Override
			public void update(int current) {
				onUpdate4Frame(current);
			}
		};

		text = new Text();

		// Speech bubble built as 100 frames at speed 100 and not repeating. It adds itself as a
		// child when started and removes itself on stop through stage.execute rather than inside
		// the callback.
		aniSay = new Animation(100, 100) {
			private Rect rect;
			{
				this.setRepeat(false);
				rect = new Rect();
			}

			@Override
			protected void onStart() {
				getPulse().setCurrent(0);
				Actor.this.addChild(this);
			}

			@Override
			public void onStop() {
				stage.execute(new Runnable() {

					@Override
					public void run() {
						Actor.this.removeChild(aniSay);
					}
				});
			}

			@Override
			public void update(int current) {
				// Fades with the frame index. With 100 frames, current 0 gives 255+100=355,
				// current 50 gives 127+100=227 and current 99 gives 2+100=102.
				text.setAlpha(
						(int) ( (255D * (this.getFrame() - current) / this.getFrame())) + 100);
			}

			@Override
			protected void paint(Graphics2D g, int x, int y) {
				// Centres the text on x+28 and lifts it 70 pixels plus its height above the
				// anchor. The backing rectangle uses a third of the text alpha, and defaultPaint
				// is set back to 255 so the change does not stay on it for later draws.
				x = Math.round(x + 28 - text.getWidth() / 2);
				y -= (70 + text.getHeight());
				defaultPaint.setAlpha(text.getAlpha() / 3);
				rect.set(x, y, x + text.getWidth(),
						y + text.getHeight());
				g.drawRect(rect, defaultPaint);
				text.repaint(g, x, y);
				defaultPaint.setAlpha(255);
			}

		};

		this.skinArea = skinArea;
		this.dir = dir;

		// The base animation runs on a RepeatorQueue: its own loop redraws the body via
		// frameUpdate, and play pushes ActionPlayer entries onto the same queue through getPulse.
		this.ani = new Animation(new RepeatorQueue(speed, frame)) {

			@Override
			public void update(int current) {
				frameUpdate(current);
			}

		};
		// init runs before start so lasttime holds UPDATE_START_TIME and the first update(long)
		// measures elapsed time from here.
		this.init();
		this.ani.start();
	}

	public void init() {
		this.lasttime = UPDATE_START_TIME;
	}

	/**
	 * Walks every action and, through loadActionImages, all 8 directions and every frame, calling
	 * frameUpdate so getImage is asked for each index. Action and dir are saved first and written
	 * back directly because the loop overwrites both, so onChangedDir is not fired.
	 */
	public void loadActorImages() {
		byte oa = (byte) this.getAction();
		int dir = this.getDir();
		for (byte i = 0; i < this.getActionCount(); i++) {
			loadActionImages(i);
		}
		this.action = oa;
		this.dir = dir;
	}

	protected void loadActionImages(byte action) {
		this.action = action;
		int frame = this.getFrame();
		for (int i = 0; i < 8; i++) {
			this.dir = i;
			for (int j = 0; j < frame; j++) {
				frameUpdate(j);
			}
		}
	}

	public void setSkinArea(int skinArea) {
		this.skinArea = skinArea;
	}

	public boolean isDisplay() {
		return dis;
	}

	public void setDisplay(boolean dis) {
		this.dis = dis;
	}

	public boolean isTouchable() {
		return true;
	}

	public boolean isTouchPierce() {
		return true;
	}

	private long lasttime;

	public boolean isPlaing() {
		return immediately && this.getPulse().size() > 1;
	}

	public void play(boolean received, int dir, int action, int vx, int vy) {
		this.play(received, dir, action, vx, vy, (byte) 0, 0);
	}

	/**
	 * Returns false when a local request is refused. That happens when a local action is still the
	 * last one queued while playing, or when a HumActor hit-to-spell action comes before the
	 * current action's time has passed since the last accepted one. Server-sent actions (received
	 * true) skip both checks and are always queued.
	 */
	public boolean play(boolean received, int dir, int action, int vx, int vy,
			byte effectArea, int effectId) {
		if (!received) { // 非服务器端强制发送的动作
			if (this.isPlaing()) {
				ActionPlayer ap = (ActionPlayer) this.getPulse().getLast();
				if (!ap.isReceived()) // 本地发起的动作尚未播放完,不中断播放
					return false;
			}
		
			if (this instanceof HumActor && action >= HumAction.ACTION_HIT && action <= HumAction.ACTION_SPELL) {
				if ((UPDATE_START_TIME - lastActionTime) < this
						.getActionTime(this.getAction())) {
					return false;
				}
				lastActionTime = UPDATE_START_TIME;
			}
		}

		ActionEvent event = new ActionEvent(received, dir, action, vx, vy,
				effectArea, effectId);
		int frame = this.getActionFrame(action);
		// Per-frame speed is the action time split across its frames, e.g. 600 over 6 frames gives
		// 100 per frame. Integer division drops the remainder, and a frame count of 0 throws
		// ArithmeticException.
		ActionPlayer reptor = new ActionPlayer(event,
				this.getActionTime(action) / frame, frame, repeatable);
		this.addRepeator(reptor);

		return true;
	}

	public boolean isMoving() {
		return vx != 0 || vy != 0;
	}

	public int canMove(int offX, int offY) {
		return SceneKit.canMove(this.getCurrentMap(), this.getCurrentX(),
				this.getCurrentY(), offX, offY);
	}

	public void doPlayMedia() {
	}

	public void playSound(int code) {
		// Nothing plays when both channels come out at zero or below, e.g. an actor more than
		// SOUND_RANGE tiles away vertically.
		float left = getLeftVolume();
		float right = getRightVolume();
		if (left > 0 || right > 0) {
			stage.getMain().getSoundPlayer().playSound(code, left, right, 10, 0);
		}
	}

	/** 按与画面中心的横向距离计算右声道音量,再随纵向距离衰减 */
	private float getRightVolume() {
		// Example with SOUND_RANGE 20: 5 tiles right of centre gives 0.5+15/20*0.5=0.875, 5 tiles
		// left gives 15/20*0.5=0.375, and level gives 0.5. A vertical gap of 4 then scales by
		// 16/20, turning 0.875 into 0.7, and past 20 tiles vertically the result turns negative.
		int right = this.getCurrentX() - this.getCurrentMap().getCurrentXPos();
		float value;
		if (right > 0) {
			value = 0.5f + (SOUND_RANGE - right) / (float) SOUND_RANGE * 0.5f;
		} else {
			value = (SOUND_RANGE + right) / (float) SOUND_RANGE * 0.5f;
		}
		if (value > 0) {
			value = (SOUND_RANGE - Math.abs(this.getCurrentY() - this.getCurrentMap().getCurrentYPos())) * value / SOUND_RANGE;
		} else {
			value = 0;
		}
		return value;
	}

	/** 按与画面中心的横向距离计算左声道音量,再随纵向距离衰减 */
	private float getLeftVolume() {
		// Mirror of getRightVolume with the horizontal gap's sign flipped, so an actor left of
		// centre is louder in this channel.
		int left = this.getCurrentMap().getCurrentXPos() - this.getCurrentX();
		float value;
		if (left > 0) {
			value = 0.5f + (SOUND_RANGE - left) / (float) SOUND_RANGE * 0.5f;
		} else {
			value = (SOUND_RANGE + left) / (float) SOUND_RANGE * 0.5f;
		}
		if (value > 0) {
			value = (SOUND_RANGE - Math.abs(this.getCurrentY() - this.getCurrentMap().getCurrentYPos())) * value / SOUND_RANGE;
		} else {
			value = 0;
		}
		return value;
	}

	protected void setDir(int dir) {
		if (this.dir != dir) {
			int old = this.dir;
			this.dir = dir;
			onChangedDir(old);
		}
	}

	protected void onChangedDir(int oldDir) {
		Mir2Map2D map = this.getCurrentMap();
		if (map != null) {
			map.onActorDir(this, this.dir, oldDir);
		}
	}

	/**
	 * Direction is applied before the map is asked, so a refused action still turns the actor. On
	 * refusal the queue jumps to the next entry and action, vx and vy keep their old values.
	 * movePoint2D is called only when vy is positive, or when vx is positive with vy zero.
	 */
	protected boolean onStart4Frame(ActionEvent actionEvent) {
		this.setDir(actionEvent.getDir());
		if (!this.getCurrentMap().onActorStart(this, actionEvent)) { //如果被拦截，跳到下一个动作
			this.getPulse().next();
			return false;
		} else {
			this.setAction(actionEvent.getAction());
			this.vx = actionEvent.getVx();
			this.vy = actionEvent.getVy();
			if (this.vx > 0 && this.vy == 0 || this.vy > 0) {
				this.getCurrentMap().movePoint2D(this, vx, vy);
			}
		}
		return true;
	}

	protected void onUpdate4Frame(int current) {
		this.getCurrentMap().onActorUpdate(this, current);
	}

	protected void onEnd4Frame(ActionEvent actionEvent) {
		this.getCurrentMap().onActorEnd(this, actionEvent);
	}

	public void onActionEnd() {
		this.setAction(this.getDefaultAction());
		this.ani.start();
	}

	protected int getDefaultAction() {
		return 0;
	}

	/**
	 * If no path direction exists, it falls back to the straight direction to the target (or the
	 * current one), ends the auto move via onAutoOk and returns. Otherwise it looks two tiles
	 * ahead along tdir. When the direction from there is within one step of tdir (7 counts as the
	 * wrap, e.g. tdir 0 with rdir 7), it runs two tiles; tdir 2 with rdir 4 walks one. Running
	 * also needs isRunable, which is false by default.
	 */
	public int doAutoPathMove() {
		if (!this.hasMoveTarget())
			return this.dir;

		int tdir = SceneKit.toTargetDir(this.getCurrentMap(), this.dir, this, targetPoint);
		if (tdir == -1) { // 不能到目标,放弃
			tdir = SceneKit.findTarget2Dir(this, targetPoint);
			if (tdir == -1)
				tdir = this.dir;
			onAutoOk(tdir);
			return tdir;
		}
	
		//判断是否继续走
		t_point.x = getCurrentX() + SceneKit.dirX(tdir) * 2;
		t_point.y = getCurrentY() + SceneKit.dirY(tdir) * 2;
		int rdir = SceneKit.findTarget2Dir(t_point, targetPoint);
		System.err.println("doAutoPathMove: " + tdir + "  " + rdir);
		// 如果角度相差1个方向以内，看作不用转向，可以继续走
		boolean canRun = this.isRunable() && (rdir == -1 || Math.abs(tdir - rdir) <= 1 || Math.abs(tdir - rdir) == 7);
		int act = canRun ? this.getActionRun() : this.getActionWalk();
		int vx = SceneKit.dirX(tdir) * (canRun ? 2 : 1);
		int vy = SceneKit.dirY(tdir) * (canRun ? 2 : 1);
		this.play(false, tdir, act, vx, vy);

		return tdir;
	}

	/**
	 * Throws by default. doAutoPathMove calls getActionWalk whenever running is not chosen, so any
	 * actor given a move target must override these.
	 */
	protected int getActionRun() {
		throw new UnsupportedOperationException();
	}

	protected int getActionWalk() {
		throw new UnsupportedOperationException();
	}

	/**
	 * isDead calls this, so a subclass must override it before isDead is used.
	 */
	protected int getActionDeath() {
		throw new UnsupportedOperationException();
	}

	protected boolean isRunable() {
		return false;
	}

	private void onAutoOk(int dir) {
		if (!(targetPoint instanceof Point2D)) {
			this.targetPoint = null;
		} else {
			this.onAutoOkPoint2D(dir);
		}
	}

	protected void onAutoOkPoint2D(int dir) {

	}

	/**
	 * A target Actor is marked displayed, and a non-null target takes its first step at once
	 * through doAutoPathMove.
	 */
	public void setTargetPoint(IPoint targetPoint) {
		this.targetPoint = targetPoint;
		if (targetPoint != null) {
			if (targetPoint instanceof Actor) {
				((Actor) targetPoint).setDisplay(true);
			}
			this.doAutoPathMove();
		}
	}

	public IPoint getTargetPoint() {
		return this.targetPoint;
	}

	/**
	 * Drops the target as a side effect when the map reports its tile cannot be entered; the actor
	 * itself as target counts as no target.
	 */
	public boolean hasMoveTarget() {
		if (targetPoint != null
				&& !this.getCurrentMap().canMove2Map(targetPoint.getCurrentX(),
						targetPoint.getCurrentY()))
			targetPoint = null;
		return targetPoint != null && targetPoint != this;
	}

	public void frameUpdate(int current) {
		this.bodyChild
				.setImage(
						getImage(
								skinArea,
								this.getIndex(this.getSkinId(), current)));
	}

	public Mir2Picture getBodyChild() {
		return this.bodyChild;
	}

	public int getSkinId() {
		return skinArea != -1 ? this.skinId : 0;
	}

	public void setSkinId(int skinId) {
		this.skinId = skinId;
	}

	protected abstract Image getImage(int skinArea, int index);

	protected abstract int getIndex(int skinId, int current);

	protected abstract int getIndex(int skinId, int current, int dir,
			int action);

	protected abstract byte getActionCount();

	public abstract int getActionFrame(int action);

	public abstract int getActionTime(int action);

	public abstract void onDeath();

	public abstract void onHit();

	public abstract void onWalk();

	public abstract void onAttack();

	public abstract void onWalkWest();

	public abstract void onWalkEast();

	public abstract void onWalkNorth();

	public abstract void onWalkSouth();

	public abstract void onWalkWestNorth();

	public abstract void onWalkEastNorth();

	public abstract void onWalkWestSouth();

	public abstract void onWalkEastSouth();

	public abstract void setMaxHp(int maxHp);

	public abstract void setNowHp(int nowHp);

	public abstract void setMaxMp(int maxMp);

	public abstract void setNowMp(int nowMp);

	public void setImmediately(boolean loop) {
		this.immediately = loop;
	}

	public boolean isImmediately() {
		return this.immediately;
	}

	/**
	 * Clears the pixel offset before the tile move so the next slide in update(long) starts from
	 * the new tile.
	 */
	public void moveX(int offX) {
		this.offsetX = 0;
		super.moveX(offX);
	}

	public void moveY(int offY) {
		this.offsetY = 0;
		super.moveY(offY);
	}

	public void update(int current) {
		this.frameUpdate(current);
	}

	/**
	 * Example: action time 600, vx 1 and map unit width 48 give pixel 48 and a step of
	 * elapsed*48/600, so an elapsed 100 moves 8 pixels. The step is capped at pixel minus the
	 * current offset so it never passes the tile, and Math.max does the same for negative vx.
	 */
	@Override
	public void update(long time) {
		ani.update(time);

		if (vx != 0 || vy != 0) {
			float timed = this.getActionTime(this.action);
			float spacetime = time - lasttime;

			float pixel;
			float gp;
			if (vx != 0) {
				pixel = vx * this.getCurrentMap().getMapUnitWidth();
				gp = spacetime / (timed / pixel);
				offsetX(gp > 0 ? Math.min(gp, pixel - offsetX)
						: Math.max(gp, pixel - offsetX));
			}
			if (vy != 0) {
				pixel = vy * this.getCurrentMap().getMapUnitHeight();
				gp = spacetime / (timed / pixel);
				offsetY(gp > 0 ? Math.min(gp, pixel - offsetY)
						: Math.max(gp, pixel - offsetY));
			}
		}

		// Updated on every call, even when idle, so a new move does not inherit idle time.
		lasttime = time;
	}

	/** 角色当前方向*/
	public int getDir() {
		return dir;
	}

	/**  角色当前动作*/
	public int getAction() {
		return action;
	}

	public void setVx(int offX) {
		this.vx = offX;
	}

	public void setVy(int offY) {
		this.vy = offY;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getFrame() {
		return this.getActionFrame(this.action);
	}

	/** 角色当前偏移坐标*/
	public int getVx() {
		return this.vx;
	}

	/** 角色当前偏移坐标*/
	public int getVy() {
		return this.vy;
	}

	/**
	 * disname keeps the raw name, while name holds it passed through CommonKits.getHtmlText; both
	 * getters turn null into an empty string on first read.
	 */
	public void setName(String name) {
		this.disname = name;
		this.name = CommonKits.getHtmlText(name);
	}

	public String getDisname() {
		if (disname == null)
			disname = "";
		return disname;
	}

	public String getName() {
		if (this.name == null)
			this.name = "";
		return name;
	}

	public boolean isMovable() {
		return movable;
	}

	/**
	 * Greys the body with 0xffcccccc and remembers the previous colour. On re-enabling, the old
	 * colour comes back only if the body is still that grey, so a colour set in between is kept.
	 */
	public void setMovable(boolean movable) {
		if (this.movable != movable) {
			this.movable = movable;
			if (movable) {
				if (bodyChild.getColor() == 0xffcccccc)
					this.setColor(preColor);
			} else {
				preColor = bodyChild.getColor();
				this.setColor(0xffcccccc);
			}
		}
	}

	public int addChild(ISprite spr) {
		if (spr instanceof EventProxy)
			((EventProxy) spr).setEventOwner(this);
		return super.addChild(spr);
	}

	public boolean isDead() {
		return this.getAction() == this.getActionDeath();
	}

	public Mir2Map2D.Grid getGrid() {
		return grid;
	}

	public void setGrid(Mir2Map2D.Grid grid) {
		this.grid = grid;
	}

	public void say(String content) {
		text.setText(content);
		this.aniSay.start();
	}

	public void setAlpha(int alpha) {
		this.bodyChild.setAlpha(alpha);
	}

	public void changeActionSpd(int action, short time) {
		// speeds is not assigned in this class, so a subclass must fill it, indexed by action,
		// before this is called.
		this.speeds[action] = time;

	}

	public void setColor(int toColor) {
		bodyChild.setColor(toColor);
	}

	/**
	 * One non-repeating queued action. startNow reports the start to the map through onStart4Frame
	 * before the repeator begins, and stop reports the end through onEnd4Frame before the repeator
	 * stops.
	 */
	private class ActionPlayer extends Repeator {

		ActionEvent actionEvent;

		public ActionPlayer(ActionEvent actionEvent, int speed, int frame,
				Repeator.Repeatable repeatable) {
			super(speed, frame, repeatable);
			this.actionEvent = actionEvent;
			this.setRepeat(false);
		}

		public boolean isReceived() {
			return (this.actionEvent).isReceived();
		}

		@Override
		public void stop() {
			onEnd4Frame(this.actionEvent);
			super.stop();
		}

		@Override
		public void startNow() {
			onStart4Frame(this.actionEvent);
			super.startNow();
		}

	}

	public void addRepeator(Repeator rep) {
		this.getPulse().push(rep);
	}

	/**
	 * The cast holds because the constructor built ani around a RepeatorQueue.
	 */
	public RepeatorQueue getPulse() {
		return (RepeatorQueue) this.ani.getPulse();
	}

	public Animation getAni() {
		return this.ani;
	}

}
