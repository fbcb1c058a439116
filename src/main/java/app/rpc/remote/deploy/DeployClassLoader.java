package app.rpc.remote.deploy;

/**
 * 部署类加载加载器,每当部署包发生变换是，加载器要销毁，并重建
 *
 */
public interface DeployClassLoader {

    /**
     * 类加载器初始化
     */
    void init(DeployContext context);

    /**
     * 类加载器销毁
     */
    void destroy();
}
