/*
 * Starts the RPC server through Startup with a test database service and optional plug-ins, then
 * drives it over real sockets. It covers a client's login and reconnect, a ping that comes back to
 * a service object the client registers, StubServer's init/destroy guard, the forwarding plug-in's
 * relaying of traffic outside the layer's protocol, and the CheckServer tool run in a child JVM.
 * Each test that needs a server starts its own through start, which resets the static counters.
 * The After method stops whatever connector Startup holds.
 */
package com.game.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

import app.rpc.Startup;
import app.rpc.remote.ObjectConnection;
import app.rpc.remote.ObjectSession;
import app.rpc.remote.impl.DefaultClientObjectConnection;
import app.rpc.remote.impl.DefaultRemoteMethodCollection;
import app.rpc.remote.impl.DefaultServiceObject;
import app.rpc.RemoteObjectTest;

/**
 * Jobs 23-25: StubServer with GameLoginService, the ping echo, ForwardOtherProtocPlugin and
 * CheckServer, each against a server started by Startup on a free port of 127.0.0.1.
 */
public class StubServerTest {

	/**
	 * Startup receives only this class's name, so the counters and the last session are static to
	 * be readable from the test. last is volatile because onConnect runs on a server thread. The
	 * IDBServer methods are fixed stubs, and getRoleList returns "r" plus the id so a remote
	 * call's round trip shows in the result.
	 */
	public static class Srv extends StubServer implements IDBServer {
		static final AtomicInteger connects = new AtomicInteger();
		static final AtomicInteger reconnects = new AtomicInteger();
		static volatile ObjectSession last;

		public String getRoleList(int userId) { return "r" + userId; }
		public String getRungateAddress() { return ""; }
		public int createHero(int userId, String hero, byte job, byte sex, byte hair, byte level) { return 0; }
		public void logout() {}

		@Override
		public void onConnect(ObjectSession session) {
			last = session;
			connects.incrementAndGet();
		}

		@Override
		public void onReconnect(ObjectSession session) {
			reconnects.incrementAndGet();
		}
	}

	private static int start(String... plugins) {
		Srv.connects.set(0);
		Srv.reconnects.set(0);
		// Argument 0 is the port "0" and the database service comes second; plug-in class names
		// follow from index 2.
		String[] args = new String[plugins.length + 2];
		args[0] = "0";
		args[1] = "DBServer=" + Srv.class.getName();
		System.arraycopy(plugins, 0, args, 2, plugins.length);
		Startup.main(args);
		// The connector reports the port actually bound, which the clients then connect to.
		return Startup.getConector().getPort();
	}

	@After
	public void stop() {
		// Guarded because a test such as the init/destroy one starts no server.
		if (Startup.getConector() != null)
			Startup.getConector().stop();
	}

	@Test
	public void loginReachesOnConnectOnceAndReconnectWithSessionIdReachesOnReconnect() throws Exception {
		DefaultClientObjectConnection conn = (DefaultClientObjectConnection) RemoteObjectTest.gameClient(start());
		assertEquals(1, Srv.connects.get());
		String id = conn.getSessionId();
		((ObjectConnection) Srv.last).close();
		for (int i = 0; i < 500 && Srv.reconnects.get() == 0; i++)
			Thread.sleep(20);
		// A reconnect must not count as a new connection, and the client must keep its session id;
		// a remote call then confirms the link works.
		assertEquals(1, Srv.reconnects.get());
		assertEquals(1, Srv.connects.get());
		assertEquals(id, conn.getSessionId());
		assertEquals("r3", conn.getSession().getRemote("DBServer", IDBServer.class).getRoleList(3));
		conn.close();
	}

	@Test
	public void pingComesBackToTheCallersPing() throws Exception {
		ObjectConnection conn = RemoteObjectTest.gameClient(start());
		Semaphore pings = new Semaphore(0);
		// Each ping that reaches this client-side object releases one permit.
		IPing me = pings::release;
		DefaultServiceObject so = new DefaultServiceObject(conn.getSession().getServerHandler(), "Ping", me, IPing.class);
		((DefaultRemoteMethodCollection) so.getMethodCollection()).setInvokeHandle(GameRemoteVisitor.handleMap.get("Ping"));
		conn.getSession().setAttribute(so.getInvokeHandle(), so);
		// The assignment compiles because IDBServer is an IPing; ping is called on the server's
		// DBServer object.
		IPing server = conn.getSession().getRemote("DBServer", IDBServer.class);
		// first from a worker thread, then through the Ping object the server now knows
		server.ping();
		assertTrue(pings.tryAcquire(5, TimeUnit.SECONDS));
		server.ping();
		assertTrue(pings.tryAcquire(5, TimeUnit.SECONDS));
		conn.close();
	}

	@Test
	public void initializeRunsOncePerInitAndDestroyOnlyAfterInit() {
		final int[] counts = new int[2];
		StubServer s = new StubServer() {
			protected void initialize() { counts[0]++; }
			protected void destory() { counts[1]++; }
		};
		// Trace: a destroy before any init does nothing, the first init counts, the second is
		// ignored, the first destroy counts, the next is ignored, and the last init counts again,
		// giving {2, 1}.
		s.onRemoteDestroy();
		s.onRemoteInit();
		s.onRemoteInit();
		s.onRemoteDestroy();
		s.onRemoteDestroy();
		s.onRemoteInit();
		assertArrayEquals(new int[] { 2, 1 }, counts);
	}

