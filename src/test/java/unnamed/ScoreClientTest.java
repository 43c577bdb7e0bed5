/*
 * Runs ScoreClient over HTTP against LeaderboardServer as plain JUnit, with no Robolectric runner.
 * useSettings points GameMIDlet.settings at the server's port, and each test then calls fetchMidn,
 * loadScoreBoard and submitScore. It reads the results from the static lastError and midn and from
 * the client's fields. One test checks that four submitted scores come back sorted best first, and
 * the other that a port with no server gives the error texts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.StringReader;
import java.net.ServerSocket;
import java.util.PropertyResourceBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import main.GameMIDlet;
import stubs.LeaderboardServer;

/**
 * ScoreClient over real HTTP against the in-process leaderboard stand-in on loopback.
 */
public class ScoreClientTest {
	private LeaderboardServer server;

	@Before
	public void resetStatics() {
		// lastError and midn are static and fetchMidn does not clear lastError on success.
		ScoreClient.lastError = "";
		ScoreClient.midn = null;
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	static void useSettings(final int port) throws IOException {
		// Properties lines in "key: value" form put both URLs on the same port with game id 1.
		GameMIDlet.settings = new PropertyResourceBundle(new StringReader(
				"MidnUrl: http://localhost:" + port + "/midn\n"
						+ "LeaderBoardURL: http://localhost:" + port + "/leaderboard\n"
						+ "gameid: 1\n"));
	}

	@Test
	public void submittedScoresComeBackBestFirst() throws IOException {
		// Port 0 lets the server take a free port, which port() then reports.
		server = LeaderboardServer.start(0);
		useSettings(server.port());
		final ScoreClient client = new ScoreClient(null);

		client.fetchMidn();
		assertEquals("", ScoreClient.lastError);
		assertEquals("1", ScoreClient.midn);
		// After each call the client's connection field is back to null.
		assertNull("connection closed", client.c);

		client.submitScore("ACE", "300");
		assertEquals("You are among the top 10 Scoreres.", ScoreClient.lastError);
		client.submitScore("BOB", "500");
		client.submitScore("CAT", "100");
		client.submitScore("D & E=F", "50"); // a name the query must carry as it is

		client.loadScoreBoard();
		// On success loadScoreBoard leaves parseResponse's "YES" in lastError.
		assertEquals("YES", ScoreClient.lastError);
		assertNull("connection closed", client.c);
		// Four rows for four submits: 500, 300, 100, then 50, whatever the order they were sent.
		assertEquals(4, client.noOfRows);
		assertEquals("BOB", client.entries[0].playerName);
		assertEquals(500, client.entries[0].score);
		assertEquals("ACE", client.entries[1].playerName);
		assertEquals(300, client.entries[1].score);
		assertEquals("CAT", client.entries[2].playerName);
		assertEquals(100, client.entries[2].score);
		assertEquals("D & E=F", client.entries[3].playerName);
	}

	@Test
	public void unreachableServerGivesConnectionError() throws IOException {
		final int port;
		// The socket takes a free port and is closed at once, so connections to it are most likely
		// refused.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		useSettings(port);
		final ScoreClient client = new ScoreClient(null);

		client.fetchMidn();
		assertEquals("Connection Error.", ScoreClient.lastError);
		// The reset makes the next assertion show that loadScoreBoard sets the error itself rather
		// than leaving fetchMidn's text.
		ScoreClient.lastError = "";
		client.loadScoreBoard();
		assertEquals("Connection Error.", ScoreClient.lastError);
		client.submitScore("ACE", "300");
		// submitScore reports its failure with its own message, not "Connection Error.".
		assertEquals("Connection failed. Please try again later.", ScoreClient.lastError);
	}
}
