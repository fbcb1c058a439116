package app.rpc.remote.deploy;

import app.rpc.remote.ObjectSession;
import app.rpc.remote.ServiceObject;

/**
 * 部署处理器,以处理器属性"__DEPLOY_CONTEXT_HANDLER__"登记,按调用句柄提供部署的服务对象
 */
public interface DeployHandler {

    /**
     * 会话中句柄key对应的部署服务对象,没有时返回null
     */
    ServiceObject getServiceObject(ObjectSession session, Object key);
}
