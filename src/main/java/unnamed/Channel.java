package unnamed;

/**
 * A channel switched through handle and polled through isReady and getState.
 */
public interface Channel {
    void close();
    boolean handle(boolean enable) throws Exception;
    boolean isReady();

    int getState();
}
