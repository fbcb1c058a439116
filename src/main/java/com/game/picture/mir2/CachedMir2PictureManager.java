/*
 * Serves Mir2 images through a picture cache placed in front of a wrapped Mir2PictureManager. It
 * lazily builds one shared instance whose chain runs from a file or assets resource manager,
 * through a caching resource manager, to SampleMir2PictureManager. A lookup maps a name and file
 * index to a file name and checks the cache under that name plus the image index. On a miss it
 * asks the wrapped manager and stores the result under the size the image reports.
 */
package com.game.picture.mir2;

import com.game.cache.Cache;
import com.game.cache.Key;
import com.game.cache.KeyFactory;
import com.game.graphics.Image;
import com.game.picture.CachedPictureManager;
import com.game.resource.mir2.CachedMir2ResourceManager;
import com.game.resource.mir2.Mir2AssetsFileSystem;
import com.game.resource.mir2.Mir2FileResourceManager;
import com.game.utils.CommonKits;

import java.io.File;

/**
 * 缓存版本的Mir2图片管理器，额外添加了缓存支持。<br>
 * 实际的图片处理功能由具体的子管理器指定。
 */
public class CachedMir2PictureManager extends CachedPictureManager implements
		Mir2PictureManager {
	private static CachedMir2PictureManager instance;

	/**
	 * Assets文件模式或者Data目录,Map目录不存在
	 */
	public static boolean ASSETS_MODE = false;

	/** 销毁缓存 */
	public static void destory() {
		// Recycling and clearing the instance makes the next getInstance rebuild the whole chain
		// and re-evaluate ASSETS_MODE.
		if (instance != null) {
			instance.recycle();
			instance = null;
		}
	}

	public static CachedMir2PictureManager getInstance() {
		if (instance == null) {
			// The client path decides the mode: assets are used when either Data or Map is missing
			// under it, and plain files only when both exist.
			String root = CommonKits.getClientPath();

			// 自动判断是否全部从Assets中读取还是文件系统中读取
			ASSETS_MODE = !new File(root + "/Data").exists()
					| !new File(root + "/Map").exists();
			Mir2FileResourceManager fileResMgr;
			if (ASSETS_MODE) {
				fileResMgr = new Mir2FileResourceManager(new Mir2AssetsFileSystem(
						""));
			} else {
				fileResMgr = new Mir2FileResourceManager(new File(root));
			}
			CachedMir2ResourceManager resMgr = new CachedMir2ResourceManager(fileResMgr);

			// 图片资源管理器(默认)
			Mir2PictureManager mgr = new SampleMir2PictureManager(resMgr);

			instance = new CachedMir2PictureManager(mgr);
		}
		return instance;
	}

	public CachedMir2PictureManager(Mir2PictureManager mgr, Cache cache) {
		super(mgr, cache);
	}

	public CachedMir2PictureManager(Mir2PictureManager mgr) {
		super(mgr);
	}

	@Override
	public CachedMir2ResourceManager getResourceManager() {
		return (CachedMir2ResourceManager) super.getResourceManager();
	}

	@Override
	public Mir2PictureManager getPictureManager() {
		return (Mir2PictureManager) super.getPictureManager();
	}

	public String getName(String name, int fileIndex) {
		return getPictureManager().getName(name, fileIndex);
	}

	public Image getImage(String name, int fileIndex, int imageIndex) {
		return getImage(name, fileIndex, imageIndex, false);
	}

	@Override
	public Image getImage(String name, int fileIndex, int imageIndex,
			boolean priority) {
		if (name == null || imageIndex < 0) {
			return null;
		}

		// The cache key uses the mapped file name, e.g. Hum with file index 1 becomes Hum2, plus
		// the image index.
		String newName = getName(name, fileIndex);

		Key key = KeyFactory.createKey(newName, imageIndex);

		Image img = (Image) getCacheWrapper().get(key);
		if (img == null) {
			img = getPictureManager().getImage(name, fileIndex, imageIndex,
					priority);

			// A key is kept only when the cache stores it; every other path hands it back to
			// KeyFactory.
			if (img != null) {
				getCacheWrapper().set(key, img, img.size());
			} else {
				KeyFactory.recycle(key);
			}

		} else {
			// A cache hit still refreshes the priority of a pending preload image, so its next
			// load honours this request.
			if (img instanceof SampleMir2PictureManager.PreLoadImage) {
				((SampleMir2PictureManager.PreLoadImage) img).priority = priority;
			}
			KeyFactory.recycle(key);
		}

		return img;
	}

	/**
	 * Totals the bytes held by this picture cache and by the resource manager's raw data cache.
	 */
	public int getCachedDataSize() {
		return getCacheWrapper().size()
				+ getResourceManager().getCacheWrapper().size();
	}

}
