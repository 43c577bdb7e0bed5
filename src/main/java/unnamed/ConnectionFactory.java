package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens connections the way the phone API does, for http:// and https:// URLs only.
 */
public final class ConnectionFactory {
	private static final int READ = 1;
	private static final int READ_WRITE = 3;
	/** Connect and read timeout, so an unreachable server fails fast. */
	private static final int TIMEOUT_MS = 5000;

	private ConnectionFactory() {
	}

	/**
	 * Returns an {@link HttpConnection} for url; nothing is sent yet. mode is 1 (read), 2 (write) or
	 * 3 (read/write) as on the phone; without the read bit openInputStream throws IOException. The
	 * write bit allows nothing more, as there is no output side.
	 *
	 * @throws IllegalArgumentException if mode is not 1, 2 or 3
	 * @throws IOException if url is malformed or not http/https
	 */
	public static Object open(final String url, final int mode) throws IOException {
		if (mode < READ || mode > READ_WRITE) {
			throw new IllegalArgumentException("Bad mode " + mode);
		}
		final URLConnection conn = new URL(url).openConnection();
		if (!(conn instanceof HttpURLConnection)) {
			throw new IOException("Not an HTTP URL: " + url);
		}
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		conn.setUseCaches(false);
		return new HttpConnection((HttpURLConnection) conn, (mode & READ) != 0);
	}
}
