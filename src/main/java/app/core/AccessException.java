/*
 * Unchecked exception with a message and an optional cause, thrown by connection setup and remote
 * calls here.
 */
package app.core;

/**
 * 远程访问异常,连接失败、调用超时或对方处理出错时抛出(非受检异常)
 */
public class AccessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AccessException(String message) {
		super(message);
	}

	public AccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
