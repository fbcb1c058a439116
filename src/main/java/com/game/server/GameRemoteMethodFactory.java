/*
 * Makes the RPC layer build GameRemoteMethod objects: generated proxy classes always extend
 * GameRemoteMethod whatever base class is requested, and plain instances come from
 * newDefaultRemoteMethod, so MessageId handles apply to every remote method.
 */
package com.game.server;

import app.rpc.remote.DefaultRemoteMethodFactory;
import app.rpc.remote.impl.DefaultRemoteMethod;

import java.lang.reflect.Method;

import javassist.NotFoundException;

public class GameRemoteMethodFactory extends DefaultRemoteMethodFactory{
	@Override
	protected synchronized Class<?> proxyRemoteMethod(ClassLoader cl, Method method, Class<?> baseClass) throws NotFoundException {
		return super.proxyRemoteMethod(cl, method, GameRemoteMethod.class);
	}
	@Override
	protected DefaultRemoteMethod newDefaultRemoteMethod() {
		return new GameRemoteMethod();
	}
}
