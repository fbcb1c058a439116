package app.rpc.remote;

import app.net.AppSession;

/**
 * 远程访问者对象工厂接口,访问者对象用于对远程对象的访问处理
 */
public interface RemoteVisitorFactory {

    /**
     * 创建远程对象访问者
     *
     * @return
     */
    RemoteVisitor create(AppSession session);
}
