/*
 * A touchable sprite that draws one picture-manager image. By default it takes its canvas position
 * from the image's own offset and its size from the image. Each paint applies the sprite's alpha
 * and an optional color filter to the shared Paint, then restores the previous values.
 */
package com.game.client.draw;

import android.graphics.ColorMatrixColorFilter;

import com.game.common.ISprite;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.graphics.Paint;
import com.game.picture.mir2.CachedMir2PictureManager;
import com.game.picture.mir2.SampleMir2PictureManager;

/**
 * 游戏图片
 * 
 */
public class Mir2Picture extends Sprite implements Touchable , Cloneable {

	private int alpha=255;
	private int color;
	private Object colorFilter;
	private boolean touchable=true;
	private boolean pixelPierce=true;
	/**
	 * When true and an image is present, the image offset replaces the sprite position as the
	 * canvas coordinate; it is not added to it.
	 */
	private boolean useImgOffset=true;
	
	public Mir2Picture() {
		super();
	}
	
	public Mir2Picture(String data,int resArea, int resIndex) {
		this();
		// Lookups from this class always pass false as the priority argument.
		setImage(getImage(data,resArea, resIndex));
	}

	public Mir2Picture(ISprite eventOwner,final boolean useImgOffset) {
		this();
		this.setEventOwner(eventOwner);
		this.setUseImgOffset(useImgOffset);
	}

	public void setParent(final ISprite parent){
		this.parent=parent;
	}

	
	@Override
	protected Mir2Picture clone()  {
		// Returns null if cloning is refused; the exception is only printed.
		Mir2Picture s=null;
		try {
			s=(Mir2Picture) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return s;
	}

	public boolean isUseImgOffset() {
		return useImgOffset;
	}

	public void setUseImgOffset(boolean useImgOffset) {
		this.useImgOffset = useImgOffset;
	}

	public Image getImage(final String name, final int fileIndex, final int index) {
		return CachedMir2PictureManager.getInstance().getImage(name,fileIndex, index, false);
	}

	
	@Override
	public int getCanvasX() {
		// Casts the image to PreLoadImage, so any other image type throws here.
		return isUseImgOffset()&&!isNonImage()?((SampleMir2PictureManager.PreLoadImage)getImage()).getX():super.getCanvasX();
	}
	
	@Override
	public int getCanvasY() {
		return isUseImgOffset()&&!isNonImage()?((SampleMir2PictureManager.PreLoadImage)getImage()).getY():super.getCanvasY();
	}
	
	@Override
	public int getWidth() {
		// With no image, or an empty one, the sprite's own bound is used instead.
		return isNonImage()?super.getWidth():getImage().getWidth();
	}
	
	@Override
	public int getHeight() {
		return isNonImage()?super.getHeight():getImage().getHeight();
	}
	
	@Override
	public boolean isTouchPierce() {
		return pixelPierce;
	}

	public void setTouchPierce(boolean touchPierce) {
		this.pixelPierce = touchPierce;
	}

	@Override
	public boolean isTouchable() {
		return touchable;
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public void setAlpha(int alpha) {
		this.alpha=alpha;
	}

	public int getAlpha(){
		return alpha;
	}
	
	@Override
	protected void paint(Graphics2D gra,int cx, int cy) {
		// The Paint comes from the Graphics2D and is reused, so its alpha and filter are saved
		// here and restored after drawing.
		Paint p=gra.getPaint();
		int alpha=p.getAlpha();
		ColorMatrixColorFilter cfilter=p.getColorFilter();
		p.setAlpha(getAlpha());
		// The filter is built once and cached until setColor changes the color.
		if(color!=0){
			if(this.colorFilter==null)
				this.colorFilter=p.getColorFilter(color); 
			p.setColorFilter(colorFilter);
		}else colorFilter=null;
		super.paint(gra, cx, cy);
		// Restoring after super.paint keeps this sprite's alpha and tint from reaching anything
		// drawn later.
		p.setAlpha(alpha);
		p.setColorFilter(cfilter);
	}
	
	public void setColor(int color) {
		// The cached filter is dropped only when the color really changes, so setting the same
		// color keeps it.
		if(this.color!=color)
			colorFilter=null;
		this.color=color;
	}

	public int getColor(){
		return color;
	}
	
}
