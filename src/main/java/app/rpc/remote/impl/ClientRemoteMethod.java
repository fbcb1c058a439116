/*
 * Client-side remote method description, read wholly by the parent constructor from the object
 * input.
 */
package app.rpc.remote.impl;

import java.io.IOException;
import java.io.ObjectInput;

/**
 * 客户端远程调用描述对象，配合使用调用信息扩展
 */
public class ClientRemoteMethod extends DefaultRemoteMethod {

    protected ClientRemoteMethod(ObjectInput input) throws IOException {
        super(input);
    }
}
