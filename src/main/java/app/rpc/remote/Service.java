package app.rpc.remote;

/**
 * 基本服务实体，处理远程方法调用
 */
public interface Service {

    /**
     * 初始化服务
     *
     * @param handler 对象服务器处理器，借助此进行依赖资源的获取
     */
    void init(ObjectServerHandler handler);

    /**
     * 服务处理
     *
     * @param req  对象请求包装
     * @param resp 对象响应包装
     */
    void doService(ObjectRequest req, ObjectResponse resp) throws Exception;

    /**
     * 服务销毁
     */
    void destory();
}
