/*
 * Declares a source that opens an InputStream on request, on top of Closer.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource extends Closer {
	/**
	 * Open the stream.
	 */
	public InputStream openStream() throws IOException;
}
