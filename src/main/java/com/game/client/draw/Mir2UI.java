/*
 * A draggable UI sprite whose images come from the picture manager with priority true. useImgBound
 * decides where its size comes from. The no-argument constructor sizes it from the image, while
 * the constructors that take an explicit size use their own bounds.
 */
package com.game.client.draw;

import com.game.graphics.Image;
import com.game.picture.mir2.CachedMir2PictureManager;

/**
 * Mir2Gl图集加载
 * 
 */
public class Mir2UI extends DragSprite {

	/**
	 * When true and an image is present, width and height come from the image rather than the
	 * sprite's bound.
	 */
	private boolean useImgBound;

	public Mir2UI() {
		super();
		this.useImgBound=true;
	}

	public Mir2UI(int x, int y, int width, int height, Image image) {
		super(x, y, width, height, image);
		this.useImgBound=false;
	}

	public Mir2UI(int x, int y, int width, int height, String data, int index) {
		// getImage is static, so it can be called before the super constructor runs.
		this(x, y, width, height, getImage(data, index));
	}

	public boolean isUseImgBound() {
		return useImgBound;
	}

	public void setUseImgBound(boolean useImgBound) {
		this.useImgBound = useImgBound;
	}

	/**
	 * set image
	 * 
	 * @param key
	 *            图集名称
	 * @param position
	 *            当前图集索引
	 */
	public void setImage(String key, int position) {
		super.setImage(getImage(key, position));
	}

	public void setImage(String key, int keyIndex, int position) {
		super.setImage(getImage(key, keyIndex, position));
	}

	/**
	 * 按图集名称和位置索引取图片
	 * 
	 * @param file
	 *            图集名称
	 * @param position
	 *            图集的位置索引
	 */
	public static Image getImage(String file, int position) {
		return CachedMir2PictureManager.getInstance().getImage(file, position, true);
	}

	public static Image getImage(String file, int fileIndex, int position) {
		return CachedMir2PictureManager.getInstance().getImage(file, fileIndex, position, true);
	}
	
	@Override
	public int getWidth() {
		// For example, a 100x20 image with useImgBound gives width 100 whatever bound was set.
		return useImgBound&&!isNonImage()?getImage().getWidth():super.getWidth();
	}
	
	@Override
	public int getHeight() {
		return useImgBound&&!isNonImage()?getImage().getHeight():super.getHeight();
	}

}
