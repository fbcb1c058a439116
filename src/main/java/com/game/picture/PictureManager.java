package com.game.picture;

import com.game.graphics.Image;
import com.game.resource.ResourceManager;

/**
 * 图片管理器接口：按资源名称(key)和序号取图片。
 */
public interface PictureManager {

	/** 获取图片，不优先加载 */
	public Image getImage(Object key, int index);

	/**
	 * 获取图片
	 * 
	 * @param priority
	 *            true: loads on the calling thread; false: may load later
	 */
	public Image getImage(Object key, int index, boolean priority);

	/** Number of images the key holds. */
	public int getImageSize(Object key);

	/** Every key this manager can open. */
	public Object[] getImageKeys();

	/** Lets go of the images held. */
	public void recycle();

	/** 得到资源管理器 */
	public ResourceManager getResourceManager();
}
