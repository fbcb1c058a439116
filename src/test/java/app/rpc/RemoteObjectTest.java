/*
 * Tests the remote-object layer end to end over a local TCP connection. Before every test, a
 * server is started through Startup with DBServ registered as "DBServ", and a client connects the
 * way the game client does. The tests then call DBServ through an IDBServ proxy. They check return
 * values and beans carried both ways, a server-to-client callback through the session's "client"
 * handle, errors from the other side surfacing as AccessException, and the connection noticing a
 * stopped server.
 */
package app.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.core.AccessException;
import app.rpc.remote.DefaultObjectConnector;
import app.rpc.remote.DriverManager;
import app.rpc.remote.ObjectConnection;
import app.rpc.remote.ObjectSession;
import app.rpc.remote.impl.DefaultObjectServerHandler;
import app.rpc.remote.impl.DefaultRemoteMethodCollection;
import app.rpc.remote.impl.DefaultServiceObject;
import app.rpc.remote.service.ServiceContext;

import com.game.beans.HeroCharacter;
import com.game.beans.Magic;
import com.game.beans.Monster;
import com.game.beans.Stditem;
import com.game.client.GameClientObjectConnectionFactory;
import com.game.client.IClient;
import com.game.server.GameRemoteMethodFactory;
import com.game.server.GameRemoteVisitor;
import com.game.server.GameServMessageFactory;
import com.game.server.IDBServ;
import com.game.server.IDBServer;
import com.game.server.IM2Server;
import com.game.server.StubServer;

/**
 * The remote-object layer over TCP on 127.0.0.1: a server started by Startup with an IDBServ
 * service (handles from signatures, beans both ways), a client connected through DriverManager as
 * Mir2Client connects.
 */
public class RemoteObjectTest {

	/**
	 * The server-side service. Only the methods the tests call do real work; the rest return empty
	 * defaults.
	 */
	public static class DBServ extends StubServer implements IDBServ {
		/**
		 * Set by saveHeroModel, then returned by getHeroCharacterBySign and sent to the client by
		 * kill.
		 */
		private HeroCharacter saved;

		public String getRoleList(int userId) {
			// A negative id throws, so the failure test can check that this message reaches the
			// client inside an AccessException.
			if (userId < 0)
				throw new IllegalArgumentException("no user " + userId);
			return "hero," + userId;
		}

		public int createHero(int userId, String heroName, byte sex, byte job, byte hair, byte heroLevel) {
			// Sums the numeric arguments so the test can check each byte arrived: 7+1+2+3+4=17.
			return userId + sex + job + hair + heroLevel;
		}

		public void saveHeroModel(HeroCharacter hero) {
			saved = hero;
		}

		public HeroCharacter getHeroCharacterBySign(int sign) {
			return saved;
		}

		public List<Magic> loadMagics() {
			Magic m = new Magic();
			m.setMagName("fire");
			m.setDescr("");
			return Collections.singletonList(m);
		}

		/** Calls back the caller's "client" object. */
		public void kill(int sign) {
			// ServiceContext gives the session of the request being handled, so this proxy calls
			// back the client that called kill.
			IClient client = ServiceContext.getSession().getRemote(IM2Server.CLIENT, IClient.class);
			client.setHeroModel(saved);
			// sign travels as the second argument, which the callback test checks is 5.
			client.toScene("0", (short) sign, (short) 2);
		}

		public boolean takePercentRemaining(String u, int p, int t, boolean c, String s, String ip, String a) { return false; }
		public String createProxyApk(String username) { return null; }
		public String getProxyInfoByUsername(String username) { return null; }
		public String getRungateAddress() { return null; }
		public int getLastHeroItemId() { return 0; }
		public List<Monster> loadMonsters() { return null; }
		public List<Stditem> loadStdItems() { return null; }
		public void saveLogoutHeroModel(HeroCharacter hero, boolean fullSave) {}
	}

	private ObjectConnection conn;
	private IDBServ db;

	/**
	 * Connects as Mir2Client does: a started client connector with the game's factories, put
	 * under "ro" in DriverManager's connectors, and the game's connection factory.
	 */
	@SuppressWarnings("unchecked")
	public static ObjectConnection gameClient(int port) throws Exception {
		DefaultObjectConnector c = new DefaultObjectConnector();
		DefaultObjectServerHandler h = new DefaultObjectServerHandler();
		h.setMessageFlow(true);
		// The game's message and method factories are used on this side as well.
		h.setMessageFactory(new GameServMessageFactory());
		h.setRemoteMethodFactory(new GameRemoteMethodFactory());
		c.setServer(false);
		c.setHandler(h);
		c.start();
		// DriverManager's private static connectors map is filled by reflection under "ro", the
		// protocol RemoteUrl uses when an address names none, as the address below does.
		Field f = DriverManager.class.getDeclaredField("connectors");
		f.setAccessible(true);
		((Map<Object, Object>) f.get(null)).put("ro", c);
		DriverManager.setConnectionFactory("ro", new GameClientObjectConnectionFactory());
		return DriverManager.getConnection("127.0.0.1:" + port, "mir2", "mir2");
	}

