/*
 * Holds one player's piece and board position, with JSON conversion used for saved games; the
 * player number is not stored in the JSON but supplied by the caller.
 */
package com.ralretra.redroyalty;

import org.json.JSONException;
import org.json.JSONObject;

public class RRPlayer {

	public int boardPosition = 0;
	public int nextBoardPosition = 0;
	public int playerNumber = -1;
	public RRGameManager.GamePiece gamePiece;
	
	public RRPlayer(int number, RRGameManager.GamePiece piece) {
		playerNumber = number;
		gamePiece = piece;
	}
	
	public RRPlayer(int number, JSONObject playerJO) {
		playerNumber = number;
		
		try {
			// The piece is restored by its ordinal index into GamePiece.values(), matching
			// getValue on save.
			gamePiece = RRGameManager.GamePiece.values()[playerJO.getInt("gamePiece")];
			boardPosition = playerJO.getInt("boardPosition");
			nextBoardPosition = boardPosition;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJSONRepresentation() {
		JSONObject playerJO = new JSONObject();
		
		try {
			playerJO.put("gamePiece", this.gamePiece.getValue());
			playerJO.put("boardPosition", this.boardPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return playerJO;
	}
	
	@Override
	public boolean equals(Object other) {
		// Players are equal when their numbers match; other must be an RRPlayer.
		return this.playerNumber == ((RRPlayer)other).playerNumber;
	}	
}
