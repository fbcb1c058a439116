/*
 * Wraps an Android bitmap in its own Graphics2D, so an image is both something
 * Graphics2D.drawImage can draw and a surface to draw on through getGraphics. Size, emptiness,
 * transparency checks and recycling all go through that Graphics2D's bitmap.
 */
package com.game.graphics;

import android.graphics.Canvas;

public class Image
{
    protected Graphics2D g;
    /**
     * Graphics2D.drawImage casts this to an Android bitmap; with the no-argument constructor it
     * stays null until setBitmap is called.
     */
    public Object getSource(){return g.bitmap;}
    public Image(){
        this.g=new Graphics2D();
    }

    public Image(final int width,final int height){
        this.g=new Graphics2D();
        setBitmap(Toolkit.createBitmap(width,height));
    }
    public Image(final android.graphics.Bitmap data) {
        this.g=new Graphics2D(data);
    }

    public int getHeight() {
        return this.g.getHeight();
    }

    public int getWidth() {
        return this.g.getWidth();
    }

    public Graphics2D getGraphics() {
        return this.g;
    }

    public Canvas getCanvas(){
        return this.g.canvas;
    }

    /**
     * @param g the g to set
     */
    public void setGraphics2D(final Graphics2D g) {
        this.g = g;
    }

    public void setBitmap(final android.graphics.Bitmap bitmap) {
        this.g.setBitmap(bitmap);
    }

    /**
     * True before any bitmap is set and once destory has recycled it.
     */
    public boolean isEmpty() {
    	return g.bitmap==null||g.bitmap.isRecycled();
    }

    public void destory(){
    	if(g!=null)g.destory();
    }

    public boolean isTransColor(int x, int y) {
       return g.isTransColor(x,y);
    }

	/**
	 * Always 0; an image carries no position of its own.
	 */
	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}
	
	/**
	 * Bytes held by the bitmap's pixels, or 0 without a bitmap.
	 */
	public int size(){
		return g.bitmap!=null?g.bitmap.getByteCount():0;
	}
	
}
