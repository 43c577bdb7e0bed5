/*
 * Lists the playback states, each tied to the number a task reports for it, and keeps a list of
 * states per state that nextStatesOf returns.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * States in the playback state machine
 *
 */
public enum PlayerState {
    Idle(200),
    Initialized(200),
    Preparing(200),
    Prepared(300),
    Started(400),
    Stopped(300),
    Paused(300),
    PlaybackCompleted(300),
    End(0),
    Error(200)
    ;

    PlayerState (int taskState) {
        this.taskState = taskState;
    }

    public static PlayerState[] allStates() {
        return PlayerState.values().clone();
    }

    public static List nextStatesOf(PlayerState current) {
        return current.nextStates;
    }

    /** What StatefulTask.getState reports in this state: 400 while playing, 0 once released. */
    public int getTaskState() {
        return taskState;
    }

    static {
        // The lists are filled here rather than in the constructor because they refer to constants
        // that do not yet exist while each one is built; Idle, End and Error list every state,
        // themselves included.
        Idle.nextStates = Arrays.asList(allStates());

        Initialized.nextStates = Arrays.asList(Idle);

        Preparing.nextStates = Arrays.asList(Initialized, Stopped);

        Prepared.nextStates = Arrays.asList(Initialized, Preparing, Stopped);

        Started.nextStates = Arrays.asList(Prepared, Paused, PlaybackCompleted);

        Stopped.nextStates = Arrays.asList(Prepared, Started, Paused, PlaybackCompleted);

        Paused.nextStates = Arrays.asList(Started);

        PlaybackCompleted.nextStates = Arrays.asList(Started);

        End.nextStates = Arrays.asList(allStates());

        Error.nextStates = Arrays.asList(allStates());
    }

    /**
     * Not final since it is assigned only in the static block; Arrays.asList makes each list
     * fixed-size.
     */
    private   List nextStates;

    private final int taskState;
}
