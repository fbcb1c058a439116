/*
 * Methods an object implements to stream its own fields.
 */
package app.rpc.remote;

import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 网络传输对象: 用writeData写出,接收方用无参构造函数创建后readData读入
 */
public interface INetSerializable {

    void readData(ObjectInput in);

    void writeData(ObjectOutput out);
}
