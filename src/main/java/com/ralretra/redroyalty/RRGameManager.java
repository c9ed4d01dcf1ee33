/*
 * Runs a board game for up to four players plus several minigames, keeping the players, the turn
 * index and the next board step in memory. The players list holds four slots, filled from the
 * front with nulls after the last player, and the turn and counting logic stop at the first null.
 * Game state is saved to and loaded from one JSON string in the app's shared preferences, where an
 * empty string means no saved game. Separate preference entries hold a high score per minigame,
 * and helpers map minigames to activities and names and roll random numbers.
 */
package com.ralretra.redroyalty;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RRGameManager {

	public static final int kNumBoardSpaces = 57;
	
	public ArrayList<RRPlayer> players;
	public ArrayList<GamePiece> availableGamePieces;
	public int currentPlayerIndex;
	public final ScoreComparator scoreComparator = new ScoreComparator();
	public Context context;
	protected Random random = new Random();
	public ArrayList<RRGameResult> lastGameResults;
	public BoardAction nextBoardAction = BoardAction.BOARD_ACTION_NONE;

	public enum GameType {
		GAME_ORDER_UP(0),
		GAME_RING_TOSS(1),
		GAME_FOUNTAIN_FILLER(2),
		GAME_SPLAT_JESTER(3),
		GAME_BURGER_BALANCE(4),
		NUM_GAME_TYPES(5);

		private final int value;
		private GameType(int v) { value = v; }
		public int getValue() { return value; }
		
		/**
		 * Unknown numbers, including 5, fall back to GAME_BURGER_BALANCE.
		 */
		public static GameType GameWithType(int t) {
			switch (t) {
			case 0:
				return GAME_ORDER_UP;
			case 1:
				return GAME_RING_TOSS;
			case 2:
				return GAME_FOUNTAIN_FILLER;
			case 3:
				return GAME_SPLAT_JESTER;
			case 4:
				return GAME_BURGER_BALANCE;
			default:
				return GAME_BURGER_BALANCE;
			}
		}
	};
	
	public enum GamePiece {
		GAME_PIECE_BURGER(0),
		GAME_PIECE_FRIES(1),
		GAME_PIECE_LEMONADE(2),
		GAME_PIECE_ONION_RINGS(3),
		GAME_PIECE_PIE(4),
		NUM_GAME_PIECES(5);
		
		private final int value;
		private GamePiece(int v) { value = v; }
		public int getValue() { return value; }
	};
	
	public enum BoardAction {
		BOARD_ACTION_NONE(0),
		BOARD_ACTION_NEXT_TURN(1),
		BOARD_ACTION_ROUND_RESULTS(2),
		BOARD_ACTION_SWAP(3),
		NUM_BOARD_ACTIONS(4);
		
		private final int value;
		private BoardAction(int v) { value = v; }
		public int getValue() { return value; }
		
		/**
		 * Reverses getValue for saved games; 4 maps to NUM_BOARD_ACTIONS and any other unknown
		 * number to BOARD_ACTION_NONE.
		 */
		public static BoardAction ActionWithType(int t) {
			switch (t) {
			case 0:
				return BOARD_ACTION_NONE; 
			case 1:
				return BOARD_ACTION_NEXT_TURN;
			case 2: 
				return BOARD_ACTION_ROUND_RESULTS; 
			case 3: 
				return BOARD_ACTION_SWAP; 
			case 4:
				return NUM_BOARD_ACTIONS; 
			default:
				return BOARD_ACTION_NONE;
			}
		}
	};
	
	/**
	 * Orders results by ascending score, so a sort puts the lowest score first.
	 */
	public class ScoreComparator implements Comparator<RRGameResult> {
		
		@Override
		public int compare(RRGameResult o1, RRGameResult o2) {
			return o1.score - o2.score;
		}
		
	}
	
	public RRGameManager(Context c) {
		context = c;
		newGame();
	}	
	
	/**
	 * Resets to four empty slots, all five pieces available, and -1 as the turn index so the first
	 * nextTurn picks player 0.
	 */
	void newGame() { 
		players = new ArrayList<RRPlayer>();
		players.add(null); 
		players.add(null);
		players.add(null);
		players.add(null);
		currentPlayerIndex = -1;
		availableGamePieces = new ArrayList<GamePiece>();
		availableGamePieces.add(GamePiece.GAME_PIECE_BURGER);
		availableGamePieces.add(GamePiece.GAME_PIECE_FRIES);
		availableGamePieces.add(GamePiece.GAME_PIECE_LEMONADE);
		availableGamePieces.add(GamePiece.GAME_PIECE_ONION_RINGS);
		availableGamePieces.add(GamePiece.GAME_PIECE_PIE);
		nextBoardAction = BoardAction.BOARD_ACTION_NEXT_TURN;
	}
	
	void load() {
		String saveGameString = RRApplication.Preferences().getString("saved_game", "");
				
		if (saveGameString.length() != 0) {
			Log.i("GameManager", "Loading Game JSON: " + saveGameString);
			try {
				JSONObject saveGameJO = new JSONObject(saveGameString);
				JSONArray playersJA = saveGameJO.getJSONArray("players");
				
				players = new ArrayList<RRPlayer>();
				// A saved -1 (no turn taken yet) loads as -1, so the next nextTurn moves to player 0.
				currentPlayerIndex = saveGameJO.getInt("currentPlayerIndex");
				nextBoardAction = BoardAction.ActionWithType(saveGameJO.getInt("nextBoardAction"));
				
				// Each player's number is its array index, since the saved player JSON holds only
				// piece and position.
				for (int i = 0; i < playersJA.length(); i++) {
					JSONObject playerJO = (JSONObject) playersJA.get(i);
					RRPlayer player = new RRPlayer(i, playerJO);
					players.add(player);
				}
				
				// Pads back to four slots so nextTurn and numberOfPlayers see the same shape as
				// after newGame.
				while (players.size() < 4) {
					players.add(null);
				}
					
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
	}
	
	void save() {
		Log.i("GameManager", "Save Game JSON: " + getJSONRepresentation().toString());
		SharedPreferences prefs = RRApplication.Preferences();
		prefs.edit().putString("saved_game", getJSONRepresentation().toString()).commit();
	}
	
	void deleteSaveGame() {
		SharedPreferences prefs = RRApplication.Preferences();
		// An empty string is what load and isLoaded treat as no save.
		prefs.edit().putString("saved_game", "").commit();
	}
	
	boolean isLoaded() {
		return RRApplication.Preferences().getString("saved_game", "").length() > 0;
	}
	
	RRPlayer getCurrentPlayer() {
		// Before any turn the index is -1, so the first player stands in as current.
		return currentPlayerIndex >= 0 ? players.get(currentPlayerIndex) : players.get(0);
	}
	
	int numberOfPlayers() {
		int count = 0;
		
		// Counts only leading players; a player after a null slot is not counted.
		for (int i = 0; (i < players.size()) && (players.get(i) != null); i++) {
			count++;
		}
		
		return count;
	}
	
	JSONObject getJSONRepresentation() {
		JSONObject savedGameJO = new JSONObject();
		JSONArray playersJA = new JSONArray();
		
		// As in numberOfPlayers, only players before the first null slot are written.
		for (int i = 0; (i < players.size()) && (players.get(i) != null); i++) {
			RRPlayer player = players.get(i);
			playersJA.put(player.getJSONRepresentation());
		}
		
		try {
			savedGameJO.put("players", playersJA);
			savedGameJO.put("currentPlayerIndex", currentPlayerIndex);
			// Stored as the enum's int value, which BoardAction.ActionWithType turns back into the
			// enum on load.
			savedGameJO.put("nextBoardAction", nextBoardAction.value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return savedGameJO;
	}
	
	int getResourceIdForGamePiece(GamePiece g) {
		return g == GamePiece.GAME_PIECE_FRIES ? R.drawable.game_piece_fries : 
			g == GamePiece.GAME_PIECE_LEMONADE ? R.drawable.game_piece_lemonade : 
				g == GamePiece.GAME_PIECE_ONION_RINGS ? R.drawable.game_piece_onionring : 
					g == GamePiece.GAME_PIECE_PIE ? R.drawable.game_piece_pie : 
						R.drawable.game_piece_burger;
	}
	
	public int highscoreForGame(GameType gameType) {
		SharedPreferences prefs = RRApplication.Preferences();		
		// The key uses the enum name, for example "highscore_GAME_RING_TOSS"; a game never scored
		// reads as 0.
		return prefs.getInt("highscore_"+gameType, 0);
	}
	
	public boolean updateHighscoreForGame(GameType gameType, int score) {
		boolean updated = false;
		
		// Only a strictly higher score is stored; a tie returns false.
		if (highscoreForGame(gameType) < score) {
			SharedPreferences prefs = RRApplication.Preferences();
			
			prefs.edit().putInt("highscore_"+gameType, score).commit();
			
			updated = true;
		}
		
		return updated;
	}
	
	public RRPlayer nextTurn() {
		currentPlayerIndex++;
		
		// Wraps to player 0 at the end of the list or at the first empty slot; with two players,
		// index 1 goes to 2, slot 2 is null, so the turn returns to 0.
		if ((currentPlayerIndex >= players.size()) || (players.get(currentPlayerIndex) == null)) {
			currentPlayerIndex = 0;
		}
		
		Log.i("GameManager", String.format("Next Turn: %d", currentPlayerIndex));
		nextBoardAction = BoardAction.BOARD_ACTION_NONE;
		return players.get(currentPlayerIndex);
	}
	
	public Boolean advancePlayer(RRPlayer player, int spaces) {
		Boolean reachedFinalSpace;
		
		if (player == null) {
			reachedFinalSpace = false;
		} else {
			// Clamps the new position to 0 through 56; from 50, a move of 10 stops at 56 and
			// returns true, and a move of -60 stops at 0.
			player.boardPosition = Math.max(0, Math.min(56, player.boardPosition + spaces));
			// Sets the pending position to match, so both fields agree after a move.
			player.nextBoardPosition = player.boardPosition;
			
			if (player.boardPosition >= 56) {
				reachedFinalSpace = true;
			} else {
				reachedFinalSpace = false;
			}
		}
		
		return reachedFinalSpace;
	}
	
	public Intent intentForMinigame(Context c, GameType gameType) {
		Intent i = null;
		
		// NUM_GAME_TYPES matches no case and yields null.
		switch (gameType) {
		case GAME_ORDER_UP:
			i = new Intent(c, OrderUpActivity.class);
			break;
		case GAME_RING_TOSS:
			i = new Intent(c, RingTossActivity.class);
			break;
		case GAME_FOUNTAIN_FILLER:
			i = new Intent(c, FountainFillerActivity.class);
			break;
		case GAME_SPLAT_JESTER:
			i = new Intent(c, BurgerSplatActivity.class);
			break;
		case GAME_BURGER_BALANCE:
			i = new Intent(c, BurgerBalanceActivity.class);
			break;
		default:
			break;
		}
		
		return i;
	}
	
	public Intent quickplayIntentForMinigame(Context c, GameType gameType) {		
		// gameType must be one of the five playable games, since a null intent from
		// intentForMinigame is dereferenced next.
		Intent i = intentForMinigame(c, gameType);
		i.putExtra("quickplay", true);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return i;
	}
	
	public int roll(int max) {
		// Returns 0 through max - 1; max must be positive or Random.nextInt throws.
		return random.nextInt(max);
	}
	
	public int roll(int min, int max) {
		// min is inclusive and max exclusive: roll(1, 7) gives 1 through 6; max must exceed min.
		return min + random.nextInt(max - min);
	}
	
	protected String getMinigameName(GameType gameType) {
		// Stays "UNKNOWN" only for NUM_GAME_TYPES; every other game gets its localized name in
		// upper case for the default locale.
		String name = "UNKNOWN";
		
		if (gameType == GameType.GAME_BURGER_BALANCE) {
			name = context.getResources().getString(R.string.minigame_burgerbalance).toUpperCase(Locale.getDefault());
		} else if (gameType == GameType.GAME_FOUNTAIN_FILLER) {
			name = context.getResources().getString(R.string.minigame_fountainfiller).toUpperCase(Locale.getDefault());
		} else if (gameType == GameType.GAME_ORDER_UP) {
			name = context.getResources().getString(R.string.minigame_orderup).toUpperCase(Locale.getDefault());
		} else if (gameType == GameType.GAME_RING_TOSS) {
			name = context.getResources().getString(R.string.minigame_ringtoss).toUpperCase(Locale.getDefault());
		} else if (gameType == GameType.GAME_SPLAT_JESTER) { 
			name = context.getResources().getString(R.string.minigame_burgersplat).toUpperCase(Locale.getDefault());
		}
		
		return name;
	}
	
}
