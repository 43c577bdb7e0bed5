package unnamed;

/**
 * A sound player started through start, stopped through stop and polled through getState.
 */
public interface Channel {
    void close();
    boolean start(boolean looping) throws Exception;
    boolean stop();

    int getState();
}
