/*
 * Reuses the default message decoding but makes each decoded message a new DefaultObjectMessage.
 */
package app.rpc.remote.impl;

import app.net.AppMessage;
import app.net.DefaultAppMessageFactory;

/**
 * 对象消息默认处理工厂，消息解码后，返回默认对象消息实例
 *
 */
public class DefaultObjectMessageFactory extends DefaultAppMessageFactory {
    @Override
    protected AppMessage newMessage() {
        return new DefaultObjectMessage();
    }
}
