package app.rpc.remote;

/**
 * 网络对象: 名称句柄和方法集合
 */
public interface InetObject {

    /**
     * 对象名称
     */
    String getHandle();

    /**
     * 对象接口的方法集合(DefaultRemoteMethodCollection)
     */
    Object getMethodCollection();
}
