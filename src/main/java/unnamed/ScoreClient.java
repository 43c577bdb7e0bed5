/*
 * Talks to a leaderboard server over HTTP through ConnectionFactory and keeps the results in
 * public fields. fetchMidn stores an identifier in the static midn, which loadScoreBoard and
 * submitScore put in their query strings, so it has to run first; until then those URLs carry the
 * text "null". loadScoreBoard reads the reply, splits it with parseResponse into parsedData and
 * copies name,score pairs into entries; submitScore sends a URL-encoded name with a score and
 * turns the reply into a message in lastError. All three methods share the c and is fields and
 * close them in finally.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import main.GameMIDlet;

public class ScoreClient {

	public GameState2 owner;
	public String status;
	public InputStream is = null;
	public HttpConnection c = null;
	public static String midn;
	public static String lastError = "";
	public String parsedData[] = null;

	public ScoreEntry entries[];
	public static String supportNumber = "910000000000";
	public static boolean debug = true;

	public String action = null;
	public String data[] = null;

	public ScoreClient(final GameState2 s) {
		owner = s;
		// Fills every slot up front so loadScoreBoard can assign names and scores without null
		// checks.
		entries = new ScoreEntry[HighScoreScreen.profileMax];
		byte i = 0;
		while (i < HighScoreScreen.profileMax) {
			entries[i] = new ScoreEntry();
			i++;
		}

	}

	public void fetchMidn() {
		String url = GameMIDlet.settings.getString("MidnUrl");
		try {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://".concat(url);
			}

			c = (HttpConnection) ConnectionFactory.open(url, 3);

			status = "conn created";
		} catch (final Exception e) {
			lastError = "Connection Error.";
			return;
		}
		try {

			int ch;
			int j;
			c.getResponseCode();
			this.is = this.c.openInputStream();
			j = 0;
			final byte b[] = new byte[128];
			// The first byte is read before the loop; each pass stores the current byte, appends
			// the next byte's decimal value to status and reads ahead, stopping at end of stream
			// or after 128 bytes.
			b[j] = (byte) (ch = (byte) this.is.read());
			while (ch != -1 && j < b.length) {
				b[j] = (byte) ch;
				this.status += ch = (byte) this.is.read();
				j++;
			}
			this.is.close();
			final String data = new String(b, 0, j);

			if (data.equals("") || data.length() <= 0) {
				midn = "";
			} else {
				midn = data;
				// Keeps the trimmed text after the first space; with no space indexOf gives -1, so
				// the whole text is kept. For example "OK abc " becomes "abc".
				midn = midn.substring(midn.indexOf(' ') + 1, midn.length()).trim();

			}
			return;
		} catch (final IOException ioe) {
			lastError = "Connection Error.";
		} catch (final Exception e) {
			lastError = "Connection Error.";
		} finally {
			closeConnection();
		}
	}

	public void loadScoreBoard() {
		action = "ScoreBoard";
		String result = new String();
		String id = new String();
		status = "getting midn n gameid";
		GameMIDlet.settings.getString("MidnUrl");
		final String gameId = GameMIDlet.settings.getString("gameid");
		status = "midn n gameid set";
		id = "";
		String url = GameMIDlet.settings.getString("LeaderBoardURL");
		url = url + "?ac=" + action + "&midn=" + midn + "&gameid=" + gameId;
		System.out.println("url..." + url);
		try {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://".concat(url);
			}
			c = (HttpConnection) ConnectionFactory.open(url, 3);
			status = "conn created";
		} catch (final Exception e) {
			lastError = "Connection Error.";
			return;
		}
		try {
			int ch, j;
			c.getResponseCode();
			this.is = this.c.openInputStream();
			j = 0;
			final byte b[] = new byte[256];
			b[j] = (byte) (ch = (byte) this.is.read());
			while (ch != -1 && j < b.length) {
				b[j] = (byte) ch;
				this.status += ch = (byte) this.is.read();
				j++;
			}
			this.is.close();
			result = new String(b, 0, j);
			lastError = "";
			try {
				// parseResponse returns "YES" or "NO"; an exception turns lastError into the
				// connection message, and finally copies whatever lastError holds into parseResult
				// for the check below.
				lastError = parseResponse(result);
			} catch (final Exception e) {
				lastError = "Connection Error.";
			} finally {
				// Set last parsed result.
				parseResult = lastError;
			}
		} catch (final IOException ioe) {
			lastError = "Connection Error.";
		} catch (final Exception e) {
			lastError = "Connection Error.";
		} finally {
			closeConnection();
		}
		if (parsedData != null && parseResult.equals("YES")) {
			int length = parsedData.length;
			// At most profileMax rows are copied; parsedData has ten slots, so unfilled slots stay
			// null and end the loop early.
			if (length >= HighScoreScreen.profileMax) {
				length = HighScoreScreen.profileMax;
			}
			for (int i = 0; i < length; i++) {
				// Format of data: <name>,<score>
				final String scoreEntry = parsedData[i];
				if (scoreEntry == null) {
					break;
				}
				// The name is the trimmed text before the first comma, and the score is parsed
				// from one past the name's length, so "Ann,42" gives Ann and 42.
				entries[i].playerName = scoreEntry.substring(0, scoreEntry.indexOf(",")).trim();
				entries[i].score = Integer.parseInt(scoreEntry.substring(entries[i].playerName.length() + 1, //
						scoreEntry.length()).trim());
			}
		}
	}

	public void submitScore(final String name, final String score) {
		action = "SubmitScore";
		String result = new String();
		String id = new String();
		final String midn = ScoreClient.midn;
		final String gameId = GameMIDlet.settings.getString("gameid");
		id = "";
		String url = GameMIDlet.settings.getString("LeaderBoardURL");
		try {
			// Only the name is URL-encoded; midn, gameId and score go in as they are.
			url = url + "?ac=" + action + "&midn=" + midn + "&gameid=" + gameId + "&name=" + URLEncoder.encode(name, "UTF-8") + "&score=" + score;
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://".concat(url);
			}
			c = (HttpConnection) ConnectionFactory.open(url, 3);
			System.out.println("httpConnect done " + c);
		} catch (final Exception e) {
			// An open failure records the message in status and leaves lastError unchanged.
			status = e.getMessage();
			System.out.println(e);
			e.printStackTrace();
			return;
		}
		try {
			System.out.println("conn.getResponseCode() " + c.getResponseMessage());
			if (c.getResponseCode() == 200) {
				this.is = this.c.openInputStream();
				int length = 0;
				int count = 0;
				final byte temp[] = new byte[128];
				// Reads in chunks until 128 bytes are buffered or read returns -1 at end of
				// stream.
				while (length < 128 && (count = this.is.read(temp, length, 128 - length)) >= 0) {
					length += count;
				}
				this.is.close();
				// Any reply that lacks "NO" counts as a top-10 result.
				if (new String(temp, 0, length).indexOf("NO") == -1) {
					lastError = "You are among the top 10 Scoreres.";
				} else {
					lastError = "You are not among the top 10 Scoreres.";
				}
			} else {
				status = "Response Not ok";
				lastError = "Connection failed, Please try again later.";
			}
			c.close();
		} catch (final IOException ioe) {
			lastError = "Connection failed. Please try again later.";
		} finally {
			try {
				if (this.is != null) {
					this.is.close();
					this.is = null;
				}
			} catch (final IOException e) {
				status = e.getMessage();
			}
			try {
				if (this.c != null) {
					this.c.close();
					this.c = null;
				}
			} catch (final IOException e) {
			}
		}
	}

	/** Closes the connection and the stream that a request left open. */
	private void closeConnection() {
		// If closing the connection throws, the stream close is skipped and status takes the
		// message.
		try {
			if (this.c != null) {
				this.c.close();
				this.c = null;
			}
			if (this.is != null) {
				this.is.close();
				this.is = null;
			}
		} catch (final IOException e) {
			status = e.getMessage();
		}
	}

	public String parseResult = null;
	/**
	 * Number of rows parseResponse stored in its last run.
	 */
	public int noOfRows;
	public int retries = 0;

	public String parseResponse(String response) {
		parseResult = null;
		parsedData = null;
		final int delimiter = 1;
		// Parsing starts just after the first '#'; with no '#' indexOf gives -1, so it starts at
		// 0.
		int startindex = response.indexOf("#") + delimiter;
		final int length = response.length();
		noOfRows = 0;
		if (length > 0) {
			int i = 0;
			// Try parsing Server's response.
			try {
				parsedData = new String[10];
				// Collects the text between successive '#' marks into up to ten slots; for
				// "#A,5#B,3#" it stores "A,5" and "B,3", sets noOfRows to 2 and ignores anything
				// after the last '#'.
				while (i < length && i < parsedData.length && response.indexOf('#', startindex) != -1) {
					final int endindex = response.indexOf('#', startindex);
					parsedData[i] = response.substring(startindex, endindex).trim();
					response += parsedData[i];
					startindex = endindex + delimiter;
					noOfRows++;
					i++;

				}
				// Any non-empty response returns "YES", even when no row was found; only an empty
				// one gives "NO".
				return "YES";
			} catch (final Exception he) {
				parsedData[i] = response.substring(startindex).trim();
			}
		} else {
			return "NO";
		}
		return "YES";
	}

	public HttpConnection httpconn = null;

}
