/*
 * Carries the session id a reconnecting client sends at login, which LoginService uses to decide
 * whether the session takes back its earlier id.
 */
package app.rpc.remote.service;

/**
 * 登录参数: 重连时带有原会话编号
 */
public class LoginParameter {
    private final String sessionId;

    public LoginParameter(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 原会话编号,首次登录为null
     */
    public String getSessionId() {
        return sessionId;
    }
}
