/*
 * Server-side binding of a named instance to an interface's remote methods. The constructor asks
 * the handler's remote method factory for the method collection. invoke resolves a wire method
 * handle, calls the instance, and writes the return value to the response with the tagged encoding
 * that callers decode.
 */
package app.rpc.remote.impl;

import app.core.AccessException;
import app.rpc.remote.ObjectResponse;
import app.rpc.remote.ObjectServerHandler;
import app.rpc.remote.ServiceObject;

import java.io.IOException;

/**
 * 服务对象: 按接口iface的方法句柄调用instance的方法.<br>
 * 调用句柄默认为名称,可用方法集合的setInvokeHandle改为整数句柄.
 */
public class DefaultServiceObject implements ServiceObject {
    private final String name;
    private final Object instance;
    private final DefaultRemoteMethodCollection collection;

    public DefaultServiceObject(ObjectServerHandler handler, String name, Object instance, Class<?> iface) {
        this.name = name;
        this.instance = instance;
        this.collection = handler.getRemoteMethodFactory().create(iface, name);
    }

    @Override
    public void init() {
    }

    @Override
    public Object getInstance() {
        return instance;
    }

    @Override
    public String getHandle() {
        return name;
    }

    @Override
    public Object getInvokeHandle() {
        return collection.getInvokeHandle();
    }

    @Override
    public Object getMethodCollection() {
        return collection;
    }

    /**
     * 调用句柄为methodHandle的方法,返回值写入response;方法抛出的异常原样抛出(受检异常包装为AccessException)
     */
    @Override
    public void invoke(int methodHandle, Object[] args, ObjectResponse response) throws IOException {
        // An unknown handle throws AccessException, which dispatch turns into an error reply.
        DefaultRemoteMethod rm = collection.get(methodHandle);
        if (rm == null) {
            throw new AccessException("no method " + methodHandle + " in " + name);
        }
        Object ret;
        try {
            ret = rm.invoke(instance, args);
        } catch (RuntimeException e) {
            throw e;
        } catch (Error e) {
            throw e;
        } catch (Throwable e) {
            throw new AccessException(e.toString(), e);
        }
        // The return value goes to the output stream, so flush sends the bytes from getOutput; a
        // void method's null is written as a null object.
        response.setStatus(ObjectResponse.STATUS_SUCCESS);
        DefaultRemoteMethod.writeValue(response.getOutput(), ret);
    }

    @Override
    public void destroy() {
    }
}
