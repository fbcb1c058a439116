/*
 * Routes this protocol's traffic on the server side. The "decode" filter chain ends in
 * ProtocolDecoder, which turns buffered bytes into request objects. received hands messages with a
 * nonzero status to the connection as answers to its own calls, and queues the other messages to
 * run dispatch. dispatch looks up the Service registered for the message's mode and binds the
 * connection to ServiceContext while the service runs. It turns any failure into an error reply.
 * The handler also holds application-wide attributes, which InvokeService searches after the
 * connection's own.
 */
package app.rpc.remote.impl;

import app.core.AccessException;
import app.core.Connection;
import app.core.Connector;
import app.core.MessageOutput;
import app.core.Session;
import app.filter.FilterAdapter;
import app.filter.IFilter;
import app.filter.IFilterChain;
import app.filter.IProtocolDecodeFilter;
import app.net.AppMessageFactory;
import app.net.AppRequest;
import app.net.AppResponse;
import app.net.AppSession;
import app.net.DefaultAppMessageFactory;
import app.net.DefaultAppSession;
import app.rpc.remote.DefaultRemoteMethodFactory;
import app.rpc.remote.ObjectRequest;
import app.rpc.remote.ObjectResponse;
import app.rpc.remote.ObjectServerHandler;
import app.rpc.remote.ObjectSessionFactory;
import app.rpc.remote.Service;
import app.rpc.remote.ServiceManager;
import app.rpc.remote.ServiceObject;
import app.rpc.remote.service.LoginService;
import app.rpc.remote.service.ServiceContext;

import java.io.IOException;
import java.io.ObjectInput;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 对象服务处理器: 服务1为登录,服务4为远程调用;"decode"链的最后是本层的协议解码器.<br>
 * 收到的请求在工作线程中交给对应类型的服务,应答交给等待它的调用.
 */
public class DefaultObjectServerHandler implements ObjectServerHandler, ServiceManager {
    /**
     * One service per message mode; registor replaces any service already under the same type.
     */
    private final Map<Integer, Service> services = new ConcurrentHashMap<Integer, Service>();
    /**
     * Application-scope attributes; DefaultRemoteVisitor stores APPLICATION service objects here
     * under their name.
     */
    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();
    private final IFilterChain filterChain = new Filters();
    private final ObjectSessionFactory sessionFactory = new DefaultObjectSessionFactory();
    /**
     * The cached pool adds threads as concurrent tasks need them; daemon threads do not keep the
     * JVM running.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ro-worker");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Passed along with every request to session.execute, which decides what it means.
     */
    private volatile boolean messageFlow;
    private volatile AppMessageFactory messageFactory = new DefaultObjectMessageFactory();
    private volatile DefaultRemoteMethodFactory remoteMethodFactory = new DefaultRemoteMethodFactory();

    public DefaultObjectServerHandler() {
        // Appended to the "decode" chain, so a filter later added with addFirstFilter comes before
        // the decoder in iteration order.
        filterChain.addLastFilter("decode", new ProtocolDecoder());
        // registor calls init with this handler while the constructor is still running; the field
        // initializers above have already run by then.
        registor(DefaultClientObjectConnection.MODE_LOGIN, new LoginService());
        registor(DefaultRemoteVisitor.MODE_INVOKE, new InvokeService());
    }

    /**
     * 连接器启动时调用;本类不用连接器(服务1和4在创建处理器时已注册)
     */
    public void init(Connector<Connection, Session> connector) {
    }

    public void sessionOpened(Session session) {
        onSessionOpened(session);
    }

    protected void onSessionOpened(Session session) {
        if (session instanceof DefaultAppSession) {
            ((DefaultAppSession) session).init(this);
        }
    }

    /**
     * 登记会话: 本类不登记(子类的会话打开流程调用它)
     */
    public void addSession(Session session) {
    }

    public ObjectSessionFactory getSessionFactory() {
        return sessionFactory;
    }

