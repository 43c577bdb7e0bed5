/*
 * Marker interface that adds no members of its own to Closer.
 */
package unnamed;

public interface Handler extends Closer {
}
