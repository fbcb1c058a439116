package app.rpc.remote;

import app.core.Connection;
import app.core.Connector;
import app.core.MessageOutput;
import app.core.Session;
import app.filter.IFilterChain;
import app.filter.IProtocolDecodeFilter;
import app.net.AppRequest;
import app.rpc.remote.impl.DefaultObjectConnection;
import app.rpc.remote.impl.DefaultObjectServerHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对象连接器: 服务器端在127.0.0.1上监听端口,客户端向服务器发起连接.<br>
 * 每条连接一个读线程,读到的数据经处理器的"decode"过滤器链解码后交给处理器.
 */
public class DefaultObjectConnector implements Connector<Connection, Session> {
    /** 数据帧的最大长度 */
    private static final int MAX_FRAME = 16 * 1024 * 1024;
    /** 判断数据帧所需的最少字节数: int 帧长 + short 类型 */
    private static final int PEEK_SIZE = 6;

    private boolean server;
    private int port;
    private DefaultObjectServerHandler handler;
    private volatile boolean running;
    private ServerSocketChannel serverChannel;
    /**
     * A concurrent set, so close on reader threads can remove entries while stop iterates.
     */
    private final Set<SocketConnection> connections = Collections.newSetFromMap(new ConcurrentHashMap<SocketConnection, Boolean>());

    public void setServer(boolean server) {
        this.server = server;
    }

    /**
     * 服务器监听端口,0为任一空闲端口
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * 服务器实际监听的端口
     */
    public int getPort() {
        // Once bound, this reports the real port, so port 0 resolves to the one the system picked.
        return serverChannel != null ? serverChannel.socket().getLocalPort() : port;
    }

    public void setHandler(DefaultObjectServerHandler handler) {
        this.handler = handler;
    }

    public DefaultObjectServerHandler getServerHandler() {
        return handler;
    }

    @Override
    public boolean isRuning() {
        return running;
    }

    @Override
    public synchronized void start() throws IOException {
        // A second start returns at once, which lets DriverManager call start on every lookup.
        if (running) {
            return;
        }
        if (handler == null) {
            handler = new DefaultObjectServerHandler();
        }
        handler.init(this);
        if (server) {
            serverChannel = ServerSocketChannel.open();
            serverChannel.socket().bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            // Set before the accept thread starts, since its loop exits as soon as running is
            // false.
            running = true;
            // 监听线程不是守护线程,服务器进程在它结束前不会退出
            new Thread(new Runnable() {
                @Override
                public void run() {
                    accept();
                }
            }, "ro-acceptor-" + getPort()).start();
        }
        running = true;
    }

