/*
 * Request whose arguments are read through an ObjectInput stream.
 */
package app.rpc.remote;

import app.net.AppRequest;

import java.io.IOException;
import java.io.ObjectInput;

/**
 * 对象请求,从中读出请求参数
 */
public interface ObjectRequest extends AppRequest {

    ObjectInput getInput() throws IOException;
}