	@Test
	public void pluginRelaysOtherProtocolToForwardAddressAndTheRepliesBack() throws Exception {
		// This echo server takes one connection and writes back whatever it reads until the peer
		// closes.
		try (ServerSocket echo = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			Thread t = new Thread(() -> {
				try (Socket s = echo.accept()) {
					s.getInputStream().transferTo(s.getOutputStream());
				} catch (IOException e) {
				}
			});
			t.setDaemon(true);
			t.start();
			// Set only around start, so servers started by later tests run without it.
			System.setProperty("forwardAddress", "127.0.0.1:" + echo.getLocalPort());
			int port = start(ForwardOtherProtocPlugin.class.getName());
			System.clearProperty("forwardAddress");
			// These bytes are not a frame of the RPC layer, so the plug-in relays them, and the
			// echoed copy must come back unchanged.
			byte[] msg = "HELLO OTHER PROTOCOL\r\n".getBytes(StandardCharsets.US_ASCII);
			try (Socket s = new Socket("127.0.0.1", port)) {
				s.setSoTimeout(5000);
				s.getOutputStream().write(msg);
				assertArrayEquals(msg, s.getInputStream().readNBytes(msg.length));
			}
			// the layer's own frames still pass the plug-in
			ObjectConnection conn = RemoteObjectTest.gameClient(port);
			assertEquals("r1", conn.getSession().getRemote("DBServer", IDBServer.class).getRoleList(1));
			conn.close();
		}
	}

	/** Starts the plug-in's server with forwardAddress at fwd. */
	private static int startForwardingTo(ServerSocket fwd) {
		System.setProperty("forwardAddress", "127.0.0.1:" + fwd.getLocalPort());
		int port = start(ForwardOtherProtocPlugin.class.getName());
		System.clearProperty("forwardAddress");
		return port;
	}

	@Test
	public void pluginKeepsTwoForwardedSessionsApart() throws Exception {
		try (ServerSocket echo = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			// This echo server serves each connection on its own daemon thread, so both relayed
			// sessions get an echo.
			Thread t = new Thread(() -> {
				try {
					for (;;) {
						Socket s = echo.accept();
						Thread e = new Thread(() -> {
							try (s) {
								s.getInputStream().transferTo(s.getOutputStream());
							} catch (IOException x) {
							}
						});
						e.setDaemon(true);
						e.start();
					}
				} catch (IOException x) {
				}
			});
			t.setDaemon(true);
			t.start();
			int port = startForwardingTo(echo);
			// a reads nothing back until b is done, so a's relay task waits in its write to a
			// while b's reply comes in
			try (Socket a = new Socket(); Socket b = new Socket("127.0.0.1", port)) {
				// A small receive buffer, set before connect, lets a's unread echo back up
				// quickly.
				a.setReceiveBufferSize(4096);
				a.connect(new InetSocketAddress("127.0.0.1", port));
				// 8 MiB in a repeating 0..250 pattern, so bytes mixed in from b or out of order
				// show up in the comparison.
				byte[] big = new byte[8 << 20];
				for (int i = 0; i < big.length; i++)
					big[i] = (byte) (i % 251);
				Thread w = new Thread(() -> {
					try {
						a.getOutputStream().write(big);
					} catch (IOException x) {
					}
				});
				w.setDaemon(true);
				w.start();
				// Gives a's writer time to push data until the relay stalls.
				Thread.sleep(1500);
				byte[] msg = "HELLO FROM B\r\n".getBytes(StandardCharsets.US_ASCII);
				b.setSoTimeout(5000);
				b.getOutputStream().write(msg);
				assertArrayEquals(msg, b.getInputStream().readNBytes(msg.length));
				a.setSoTimeout(5000);
				// readNBytes stops early only at end of stream, so the comparison uses the prefix
				// of big as long as what arrived.
				byte[] back = a.getInputStream().readNBytes(big.length - 16);
				assertArrayEquals(Arrays.copyOf(big, back.length), back);
			}
		}
	}

	@Test
	public void pluginLetsGoOfTheForwardSocketWhenTheClientLeaves() throws Exception {
		try (ServerSocket fwd = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			int port = startForwardingTo(fwd);
			Socket c = new Socket("127.0.0.1", port);
			// "HELLO" plus CR LF is 7 bytes, which the forward side must receive before the client
			// leaves.
			c.getOutputStream().write("HELLO\r\n".getBytes(StandardCharsets.US_ASCII));
			try (Socket s = fwd.accept()) {
				s.setSoTimeout(5000);
				assertEquals(7, s.getInputStream().readNBytes(7).length);
				c.close();
				// the forward server sends nothing more, yet its socket is closed
				assertEquals(-1, s.getInputStream().read());
			}
		}
	}

	@Test
	public void checkServerExitsZeroOnceConnectedAndOneAfterCountFailures() throws Exception {
		// A running server must give exit code 0.
		assertEquals(0, checkServer(start()));
		int closed;
		// Binding and then closing a socket on a free port gives a port with no listener, so the
		// check's connection attempts fail and it must exit with 1.
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closed = ss.getLocalPort();
		}
		assertEquals(1, checkServer(closed));
		// The count left by the first check shows that CheckServer really connected to the server.
		assertFalse(Srv.connects.get() == 0);
	}

	private static int checkServer(int port) throws Exception {
		// CheckServer runs in its own JVM with this test's class path, so its exit code can be
		// read. Its output is discarded, and the wait is capped at 60 seconds.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), CheckServer.class.getName(), "127.0.0.1:" + port, "mir2",
				"mir2", "2", "100").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return p.exitValue();
	}
}
