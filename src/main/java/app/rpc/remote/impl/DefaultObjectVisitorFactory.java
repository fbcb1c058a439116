/*
 * Supplies remote visitors for a session by delegating wholly to DefaultRemoteVisitor.allocate.
 */
package app.rpc.remote.impl;

import app.net.AppSession;
import app.rpc.remote.RemoteVisitor;
import app.rpc.remote.RemoteVisitorFactory;

/**
 * 应用远程访问工厂
 *
 */
public class DefaultObjectVisitorFactory implements RemoteVisitorFactory {

    @Override
    public RemoteVisitor create(AppSession session) {
        return DefaultRemoteVisitor.allocate(session);
    }
}
