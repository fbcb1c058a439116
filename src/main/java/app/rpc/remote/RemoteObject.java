/*
 * Remote handle that also exposes the local proxy that callers use.
 */
package app.rpc.remote;

/**
 * 远程对象: 名称、方法集合和本地代理
 */
public interface RemoteObject extends InetObject {

    Object getProxy();
}
