package com.game.picture.mir2;

import com.game.graphics.Image;
import com.game.picture.PictureManager;
import com.game.resource.mir2.Mir2ResourceManager;

/**
 * Mir2图片管理器接口。
 * 
 * @see PictureManager
 */
public interface Mir2PictureManager extends PictureManager {
	/**
	 * 得到Mir2原始文件名，*.Wil和*.Wix名称不带后缀名
	 */
	public String getName(String name, int fileIndex);

	/** 获取图片 */
	public Image getImage(String name, int fileIndex, int imageIndex);

	/** 获取图片 */
	public Image getImage(String name, int fileIndex, int imageIndex,
			boolean priority);

	/** 得到资源管理器 */
	public Mir2ResourceManager getResourceManager();
}
