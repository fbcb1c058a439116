/*
 * Describes one remotely callable method and encodes the values sent over the connection.
 * setMethod derives the handle from the method name and parameter type names. It also takes Async
 * and Timeout from the method, falling back to its declaring type. writeTo and the ObjectInput
 * constructor carry the handle and async flag to the other side, where invoke calls the real
 * method by reflection. writeValue and readValue share a tagged format that each must mirror, and
 * defaultValue gives the result of calls that get no reply.
 */
package app.rpc.remote.impl;

import app.rpc.remote.Async;
import app.rpc.remote.INetSerializable;
import app.rpc.remote.Timeout;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 远程方法: 方法句柄(默认由方法签名得出,两端相同)、是否异步、超时(毫秒,-1不超时);<br>
 * 服务端用它调用服务对象的方法.也负责参数和返回值的编码.
 */
public class DefaultRemoteMethod {
    /**
     * A tag byte comes before each value; readValue reads any tag other than VALUE_NET or
     * VALUE_LIST as a serialized object.
     */
    private static final byte VALUE_OBJECT = 0;
    private static final byte VALUE_NET = 1;
    private static final byte VALUE_LIST = 2;

    private Method method;
    private int handle;
    private boolean async;
    private int timeout = -1;

    public DefaultRemoteMethod() {
    }

    /**
     * 读入调用描述: 方法句柄和是否异步
     */
    protected DefaultRemoteMethod(ObjectInput in) throws IOException {
        // Must read in writeTo's order: int handle, then boolean async.
        handle = in.readInt();
        async = in.readBoolean();
    }

    /**
     * 写出调用描述,对方用{@link #DefaultRemoteMethod(ObjectInput)}读入
     */
    void writeTo(ObjectOutput out) throws IOException {
        out.writeInt(handle);
        out.writeBoolean(async);
    }

    /**
     * 调用服务对象proxy的方法
     */
    protected Object invoke(Object proxy, Object[] params) throws Throwable {
        try {
            return method.invoke(proxy, params);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper, so callers see the exception the target method
            // itself threw.
            throw e.getTargetException();
        }
    }

    public void setMethod(Method method) {
        this.method = method;
        StringBuilder sig = new StringBuilder(method.getName()).append('(');
        for (Class<?> p : method.getParameterTypes()) {
            sig.append(p.getName()).append(',');
        }
        // The handle is the String hashCode of a signature such as add(int,int,), trailing comma
        // included, so both ends must build the text identically.
        handle = sig.append(')').toString().hashCode();
        Class<?> type = method.getDeclaringClass();
        // An Async annotation on either the method or its declaring type makes the call async.
        async = method.isAnnotationPresent(Async.class) || type.isAnnotationPresent(Async.class);
        Timeout t = method.getAnnotation(Timeout.class);
        if (t == null) {
            t = type.getAnnotation(Timeout.class);
        }
        // A Timeout on the method takes precedence over the type's; with neither, the timeout is
        // -1.
        timeout = t == null ? -1 : t.time();
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public int getHandle() {
        return handle;
    }

    public boolean isAsync() {
        return async;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * 写出一个参数或返回值: INetSerializable(类名+writeData)、List(逐个元素)、其它(Serializable)
     */
    static void writeValue(ObjectOutput out, Object value) throws IOException {
        if (value instanceof INetSerializable) {
            out.writeByte(VALUE_NET);
            out.writeUTF(value.getClass().getName());
            ((INetSerializable) value).writeData(out);
        } else if (value instanceof List) {
            // A list is written as a count followed by each element, recursively, e.g. [a, [b]]
            // becomes LIST 2, a, LIST 1, b; it is read back as an ArrayList.
            List<?> list = (List<?>) value;
            out.writeByte(VALUE_LIST);
            out.writeInt(list.size());
            for (Object o : list) {
                writeValue(out, o);
            }
        } else {
            out.writeByte(VALUE_OBJECT);
            out.writeObject(value);
        }
    }

    static Object readValue(ObjectInput in) throws IOException {
        try {
            switch (in.readByte()) {
            case VALUE_NET:
                // The named class is loaded through this class's loader and needs a usable
                // no-argument constructor; readData must consume exactly what writeData wrote.
                INetSerializable o = (INetSerializable) Class.forName(in.readUTF(), true,
                        DefaultRemoteMethod.class.getClassLoader()).getDeclaredConstructor().newInstance();
                o.readData(in);
                return o;
            case VALUE_LIST:
                int n = in.readInt();
                List<Object> list = new ArrayList<Object>(n);
                for (int i = 0; i < n; i++) {
                    list.add(readValue(in));
                }
                return list;
            default:
                return in.readObject();
            }
        } catch (IOException e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // 类、构造函数或实例化的反射异常
            throw new IOException(e.toString(), e);
        }
    }

    /**
     * 异步调用的返回值: 基本类型为0或false,其它为null
     */
    static Object defaultValue(Class<?> type) {
        // A one-element primitive array holds that type's zero, e.g. 0 for int and false for
        // boolean; void and reference types give null.
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
