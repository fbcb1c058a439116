/*
 * Remote interface of the login server for registration, login, server lists, password change and
 * pay-time extension, each routed by its MessageId, with numbers such as 1000 also reused in other
 * interfaces.
 */
package com.game.server;

public interface ILoginSrv extends IPing{
	@MessageId(id=1000)
	public int registUser(String username, String ver, String password, long agent,
			String ip, String macAddress, String question, String answer, String idCard, String mobile, String platform);

	@MessageId(id=1005)
	public int registUserProxy(String username, String ver, String password, long agent,
			String ip, String macAddress, String question, String answer, String idCard, String mobile, String platform, String proxy);

	@MessageId(id=1001)
	public int[] login(String username, String password);

	@MessageId(id=1002)
	public String[][] getServerList();

	@MessageId(id=1006)
	public String[][] getServerListByProxy(String proxy);

	/**
	 * 修改密码
	 */
	@MessageId(id=1003)
	public int changePassword(String username, String oldPassword, String newPassword);

	/**
	 * 增加密码时间
	 */
	@MessageId(id=1004)
	public boolean chargePaydate(String username, int minutes);
	
}
