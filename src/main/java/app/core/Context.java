package app.core;

/**
 * 请求上下文
 */
public interface Context {
}
