/*
 * Client session that opens its own socket through the protocol's connector, logs in synchronously
 * and closes itself if login fails. If its current connection drops without a local close, after a
 * session id was assigned, a daemon thread retries up to three times, one second apart, logging in
 * again with the old id.
 */
package app.rpc.remote.impl;

import app.core.AccessException;
import app.core.Connection;
import app.rpc.remote.DefaultObjectConnector;
import app.rpc.remote.DriverManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * 客户端对象连接: 连接到服务器并登录(类型1);连接意外断开时用原会话编号重连登录
 */
public class DefaultClientObjectConnection extends DefaultObjectConnection {
    /** 登录的消息类型 */
    static final int MODE_LOGIN = 1;
    private static final int LOGIN_TIMEOUT = 30 * 1000;
    private static final int RECONNECT_TIMES = 3;
    private static final int RECONNECT_WAIT = 1000;

    private final DefaultObjectConnector connector;
    private final String host;
    private final int port;
    private final String user;
    private final String password;
    private volatile boolean reconnect;

    public DefaultClientObjectConnection(String protocol, String host, int port, String path, String user,
            String password) throws IOException {
        // super needs the socket first, so the connector is looked up twice; getConnector returns
        // the registered instance both times.
        super(DriverManager.getConnector(protocol).connect(host, port), null);
        this.connector = DriverManager.getConnector(protocol);
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        init0(protocol);
        // The reader starts before login so that the login answer can be received.
        connector.open(conn, this);
        try {
            login(null);
        } catch (RuntimeException e) {
            // close sets userClosed, so a failed login does not trigger a reconnect.
            close();
            throw e;
        }
    }

    /**
     * 协议的默认设置: 默认的远程访问者工厂
     */
    protected void init0(String protocol) {
        setVisitorFactory(new DefaultObjectVisitorFactory());
    }

    /**
     * 登录,sessionId不为null时为重连;成功后会话编号为服务器给出的编号
     */
    private void login(String sessionId) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bos);
        out.writeUTF(user);
        out.writeUTF(password);
        // The payload is user, password and a reconnect flag, followed by the old id when
        // reconnecting, all in Java object-stream encoding.
        out.writeBoolean(sessionId != null);
        if (sessionId != null) {
            out.writeUTF(sessionId);
        }
        out.flush();
        DefaultObjectMessage resp = call(MODE_LOGIN, bos.toByteArray(), false, LOGIN_TIMEOUT);
        // The answer's first UTF string becomes the session id, which a later reconnect sends
        // back.
        setSessionId(resp.getInput().readUTF());
    }

    /**
     * 正在重连
     */
    public boolean isReconnect() {
        return reconnect;
    }

    @Override
    public void onClosed(Connection c) {
        super.onClosed(c);
        synchronized (this) {
            // Skip a stale connection, a local close, a reconnect already in progress, or a
            // session that never logged in.
            if (c != conn || userClosed || reconnect || getSessionId() == null) {
                return;
            }
            reconnect = true;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < RECONNECT_TIMES; i++) {
                        Thread.sleep(RECONNECT_WAIT);
                        if (userClosed) {
                            return;
                        }
                        try {
                            Connection nc = connector.connect(host, port);
                            // conn is replaced before open, so onClosed for the old connection is
                            // ignored from here on.
                            conn = nc;
                            connector.open(nc, DefaultClientObjectConnection.this);
                            login(getSessionId());
                            return;
                        } catch (IOException e) {
                            // 服务器还不能连接,稍后再试
                        } catch (AccessException e) {
                            // The login was refused or timed out: close the new connection and
                            // retry.
                            conn.close();
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    // Cleared when the retries end, whether or not they succeeded, so a later drop
                    // can start a new round.
                    reconnect = false;
                }
            }
        }, "ro-reconnect-" + host + ":" + port);
        t.setDaemon(true);
        t.start();
    }
}
