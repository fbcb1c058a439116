package app.rpc.remote;

/**
 * 服务管理者接口，负责注册和下放注册的服务，此服务是基本的请求处理单元（区别于反射方法，此请去比较通用和标准）
 * <p>
 * 使用 Service 做一层包装，可对请求做预处理啥的
 */
public interface ServiceManager {
    /**
     * 注册服务
     *
     * @param serviceType 注册服务类型ID
     * @param service
     */
    void registor(int serviceType, Service service);

    /**
     * 从服务管理者中删除某个服务
     *
     * @param serviceType
     */
    Service unregistor(int serviceType);
}
