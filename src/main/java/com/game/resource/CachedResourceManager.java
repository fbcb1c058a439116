/*
 * Wraps a ResourceManager with a CacheWrapper so that values derived from a resource are stored
 * under a key built from class, name and id. getResource and clear go to the wrapped manager, and
 * clearAll also empties the cache. get is the cached path.
 */
package com.game.resource;

import com.game.cache.Cache;
import com.game.cache.CacheWrapper;
import com.game.cache.Key;
import com.game.cache.KeyFactory;

public class CachedResourceManager implements ResourceManager{

	ResourceManager mgr;
	CacheWrapper wrapper;
	
	public CachedResourceManager(ResourceManager mgr, Cache cache){
		
		this.mgr = mgr;
		
		wrapper = new CacheWrapper(cache);
	}
	
	public CachedResourceManager(ResourceManager mgr){
		
		this.mgr = mgr;
		
		wrapper = new CacheWrapper();
	}
	
	public ResourceManager getResourceManager(){
		
		return mgr;
	}
	
	public CacheWrapper getCacheWrapper(){
		
		return wrapper;
	}

	@Override
	public <T extends Resource> T getResource(Class<T> clz, Object name) {
		
		return mgr.getResource(clz, name);
	}

	public static <T extends Resource> Key createKey(Class<T> clz, Object name, int id){
		return KeyFactory.createKey(clz, name, id);
	}
	
	/**
	 * Returns null when the resource is missing. On a miss, the value from resource.get is stored
	 * with the given size and the key is kept. On a hit, the newly made key is handed back to
	 * KeyFactory.recycle.
	 */
	public <T extends Resource, V> V get(Class<T> clz, Object name, V res, int id, int size){
		
		T resource = getResource(clz, name);
		
		Object obj = null;
		if(resource != null){
			Key key = createKey(clz,name,id);
			obj = wrapper.get(key);
			if(obj == null){
				obj = resource.get(res, id);
				wrapper.set(key,obj, size);
			}else
				KeyFactory.recycle(key);
		}
		
		return (V) obj;
	}

	@Override
	public void clear(Class clz) {
		
		mgr.clear(clz);
	}

	@Override
	public void clearAll() {
		
		mgr.clearAll();
		
		// Clears the cache as well, so values derived from the released resources are not served
		// afterwards.
		getCacheWrapper().clearAll();
	}

	
}
