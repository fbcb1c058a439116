/*
 * Default factory that builds and logs in a client connection from the URL's protocol, host, port
 * and path, plus the credentials.
 */
package app.rpc.remote.impl;

import app.rpc.remote.ObjectConnection;

import java.io.IOException;

/**
 * 客户端对象连接工厂
 */
public class DefaultClientObjectConnectionFactory {

    public ObjectConnection create(RemoteUrl url, String username, String password) throws IOException {
        return new DefaultClientObjectConnection(url.getProtocol(), url.getHostName(), url.getPort(), url.getPath(),
                username, password);
    }
}
