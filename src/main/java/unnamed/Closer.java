package unnamed;

import java.io.IOException;

/**
 * A close interface like {@link java.io.Closeable}.
 *
 */
public interface Closer {
    /**
     * Not a subtype of Closeable, so try-with-resources rejects it.
     */
    void close() throws IOException;
}
