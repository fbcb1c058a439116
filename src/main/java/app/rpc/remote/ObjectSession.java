/*
 * Session through which remote objects are obtained; getServerHandler is narrowed to the object
 * handler type.
 */
package app.rpc.remote;

import app.net.AppSession;

/**
 * 对象会话,通过它获得远程对象的代理
 */
public interface ObjectSession extends AppSession {

    /**
     * 获得对方名为name的对象的代理
     */
    <T> T getRemote(String name, Class<T> iface);

    /**
     * 已经获得过的远程对象,没有时返回null
     */
    RemoteObject getRemoteObject(String name);

    @Override
    ObjectServerHandler getServerHandler();
}
