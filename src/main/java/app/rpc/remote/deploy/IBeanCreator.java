package app.rpc.remote.deploy;

/**
 * 部署应用Bean工厂
 *
 */
public interface IBeanCreator {
    /**
     * BeanFactory创建Bean，直接通过类名创建
     *
     * @return
     */
    Object create(String className) throws InstantiationException, IllegalAccessException, ClassNotFoundException;

    /**
     * 销毁
     */
    void destroy();
}
