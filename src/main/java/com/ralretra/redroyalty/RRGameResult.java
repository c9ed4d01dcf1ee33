/*
 * Pairs one player's score with the minigame it was scored in, for ranking round results.
 */
package com.ralretra.redroyalty;

public class RRGameResult {

	public int score = 0;
	public RRPlayer player = null;
	public RRGameManager.GameType gameType;
	
	public RRGameResult(RRPlayer p, int s, RRGameManager.GameType g) {
		player = p;
		score = s;
		gameType = g;
	}
	
}
