/*
 * Holds one process-wide run mode in a volatile field. isDebug is true only when the mode set
 * equals DEBUG (2), and the default 0 is not debug.
 */
package app.util;

/**
 * 运行模式: 0 正式, 2 调试
 */
public class ServerMode {
	public static final int DEBUG = 2;
	private static volatile int mode;

	public static void setMode(int mode) {
		ServerMode.mode = mode;
	}

	public static boolean isDebug() {
		return mode == DEBUG;
	}
}
