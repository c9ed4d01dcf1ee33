/*
 * Draws and animates the players' game pieces over a board image, then shows the dialog chosen by
 * the game manager's next board action once every piece has stopped. initialize maps the board
 * spaces from a layout 313 pixels wide onto the board image's real width, commits each player's
 * pending position and builds one Piece per player that will walk from its old space to its new
 * one. onDraw moves every Piece one step and reposts itself through the Handler until all have
 * arrived, then calls processNextAction. Dialog buttons change the shared game manager, save it
 * and call initialize again, which starts the next animation.
 */
package com.ralretra.redroyalty;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretra.redroyalty.RRGameManager.BoardAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Overlay view placed over the board image; it must be inflated inside a GameBoardActivity because
 * the constructor casts its context to that type.
 */
public class BurgerBoardView extends ImageView {

	/**
	 * Set by initialize; until then onDraw draws nothing and only keeps polling through
	 * redrawRunnable.
	 */
	public Boolean isInitialized;
	private RRGameManager gameManager;
	
	/**
	 * One Piece per player, in player-list order, so a piece's list index is also its player slot
	 * for offsetForPlayer.
	 */
	private ArrayList<Piece> pieces;
	/**
	 * Pixel centre of each board space, already scaled by initialize; indices 0 to 56 run along
	 * the track, and 56 is the finishing space.
	 */
	private Point[] spaces;
	/**
	 * Scaled bitmap size of a drawn piece; only its width and height matter, because getSpaceRect
	 * re-centres it on the piece.
	 */
	private Rect pieceRect;
	/**
	 * Scaled distance that pieces sharing a space are pushed from the centre, so they do not hide
	 * each other.
	 */
	private int pieceCenterOffset;
	private Point spaceSize;
	
	private ImageView bgView;
	private Context mContext;
	
	private final int kFrameRate = 15; /* Frames Per Second */
	/**
	 * Fraction of the remaining distance a piece covers in each frame, so its motion slows as it
	 * nears the target space.
	 */
	private final double kAnimStepScale = .8;

	private Handler handler;	// Runnable processing
	
	/**
	 * Ratio of the board image's width to the 313-pixel reference layout that all hard-coded
	 * coordinates use.
	 */
	private float scale = 1.0f;
	
	// Parent activity to know when we should enable/disable the next button
	private GameBoardActivity parentActivity;
	
	public BurgerBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The parent activity owns the next button that the turn dialog re-enables.
		parentActivity = (GameBoardActivity)context;
		
