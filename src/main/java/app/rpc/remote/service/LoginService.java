/*
 * Answers the first request of a connection. It reads and drops a user name and a password, then
 * an optional earlier session id. If that id is present, the current session is renamed to it. The
 * reply is the session's id, which is the earlier one on a reconnect and the connection's own id
 * otherwise.
 */
package app.rpc.remote.service;

import app.net.AppResponse;
import app.rpc.remote.ObjectRequest;
import app.rpc.remote.ObjectResponse;
import app.rpc.remote.ObjectServerHandler;
import app.rpc.remote.ObjectSession;
import app.rpc.remote.impl.DefaultObjectConnection;

import java.io.IOException;
import java.io.ObjectInput;

/**
 * 登录服务(类型1): 连接的第一条请求.本层不校验账号(账号由游戏的登录服务校验),<br>
 * 重连时会话沿用原会话编号;应答为会话编号.
 */
public class LoginService implements app.rpc.remote.Service {
    @Override
    public void init(ObjectServerHandler handler) {
    }

    @Override
    public void doService(ObjectRequest req, ObjectResponse resp) throws Exception {
        ObjectInput in = req.getInput();
        in.readUTF(); // 用户名
        in.readUTF(); // 密码
        // A boolean flag comes before the id; false means a first login and gives null.
        String sessionId = in.readBoolean() ? in.readUTF() : null;
        ObjectSession session = (ObjectSession) req.getSession();
        // This runs before the reply is written, so the id written below is already the restored
        // one.
        onSuccess(new LoginParameter(sessionId), session);
        resp.setStatus(AppResponse.STATUS_SUCCESS);
        resp.getOutput().writeUTF(session.getSessionId());
        resp.flush();
    }

    /**
     * 登录成功: 重连的会话改用原会话编号
     */
    protected void onSuccess(LoginParameter login, ObjectSession session) throws IOException {
        // The cast requires the session to be a DefaultObjectConnection; any other ObjectSession
        // throws ClassCastException.
        DefaultObjectConnection s = (DefaultObjectConnection) session;
        if (login.getSessionId() != null) {
            s.setSessionId(login.getSessionId());
        }
    }

    @Override
    public void destory() {
    }
}
