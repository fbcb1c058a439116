package app.rpc.remote.service;

/**
 * 登录参数: 用户名,重连时带有原会话编号
 */
public class LoginParameter {
    private final String username;
    private final String sessionId;

    public LoginParameter(String username, String sessionId) {
        this.username = username;
        this.sessionId = sessionId;
    }

    /**
     * 原会话编号,首次登录为null
     */
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return username + (sessionId != null ? " session " + sessionId : "");
    }
}
