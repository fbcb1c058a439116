/*
 * Response whose result is written through an ObjectOutput stream.
 */
package app.rpc.remote;

import app.net.AppResponse;

import java.io.IOException;
import java.io.ObjectOutput;

/**
 * 对象应答,向其中写入返回内容后flush
 */
public interface ObjectResponse extends AppResponse {

    ObjectOutput getOutput() throws IOException;
}
