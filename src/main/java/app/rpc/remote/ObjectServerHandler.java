/*
 * Handler contract the sessions here rely on. The message factory frames outgoing calls, the
 * remote-method factory builds the method tables behind proxies, and named attributes hold
 * registered service objects.
 */
package app.rpc.remote;

import app.filter.IFilterChain;
import app.net.AppHandler;
import app.net.AppMessageFactory;

/**
 * 对象服务处理器: 服务(按消息类型)、过滤器链、消息工厂、远程方法工厂和应用属性(按名称注册的服务对象)
 */
public interface ObjectServerHandler extends AppHandler {

    IFilterChain getFilterChain();

    /**
     * true: 同一会话的请求按到达顺序逐个执行;false: 请求各自在工作线程中执行
     */
    void setMessageFlow(boolean flow);

    void setMessageFactory(AppMessageFactory factory);

    AppMessageFactory getMessageFactory();

    void setRemoteMethodFactory(DefaultRemoteMethodFactory factory);

    DefaultRemoteMethodFactory getRemoteMethodFactory();

    ServiceManager getServiceManager();

    /**
     * 协议名
     */
    String getProtocol();

    boolean contains(String name);

    Object getAttribute(String name);

    void setAttribute(String name, Object value);
}
