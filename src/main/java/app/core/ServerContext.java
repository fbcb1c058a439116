package app.core;

/**
 * 服务器上下文
 */
public interface ServerContext extends Context {
}
