/*
 * Checked exception declaring only a serial version and the default constructor.
 */
package app.net;

/**
 * Servlet处理异常
 */
public class ServletException extends Exception {
	private static final long serialVersionUID = 1L;
}
