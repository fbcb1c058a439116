/*
 * Lookup table for one interface's remote methods, holding the same DefaultRemoteMethod objects by
 * wire handle for the receiving side and by Method for the calling side. It also holds the invoke
 * handle the other side uses to find the object. The maps are used as passed in, and invokeHandle
 * is volatile, so a switch to an integer handle is visible to other threads.
 */
package app.rpc.remote.impl;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 一个对象接口的远程方法,按方法句柄和方法查找;invokeHandle为对方查找该对象所用的句柄
 */
public class DefaultRemoteMethodCollection {
    private volatile Object invokeHandle;
    private final Map<Integer, DefaultRemoteMethod> byHandle;
    private final Map<Method, DefaultRemoteMethod> byMethod;

    public DefaultRemoteMethodCollection(Object invokeHandle, Map<Integer, DefaultRemoteMethod> byHandle,
            Map<Method, DefaultRemoteMethod> byMethod) {
        this.invokeHandle = invokeHandle;
        this.byHandle = byHandle;
        this.byMethod = byMethod;
    }

    public void setInvokeHandle(int invokeHandle) {
        this.invokeHandle = invokeHandle;
    }

    public Object getInvokeHandle() {
        return invokeHandle;
    }

    public DefaultRemoteMethod get(int handle) {
        return byHandle.get(handle);
    }

    public DefaultRemoteMethod get(Method method) {
        return byMethod.get(method);
    }
}
