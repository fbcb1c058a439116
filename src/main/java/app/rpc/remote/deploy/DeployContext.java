package app.rpc.remote.deploy;

/**
 * 部署上下文,一次部署任务唯一
 */
public interface DeployContext {
}
