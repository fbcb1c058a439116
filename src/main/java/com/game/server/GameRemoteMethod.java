/*
 * Remote method that takes its call handle from a MessageId annotation on the Java method, so the
 * ids declared on the interfaces select each call.
 */
package com.game.server;

import app.rpc.remote.impl.DefaultRemoteMethod;

import java.lang.reflect.Method;

public class GameRemoteMethod extends DefaultRemoteMethod{

	@Override
	protected Object invoke(Object proxy, Object[] params) throws Throwable {
		return super.invoke(proxy, params);
	}
	
	public void setMethod(Method method) {
		super.setMethod(method);
		// Methods without the annotation keep the handle the base class set.
		MessageId mid = method.getAnnotation(MessageId.class);
		if (mid != null){
			setHandle(mid.id());
		}
	}
	
}
