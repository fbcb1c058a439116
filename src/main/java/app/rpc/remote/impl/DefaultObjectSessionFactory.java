/*
 * Wraps each connection in a DefaultObjectConnection session.
 */
package app.rpc.remote.impl;

import app.core.Connection;
import app.rpc.remote.ObjectSession;
import app.rpc.remote.ObjectSessionFactory;

/**
 * 应用对象会话处理
 *
 */
public class DefaultObjectSessionFactory implements ObjectSessionFactory {

    /**
     * 创建应用对象会话
     * @param aconn
     * @param aid
     * @return
     */
    @Override
    public ObjectSession create(Connection aconn, Object aid) {
        // String.valueOf turns any id into text, so a null id becomes the string "null" rather
        // than failing.
        return new DefaultObjectConnection(aconn, String.valueOf(aid));
    }
}
