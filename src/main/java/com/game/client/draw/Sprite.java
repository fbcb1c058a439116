/*
 * Base drawable sprite holding an image, visibility, absolute or parent-relative placement,
 * optional clipping and an event proxy. repaint calls update, works out the canvas position, then
 * paints the sprite before its children, so children draw on top. Focus and the stage are static
 * and shared by all sprites. A sprite can also route its events to an owner whose listeners it
 * shares.
 */
package com.game.client.draw;

import android.graphics.Color;

import com.game.client.Stage;
import com.game.common.BaseSprite;
import com.game.common.Event;
import com.game.common.ISprite;
import com.game.event.EventProxy;
import com.game.event.GenericEvent;
import com.game.event.ImageChangedEvent;
import com.game.event.ResizeEvent;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.graphics.Paint;
import com.game.graphics.Rect;

import java.util.List;

public class Sprite extends BaseSprite implements Drawable,EventProxy {

	/**
	 * Only one sprite is focused at a time across all sprites.
	 */
	private static ISprite focused;
	
	/**
	 * One stage shared by every sprite; used for layout sizes and deferred tasks.
	 */
	protected static final Stage stage=new Stage();

	public static final Paint defaultPaint;
	static {
		defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		defaultPaint.setColor(Color.GRAY);
		defaultPaint.setTextSize(12);
	}
	private boolean visible = true;
	private Image image;
	private boolean absolute;
	private boolean scroll;
	private ISprite eventProxy;

	public Sprite(){}
	
