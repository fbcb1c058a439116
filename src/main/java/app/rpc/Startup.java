/*
 * Boots an RPC server from command-line arguments. The first argument is the port. Each Name=class
 * argument creates, initializes and registers a service object under Name on the handler, and any
 * other argument loads a plugin that is given the handler. Services and plugins are all set up
 * before start, so they exist before any client connects. Any failure is rethrown with the full
 * command line.
 */
package app.rpc;

import app.rpc.remote.DefaultObjectConnector;
import app.rpc.remote.PluginHandler;
import app.rpc.remote.impl.DefaultObjectServerHandler;
import app.rpc.remote.impl.DefaultServiceObject;

/**
 * 服务器入口: Startup port [Name=服务类 ...] [插件类 ...]<br>
 * 在127.0.0.1上监听port(0为任一空闲端口).Name=服务类 以无参构造函数创建服务对象,
 * 有onRemoteInit()方法时调用一次,然后以Name注册,客户端用session.getRemote(Name, 接口)访问;
 * 服务的远程接口为它(或最近的父类)声明的第一个接口.其它参数为PluginHandler插件类.
 * 监听开始后返回,服务器线程继续运行;启动失败时抛出IllegalStateException.
 */
public class Startup {
    /**
     * Assigned before services and plugins are created, so their code can already read it through
     * getConector.
     */
    private static DefaultObjectConnector conector;

    public static DefaultObjectConnector getConector() {
        return conector;
    }

    public static void main(String[] args) {
        try {
            start(args);
        } catch (Exception e) {
            StringBuilder line = new StringBuilder("Startup ");
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    line.append(' ');
                }
                line.append(args[i]);
            }
            throw new IllegalStateException(line + ": " + e, e);
        }
    }

    private static void start(String[] args) throws Exception {
        DefaultObjectConnector c = new DefaultObjectConnector();
        c.setServer(true);
        c.setPort(Integer.parseInt(args[0]));
        DefaultObjectServerHandler handler = new DefaultObjectServerHandler();
        c.setHandler(handler);
        conector = c;
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            // eq > 0 requires a non-empty name, so an argument with no '=' or starting with '=' is
            // treated as a plugin class.
            if (eq > 0) {
                String name = args[i].substring(0, eq);
                Class<?> cls = Class.forName(args[i].substring(eq + 1));
                Object instance = cls.getDeclaredConstructor().newInstance();
                try {
                    // getMethod finds only public methods, inherited ones included.
                    cls.getMethod("onRemoteInit").invoke(instance);
                } catch (NoSuchMethodException e) {
                    // 服务没有初始化方法
                }
                handler.setAttribute(name, new DefaultServiceObject(handler, name, instance, remoteInterface(cls)));
            } else {
                ((PluginHandler) Class.forName(args[i]).getDeclaredConstructor().newInstance()).init(handler);
            }
        }
        c.start();
        System.out.println("Startup: listening on 127.0.0.1:" + c.getPort());
    }

    private static Class<?> remoteInterface(Class<?> cls) {
        // Walks up from the class itself: for B extends A, where B declares no interfaces and A
        // declares X then Y, X is returned. If no class in the chain declares one, the class
        // itself is used.
        for (Class<?> k = cls; k != null; k = k.getSuperclass()) {
            if (k.getInterfaces().length > 0) {
                return k.getInterfaces()[0];
            }
        }
        return cls;
    }
}