	private static HeroCharacter hero(String name) {
		HeroCharacter h = new HeroCharacter();
		h.setId(1);
		h.setName(name);
		h.setMap("0");
		return h;
	}

	@Before
	public void start() throws Exception {
		Startup.main(new String[] { "0", "DBServ=" + DBServ.class.getName() });
		// The port is read back from the server's connector, so the client reaches the server
		// wherever it listens.
		conn = gameClient(Startup.getConector().getPort());
		// The proxy is bound by the service name "DBServ", the name given to Startup above.
		db = conn.getSession().getRemote("DBServ", IDBServ.class);
	}

	@After
	public void stop() {
		conn.close();
		Startup.getConector().stop();
	}

	@Test
	public void callsReturnTheServersValuesAndCarryBeans() {
		assertEquals("hero,7", db.getRoleList(7));
		assertEquals(7 + 1 + 2 + 3 + 4, db.createHero(7, "h", (byte) 1, (byte) 2, (byte) 3, (byte) 4));
		db.saveHeroModel(hero("saved"));
		// getHeroCharacterBySign ignores its sign and returns the saved bean, so this checks that
		// the bean survived a round trip.
		assertEquals("saved", db.getHeroCharacterBySign(1).getName());
		assertEquals("fire", db.loadMagics().get(0).getMagName());
	}

	@Test
	public void serverCallsBackTheClientsObjectInOrder() throws Exception {
		final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();
		// The proxy records each callback's method name and argument array in a blocking queue.
		// The test polls that queue with a timeout instead of expecting the calls at once.
		Object client = Proxy.newProxyInstance(IClient.class.getClassLoader(), new Class<?>[] { IClient.class },
				(p, m, a) -> {
					calls.add(new Object[] { m.getName(), a });
					return null;
				});
		ObjectSession s = conn.getSession();
		DefaultServiceObject so = new DefaultServiceObject(s.getServerHandler(), "client", client, IClient.class);
		((DefaultRemoteMethodCollection) so.getMethodCollection()).setInvokeHandle(GameRemoteVisitor.handleMap.get("client"));
		s.setAttribute(so.getInvokeHandle(), so);
		db.saveHeroModel(hero("cb"));
		db.kill(5);
		// Each poll waits up to five seconds. A missing callback leaves null, and the test then
		// fails on the index below.
		Object[] first = calls.poll(5, TimeUnit.SECONDS);
		Object[] second = calls.poll(5, TimeUnit.SECONDS);
		assertEquals("setHeroModel", first[0]);
		// The second element is the argument array, so index 0 is the hero passed to setHeroModel.
		assertEquals("cb", ((HeroCharacter) ((Object[]) first[1])[0]).getName());
		assertEquals("toScene", second[0]);
		assertEquals((short) 5, ((Object[]) second[1])[1]);
	}

	@Test
	public void failuresOnTheOtherSideAreAccessExceptions() {
		try {
			db.getRoleList(-1);
			fail();
		} catch (AccessException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("no user -1"));
		}
		try {
			// An unknown service name comes back as an AccessException whose message starts with
			// 404.
			conn.getSession().getRemote("Nobody", IDBServer.class).getRungateAddress();
			fail();
		} catch (AccessException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("404"));
		}
		// The connection still answers normally after both failures.
		assertEquals("hero,1", db.getRoleList(1));
	}

	@Test
	public void connectionReadsClosedWhenTheServerStops() throws Exception {
		Startup.getConector().stop();
		// Polls at most 250 times, 20 ms apart, giving about five seconds for the close to be
		// noticed.
		for (int i = 0; i < 250 && !conn.isClosed(); i++)
			Thread.sleep(20);
		assertTrue(conn.isClosed());
		try {
			db.getRoleList(1);
			fail();
		} catch (AccessException e) {
			// Once the connection is closed, a call fails with a message beginning "connection
			// closed".
			assertTrue(e.getMessage(), e.getMessage().startsWith("connection closed"));
		}
	}
}
