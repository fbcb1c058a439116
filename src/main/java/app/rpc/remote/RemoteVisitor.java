package app.rpc.remote;

import app.core.AccessException;
import app.net.AppSession;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * 远程对象请求访问者接口,负责远程请求参数编码以及请求分发处理
 */
public interface RemoteVisitor {
    /**
     * 创建调用链接
     * @param host 调用主机地址
     * @param port 被用端口别名
     * @param path 调用路径
     * @throws AccessException 访问控制异常
     */
    void connect(String host,String port,String path) throws AccessException;

    /**
     * 创建成功后，可进行远程对象有效性认证
     *
     * @param handle 远程对象句柄
     */
    void validate(RemoteObject handle) throws AccessException;

    /**
     * 注册服务,利用系统默认调用接口注册服务
     *
     * @param name
     * @param instance
     * @param interfaces
     * @param scope
     */
    void registor(String name, Serializable instance, Class<?>[] interfaces, Scope scope) throws AccessException;

    /**
     * 利用远程对象接口调用方法
     *
     * @param handle 远程对象句柄
     * @param method
     * @param args
     * @return
     * @throws Throwable
     */
    Object invoke(RemoteObject handle, Method method, Object[] args) throws Throwable;

    /**
     * 初始化远程访问器，创建失败是做连接管理
     * @param session 应用会话连接
     */
    void init(AppSession session);

    /**
     * 访问器关闭处理
     */
    void destory();
}
