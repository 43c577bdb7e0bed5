package unnamed;

/**
 * One row of a score table: the local one or the online board.
 */
public class ScoreEntry {
	public String playerName = "";
	public int score;

	public void reset() {
		playerName = "";
		score = 0;
	}
}
