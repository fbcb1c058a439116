package com.game.picture;

import com.game.cache.Cache;
import com.game.cache.CacheWrapper;
import com.game.cache.Key;
import com.game.cache.KeyFactory;
import com.game.graphics.Image;
import com.game.resource.ResourceManager;

/**
 * Keeps the images of another picture manager in a cache, keyed by (key, index).
 */
public class CachedPictureManager implements PictureManager {

	PictureManager mgr;
	CacheWrapper wrapper;

	public CachedPictureManager(PictureManager mgr, Cache cache) {

		this.mgr = mgr;

		wrapper = new CacheWrapper(cache);
	}

	public CachedPictureManager(PictureManager mgr) {

		this.mgr = mgr;

		wrapper = new CacheWrapper();
	}

	public PictureManager getPictureManager() {

		return mgr;
	}

	public CacheWrapper getCacheWrapper() {

		return wrapper;
	}

	@Override
	public ResourceManager getResourceManager() {

		return mgr.getResourceManager();
	}

	@Override
	public Image getImage(Object key, int index) {

		return getImage(key, index, false);
	}

	/**
	 * Asks the wrapped manager only on a cache miss; an image it gives is stored with its size, a
	 * key not stored goes back to the factory.
	 */
	@Override
	public Image getImage(Object key, int index, boolean priority) {

		// The keys come from a factory that takes them back, so each key must be either stored in
		// the cache or recycled exactly once.
		Key k = KeyFactory.createKey(key, index);
		Image img = (Image) wrapper.get(k);
		if (img == null) {
			img = mgr.getImage(key, index, priority);
			// Null is not cached, so a missing image goes to the wrapped manager on every call.
			if (img != null)
				wrapper.set(k, img, img.size());
			else
				KeyFactory.recycle(k);
		} else
			KeyFactory.recycle(k);

		return img;
	}

	@Override
	public int getImageSize(Object key) {

		// Sizes and key lists are not cached and always come from the wrapped manager.
		return mgr.getImageSize(key);
	}

	@Override
	public Object[] getImageKeys() {

		return mgr.getImageKeys();
	}

	/**
	 * The wrapped manager lets go of its images first, then the cache is emptied.
	 */
	@Override
	public void recycle() {

		mgr.recycle();

		getCacheWrapper().clearAll();
	}
}
