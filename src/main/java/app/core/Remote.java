package app.core;

/**
 * 标记接口: 可以被远程调用的接口
 */
public interface Remote {
}