    @Override
    public synchronized void stop() {
        // Cleared first, so the accept loop treats the exception from closing the channel as a
        // normal stop and does not print it.
        running = false;
        if (serverChannel != null) {
            try {
                serverChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        for (SocketConnection c : connections) {
            c.close();
        }
        handler.destory();
    }

    private void accept() {
        try {
            while (running) {
                // accept blocks here; closing serverChannel in stop ends the wait with an
                // IOException.
                SocketChannel sc = serverChannel.accept();
                sc.socket().setTcpNoDelay(true);
                SocketConnection c = new SocketConnection(sc);
                // Each accepted socket gets a session from the handler's factory, with a random
                // UUID as its id.
                open(c, (DefaultObjectConnection) handler.getSessionFactory().create(c, UUID.randomUUID().toString()));
            }
        } catch (IOException e) {
            if (running) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 客户端: 连接到服务器,返回的连接在{@link #open}之后才开始读数据
     */
    public Connection connect(String host, int port) throws IOException {
        SocketChannel sc = SocketChannel.open(new InetSocketAddress(host, port));
        sc.socket().setTcpNoDelay(true);
        return new SocketConnection(sc);
    }

    /**
     * 把连接交给会话,通知处理器会话已打开,然后开始读数据
     */
    public void open(Connection conn, DefaultObjectConnection session) {
        SocketConnection c = (SocketConnection) conn;
        c.session = session;
        connections.add(c);
        // The session is set and opened before the reader starts, so output never sees a null
        // session.
        handler.sessionOpened(session);
        Thread t = new Thread(c, "ro-reader-" + c);
        t.setDaemon(true);
        t.start();
        // If the connector stopped in the meantime, the new connection is closed at once, which
        // also ends its reader.
        if (!running) {
            c.close();
        }
    }

    /**
     * 一条套接字连接
     */
    private class SocketConnection implements Connection, Runnable, MessageOutput {
        private final SocketChannel channel;
        private final String name;
        private volatile DefaultObjectConnection session;
        private volatile boolean closed;

        SocketConnection(SocketChannel channel) {
            this.channel = channel;
            this.name = channel.socket().getLocalPort() + "-" + channel.socket().getInetAddress().getHostAddress()
                    + ":" + channel.socket().getPort();
        }

        @Override
        public Session getSession() {
            return session;
        }

        @Override
        public boolean isClosed() {
            return closed;
        }

        @Override
        public SocketChannel getSocketChannel() {
            return channel;
        }

        @Override
        public void close() {
            // The check under the lock makes close run once: only the first caller closes the
            // channel, removes the entry and notifies the session.
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
            }
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            connections.remove(this);
            if (session != null) {
                // The session receives this connection, so a session that has already moved to a
                // newer connection can ignore it.
                session.onClosed(this);
            }
        }

        /**
         * 读数据: 本层的数据帧(开头的int为帧长,其后的short类型小于10)按帧切分后交给"decode"链,
         * 其它数据原样交给"decode"链(可由插件转发)
         */
        @Override
        public void run() {
            // Starts at 8 KB and doubles whenever it fills; 8192 doubled eleven times is exactly
            // MAX_FRAME.
            ByteBuffer in = ByteBuffer.allocate(8192);
            try {
                while (channel.read(in) >= 0) {
                    in.flip();
                    while (in.remaining() >= PEEK_SIZE) {
                        // slice begins at the current position, so offsets 0 and 4 hold this
                        // frame's length and type.
                        ByteBuffer buf = in.slice();
                        int len = buf.getInt(0);
                        short mode = buf.getShort(4);
                        // A frame of this layer, e.g. len 20 and type 2: with only 12 bytes
                        // buffered it waits for more; with 20 or more the slice is cut to exactly
                        // 20. Any other data goes to the chain unbounded.
                        if (len >= PEEK_SIZE && len <= MAX_FRAME && mode >= 0 && mode < 10) {
                            if (len > buf.remaining()) {
                                break;
                            }
                            buf.limit(len);
                        }
                        boolean done = decode(buf);
                        // The filter advances buf by what it consumed, and that many bytes are
                        // then consumed from in.
                        in.position(in.position() + buf.position());
                        // Stop when the chain declined, the connection closed or nothing was
                        // consumed, since looping again would see the same bytes.
                        if (!done || closed || buf.position() == 0) {
                            break;
                        }
                    }
                    in.compact();
                    if (!in.hasRemaining()) {
                        // 缓冲区已满: 加大后继续读
                        if (in.capacity() >= MAX_FRAME) {
                            break;
                        }
                        ByteBuffer big = ByteBuffer.allocate(in.capacity() * 2);
                        in.flip();
                        big.put(in);
                        in = big;
                    }
                }
            } catch (IOException e) {
                // 连接被关闭或出错
            } finally {
                // Every exit, EOF included, closes the connection and notifies the session.
                close();
            }
        }

        /**
         * A fresh walk of the "decode" chain on each call. With no filters it returns false, so
         * run stops handling this buffer until the next read.
         */
        private boolean decode(ByteBuffer buf) {
            IFilterChain.FilterChain<IProtocolDecodeFilter> chain = handler.getFilterChain().getFilterChain("decode");
            return chain.hasNext() && chain.nextFilter().messageDecode(this, buf, this, chain);
        }

        @Override
        public void output(Object message) {
            handler.received(session, (AppRequest) message);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
