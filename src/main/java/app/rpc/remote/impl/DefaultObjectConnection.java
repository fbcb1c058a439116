/*
 * One end of a connection, acting as an object session. Each outgoing call gets a sequence id in
 * front of its payload. A synchronous caller waits on a one-slot queue in pending, which
 * onResponse fills with the answer or onClosed fills with an AccessException. Received tasks run
 * on the handler's workers, either independently or through the flow queue, which one drain task
 * at a time runs in arrival order. Remote proxies are cached per name and send non-Object calls to
 * the current visitor, which is rebuilt lazily after a close or a factory change.
 */
package app.rpc.remote.impl;

import app.core.AccessException;
import app.core.Connection;
import app.net.AppResponse;
import app.net.DefaultAppSession;
import app.rpc.remote.ObjectConnection;
import app.rpc.remote.ObjectServerHandler;
import app.rpc.remote.ObjectSession;
import app.rpc.remote.RemoteObject;
import app.rpc.remote.RemoteVisitor;
import app.rpc.remote.RemoteVisitorFactory;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 对象会话(一端的一条连接): 远程对象代理、发出调用并等待应答、按顺序执行收到的请求
 */
public class DefaultObjectConnection extends DefaultAppSession implements ObjectSession, ObjectConnection {
    private final AtomicInteger seq = new AtomicInteger();
    /** 等待中的同步调用: 先到的应答消息或AccessException */
    private final Map<Integer, BlockingQueue<Object>> pending = new ConcurrentHashMap<Integer, BlockingQueue<Object>>();
    private final Map<String, RemoteObject> remotes = new ConcurrentHashMap<String, RemoteObject>();
    /**
     * Pending in-order tasks and whether a drain task is running; both are guarded by the flow
     * lock.
     */
    private final ArrayDeque<Runnable> flow = new ArrayDeque<Runnable>();
    private boolean flowing;
    private RemoteVisitorFactory visitorFactory;
    private RemoteVisitor visitor;
    /** 由本端关闭 */
    protected volatile boolean userClosed;

    public DefaultObjectConnection(Connection conn, String id) {
        super(conn, id);
    }

    @Override
    public ObjectSession getSession() {
        return this;
    }

    @Override
    public ObjectServerHandler getServerHandler() {
        return (ObjectServerHandler) super.getServerHandler();
    }

    @Override
    public void close() {
        userClosed = true;
        conn.close();
    }

    Connection getConnection() {
        return conn;
    }

    @Override
    public boolean isClosed() {
        return conn.isClosed();
    }

    /**
     * 用户空间属性: 会话属性
     */
    public Object getCoverAttributeOfUser(Object key, Object defVal) {
        Object value = getAttribute(key);
        return value == null ? defVal : value;
    }

    /**
     * 应用空间属性: 处理器上按名称注册的属性
     */
    public Object getCoverAttributeOfApp(Object name, Object defVal) {
        if (name instanceof String && getServerHandler().contains((String) name)) {
            return getServerHandler().getAttribute((String) name);
        }
        return defVal;
    }

    /**
     * 更换远程访问者工厂,之前获得的远程对象作废
     */
    public void setVisitorFactory(RemoteVisitorFactory factory) {
        synchronized (this) {
            visitorFactory = factory;
            if (visitor != null) {
                visitor.destory();
            }
            visitor = null;
        }
        remotes.clear();
    }

    protected synchronized RemoteVisitor getVisitor() {
        if (visitor == null) {
            if (visitorFactory == null) {
                visitorFactory = new DefaultObjectVisitorFactory();
            }
            visitor = visitorFactory.create(this);
        }
        return visitor;
    }

    @Override
    public <T> T getRemote(String name, Class<T> iface) {
        RemoteObject ro = remotes.get(name);
        // A cached proxy is reused only if it implements the requested interface; otherwise a new
        // one replaces it under the same name.
        if (ro == null || !iface.isInstance(ro.getProxy())) {
            ro = new RemoteProxy(name, iface);
            // If validate throws, nothing is cached for this name.
            getVisitor().validate(ro);
            remotes.put(name, ro);
        }
        return iface.cast(ro.getProxy());
    }

    @Override
    public RemoteObject getRemoteObject(String name) {
        return remotes.get(name);
    }

