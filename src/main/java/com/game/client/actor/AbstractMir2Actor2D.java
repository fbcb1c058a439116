/*
 * Draws a Mir2 actor's body by asking subclasses for a file name, a file index, a body offset and
 * the current frame, then fetching image offset+frame from the picture manager. draw takes a
 * DrawImage2D strategy from getBodyDrawImage2D and hands it that image; a null image means nothing
 * visible. A packed feature int is decoded through the Featureable into a race, and the race plus
 * the current action select an ActorInfo holding animation start, frame count, skip and timing.
 */
package com.game.client.actor;

import com.game.client.scene.DrawImage2D;
import com.game.client.scene.Point2D;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.picture.mir2.Mir2PictureManager;

/**
 * 实体<b>抽象类</b>,Mir2的实体
 * 
 */
public abstract class AbstractMir2Actor2D implements Point2D {
	/**
	 * 加载的优先级,<br>
	 * true表示高优先级,则在优先给它加载资源
	 * <br>
	 * false表示低优先级,则在只有空闲资源时才加载资源
	 */
	public static final boolean LOAD_PRIORITY=false;
	/**
	 * getRace decodes through this field. It starts as Featureable.DEFAULT, which is null, so a
	 * subclass must assign it or override getFeatureable before getRace is used.
	 */
	Featureable featureable=Featureable.DEFAULT;
	private Mir2PictureManager mgr;
	public AbstractMir2Actor2D(Mir2PictureManager mgr){
		this.mgr=mgr;
	}
	public void draw(Graphics2D g2d, int canvasX, int canvasY,
			int canvasWidth, int canvasHeight) {
		DrawImage2D d2d=getBodyDrawImage2D();
		if(d2d!=null){
			d2d.draw(g2d, getCurrentBodyImage(), canvasX, canvasY);
		}
	}
	/**返回当前的身体图像,如果值为null,那么表示透明 */
	protected Image getCurrentBodyImage(){
		Image image;
		int fileIndex=getCurrentFileIndex();
		int offset=getCurrentBodyOffset();
		String fileName=getFileName();
		int currFrame=getCurrentFrame();
		// Any negative frame, index or offset, or a null file name, skips the lookup and returns
		// null, which callers treat as transparent.
		if(currFrame>=0&&fileIndex>=0&&offset>=0&&fileName!=null){
			// The frame is counted from the body's page offset, e.g. offset 60 and current frame 3
			// read image 63.
			int frame=offset+currFrame;
			// LOAD_PRIORITY is false, so the manager is asked to load at low priority.
			image=mgr.getImage(fileName, fileIndex, frame,LOAD_PRIORITY);
		}else{
			image=null;
		}
		return image;
	}
	/**当前实体的偏移量,放在第几页文件,如60 */
	protected abstract int getBodyOffset(int feature);
	/**获取当前的实体偏移量,相当于调用 getBodyOffset(getCurrentFeature()) */
	protected int getCurrentBodyOffset() {
		return getBodyOffset(getCurrentFeature());
	}
	/**获取当前的 FileName*/
	protected abstract String getFileName();
	/**获取当前的 fileIndex,相当于调用 getFileIndex(getCurrentFeature())*/
	protected int getCurrentFileIndex(){
		return getFileIndex(getCurrentFeature());
	}
	/**获取文件索引 */
	protected abstract int getFileIndex(int feature);
	/**
	 * Subclasses override this to change how the body image is placed; returning null suppresses
	 * drawing in draw.
	 */
	protected DrawImage2D getBodyDrawImage2D(){
		return DrawImage2D.DEFAULT_DRAW_IMAGE;
	}
	/**
	 * 获取当前状态的动画信息,相当于调用<br>
	 * getActorInfo(getCurrentFeature())
	 */
	protected ActorInfo getCurrentActionInfo() {
		return getActorInfo(getCurrentFeature());
	}
	/**获取当前状态的信息,<br>
	 * 相当于调用:<br>
	 * getActorInfo(getCurrentAction(),getRace(feature)); */
	protected ActorInfo getActorInfo(int feature){
		// The feature only chooses the race; the action always comes from getCurrentAction.
		return getActorInfo(getCurrentAction(), getRace(feature));
	}
	/**获取当前的状态 */
	protected abstract int getCurrentAction();
	/**获取当前的帧 */
	protected abstract int getCurrentFrame();
	/**获取当前的特征 */
	protected abstract int getCurrentFeature();
	/**获取种族 */
	protected int getRace(int feature){
		return getFeatureable().decode().getRace(feature);
	}
	protected abstract ActorInfo getActorInfo(int action, int race);
	protected Featureable getFeatureable() {
		return featureable;
	}
	/**
	 * It is a non-static inner class, so each instance needs an enclosing actor.
	 */
	public class ActorInfo {
		/**对应静态数据的start  */
		public final int start;
		/**帧数  */
		public final int frame;
		/**跳跃帧数,如方向8,但有效果的帧数只占{@link #frame}中的4帧,则skip=(8-4=)4  */
		public final int skip;
		/**单帧时间 */
		public final int time;
		/**
		 * 使用的帧数,<br>
		 * 也表示与当前的特征对应的{@link ActorInfo }的下标,及<br>
		 * getActorInfo(getCurrentAction(),getRace(feature))[useTick]<br>
		 * 的useTick索引 */
		public final int useTick;
		public ActorInfo(int start, int frame, int skip, int time,int useTick) {
			super();
			this.start = start;
			this.frame = frame;
			this.skip = skip;
			this.time = time;
			this.useTick = useTick;
		}
	}
}
