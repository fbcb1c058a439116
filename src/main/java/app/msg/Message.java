package app.msg;

/**
 * App消息的基类.
 * 
 */
public interface Message {
}
