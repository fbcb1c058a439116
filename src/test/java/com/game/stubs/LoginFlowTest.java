/*
 * Each test starts LoginSrv and DBServer in-process through Startup, connects the client
 * singleton, drives the calls the login forms and character select make, and tears everything down
 * afterwards so no accounts or heroes carry over between connections. Codes come back as ints, 1
 * for accepted and 2 for refused. The role list's column 5 is the hero id that StubStore looks up.
 */
package com.game.stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.rpc.Startup;

import com.game.client.IMain;
import com.game.client.Mir2Client;
import com.game.client.Stage;

/**
 * Jobs 5-9 through Mir2Client, called as the login forms and character select call it, against
 * the stand-in LoginSrv and DBServer started on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	private Mir2Client client;
	private String address;

	@Before
	public void startServers() {
		// Port 0 lets the connector pick a free one, so the address is read back from it rather
		// than fixed.
		Startup.main(new String[] { "0", "LoginSrv=" + LoginSrv.class.getName(), "DBServer=" + DBServer.class.getName() });
		address = "127.0.0.1:" + Startup.getConector().getPort();
		// The host's only answer the client asks for here is the proxy id: none.
		Stage.getInstance().init((IMain) Proxy.newProxyInstance(IMain.class.getClassLoader(),
				new Class<?>[] { IMain.class }, (p, m, a) -> null));
		client = Mir2Client.getInstance();
		client.connect(address);
	}

	@After
	public void stopServers() {
		// The client singleton and the connector are both torn down so the next test builds its
		// own.
		Mir2Client.destroy();
		Startup.getConector().stop();
	}

	/**
	 * Only account and password vary; the profile fields are fixed and the server's result code is
	 * returned unchanged.
	 */
	private int regist(String user, String pwd) {
		return client.registUser(user, pwd, "Name", new Date(0), "q1", "a1", "q2", "a2", "", "", "");
	}

	@Test
	public void registerThenLogInShowsTheServerList() {
		assertEquals(1, regist("reg", "pw1"));
		// A second registration under an existing name is refused even with a different password.
		assertEquals(2, regist("reg", "other"));
		assertEquals(1, client.login("reg", "pw1")[0]);
		// All services share one connector, so the single server row points back at the address
		// the client first used.
		assertArrayEquals(new String[][] { { "本地一区", address } }, client.getServerList());
	}

	@Test
	public void aWrongPasswordOrAnUnknownAccountIsRefused() {
		regist("wrong", "pw1");
		assertEquals(2, client.login("wrong", "pw2")[0]);
		// An unknown account gets the same refusal code as a wrong password.
		assertEquals(2, client.login("nobody", "pw1")[0]);
		assertEquals(1, client.login("wrong", "pw1")[0]);
	}

	@Test
	public void changedPasswordLogsInAndTheOldOneNoLonger() {
		regist("chg", "old");
		// A wrong old password is refused and leaves the password unchanged.
		assertEquals(2, client.changePassword("chg", "bad", "new"));
		assertEquals(1, client.changePassword("chg", "old", "new"));
		assertEquals(2, client.login("chg", "old")[0]);
		assertEquals(1, client.login("chg", "new")[0]);
	}

	@Test
	public void createdHeroIsInTheRoleListUntilLogout() {
		regist("hero", "pw");
		client.login("hero", "pw");
		// ServerForm.doEntry: the chosen row's address is the DB server.
		client.connect(client.getServerList()[0][1]);
		assertEquals(0, client.getRoleList().length);
		assertEquals(1, client.createHero("Maker", (byte) 2, (byte) 1, (byte) 0, (byte) 2));
		// A second hero with the same name is refused.
		assertEquals(2, client.createHero("Maker", (byte) 0, (byte) 0, (byte) 0, (byte) 2));
		String[] row = client.getRoleList()[0];
		// name, sex, level, job, selected, sign (ChrSel)
		assertArrayEquals(new String[] { "Maker", "1", "1", "2", "1" }, Arrays.copyOf(row, 5));
		// Column 5 is the hero id, which resolves back to the created hero.
		assertEquals("Maker", StubStore.getHero(Integer.parseInt(row[5])).name);
		assertEquals(address, client.getRungateAddress());
		// After logging out of the DB server, the role list the client holds is empty.
		client.logoutDBserv();
		assertEquals(0, client.getRoleList().length);
	}
}
