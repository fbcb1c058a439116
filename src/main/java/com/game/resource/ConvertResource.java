/*
 * Holds a prototype value and a table of Convert functions keyed by class. get turns a requested
 * value into a result by running the matching converter on the value, the prototype and an id. The
 * converter is found by the value's exact class first, then the interfaces its class declares,
 * then its superclass chain.
 */
package com.game.resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class ConvertResource<T> implements Resource<T> {

	
	private T prototype;
	private Map<Class<?>, Convert<?,?>> converts = new HashMap<Class<?>, Convert<?,?>>();
	
	protected <V> Convert<T,V> setConvert(Class<V> clz, Convert<T,V> converter){
		
		return (Convert<T, V>) converts.put(clz, converter);
	}
	
	protected <V> Convert<T,V> getConvert(Class<V> clz){
		
		return (Convert<T, V>) converts.get(clz);
	}
	
	protected <V> Convert<T,V> removeConvert(Class<V> clz){
		
		return (Convert<T, V>) converts.remove(clz);
	}
	
	protected <V> boolean hasConvert(Class<V> clz){
		
		return converts.containsKey(clz);
	}

	@Override
	public T prototype() {
		
		return prototype;
	}

	@Override
	public <V> V get(V v, int id) {

		Class<? super V> clz = getSupportClass(v);
		
		Convert<T,V> cnvt = null;
		if(clz != null){
			cnvt = getConvert((Class<V>) clz);
			try {
				// An IOException from the converter is printed and get returns null, as it does
				// when no class matches.
				return  cnvt.convert(v,prototype(),id);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	@Override
	public void prototype(T resource) {
		
		prototype = resource;
	}
	
	private Class hasSupportSuperClass(Class clz){
		
		// Walks up the superclasses until one has a converter, and returns null once past Object.
		if(clz == null)
			clz = null;
		else if(!hasConvert(clz))
			clz = hasSupportSuperClass(clz.getSuperclass());
		
		return clz;
	}
	
	private Class hasSupportInterface(Class clz){

		// Only interfaces the class itself declares are checked, not those of its superclasses or
		// its superinterfaces.
		Class[] classes = clz.getInterfaces();
		for(Class<?> c : classes){
			if(hasConvert(c))
				return c;
		}
		
		return null;
	}
	
	public <V> Class<? super V> getSupportClass(V v) {
		
		Class clz = null;
		
		// A null value finds no class, so isSupport is false and get returns null.
		if(v != null){
			if(hasConvert(v.getClass()))
				clz = v.getClass();
			else{
				clz = hasSupportInterface(v.getClass());
				if(clz == null)
					clz = hasSupportSuperClass(v.getClass().getSuperclass());
			}
		}
		
		return clz;
	}

	@Override
	public <V> boolean isSupport(V obj) {
		
		return getSupportClass(obj) != null;
	}
	
	public interface Convert<T,V>{
		
		V convert(V v, T prototype, int id) throws IOException;
	}

}
