package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * An HTTP connection as the phone API offers it, done over {@link HttpURLConnection}. Get one from
 * {@link ConnectionFactory#open}. The request goes out on the first call of getResponseCode,
 * getResponseMessage or openInputStream, so an unreachable server shows up there as an IOException.
 */
public class HttpConnection implements Closer {
	private final HttpURLConnection conn;
	private final boolean readable;

	HttpConnection(final HttpURLConnection conn, final boolean readable) {
		this.conn = conn;
		this.readable = readable;
	}

	/**
	 * The HTTP status code, or -1 if the reply is not valid HTTP.
	 */
	public int getResponseCode() throws IOException {
		return conn.getResponseCode();
	}

	/**
	 * The text after the status code, or null if there is none.
	 */
	public String getResponseMessage() throws IOException {
		return conn.getResponseMessage();
	}

	/**
	 * The response body. Unlike on the phone, a status of 400 or more throws IOException here
	 * instead of giving the error body.
	 */
	public InputStream openInputStream() throws IOException {
		if (!readable) {
			throw new IOException("Connection not opened for reading");
		}
		return conn.getInputStream();
	}

	/**
	 * Safe to call more than once.
	 */
	public void close() throws IOException {
		conn.disconnect();
	}
}
