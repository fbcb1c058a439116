/*
 * Client entry point. getConnection parses the URL and makes sure a started client connector
 * exists for its protocol. It then asks the factory registered for that protocol, or a default
 * one, to create and log in a connection. Both registries are static maps guarded by locks.
 */
package app.rpc.remote;

import app.core.AccessException;
import app.rpc.remote.impl.DefaultClientObjectConnectionFactory;
import app.rpc.remote.impl.DefaultObjectServerHandler;
import app.rpc.remote.impl.RemoteUrl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 对象连接的入口: 按地址的协议(默认"ro")找到客户端连接器和连接工厂,建立连接并登录
 */
public class DriverManager {
    /** 协议 -> 客户端连接器(DefaultObjectConnector) */
    private static Map<String, DefaultObjectConnector> connectors = new HashMap<String, DefaultObjectConnector>();
    /** 协议 -> 连接工厂 */
    private static Map<String, DefaultClientObjectConnectionFactory> factories = new HashMap<String, DefaultClientObjectConnectionFactory>();

    public static synchronized void setConnectionFactory(String protocol, DefaultClientObjectConnectionFactory factory) {
        factories.put(protocol, factory);
    }

    /**
     * 连接到地址"host:port"(或"protocol://host:port/path")并以user登录
     *
     * @throws AccessException 连接或登录失败
     */
    public static ObjectConnection getConnection(String url, String user, String password) {
        RemoteUrl rurl = new RemoteUrl(url);
        // Called for its side effect: the connector must exist and be started before the
        // connection constructor looks it up.
        getConnector(rurl.getProtocol());
        DefaultClientObjectConnectionFactory factory;
        synchronized (DriverManager.class) {
            factory = factories.get(rurl.getProtocol());
        }
        if (factory == null) {
            factory = new DefaultClientObjectConnectionFactory();
        }
        try {
            return factory.create(rurl, user, password);
        } catch (IOException e) {
            // IOException is wrapped as AccessException; runtime failures from login pass through
            // unchanged.
            throw new AccessException("connect to " + url + " failed: " + e, e);
        }
    }

    /**
     * 协议的客户端连接器,没有注册时创建并启动一个默认的
     */
    public static DefaultObjectConnector getConnector(String protocol) {
        // Locks the map itself, separately from the class lock that guards factories.
        synchronized (connectors) {
            DefaultObjectConnector c = connectors.get(protocol);
            if (c == null) {
                c = new DefaultObjectConnector();
                c.setServer(false);
                c.setHandler(new DefaultObjectServerHandler());
                connectors.put(protocol, c);
            }
            try {
                // start runs on every lookup; a connector that is already running returns at once.
                c.start();
            } catch (IOException e) {
                throw new AccessException("start connector failed: " + e, e);
            }
            return c;
        }
    }
}
