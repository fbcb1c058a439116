package app.net;

import app.core.Session;

/**
 * 应用会话
 */
public interface AppSession extends Session {
}
