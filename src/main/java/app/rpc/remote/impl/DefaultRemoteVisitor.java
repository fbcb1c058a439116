/*
 * Calling side and local registrar for one session. invoke encodes the invoke handle, the method
 * description and the arguments. It sends them through the connection's call under the invoke mode
 * and decodes the reply with readValue. registor wraps a local instance in a DefaultServiceObject
 * and stores it where InvokeService will look for it. destory clears the session, so later invokes
 * fail with AccessException.
 */
package app.rpc.remote.impl;

import app.core.AccessException;
import app.net.AppSession;
import app.rpc.remote.ObjectServerHandler;
import app.rpc.remote.ObjectSession;
import app.rpc.remote.RemoteObject;
import app.rpc.remote.RemoteVisitor;
import app.rpc.remote.Scope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * 默认的远程访问者: 远程对象的调用句柄为它的名称;调用编码为 调用句柄 + 调用描述 + 参数,以类型4发出
 */
public class DefaultRemoteVisitor implements RemoteVisitor {
    /** 远程调用的消息类型 */
    static final int MODE_INVOKE = 4;

    protected AppSession session;

    public DefaultRemoteVisitor(AppSession session) {
        init(session);
    }

    public static RemoteVisitor allocate(AppSession session) {
        return new DefaultRemoteVisitor(session);
    }

    /**
     * 会话的连接已经建立,无需再连接
     */
    @Override
    public void connect(String host, String port, String path) {
    }

    /**
     * 默认的调用句柄(名称)不需要认证
     */
    @Override
    public void validate(RemoteObject handle) {
    }

    /**
     * 在本端注册服务对象: SESSION注册在会话上(按调用句柄),APPLICATION注册在处理器上(按名称)
     */
    @Override
    public void registor(String name, Serializable instance, Class<?>[] interfaces, Scope scope) {
        ObjectServerHandler handler = ((ObjectSession) session).getServerHandler();
        // Only the first interface is used to build the method collection.
        DefaultServiceObject so = new DefaultServiceObject(handler, name, instance, interfaces[0]);
        if (scope == Scope.APPLICATION) {
            handler.setAttribute(name, so);
        } else {
            // Session scope is keyed by the invoke handle, while application scope above is keyed
            // by the name.
            session.setAttribute(so.getInvokeHandle(), so);
        }
    }

    @Override
    public Object invoke(RemoteObject handle, Method method, Object[] args) throws Throwable {
        DefaultRemoteMethodCollection c = (DefaultRemoteMethodCollection) handle.getMethodCollection();
        DefaultRemoteMethod rm = c.get(method);
        DefaultObjectMessage resp;
        // Kept in a local so a concurrent destory between the null check and the call cannot null
        // it midway.
        AppSession s = session;
        if (s == null) {
            throw new AccessException("connection closed: " + handle.getHandle());
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            DefaultRemoteMethod.writeValue(out, c.getInvokeHandle());
            rm.writeTo(out);
            // A null args array, as a proxy passes for a method with no parameters, is sent as a
            // count of 0.
            out.writeInt(args == null ? 0 : args.length);
            if (args != null) {
                for (Object a : args) {
                    DefaultRemoteMethod.writeValue(out, a);
                }
            }
            // Flushing before toByteArray moves buffered block data into bos.
            out.flush();
            resp = ((DefaultObjectConnection) s).call(MODE_INVOKE, bos.toByteArray(), rm.isAsync(), rm.getTimeout());
            // With no reply message, the return type's default is returned, e.g. 0 for int and
            // null for Object.
            if (resp == null) {
                return DefaultRemoteMethod.defaultValue(method.getReturnType());
            }
            return DefaultRemoteMethod.readValue(resp.getInput());
        } catch (IOException e) {
            // IO failures while encoding, sending or decoding become an AccessException whose text
            // names the handle and method.
            throw new AccessException(handle.getHandle() + "." + method.getName() + ": " + e, e);
        }
    }

    @Override
    public void init(AppSession session) {
        this.session = session;
    }

    @Override
    public void destory() {
        session = null;
    }
}
