package app.rpc.remote;

import java.io.IOException;

/**
 * 通过要访问的远程对象的句柄，调用此接口获得服务对象实例，以此做方法调用
 */
public interface ServiceObject extends InetObject {
    /**
     * 初始化服务对象
     */
    void init();

    /**
     * 获得服务对象
     *
     * @return
     */
    Object getInstance();

    /**
     * 远程对象句柄，用户可通过常用方法
     *
     * @return
     */
    @Override
    String getHandle();

    /**
     * 获得服务对象的调用句柄
     *
     * @return
     */
    Object getInvokeHandle();

    /**
     * 函数标识
     *
     * @param methodHandle
     * @param args
     * @param response
     * @throws IOException
     */
    void invoke(int methodHandle, Object[] args, ObjectResponse response) throws IOException;

    /**
     * 服务关闭
     */
    void destroy();
}
