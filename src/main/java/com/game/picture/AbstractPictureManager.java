package com.game.picture;

import com.game.resource.ResourceManager;

/**
 * Base of the picture managers that read their images through a resource manager.
 */
public abstract class AbstractPictureManager implements PictureManager {

	private ResourceManager mgr;

	public AbstractPictureManager(ResourceManager mgr) {
		// Kept as given; subclasses reach it through getResourceManager.
		this.mgr = mgr;
	}

	@Override
	public ResourceManager getResourceManager() {
		return mgr;
	}
}