    /**
     * 收到一条消息: 应答交给会话,请求交给服务
     */
    public void received(final DefaultObjectConnection session, AppRequest request) {
        final DefaultObjectMessage msg = (DefaultObjectMessage) request;
        // A nonzero status marks a reply to a call this side made; it goes straight to the
        // connection and is not queued for a service.
        if (msg.getStatus() != 0) {
            session.onResponse(msg);
            return;
        }
        session.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(session, msg);
            }
        }, messageFlow);
    }

    private void dispatch(DefaultObjectConnection session, DefaultObjectMessage msg) {
        // Cleared in finally, so the session binding does not outlive this dispatch, even when the
        // service throws.
        ServiceContext.setSession(session);
        try {
            Service service = services.get(msg.getMode());
            if (service == null) {
                // Unknown mode: the reply gets NOTFOUND and text naming the mode, e.g. "no service
                // 7".
                msg.setError(AppResponse.STATUS_NOTFOUND, "no service " + msg.getMode());
                msg.flush();
            } else {
                service.doService(msg, msg);
            }
        } catch (Throwable e) {
            // An AccessException that carries a cause is unwrapped, so the error text is the
            // original failure's toString rather than the wrapper's.
            Throwable cause = e instanceof AccessException && e.getCause() != null ? e.getCause() : e;
            // An error reply goes out only while the message can still be answered; for async
            // calls and closed connections the trace is printed instead. If a reply was already
            // flushed, this flush does nothing.
            if (msg.isValid()) {
                try {
                    msg.setError(AppResponse.STATUS_INNER_ERROR, cause.toString());
                    msg.flush();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                e.printStackTrace();
            }
        } finally {
            ServiceContext.setSession(null);
        }
    }

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }

    @Override
    public IFilterChain getFilterChain() {
        return filterChain;
    }

    @Override
    public void setMessageFlow(boolean flow) {
        messageFlow = flow;
    }

    @Override
    public void setMessageFactory(AppMessageFactory factory) {
        messageFactory = factory;
    }

    @Override
    public AppMessageFactory getMessageFactory() {
        return messageFactory;
    }

    @Override
    public void setRemoteMethodFactory(DefaultRemoteMethodFactory factory) {
        remoteMethodFactory = factory;
    }

    @Override
    public DefaultRemoteMethodFactory getRemoteMethodFactory() {
        return remoteMethodFactory;
    }

    @Override
    public ServiceManager getServiceManager() {
        return this;
    }

    @Override
    public String getProtocol() {
        return "ro";
    }

    @Override
    public boolean contains(String name) {
        return attributes.containsKey(name);
    }

    @Override
    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    @Override
    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    @Override
    public void registor(int serviceType, Service service) {
        // init runs before the service is put in the map, so no request can reach a service that
        // has not been initialized.
        service.init(this);
        services.put(serviceType, service);
    }

    @Override
    public Service unregistor(int serviceType) {
        return services.remove(serviceType);
    }

    /**
     * Destroys every registered service, then calls shutdownNow on the pool, which stops new tasks
     * and interrupts running workers.
     */
    public void destory() {
        for (Service s : services.values()) {
            s.destory();
        }
        pool.shutdownNow();
    }

    /**
     * 远程调用服务: 按调用句柄找到服务对象(先会话属性,再处理器属性),按方法句柄调用
     */
    private static class InvokeService implements Service {

        @Override
        public void init(ObjectServerHandler handler) {
        }

        @Override
        public void doService(ObjectRequest req, ObjectResponse resp) throws Exception {
            // Reads the body in the order DefaultRemoteVisitor.invoke writes it: invoke handle,
            // then method handle and async flag, then argument count, then each argument.
            ObjectInput in = req.getInput();
            Object key = DefaultRemoteMethod.readValue(in);
            DefaultRemoteMethod call = new DefaultRemoteMethod(in);
            Object[] args = new Object[in.readInt()];
            for (int i = 0; i < args.length; i++) {
                args[i] = DefaultRemoteMethod.readValue(in);
            }
            DefaultObjectMessage msg = (DefaultObjectMessage) resp;
            // For async calls reply becomes false, so isValid suppresses both the normal flush and
            // any error reply.
            msg.setReply(!call.isAsync());
            DefaultObjectConnection session = (DefaultObjectConnection) req.getSession();
            // The two lookups on the connection run in order, and a result that is not a
            // ServiceObject falls through to the next. If neither finds one, the reply is NOTFOUND
            // with text naming the key.
            Object so = session.getCoverAttributeOfUser(key, null);
            if (!(so instanceof ServiceObject)) {
                so = session.getCoverAttributeOfApp(key, null);
            }
            if (!(so instanceof ServiceObject)) {
                msg.setError(AppResponse.STATUS_NOTFOUND, "no service object " + key);
                msg.flush();
                return;
            }
            ((ServiceObject) so).invoke(call.getHandle(), args, resp);
            // Sends the return value that invoke wrote; if invoke throws, this is skipped and
            // dispatch sends the error reply.
            resp.flush();
        }

        @Override
        public void destory() {
        }
    }

    /**
     * 本层的协议解码器: 一次解出一个数据帧;不是本层的数据时关闭连接
     */
    private class ProtocolDecoder extends FilterAdapter implements IProtocolDecodeFilter {

        @Override
        public boolean messageDecode(Connection conn, ByteBuffer buffer, MessageOutput out,
                IFilterChain.FilterChain<IProtocolDecodeFilter> chain) {
            // With too few bytes for a header, false is returned and nothing is consumed.
            if (buffer.remaining() < DefaultAppMessageFactory.HEAD_SIZE) {
                return false;
            }
            // Absolute reads peek at the header, so the position stays where it is until the
            // factory reads the frame.
            int len = buffer.getInt(buffer.position());
            short mode = buffer.getShort(buffer.position() + 4);
            // A length below the header size, or a mode outside 0 to 9, closes the connection and
            // returns true.
            if (len < DefaultAppMessageFactory.HEAD_SIZE || mode < 0 || mode >= 10) {
                conn.close();
                return true;
            }
            AppRequest r = messageFactory.create((AppSession) conn.getSession(), buffer);
            // A null result is handled like a short header: nothing is output and false is
            // returned.
            if (r == null) {
                return false;
            }
            out.output(r);
            return true;
        }
    }

    /**
     * 按名称管理的过滤器链
     */
    private static class Filters implements IFilterChain {
        /**
         * Each chain name maps to a copy-on-write list, so an iterator from getFilterChain walks a
         * snapshot that concurrent adds and removes do not disturb.
         */
        private final Map<String, List<IFilter>> chains = new ConcurrentHashMap<String, List<IFilter>>();

        private List<IFilter> list(String chain) {
            List<IFilter> l = chains.get(chain);
            if (l == null) {
                // putIfAbsent followed by a second get makes concurrent first uses of one name
                // share a single list.
                chains.putIfAbsent(chain, new CopyOnWriteArrayList<IFilter>());
                l = chains.get(chain);
            }
            return l;
        }

        @Override
        public void addFirstFilter(String chain, IFilter filter) {
            list(chain).add(0, filter);
        }

        @Override
        public void addLastFilter(String chain, IFilter filter) {
            list(chain).add(filter);
        }

        @Override
        public void removeFilter(String chain, IFilter filter) {
            // Removing from an unknown name still creates an empty list for it.
            list(chain).remove(filter);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends IFilter> FilterChain<T> getFilterChain(String chain) {
            // The returned chain wraps one iterator over a snapshot and can be walked only once;
            // call getFilterChain again for another pass.
            final Iterator<IFilter> it = list(chain).iterator();
            return new FilterChain<T>() {
                @Override
                public boolean hasNext() {
                    return it.hasNext();
                }

                @Override
                public T nextFilter() {
                    return (T) it.next();
                }
            };
        }
    }
}
