/*
 * Extends the default object connection so that integer attribute keys can also resolve to
 * deployed service objects. The lookup goes through a deploy handler stored on the server handler
 * under a fixed attribute name.
 */
package app.rpc.remote.deploy;

import app.core.Connection;
import app.rpc.remote.ServiceObject;
import app.rpc.remote.impl.DefaultObjectConnection;

/**
 * 对象请求会话，专用于中心服务连接会话<br></br>
 * 属性重载，覆盖超类属性，实现自有唯一属性空间扩展
 *
 */
public class DeployObjectSession extends DefaultObjectConnection {

    /**
     * 对象请求会话构造函数，参数为对象连接
     *
     * @param conn
     */
    public DeployObjectSession(Connection conn, String id) {
        super(conn, id);
    }

    @Override
    public Object getCoverAttributeOfApp(Object name, Object defVal) {
        Object obj;
        // Only integer keys go to the deploy handler, and only when one is registered. Here the
        // deployed object takes priority, and a null result falls through to the superclass.
        if ((name instanceof Integer) && getServerHandler().contains("__DEPLOY_CONTEXT_HANDLER__")) {
            DeployHandler handler = (DeployHandler) getServerHandler().getAttribute("__DEPLOY_CONTEXT_HANDLER__");
            obj = handler.getServiceObject(this, name);
            if (obj != null) {
                return obj;
            }
        }
        return super.getCoverAttributeOfApp(name, defVal);
    }

    /**
     * 特殊属性获得函数用户空间属性,服务组件获取
     */
    @Override
    public Object getCoverAttributeOfUser(Object key, Object defVal) {
        Object value = super.getCoverAttributeOfUser(key, defVal);
        // Unlike the app-space lookup, the user space is tried first. The deploy handler is
        // consulted only when the superclass returned defVal itself, compared by reference.
        if (value == defVal && (key instanceof Integer) && getServerHandler().contains("__DEPLOY_CONTEXT_HANDLER__")) {
            DeployHandler handler = (DeployHandler) getServerHandler().getAttribute("__DEPLOY_CONTEXT_HANDLER__");
            ServiceObject obj = handler.getServiceObject(this, key);
            if (obj != null) {
                value = obj;
            }
        }
        return value;
    }

}
