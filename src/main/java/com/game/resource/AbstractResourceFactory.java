/*
 * Maps classes to ResourceCreator objects and builds a resource by asking the creator registered
 * for its class. Registering a class again replaces its creator, and create returns null when none
 * is registered.
 */
package com.game.resource;

import java.util.HashMap;
import java.util.Map;

public class AbstractResourceFactory implements ResourceFactory {

	/**
	 * Keyed by exact Class, so a creator for a supertype is not used for a subclass.
	 */
	protected Map<Class, ResourceCreator> map = new HashMap<Class, ResourceCreator>();
	
	protected AbstractResourceFactory() {}
	
	/**
	 * 注册对应类型的资源创建的接口对象
	 * @param clz
	 * @param creator
	 */
	public <T> void registerCreator(Class<T> clz, ResourceCreator<T> creator){

		map.put(clz, creator);
	}
	
	/**
	 * 根据指定类型获取创建资源的接口对象
	 * @param clz
	 * @return
	 */
	public <T> ResourceCreator<T> getCreator(Class<T> clz){
		
		return map.get(clz);
	}
	
	/**
	 * 根据指定类型删除创建资源的接口对象
	 * @param clz
	 */
	public <T> ResourceCreator<T> unregisterCreator(Class<T> clz){
		
		return map.remove(clz);
	}

	@Override
	public <T> T create(Class<T> clz) {
		
		ResourceCreator<T> creator = map.get(clz);
		
		if(creator != null)
			return creator.create();
		else
			return null;
	}

}
