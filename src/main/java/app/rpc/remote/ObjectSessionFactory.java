/*
 * Creates the session for each newly accepted connection, given an id.
 */
package app.rpc.remote;

import app.core.Connection;

/**
 * 为新连接创建对象会话
 */
public interface ObjectSessionFactory {

    ObjectSession create(Connection conn, Object id);
}
