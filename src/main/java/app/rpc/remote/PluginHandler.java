/*
 * Extension attached to a handler at startup, with a teardown method.
 */
package app.rpc.remote;

/**
 * 服务器插件,由Startup按类名加载
 */
public interface PluginHandler {

    void init(ObjectServerHandler handler);

    void destroy();
}
