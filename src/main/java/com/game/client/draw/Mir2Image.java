/*
 * Wraps one PreLoadImage, fetched from the cached picture manager at construction, and forwards
 * every overridden call to it: size, offsets, graphics, transparency, destroy, equality and hash.
 */
package com.game.client.draw;

import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.picture.mir2.CachedMir2PictureManager;
import com.game.picture.mir2.SampleMir2PictureManager;

/**
 * 包含偏移点的图片
 * 
 */
public class Mir2Image extends Image {

	private SampleMir2PictureManager.PreLoadImage img;

	public Mir2Image(final String name, final int area, final int index) {
		// The cast fails at construction if the manager returns another Image type.
		img = (SampleMir2PictureManager.PreLoadImage) CachedMir2PictureManager.getInstance().getImage(name, area, index);
	}

	@Override
	public String toString() {
		return img.toString();
	}

	@Override
	public Object getSource() {
		return img.getSource();
	}
	@Override
	public Graphics2D getGraphics() {
		return img.getGraphics();
	}

	@Override
	public int getHeight() {
		return img.getHeight();
	}

	@Override
	public int getWidth() {
		return img.getWidth(); 
	}

	@Override
	public int getX() {
		return this.img.getX();
	}

	@Override
	public int getY() {
		return this.img.getY();
	}

	@Override
	public void destory() {
		// Destroys the wrapped image itself, not only this wrapper.
		img.destory();
	}

	@Override
	public boolean equals(final Object obj) {
		// Compares the argument against the wrapped image, not against this wrapper.
		return img.equals(obj);
	}

	@Override
	public int hashCode() {
		return img.hashCode();
	}
	
	
	@Override
	public boolean isEmpty() {
		return this.img.isEmpty();
	}
	
	@Override
	public boolean isTransColor(int x, int y) {
		return img.isTransColor(x, y);
	}

}
