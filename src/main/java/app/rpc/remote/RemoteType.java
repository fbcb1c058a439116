package app.rpc.remote;

/**
 * 远程调用的数据类型
 */
public interface RemoteType {
}
