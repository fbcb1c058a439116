/*
 * Callback a decode filter uses to pass each finished message onward.
 */
package app.core;

/**
 * 过滤器解出(或编出)一条完整消息后,通过此接口交给下一层
 */
public interface MessageOutput {

	void output(Object message);
}
