package app.net;

import java.nio.ByteBuffer;

/**
 * 应答对象接口,提供服务返回套接字的基本操作.<br>
 * 应声明为可重用的对象
 * 
 *
 */
public interface AppResponse {

    /**
     * These status codes reuse the HTTP values 200, 500, 403 and 404. They are short to match
     * setStatus(short).
     */
    public static final short STATUS_SUCCESS = 200;
	/** 服务器端出现异常，结束当前操作流程 */
    public static final short STATUS_INNER_ERROR = 500;
    /** 需要建立新的会话，用户没有权限操作当前会话 */
    public static final short STATUS_PERMISSION_DENIED = 403;
    /** 相关服务没有对应的servlet处理 */
	public static final short STATUS_NOTFOUND = 404;
    
    
	/**
	 * 回传应答数据.
	 */
	public void flush();

	/**
	 * 具备向客户端发送链接的能力
	 * @return
	 */
	public boolean isValid();
	
	/**
	 * 指定返回数据内容
	 * @param data
	 */
	public void setData(ByteBuffer data);
	
	/**
	 * 指定返回消息的状态，消息标记为{@link #STATUS_SUCCESS}或{@link #STATUS_INNER_ERROR}等
	 */
	public void setStatus(short status);
	
}
