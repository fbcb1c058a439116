package app.rpc.remote;

import java.io.IOException;
import java.io.ObjectInput;

/**
 * 远程调用的数据类型工厂对象，负责创建数据类型实体
 */
public interface RemoteTypeFactory {

    /**
     * 由输入流创建数据类型实体<br>
     * 远程调用请求消息解码处理
     *
     * @param in
     * @return
     */
    RemoteType create(ObjectInput in) throws IOException;

    /**
     * 通过对象类型创建数据类型实体，完全权限<br>
     * 如果只读权限，做转换处理
     *
     * @param clazz  对象类型
     * @param ignore true 可以做转换处理
     * @return
     */
    RemoteType create(Class<?> clazz, boolean ignore);
}
