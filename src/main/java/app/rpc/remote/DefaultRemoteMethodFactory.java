/*
 * For an interface, builds one remote-method object per public method, indexed both by handle and
 * by Method. For each method it first tries to generate a javassist subclass whose invoke casts
 * the target and arguments and calls the method directly. Any failure falls back to a reflective
 * DefaultRemoteMethod. A generated class is looked up by name before generating, so one that is
 * already defined is reused.
 */
package app.rpc.remote;

import app.rpc.remote.impl.DefaultRemoteMethod;
import app.rpc.remote.impl.DefaultRemoteMethodCollection;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtNewMethod;
import javassist.LoaderClassPath;
import javassist.NotFoundException;

/**
 * 远程方法工厂: 为接口的每个方法创建一个远程方法(句柄、异步、超时),<br>
 * 并用javassist生成直接调用该方法的子类;生成失败(如在不能定义新类的虚拟机上)时用反射调用.
 */
public class DefaultRemoteMethodFactory {

    /**
     * 接口的方法集合,invokeHandle为对方查找服务对象所用的句柄
     */
    public DefaultRemoteMethodCollection create(Class<?> iface, Object invokeHandle) {
        Map<Integer, DefaultRemoteMethod> byHandle = new HashMap<Integer, DefaultRemoteMethod>();
        Map<Method, DefaultRemoteMethod> byMethod = new HashMap<Method, DefaultRemoteMethod>();
        for (Method m : iface.getMethods()) {
            DefaultRemoteMethod rm;
            try {
                // Any Throwable, including linkage errors from defining the class, selects the
                // reflective fallback.
                rm = (DefaultRemoteMethod) proxyRemoteMethod(iface.getClassLoader(), m, DefaultRemoteMethod.class)
                        .getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                rm = newDefaultRemoteMethod();
            }
            rm.setMethod(m);
            byHandle.put(rm.getHandle(), rm);
            byMethod.put(m, rm);
        }
        return new DefaultRemoteMethodCollection(invokeHandle, byHandle, byMethod);
    }

    /**
     * 生成baseClass的子类,它的invoke直接调用method(参数按类型拆箱,返回值装箱)
     */
    protected synchronized Class<?> proxyRemoteMethod(ClassLoader cl, Method method, Class<?> baseClass) throws NotFoundException {
        Class<?>[] params = method.getParameterTypes();
        StringBuilder sig = new StringBuilder(method.getDeclaringClass().getName()).append('.').append(method.getName());
        StringBuilder args = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            sig.append(',').append(params[i].getName());
            if (i > 0) {
                args.append(',');
            }
            args.append(unbox(params[i], "params[" + i + "]"));
        }
        // Example: for int add(int,int) declared on app.X, the name is the base class name plus
        // $$add$ plus the hex hash of "app.X.add,int,int", so overloads get different names.
        String name = baseClass.getName() + "$$" + method.getName() + "$" + Integer.toHexString(sig.toString().hashCode());
        // The class-wide lock, held on top of the instance lock, keeps two factories from defining
        // the same name at once.
        synchronized (DefaultRemoteMethodFactory.class) {
            try {
                return Class.forName(name, false, baseClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                // 还没有生成
            }
            // Each pool sees the system path plus the base class's and the interface's loaders, so
            // both types resolve.
            ClassPool pool = new ClassPool(true);
            pool.appendClassPath(new LoaderClassPath(baseClass.getClassLoader()));
            if (cl != null) {
                pool.appendClassPath(new LoaderClassPath(cl));
            }
            CtClass cc = pool.makeClass(name, pool.get(baseClass.getName()));
            String call = "((" + method.getDeclaringClass().getName() + ")proxy)." + method.getName() + "(" + args + ")";
            Class<?> ret = method.getReturnType();
            // The body depends on the return type: void calls the method and returns null, a
            // primitive such as int is boxed through Integer.valueOf, and any other type is
            // returned as is.
            String body = ret == void.class ? "{" + call + "; return null;}"
                    : ret.isPrimitive() ? "{return java.lang." + wrapper(ret) + ".valueOf(" + call + ");}" : "{return " + call + ";}";
            try {
                cc.addMethod(CtNewMethod.make("protected Object invoke(Object proxy, Object[] params) throws Throwable " + body, cc));
                return cc.toClass(baseClass);
            } catch (Exception e) {
                throw new NotFoundException(name + ": " + e);
            } finally {
                // detach drops the CtClass from the pool whether it was defined or failed.
                cc.detach();
            }
        }
    }

    private static String unbox(Class<?> type, String value) {
        if (!type.isPrimitive()) {
            return "(" + typeName(type) + ")" + value;
        }
        // Example: an int at index 0 becomes ((java.lang.Integer)params[0]).intValue().
        return "((java.lang." + wrapper(type) + ")" + value + ")." + type.getName() + "Value()";
    }

    private static String wrapper(Class<?> type) {
        // Only int and char have wrappers that are not the capitalized primitive name; long gives
        // Long and boolean gives Boolean.
        return type == int.class ? "Integer" : type == char.class ? "Character"
                : Character.toUpperCase(type.getName().charAt(0)) + type.getName().substring(1);
    }

    private static String typeName(Class<?> type) {
        // Gives the source form for arrays, e.g. int[][] rather than the binary name [[I.
        return type.isArray() ? typeName(type.getComponentType()) + "[]" : type.getName();
    }

    /**
     * 不能生成子类时使用的远程方法(反射调用)
     */
    protected DefaultRemoteMethod newDefaultRemoteMethod() {
        return new DefaultRemoteMethod();
    }
}
