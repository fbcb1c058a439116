/*
 * Holds one received frame whose body starts with an int call id, and also serves as the reply to
 * that frame. init reads the id and keeps the rest as the body, and getInput deserializes that
 * body when first asked. The reply is collected through getOutput or setData, and setError can
 * replace it. flush sends the reply once, prefixed with the same call id, under the request's mode
 * and with respStatus as the status.
 */
package app.rpc.remote.impl;

import app.net.AppMessage;
import app.net.AppSession;
import app.rpc.remote.ObjectRequest;
import app.rpc.remote.ObjectResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * 对象消息: 消息内容为 int 调用编号 + 对象流.<br>
 * 收到的请求同时是它的应答: 应答以相同的类型和调用编号发回.
 */
public class DefaultObjectMessage implements AppMessage, ObjectRequest, ObjectResponse {
    private AppSession session;
    private int mode;
    private int status;
    private int callId;
    private ByteBuffer data;
    private ObjectInputStream input;
    private ByteArrayOutputStream bos;
    private ObjectOutputStream output;
    private ByteBuffer respData;
    /**
     * Replies count as successful unless setStatus or setError changes this before flush.
     */
    private short respStatus = STATUS_SUCCESS;
    /**
     * Cleared for async calls; while false, isValid is false and flush sends nothing.
     */
    private boolean reply = true;
    private boolean flushed;

    @Override
    public void init(AppSession session, int mode, int status, ByteBuffer data) {
        this.session = session;
        this.mode = mode;
        this.status = status;
        // Consumes the first four bytes as the call id, so data needs at least four remaining
        // bytes; slice then starts right after it, e.g. 20 remaining bytes leave a 16-byte body at
        // position 0.
        this.callId = data.getInt();
        this.data = data.slice();
    }

    @Override
    public ByteBuffer getByteBuffer() {
        return data;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public int getStatus() {
        return status;
    }

    int getCallId() {
        return callId;
    }

    @Override
    public String getRemoteAddress() {
        return socket().getInetAddress().getHostAddress();
    }

    @Override
    public int getRemotePort() {
        return socket().getPort();
    }

    private Socket socket() {
        return ((DefaultObjectConnection) session).getConnection().getSocketChannel().socket();
    }

    @Override
    public AppSession getSession() {
        return session;
    }

    @Override
    public ObjectInput getInput() throws IOException {
        if (input == null) {
            // Reads the backing array directly, so data must be array-backed; arrayOffset is added
            // because the slice can start inside a larger array. The stream is built once, so
            // later calls continue where earlier reads stopped.
            input = new ObjectInputStream(new ByteArrayInputStream(data.array(), data.arrayOffset() + data.position(),
                    data.remaining()));
        }
        return input;
    }

    @Override
    public ObjectOutput getOutput() throws IOException {
        if (output == null) {
            bos = new ByteArrayOutputStream();
            output = new ObjectOutputStream(bos);
        }
        return output;
    }

    @Override
    public void setData(ByteBuffer data) {
        respData = data;
    }

    @Override
    public void setStatus(short status) {
        respStatus = status;
    }

    /**
     * 异步调用不发应答
     */
    void setReply(boolean reply) {
        this.reply = reply;
    }

    /**
     * 丢弃已写的应答内容,改为错误状态和错误信息
     */
    void setError(short status, String message) throws IOException {
        // Clearing output makes getOutput build a fresh buffer, so everything written before is
        // dropped and the message becomes the whole body.
        output = null;
        respData = null;
        setStatus(status);
        getOutput().writeUTF(message);
    }

    @Override
    public boolean isValid() {
        return reply && !((DefaultObjectConnection) session).isClosed();
    }

    /**
     * 发出应答,只发一次
     */
    @Override
    public void flush() {
        // flushed is set before sending, so any second flush does nothing, even one after a failed
        // send.
        if (flushed || !isValid()) {
            return;
        }
        flushed = true;
        try {
            ByteBuffer body = respData;
            // A body given through setData takes precedence over anything written to the output
            // stream.
            if (body == null) {
                // Pushes the object stream's buffered bytes into bos before they are copied.
                getOutput().flush();
                body = ByteBuffer.wrap(bos.toByteArray());
            }
            // The frame is 4 bytes of call id plus the body, e.g. a 30-byte body gives a 34-byte
            // frame; flip sets position 0 for sending.
            ByteBuffer frame = ByteBuffer.allocate(4 + body.remaining());
            frame.putInt(callId).put(body).flip();
            ((DefaultObjectConnection) session).send(mode, respStatus, frame);
        } catch (IOException e) {
            // 连接已断开,应答丢弃
        }
    }
}
