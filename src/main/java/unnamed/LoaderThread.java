/*
 * Runnable that has the owning screen's loader load from GameMIDlet.loadSource on the running
 * thread, printing any exception instead of letting it escape.
 */
package unnamed;

import main.GameMIDlet;

public class LoaderThread implements Runnable {

    public LoaderThread(final MenuScreen owner) {
        this.owner = owner;
    }

    public final MenuScreen owner;

    @Override
    public void run() {
        try {
            this.owner.loader.load(GameMIDlet.loadSource);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

}
