/*
 * Keeps the calling session per thread, so service code can reach its caller, as the test's
 * DBServ.kill does to call back the client.
 */
package app.rpc.remote.service;

import app.rpc.remote.ObjectSession;

/**
 * 服务调用上下文: 当前线程正在处理的请求来自哪个会话
 */
public class ServiceContext {
    private static final ThreadLocal<ObjectSession> SESSION = new ThreadLocal<ObjectSession>();

    /**
     * 当前调用者的会话,不在调用中时为null
     */
    public static ObjectSession getSession() {
        return SESSION.get();
    }

    public static void setSession(ObjectSession session) {
        if (session == null) {
            // Null removes the entry rather than storing null, so the thread keeps no reference to
            // the old session.
            SESSION.remove();
        } else {
            SESSION.set(session);
        }
    }
}
