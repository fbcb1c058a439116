package app.rpc.remote.deploy;

import app.rpc.remote.ServiceObject;

/**
 * 类装饰器，用于区分部署对象
 */
public interface Deployable {
    /**
     * 被部署时调用
     *
     * @param context
     * @param service
     */
    void onDeploy(DeployContext context, ServiceObject service);

    /**
     * 被下放之前调用
     */
    void onUndeploy();
}
