// A small stand-in for the online leaderboard, for tests and local runs. The game's real server is
// not ours and is not copied here; this only answers the three requests ScoreClient makes. Scores
// live in memory, per gameid, and are lost when it stops. It listens on loopback only.
//
// Run: java stubs/LeaderboardServer.java [port]   (default port 8765)
// Requests (all GET):
//   /midn                                                    -> MIDN <id>
//   /leaderboard?ac=ScoreBoard&midn=M&gameid=G               -> #name,score#name,score#...#
//   /leaderboard?ac=SubmitScore&midn=M&gameid=G&name=N&score=S -> YES or NO
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class LeaderboardServer {
	private static final int DEFAULT_PORT = 8765;
	/** Rows kept and shown per game. */
	private static final int TOP = 10;

	private final HttpServer server;
	private int nextMidn = 1;
	/** gameid -> best rows, highest score first; among equal scores the earlier stays ahead. */
	private final Map<String, List<Row>> boards = new HashMap<>();

	private static final class Row {
		final String name;
		final int score;

		Row(final String name, final int score) {
			this.name = name;
			this.score = score;
		}
	}

	private LeaderboardServer(final int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/midn", this::midn);
		server.createContext("/leaderboard", this::leaderboard);
	}

	/**
	 * Starts a server on 127.0.0.1; port 0 picks any free port (see {@link #port()}).
	 */
	public static LeaderboardServer start(final int port) throws IOException {
		final LeaderboardServer s = new LeaderboardServer(port);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void midn(final HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equals("/midn")) {
			reply(ex, 404, "Not found");
			return;
		}
		final int id;
		synchronized (this) {
			id = nextMidn++;
		}
		reply(ex, 200, "MIDN " + id);
	}

	private void leaderboard(final HttpExchange ex) throws IOException {
		// The server has already refused malformed %-escapes, so decoding does not throw.
		final Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		final String gameId = q.get("gameid");
		if (!ex.getRequestURI().getPath().equals("/leaderboard")) {
			reply(ex, 404, "Not found");
		} else if (gameId == null || gameId.isEmpty()) {
			reply(ex, 400, "Missing gameid");
		} else if ("ScoreBoard".equals(q.get("ac"))) {
			reply(ex, 200, board(gameId));
		} else if ("SubmitScore".equals(q.get("ac"))) {
			final String name = q.get("name");
			final int score;
			try {
				score = Integer.parseInt(q.get("score"));
			} catch (final NumberFormatException e) {
				reply(ex, 400, "Bad score");
				return;
			}
			// '#' and ',' would break the board format.
			if (name == null || name.trim().isEmpty() || name.indexOf('#') >= 0 || name.indexOf(',') >= 0) {
				reply(ex, 400, "Bad name");
				return;
			}
			reply(ex, 200, submit(gameId, name.trim(), score) ? "YES" : "NO");
		} else {
			reply(ex, 400, "Unknown ac");
		}
	}

	private synchronized String board(final String gameId) {
		final StringBuilder sb = new StringBuilder("#");
		for (final Row r : boards.getOrDefault(gameId, new ArrayList<>())) {
			sb.append(r.name).append(',').append(r.score).append('#');
		}
		return sb.toString();
	}

	/**
	 * Stores the score and tells whether it is among the best TOP afterwards.
	 */
	private synchronized boolean submit(final String gameId, final String name, final int score) {
		final List<Row> rows = boards.computeIfAbsent(gameId, k -> new ArrayList<>());
		int i = 0;
		while (i < rows.size() && rows.get(i).score >= score) {
			i++;
		}
		if (i >= TOP) {
			return false;
		}
		rows.add(i, new Row(name, score));
		if (rows.size() > TOP) {
			rows.remove(TOP);
		}
		return true;
	}

	private static Map<String, String> query(final String raw) {
		final Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (final String pair : raw.split("&")) {
				final int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void reply(final HttpExchange ex, final int code, final String text) throws IOException {
		final byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	public static void main(final String[] args) throws IOException {
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		final LeaderboardServer s = start(port);
		System.out.println("Leaderboard stand-in on http://localhost:" + s.port()
				+ "/midn and http://localhost:" + s.port() + "/leaderboard");
	}
}