		isInitialized = false;
		spaces = new Point[RRGameManager.kNumBoardSpaces];
		handler = new Handler();
		// A plain ImageView with no drawable may skip onDraw; clearing this flag makes the
		// animation loop run.
		setWillNotDraw(false);
	}

	/**
	 * Recursively walks a view tree and gives every TextView, buttons included, the font from the
	 * app assets; any exception stops the walk silently and leaves the remaining views with their
	 * current typeface.
	 */
	private void overrideFonts(final Context context, final View v) {
	    try {
	        if (v instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup)v;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	                View child = vg.getChildAt(i);
	                overrideFonts(context, child);
	            }
	        }
	        else if (v instanceof TextView) {
	            ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/tgothicltstd.ttf"));
	        }
	    } catch (Exception e) {
	    }
	}
	
	/**
	 * Returns a copy, so a Piece can move its own position Point without changing the shared space
	 * table.
	 */
	public Point getPositionForSpace(int space) {
		Point point = new Point(spaces[space]);
		return point;
	}
	
	/**
	 * Must run after the board image has been laid out, since it reads the image's width; with a
	 * width of zero every scaled coordinate collapses to zero.
	 */
	public void initialize(ImageView boardImageView) {
		isInitialized = true;
		
		// Coordinates are in the 313-pixel-wide reference layout; the spaces spiral inward, down
		// the left edge, along the bottom, up the right, then back across the top and into the
		// centre.
		spaces[0] = new Point(30, 45);
		spaces[1] = new Point(30, 73);
		spaces[2] = new Point(30, 100);
		spaces[3] = new Point(30, 126);
		spaces[4] = new Point(30, 153);
		spaces[5] = new Point(30, 180);
		spaces[6] = new Point(30, 207);
		spaces[7] = new Point(30, 234);
		spaces[8] = new Point(30, 260);
		spaces[9] = new Point(30, 288);

		spaces[10] = new Point(57, 288);
		spaces[11] = new Point(85, 288);
		spaces[12] = new Point(111, 288);
		spaces[13] = new Point(137, 288);
		spaces[14] = new Point(164, 288);
		spaces[15] = new Point(190, 288);
		spaces[16] = new Point(218, 288);
		spaces[17] = new Point(245, 288);
		spaces[18] = new Point(271, 288);

		spaces[19] = new Point(271, 260);
		spaces[20] = new Point(271, 234);
		spaces[21] = new Point(271, 207);
		spaces[22] = new Point(271, 180);
		spaces[23] = new Point(271, 153);
		spaces[24] = new Point(271, 126);
		spaces[25] = new Point(271, 100);
		spaces[26] = new Point(271, 73);
		spaces[27] = new Point(271, 45);

		spaces[28] = new Point(245, 45);
		spaces[29] = new Point(218, 45);
		spaces[30] = new Point(190, 45);
		spaces[31] = new Point(164, 45);
		spaces[32] = new Point(137, 45);
		spaces[33] = new Point(111, 45);
		spaces[34] = new Point(85, 45);

		spaces[35] = new Point(85, 73);
		spaces[36] = new Point(85, 100);
		spaces[37] = new Point(85, 126);
		spaces[38] = new Point(85, 153);
		spaces[39] = new Point(85, 180);
		spaces[40] = new Point(85, 207);
		spaces[41] = new Point(85, 234);

		spaces[42] = new Point(111, 234);
		spaces[43] = new Point(137, 234);
		spaces[44] = new Point(164, 234);
		spaces[45] = new Point(190, 234);
		spaces[46] = new Point(218, 234);

		spaces[47] = new Point(218, 207);
		spaces[48] = new Point(218, 180);
		spaces[49] = new Point(218, 153);
		spaces[50] = new Point(218, 126);
		spaces[51] = new Point(218, 100);

		spaces[52] = new Point(190, 100);
		spaces[53] = new Point(164, 100);
		spaces[54] = new Point(137, 100);

		spaces[55] = new Point(137, 126);

		spaces[56] = new Point(148, 173);

		// These base sizes are reset on every call, so calling initialize again after a swap or
		// round does not compound the scaling.
		pieceRect = new Rect(0,0,25,25);
		pieceCenterOffset = 5;
		spaceSize = new Point(22, 22);
		
		bgView = boardImageView;
		// For example, a board image 626 pixels wide gives a scale of 2.0, so the 25-pixel piece
		// becomes 50 and the offset of 5 becomes 10.
		scale = bgView.getWidth() / 313.0f;
		
		pieceRect.set((int)(pieceRect.left * scale), (int)(pieceRect.top * scale), (int)(pieceRect.right * scale), (int)(pieceRect.bottom * scale));
		pieceCenterOffset = (int)(pieceCenterOffset * scale);
		// Compound assignment truncates the float product back to int, so 22 at scale 1.5 becomes
		// 33 and at scale 1.3 becomes 28.
		spaceSize.x *= scale;
		spaceSize.y *= scale;
		
		for (int i =0; i < RRGameManager.kNumBoardSpaces; ++i) {
			// Adds 5 reference pixels before scaling; with scale 2.0, space 0 at (30, 45) becomes
			// (70, 100).
			spaces[i].set((int)((spaces[i].x +5) * scale), (int)((spaces[i].y+5) * scale));
		}
		
		gameManager = RRApplication.GameManager;
		
		pieces = new ArrayList<Piece>();
		// Stops at the first empty player slot, so players are expected to fill the list from
		// index 0.
		for (int i = 0; i < gameManager.players.size() && gameManager.players.get(i) != null; ++i) {
			RRPlayer p = gameManager.players.get(i);
			int oldPos = p.boardPosition;
			int newPos = p.nextBoardPosition;
			// Commits the pending move: the model now holds the new space at once, while the Piece
			// animates from oldPos towards it.
			p.boardPosition = newPos;
			p.nextBoardPosition = newPos;
			
			int piece = gameManager.getResourceIdForGamePiece(p.gamePiece);
			BitmapDrawable drawable = (BitmapDrawable)mContext.getResources().getDrawable(piece);
			Piece ps = new Piece(drawable, oldPos, newPos, i);
			pieces.add(ps);
		}
		
		// Saves the committed positions, so a restart does not replay the move.
		gameManager.save();
		
		
		setWillNotDraw(false);
		this.invalidate();
	}
	
	/**
	 * Used while the view is not yet initialized or while pieces are still moving; each run either
	 * re-enables drawing and tries again one frame later, or asks for a redraw.
	 */
	private Runnable redrawRunnable = new Runnable() {
		
		@Override
		public void run() {
			
			if (willNotDraw()) {
				setWillNotDraw(false);
				// 1000/kFrameRate is integer division, giving a 66 ms delay.
				handler.postDelayed(redrawRunnable, 1000/kFrameRate);
			}
			else {
				invalidate();
			}
			
		}
	};
	
	/**
	 * Each frame calls update on every piece and draws it at its current spot; once a whole frame
	 * finds every piece at rest, the view stops rescheduling itself and hands off to
	 * processNextAction.
	 */
	@Override
	protected void onDraw(Canvas c) {
		if (!isInitialized) {
			handler.postDelayed(redrawRunnable, 1000/kFrameRate);
		}
		else {
			Boolean allDone = true;
			for (int i = 0; i < pieces.size(); ++i) {
				Piece piece = pieces.get(i);
				// A piece reports done only on the frame after it lands, so at least one extra
				// frame is drawn after the last move.
				if (piece.update() == false) {
					allDone = false;
				}
				c.drawBitmap(piece.drawable.getBitmap(), null, getSpaceRect(piece, i), null);
			}
			
			if (!allDone) {
				handler.postDelayed(redrawRunnable, 1000/kFrameRate);
			}
			else {
				processNextAction();
			}
		}
	}
	
	/**
	 * Square of spaceSize centred on a space's scaled centre.
	 */
	protected Rect rectForSpace(int space) {
		return new Rect(spaces[space].x - spaceSize.x / 2, spaces[space].y - spaceSize.y/2, spaces[space].x + spaceSize.x / 2, spaces[space].y + spaceSize.y/2);
	}
	
	/**
	 * Centres a piece-sized rectangle on the piece's current position, shifted by its player
	 * offset; at scale 1, position (35, 50), piece 25 wide and player 0 of 2, the left edge is 35
	 * - 12 - 5 = 18.
	 */
	protected Rect getSpaceRect(Piece piece, int playerIndex) {
		Rect rect = new Rect(pieceRect.left, pieceRect.top, pieceRect.right, pieceRect.bottom);
		Point offset = offsetForPlayer(playerIndex);
		
		rect.set(piece.position.x - rect.width() / 2 + offset.x, piece.position.y - rect.height() / 2 + offset.y, piece.position.x + rect.width() / 2 + offset.x, piece.position.y + rect.height() / 2 + offset.y);
		
		return rect;
	}
	
	/**
	 * Spreads the pieces that share a space by player slot: with four players, slots 0 to 3 go to
	 * the top-left, top-right, bottom-left and bottom-right corners; with three, slot 2 sits
	 * centred below the other two; any count other than two to four gets no offset.
	 */
	protected Point offsetForPlayer(int player) {
		
		if (pieces.size() == 1) {
			return new Point(0, 0);
		}
		else if (pieces.size() == 2) {
			return new Point((player % 2 == 0) ? -pieceCenterOffset : pieceCenterOffset, 0);
		}
		else if (pieces.size() == 3) {
			if (player == 2) {
				return new Point(0, pieceCenterOffset);
			}
			else {
				return new Point((player % 2 == 0) ? -pieceCenterOffset : pieceCenterOffset,  (-pieceCenterOffset));
			}
		}
		else if (pieces.size() == 4) {
			return new Point((player % 2 == 0) ? -pieceCenterOffset : pieceCenterOffset, ((player / 2) == 0) ? -pieceCenterOffset : pieceCenterOffset);
		}
		else {
			return new Point(0, 0);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Match the board image size once it has been laid out
		if (bgView != null && bgView.getWidth() > 0)
			setMeasuredDimension(bgView.getWidth(), bgView.getHeight());
		else
		    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Process the next board action based on the game's next board action property
	 */
	
	protected void processNextAction() {
		// Called after every frame in which all pieces are at rest; BOARD_ACTION_NONE leaves the
		// board idle until another action is set.
		if (gameManager.nextBoardAction == BoardAction.BOARD_ACTION_NONE) {
			Log.i("BoardView", "Prosessing: None");
		}
		else if (gameManager.nextBoardAction == BoardAction.BOARD_ACTION_NEXT_TURN) {
			Log.i("BoardView", "Processing: Next Turn");
			gameManager.nextTurn();
			
			// The current player changes through nextTurn first, so the turn dialog below shows
			// the player who moves next.
			Boolean someoneWon =  false;
			for (int i = 0; i < gameManager.numberOfPlayers(); ++i) {
				RRPlayer p = gameManager.players.get(i);
				// Reaching space 56, the last space, wins; several players can win on the same
				// turn.
				if (p.boardPosition >= 56) {
					someoneWon = true;
				}
			}
			
			// If anyone has won then display the game over alert
			
			if (someoneWon == true) {
				showGameOverAlert();
			}
			
			// Otherwise display the "it's the next player's turn" dialog
			
			else {
				showTurnAlert();
			}
		}
		else if (gameManager.nextBoardAction == BoardAction.BOARD_ACTION_ROUND_RESULTS) {
			Log.i("BoardView", "Processing: Round Results");
			// Cleared before the dialog opens, so the frames that follow do not open it a second
			// time.
			gameManager.nextBoardAction = BoardAction.BOARD_ACTION_NONE;
			showRoundResults();
		}
		else if (gameManager.nextBoardAction == BoardAction.BOARD_ACTION_SWAP) {
			Log.i("BoardView", "Processing: Swap Places");
			gameManager.nextBoardAction = BoardAction.BOARD_ACTION_NONE;
			showSwapAlert();
		}
	}
	
	/**
	 * Show "it's the next player's turn" alert
	 */
	
	protected void showTurnAlert() {
		Log.i("BoardView", "Showing Turn Alert");
		
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater ltInflater = (LayoutInflater)mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// The root is only used for layout parameters here; the inflated view is not attached, and
		// setContentView adds it to the dialog.
		View layout = ltInflater.inflate(R.layout.game_alert_layout, (ViewGroup)findViewById(R.id.alertLayout));
		overrideFonts(mContext.getApplicationContext(), layout);
		Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
 
		// The turn dialog needs a single button, so the layout's second button is removed from
		// view.
		layout.findViewById(R.id.alertButton2).setVisibility(View.GONE);
		TextView titleTextView	 	= (TextView)layout.findViewById(R.id.alertTitleTextView);
		TextView bodyTextView	 	= (TextView)layout.findViewById(R.id.alertBodyTextView);
		ImageView bodyImageView 	= (ImageView)layout.findViewById(R.id.alertBodyImageView);
		bodyImageView.setImageResource(gameManager.getResourceIdForGamePiece(gameManager.getCurrentPlayer().gamePiece));
		
		Button okButton	 		= (Button)layout.findViewById(R.id.alertButton1);
		
		titleTextView.setVisibility(View.GONE);
		// playerNumber counts from 0, so it is shown plus one.
		bodyTextView.setText("Player " + (gameManager.getCurrentPlayer().playerNumber + 1) + "'s Turn");
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				  dialog.dismiss();
				  // The next button is enabled only after the player dismisses the turn dialog.
				  enableNextButton();
			}
	    });		
		
        dialog.setContentView(layout);
        dialog.show();
	}
	
	/**
	 * Show the results from the game that just completed. Allow the user to select the next game
	 */
	
	protected void showRoundResults() {
		Log.i("BoardView", "Showing Round Results");
		
		final Dialog dialog 		= new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater ltInflater 	= (LayoutInflater)mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View layout 				= ltInflater.inflate(R.layout.game_round_results_layout, (ViewGroup)findViewById(R.id.alertLayout));
		overrideFonts(mContext.getApplicationContext(), layout);
		
		Window window 				= dialog.getWindow();
        
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        
		TextView titleTextView	 	= (TextView)layout.findViewById(R.id.alertTitleTextView);
		Button okButton	 			= (Button)layout.findViewById(R.id.alertButton1);
		titleTextView.setText("ROUND RESULTS");
		// Sorting happens in place, so the game manager's own list is left in ascending score
		// order and the OK handler below receives that same order.
		ArrayList<RRGameResult> resultsOrdered = RRApplication.GameManager.lastGameResults;
		if (resultsOrdered != null) {
			Collections.sort(resultsOrdered, new GameResultsComparator());
		}
		// Up to four rows, one per player slot; row i always shows player i, with that player's
		// score looked up, not the players in ranked order.
		for (int i = 0; i < 4; ++i) {
			View rowLayout = null;
			TextView rowTextView = null;
			ImageView rowImageView = null;
			if (i == 0) {
				rowLayout = layout.findViewById(R.id.resultRow1Layout);
				rowTextView = (TextView)layout.findViewById(R.id.resultRow1TextView);
				rowImageView = (ImageView)layout.findViewById(R.id.resultRow1ImageView);
			}
			else if (i == 1) {
				rowLayout = layout.findViewById(R.id.resultRow2Layout);
				rowTextView = (TextView)layout.findViewById(R.id.resultRow2TextView);
				rowImageView = (ImageView)layout.findViewById(R.id.resultRow2ImageView);
			}
			else if (i == 2) {
				rowLayout = layout.findViewById(R.id.resultRow3Layout);
				rowTextView = (TextView)layout.findViewById(R.id.resultRow3TextView);
				rowImageView = (ImageView)layout.findViewById(R.id.resultRow3ImageView);
			}
			else if (i == 3) {
				rowLayout = layout.findViewById(R.id.resultRow4Layout);
				rowTextView = (TextView)layout.findViewById(R.id.resultRow4TextView);
				rowImageView = (ImageView)layout.findViewById(R.id.resultRow4ImageView);
			}
			
			RRPlayer player = RRApplication.GameManager.players.get(i);
			// A row is hidden when its slot is empty, when there are no results, or when there are
			// fewer results than its row number.
			if (player == null || resultsOrdered == null || i >= resultsOrdered.size()) {
				rowLayout.setVisibility(View.GONE);
			}
			else {
				int score = -1;
				if (resultsOrdered != null) {
					for (RRGameResult result : resultsOrdered) {
						if (result.player.equals(player)) {
							score = result.score;
						}
					}
				}
				// A score of -1 means the player has no entry in the results, so the row shows the
				// name and piece without a score.
				if (score == -1) {
					rowTextView.setText(String.format("Player %d", player.playerNumber+1));
					rowImageView.setImageResource(RRApplication.GameManager.getResourceIdForGamePiece(player.gamePiece));
				}
				else {
					rowTextView.setText(String.format("Player %d    %d", player.playerNumber+1, score));
					rowImageView.setImageResource(RRApplication.GameManager.getResourceIdForGamePiece(player.gamePiece));
				}
			}
			
		}
		
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				  dialog.dismiss();
				  // Advancing the players and re-initializing here starts the move animation; when
				  // it ends, the next-turn action it sets is processed.
				  saveAndUpdatePlayers(resultsOrdered);
			}
	    });		
		
        dialog.setContentView(layout);
        dialog.show();
	}
	
	/**
	 * Update the players to move forward based on their game placement
	 */
	
	protected void saveAndUpdatePlayers(ArrayList<RRGameResult> results) {
		// With null results nothing moves and the action is left as it was, so the board stays
		// idle after the dialog closes.
		if (results != null) {
			Log.i("BoardView", "Saving and updating");
			// Results are in ascending score order, so the last (highest) moves the most. With 3
			// results, the players advance 1, 2 and 3 spaces.
			for (int i = 0; i < results.size(); ++i) {
				RRGameResult result = results.get(i);
				gameManager.advancePlayer(result.player, i + 1);
			}
			
			gameManager.lastGameResults = null;
			gameManager.nextBoardAction = BoardAction.BOARD_ACTION_NEXT_TURN;
			gameManager.save();
			// Re-running initialize builds new pieces that walk from each player's old space to
			// the space set by advancePlayer.
			initialize(bgView);
		}
	}
	
	/**
	 * Show the game over alert view
	 */
	
	protected void showGameOverAlert() {
		Log.i("BoardView", "Showing Game Over Alert");
		
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater ltInflater = (LayoutInflater)mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Reuses the round-results layout, filling only the rows of players who reached the last
		// space.
		View layout = ltInflater.inflate(R.layout.game_round_results_layout, (ViewGroup)findViewById(R.id.alertLayout));
		overrideFonts(mContext.getApplicationContext(), layout);
		
		Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
 
 
		TextView titleTextView	 	= (TextView)layout.findViewById(R.id.alertTitleTextView);
		Button okButton	 			= (Button)layout.findViewById(R.id.alertButton1);

		ArrayList<RRPlayer> winners = new ArrayList<RRPlayer>();
		
		for (int i = 0; i < 4; ++i) {
			View rowLayout = null;
			TextView rowTextView = null;
			ImageView rowImageView = null;
			if (i == 0) {
				rowLayout = layout.findViewById(R.id.resultRow1Layout);
				rowTextView = (TextView)layout.findViewById(R.id.resultRow1TextView);
				rowImageView = (ImageView)layout.findViewById(R.id.resultRow1ImageView);
			}
			else if (i == 1) {
				rowLayout = layout.findViewById(R.id.resultRow2Layout);
				rowTextView = (TextView)layout.findViewById(R.id.resultRow2TextView);
				rowImageView = (ImageView)layout.findViewById(R.id.resultRow2ImageView);
			}
			else if (i == 2) {
				rowLayout = layout.findViewById(R.id.resultRow3Layout);
				rowTextView = (TextView)layout.findViewById(R.id.resultRow3TextView);
				rowImageView = (ImageView)layout.findViewById(R.id.resultRow3ImageView);
			}
			else if (i == 3) {
				rowLayout = layout.findViewById(R.id.resultRow4Layout);
				rowTextView = (TextView)layout.findViewById(R.id.resultRow4TextView);
				rowImageView = (ImageView)layout.findViewById(R.id.resultRow4ImageView);
			}
			
			RRPlayer player = gameManager.players.get(i);
			if (player == null || player.boardPosition < 56) {
				// INVISIBLE rather than GONE keeps the empty rows' space, so the dialog keeps the
				// same size.
				rowLayout.setVisibility(View.INVISIBLE);
			}
			else {
				winners.add(player);
				rowTextView.setText(String.format("Player %d", player.playerNumber + 1));
				rowImageView.setImageResource(RRApplication.GameManager.getResourceIdForGamePiece(player.gamePiece));
			}
		}
		
		titleTextView.setText(winners.size() > 1 ? "WINNERS" : "WINNER");
		
		okButton.setText("END GAME");
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				  dialog.dismiss();
				  // The finished game's save is deleted before leaving, so it cannot be resumed.
				  gameManager.deleteSaveGame();
				  Intent intent = new Intent(parentActivity, GameActivity.class);
				  parentActivity.startActivity(intent);
				  
			}
	    });		
		
        dialog.setContentView(layout);
        dialog.show();
	}
	
	/**
	 * Show the swap places dialog and swap board positions based on the player choice
	 */
	protected void showSwapAlert() {
		Log.i("BoardView", "Showing Swap Alert");
		
		final Dialog dialog 		= new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater ltInflater 	= (LayoutInflater)mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View layout 				= ltInflater.inflate(R.layout.game_swap_layout, (ViewGroup)findViewById(R.id.alertLayout));
		overrideFonts(mContext.getApplicationContext(), layout);
		Window window 				= dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
 
		// Counts the other players found so far and picks the next of the layout's three buttons;
		// the current player never gets a button.
		int buttonsUsed = 0;
		
		for (int i = 0; i < 4; ++i) {
			RRPlayer p = gameManager.players.get(i);
			// Compares the player's number against the current player index, which assumes each
			// player's number equals its slot in the list.
			if (p != null && p.playerNumber != gameManager.currentPlayerIndex) {
				buttonsUsed++;

				Log.i("SwapAlert", String.format("Configuring button %d for player %d", buttonsUsed, p.playerNumber));
				
				ImageButton button = null;
				if (buttonsUsed == 1) {
					button = (ImageButton)layout.findViewById(R.id.alertButton1);
				}
				else if (buttonsUsed == 2) {
					button = (ImageButton)layout.findViewById(R.id.alertButton2);
				}
				else if (buttonsUsed == 3) {
					button = (ImageButton)layout.findViewById(R.id.alertButton3);
				}
				
				if (button != null) {
					button.setImageResource(gameManager.getResourceIdForGamePiece(p.gamePiece));
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							swapWithPlayer(p);
						}
				    });		
				}
			}
		}
		// Hides each button after the ones assigned; with two players only button 1 is used, so
		// buttons 2 and 3 are hidden.
		for (int i = buttonsUsed + 1; i < 4; ++i) {
			Log.i("SwapAlert", String.format("Hiding button %d", i));
			ImageButton button = null;
			if (i == 1) {
				button = (ImageButton)layout.findViewById(R.id.alertButton1);
			}
			else if (i == 2) {
				button = (ImageButton)layout.findViewById(R.id.alertButton2);
			}
			else if (i == 3) {
				button = (ImageButton)layout.findViewById(R.id.alertButton3);
			}
			if (button != null) {
				button.setVisibility(View.GONE);
			}
		}
			
        dialog.setContentView(layout);
        dialog.show();
	}
	
	/**
	 * Swap the board positions of the current player and the given player
	 * @param playerToSwapWith
	 */
	
	public void swapWithPlayer(RRPlayer playerToSwapWith) {
		// Swaps pending positions between the current player and the chosen player; initialize
		// then commits and animates the exchange.
		RRPlayer player = gameManager.getCurrentPlayer();
		Log.i("BoardView", String.format("Swapping Player %d with Player %d", player.playerNumber, playerToSwapWith.playerNumber));
		int oldPosition = player.nextBoardPosition;
		// Exchanges nextBoardPosition, so initialize below commits the swap and animates both
		// pieces to their new spaces.
		player.nextBoardPosition = playerToSwapWith.nextBoardPosition;
		playerToSwapWith.nextBoardPosition = oldPosition;
		
		for (int i = 0; i < pieces.size(); ++i) {
			Piece p = pieces.get(i);
			if (p.playerIndex == player.playerNumber) {
				p.moveToSpace(player.boardPosition);
			}
			else if (p.playerIndex == playerToSwapWith.playerNumber) {
				p.moveToSpace(playerToSwapWith.boardPosition);
			}
		}
		
		gameManager.save();
		// After the swap animation ends, processNextAction moves play on to the next player.
		gameManager.nextBoardAction = BoardAction.BOARD_ACTION_NEXT_TURN;
		initialize(bgView);
	}

	/**
	 * Enable the next button
	 */
	
	public void enableNextButton() {
		if (parentActivity != null) {
			parentActivity.enableNextButton();
		}
	}

	/**
	 * Disable the next button
	 */
	
	public void disableNextButton() {
		if (parentActivity != null) {
			parentActivity.disableNextButton();
		}
	}
	
	/**
	 * Private Piece class to represent positions of the game pieces on the board
	 */
	
	private class Piece {
		private int space = 0;
		private int nextSpace = 0;
		private int newSpace = 0;
		public Point position;
		public BitmapDrawable drawable;
		public int playerIndex = 0;
		
		public Piece(BitmapDrawable drawable, int startSpace, int newSpace, int playerIndex) {
			this.drawable = drawable;
			// Starting with nextSpace equal to space makes the first update pick the neighbouring
			// space towards newSpace.
			this.nextSpace = startSpace;
			this.space = startSpace;
			this.newSpace = newSpace;
			this.position = getPositionForSpace(startSpace);
			this.playerIndex = playerIndex;
		}
		
		/**
		 * Setting nextSpace straight to the destination makes update glide the piece directly
		 * there rather than stepping through each space in between.
		 */
		public void moveToSpace(int newSpace) {
			this.nextSpace = newSpace;
			this.newSpace = newSpace;
		}
		
		/**
		 * Each call performs one of three steps: report arrival, choose the next adjacent space,
		 * or move part of the way towards it; for example, from space 3 to 5 it picks 4, glides,
		 * lands, then picks 5.
		 */
		public Boolean update() {
			Boolean doneAnimating = false;
			
			if (space == newSpace) {
				doneAnimating = true;
			}
			else if (space == nextSpace) {
				nextSpace = (newSpace > space) ? nextSpace + 1 : nextSpace - 1;
				// Keeps the step inside the filled board spaces 0 to 56.
				nextSpace = Math.max(0, Math.min(nextSpace, 56));
			}
			else {
				Point targetPoint = getPositionForSpace(nextSpace);
				// Within one pixel on both axes the piece snaps onto the space and counts it as
				// reached; the fractional steps alone might never reach it exactly.
				if (Math.abs(targetPoint.x - position.x) <= 1 && Math.abs(targetPoint.y - position.y) <= 1) {
					position.x = targetPoint.x;
					position.y = targetPoint.y;
					space = nextSpace;
				}
				else {
					double xDiff = kAnimStepScale * (targetPoint.x - position.x);
					double yDiff = kAnimStepScale * (targetPoint.y - position.y);

					// A step of at least one pixel keeps the piece moving when 80 percent of the
					// remaining gap is under a pixel; from x = 100 to 110 the moves are 8 then 1.6
					// (truncated), landing on 109, then it snaps to 110.
					if (targetPoint.x > position.x) {
						xDiff = Math.max(xDiff, 1.0);
					}
					else if (targetPoint.x < position.x) {
						xDiff = Math.min(xDiff, -1.0);
					}
					
					if (targetPoint.y > position.y) {
						yDiff = Math.max(yDiff, 1.0);
					}
					else if (targetPoint.y < position.y) {
						yDiff = Math.min(yDiff, -1.0);
					}
					
					// Compound assignment truncates the double step back to int pixels.
					position.x += xDiff;
					position.y += yDiff;
				}
			}
			
			return doneAnimating;
		}
		
	}
	
	/**
	 * Orders results by ascending score and puts null entries last, so the highest score ends the
	 * list and is advanced the furthest.
	 */
	public class GameResultsComparator implements Comparator<RRGameResult> {
		@Override
		public int compare(RRGameResult p1, RRGameResult p2) {
			return (p1 == null) ? 1 : (p2 == null) ? -1 : (p1.score - p2.score);
		}
	}

}