	public Sprite(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Assigns the fields directly, so no ResizeEvent is sent, unlike the constructor that takes an
	 * image.
	 */
	public Sprite(final int x, final int y,final int width,final int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Sprite(int x, int y, int width, int height, Image image) {
		setPoint(x, y);
		setBound(width, height);
		setImage(image);
	}

	public Sprite(final Image image){
		// Direct assignment; no ImageChangedEvent is sent.
		this.image=image;
	}
	
	public Sprite(int width, int height, boolean autoSort) {
		this(width, height);
		setAutoSort(autoSort);
	}

	public void focuse() {
		Sprite.focused = this;
	}

	public void unfocuse() {
		// Clears focus even if another sprite holds it.
		Sprite.focused = null;
	}
	
	public boolean isFocus() {
		return this == focused;
	}

	public boolean isNonImage() {
		// An empty image counts as no image.
		return image==null||image.isEmpty();
	}

	/**
	 * 是否只在自身区域内裁剪绘制
	 */
	public void setScroll(final boolean limitDraw) {
		this.scroll = limitDraw;
	}

	public boolean isScroll() {
		return scroll;
	}

	public void setImage(Image img) {
		// Setting the same reference again sends no ImageChangedEvent.
		if(image==img)
			return;
		this.image = img;
		if(this.hasListeners(ImageChangedEvent.class))
			dispatchEvent(new ImageChangedEvent());
	}

	@Override
	public void destory() {
		if (image != null) {
			Image tmp = image;
			// The field is cleared before the old image is destroyed, so getImage returns null
			// from then on.
			image = null;
			tmp.destory();
		}
		super.destory();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	protected void repaintChilds(final Graphics2D g, int x, int y){
		if(getChildSize()==0)
			return;
		List<ISprite> list=getChildList();
		final int size=list.size();
		for (int i = 0; i < size; i++) {
			final ISprite spr = list.get(i);
			// Null entries in the child list are skipped.
			if(spr==null)
				continue;
			if (spr instanceof Drawable) {
				// 绘制所有可绘制的子
				repaintChild(g, x, y, i, (Drawable)spr);
			}
		}
	}

	protected void repaintChild(final Graphics2D g, int x, int y, int idx, Drawable spr) {
		spr.repaint(g, x, y);
	}

	protected void paint(final Graphics2D g,final int x,final int y){
		// The image is stretched to the sprite's width and height.
		if(image!=null)
			g.drawImage(image, x, y,getWidth(),getHeight());
	}
	
	@Override
	public void update(long time){}
	
	/**
	 * 渲染入口
	 */
	@Override
	public void repaint(final Graphics2D g,final int cx,final int cy) {
		// update runs even when the sprite is invisible.
		update(UPDATE_START_TIME);
		if(visible){
			int x,y;
			// Absolute sprites ignore the parent offset: parent at 50 and canvas x 10 gives 60
			// when relative, 10 when absolute.
			if(absolute){
				 x=getCanvasX();
				 y=getCanvasY();
			}else{
				x=cx+getCanvasX();
				y=cy+getCanvasY();
			}
			// 裁剪到自身区域
			if (isScroll()) {
				try {
					g.save();
					// Passes right and bottom as x + width and y + height.
					g.clipRect(x, y, x + getWidth(), y + getHeight());
					paint(g, x, y);
					repaintChilds(g, x, y);
				} finally {
					// Restoring in finally undoes the clip even if painting throws.
					g.restore();
				}
			} else {
				paint(g, x, y);
				repaintChilds(g, x, y);
			}
		}
	}

	@Override
	public void repaint(final Graphics2D g) {
		this.repaint(g,0,0);
	}

	public Image getImage() {
		return this.image;
	}

	 /**
	  * Shared by all sprites; each call overwrites and returns the same Rect, so use it before
	  * calling again.
	  */
	 private static Rect destRect=new Rect();
	
	public Rect getDstRect(final Graphics2D g,final int dx,final int dy) {
		// The last two values are the space left to the right of and below the sprite on the
		// canvas.
		destRect.set(dx, dy, g.getWidth()-dx-getWidth(), g.getHeight()-dy-getHeight());
		return destRect;
	}

	 private static Rect rect=new Rect();
	
	protected Rect getSrcRect(){
		// Needs a non-null image; the sizes are the image's extra width and height beyond the
		// sprite.
		rect.set(0,0,image.getWidth()-getWidth(), image.getHeight()-getHeight());
		return rect;
	}
	
	@Override
	public void dispatchEvent(final Event evt) {
		doDispachEvent(evt);
	}

	public void addDispatchEvent(final Event event){
		// Queues the dispatch on the stage instead of running it now.
		stage.execute(new Runnable(){
			public void run() {
				doDispachEvent(event);
			}
		});
	}
	
	@Override
	public void setBound(int width, int height) {
		// A ResizeEvent is sent only when the size really changes.
		if(this.width!=width||this.height!=height){
			this.setWidth(width);
			this.setHeight(height);
			dispatchEvent(new ResizeEvent(width,height));
		}
	}

	public void setAbsolute(boolean absolute) {
		this.absolute=absolute;
	}
	
	public boolean isAbsolute() {
		return absolute;
	}

	public void toParentCenter() {
		// Absolute sprites center on the stage, others on their parent.
		if(absolute)
			setPoint((stage.getWidth()-getWidth())/2, (stage.getHeight()-getHeight())/2);
		else super.toParentCenter();
	}

	@Override
	public int getStageCanvasY() {
		int scy=getCanvasY();
		// An absolute sprite stops the walk up the parent chain.
		if(!isAbsolute()&&parent!=null)
			scy+=parent.getStageCanvasY();
		return scy;
	}
	
	@Override
	public int getStageCanvasX() {
		int scx=getCanvasX();
		if(!isAbsolute()&&parent!=null)
			scx+=parent.getStageCanvasX();
		return scx;
	}
	
	@Override
	public void clearListeners() {
		
	}

	@Override
	protected void onBeginEvent(Event ev) {
		// Events must be GenericEvent here; their source is switched to the proxy owner.
		if(this.eventProxy!=null){
			((GenericEvent)ev).setSource(eventProxy);
		}else super.onBeginEvent(ev);
	}
	
	@Override
	public void setEventOwner(ISprite eventOwner) {
		this.eventProxy=eventOwner;
		setShareListeners(eventOwner);
	}

	@Override
	public void setShareListeners(ISprite eventOwner) {
		// Takes the owner's listeners object, so both sprites use the same listeners.
		this.listeners=eventOwner.getListeners();
	}
	
}