    /**
     * 发出一个请求;同步请求等待应答(timeout毫秒,-1不超时),应答不成功时抛出AccessException
     *
     * @return 应答消息,异步请求返回null
     */
    public DefaultObjectMessage call(int mode, byte[] payload, boolean async, long timeout) {
        int id = seq.incrementAndGet();
        BlockingQueue<Object> f = null;
        if (!async) {
            f = new ArrayBlockingQueue<Object>(1);
            // Registered before sending, so an answer that arrives before the wait starts is not
            // lost.
            pending.put(id, f);
        }
        try {
            if (isClosed()) {
                throw new AccessException("connection closed: " + this);
            }
            ByteBuffer body = ByteBuffer.allocate(4 + payload.length);
            // The body is a 4-byte call id followed by the payload; e.g. id 7 with 10 payload
            // bytes gives 14 bytes, or 22 with the default factory's 8-byte header.
            body.putInt(id).put(payload).flip();
            send(mode, 0, body);
            if (f == null) {
                return null;
            }
            // A negative timeout waits without limit; poll returns null when the time runs out,
            // which is reported as no answer.
            Object answer = timeout < 0 ? f.take() : f.poll(timeout, TimeUnit.MILLISECONDS);
            if (answer == null) {
                throw new AccessException("no answer in " + timeout + "ms: " + this);
            }
            if (answer instanceof AccessException) {
                throw (AccessException) answer;
            }
            DefaultObjectMessage resp = (DefaultObjectMessage) answer;
            if (resp.getStatus() != AppResponse.STATUS_SUCCESS) {
                // A non-success answer carries its error text as the first UTF string.
                throw new AccessException(resp.getStatus() + " " + resp.getInput().readUTF());
            }
            return resp;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AccessException("interrupted: " + this, e);
        } catch (IOException e) {
            throw new AccessException(e.toString(), e);
        } finally {
            if (f != null) {
                // Always unregistered, so onResponse drops a late answer for this id.
                pending.remove(id);
            }
        }
    }

    /**
     * 发出一个数据帧
     */
    public void send(int mode, int status, ByteBuffer data) throws IOException {
        ByteBuffer frame = getServerHandler().getMessageFactory().encode(this, mode, status, data);
        // conn is read once so that a reconnect during the send does not switch channels, and
        // locking the connection keeps concurrent frames from interleaving.
        Connection c = conn;
        synchronized (c) {
            SocketChannel ch = c.getSocketChannel();
            // A write may send only part of the frame, so it loops until everything is written.
            while (frame.hasRemaining()) {
                ch.write(frame);
            }
        }
    }

    /**
     * 收到应答
     */
    void onResponse(DefaultObjectMessage msg) {
        // Answers with no registered waiter are dropped.
        BlockingQueue<Object> f = pending.get(msg.getCallId());
        if (f != null) {
            // offer never blocks; if onClosed has already filled the slot, the answer is dropped.
            f.offer(msg);
        }
    }

    /**
     * 执行收到的请求: inOrder为true时按收到的顺序逐个执行
     */
    void execute(Runnable task, boolean inOrder) {
        if (!inOrder) {
            getServerHandler().execute(task);
            return;
        }
        synchronized (flow) {
            flow.add(task);
            // A drain task is already running and will pick this task up.
            if (flowing) {
                return;
            }
            flowing = true;
        }
        getServerHandler().execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Runnable r;
                    synchronized (flow) {
                        r = flow.poll();
                        // flowing is cleared under the same lock as the empty check, so a task
                        // added just afterwards always starts a new drain.
                        if (r == null) {
                            flowing = false;
                            return;
                        }
                    }
                    // Runs outside the lock so new tasks can be queued meanwhile; tasks never
                    // overlap, which keeps per-session order.
                    r.run();
                }
            }
        });
    }

    /**
     * 连接关闭: 等待中的调用失败
     */
    public void onClosed(Connection c) {
        // Ignore a superseded connection, such as the old socket closing after a reconnect
        // installed a new one.
        if (c != conn) {
            return;
        }
        AccessException e = new AccessException("connection closed: " + this);
        for (BlockingQueue<Object> f : pending.values()) {
            // Every waiter wakes with the failure instead of waiting out its timeout.
            f.offer(e);
        }
        synchronized (this) {
            if (visitor != null) {
                visitor.destory();
            }
            visitor = null;
        }
    }

    /**
     * 远程对象: 代理上的调用交给会话当前的访问者
     */
    private class RemoteProxy implements RemoteObject, InvocationHandler {
        private final String name;
        private final DefaultRemoteMethodCollection collection;
        private final Object proxy;

        RemoteProxy(String name, Class<?> iface) {
            this.name = name;
            // The collection carries name as the handle the other side uses to find the service
            // object.
            this.collection = getServerHandler().getRemoteMethodFactory().create(iface, name);
            this.proxy = Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, this);
        }

        @Override
        public String getHandle() {
            return name;
        }

        @Override
        public Object getMethodCollection() {
            return collection;
        }

        @Override
        public Object getProxy() {
            return proxy;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Object methods are answered locally: identity-based equals and hashCode, and a
            // toString naming the object and session.
            if (method.getDeclaringClass() == Object.class) {
                if (method.getName().equals("equals")) {
                    return proxy == args[0];
                }
                if (method.getName().equals("hashCode")) {
                    return System.identityHashCode(proxy);
                }
                return "Remote[" + name + "@" + DefaultObjectConnection.this + "]";
            }
            // getVisitor is read on each call, so calls made after a reconnect use the rebuilt
            // visitor.
            return getVisitor().invoke(this, method, args);
        }
    }
}
