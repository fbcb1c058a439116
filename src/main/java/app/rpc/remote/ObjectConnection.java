/*
 * Client handle: its session for remote calls, plus closing.
 */
package app.rpc.remote;

/**
 * 对象连接
 */
public interface ObjectConnection {

    ObjectSession getSession();

    void close();

    boolean isClosed();
}
