package app.rpc.remote.deploy;

/**
 * 部署上下文工厂
 *
 */
public interface DeployContextFactory {

    /**
     * 创建部署任务唯一的部署上下文
     *
     * @param source 部署源
     * @return
     */
    DeployContext createDelopyContext(Object source);
}
