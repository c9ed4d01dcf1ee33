package com.ralretra.redroyalty;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;

/**
 * Lets the player at playerIndex take a game piece from the available pool, or leave the game.
 * Both actions go back to GameStartActivity.
 */
public class GameChooseIconActivity extends BaseActivity {
	protected int playerIndex;
	protected ViewGroup topRowLayout;
	protected ViewGroup middleRowLayout;
	protected ViewGroup bottomRowLayout;
	
	protected ArrayList<ImageButton> buttons;
	protected Button removeBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ImageButton option1ImageBtn = (ImageButton) findViewById(R.id.icon1ImageButton);
		ImageButton option2ImageBtn = (ImageButton) findViewById(R.id.icon2ImageButton);
		ImageButton option3ImageBtn = (ImageButton) findViewById(R.id.icon3ImageButton);
		ImageButton option4ImageBtn = (ImageButton) findViewById(R.id.icon4ImageButton);
		ImageButton option5ImageBtn = (ImageButton) findViewById(R.id.icon5ImageButton);
		
		removeBtn = (Button) findViewById(R.id.removeButton);
		
		// Setup the location to add the Remove button
		topRowLayout = (ViewGroup) findViewById(R.id.topRowLayout);
		middleRowLayout = (ViewGroup) findViewById(R.id.middleRowLayout);
		bottomRowLayout = (ViewGroup) findViewById(R.id.bottomRowLayout);
		
		// Track the buttons so we can setup tags/visibility
		buttons = new ArrayList<ImageButton>();
		
		buttons.add(option1ImageBtn);
		buttons.add(option2ImageBtn);
		buttons.add(option3ImageBtn);
		buttons.add(option4ImageBtn);
		buttons.add(option5ImageBtn);
		
		View.OnClickListener optionClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the GamePiece that onResume put on this button.
				selectIcon((RRGameManager.GamePiece)v.getTag());
			}
			
		};
		
		option1ImageBtn.setOnClickListener(optionClickListener);
		option2ImageBtn.setOnClickListener(optionClickListener);
		option3ImageBtn.setOnClickListener(optionClickListener);
		option4ImageBtn.setOnClickListener(optionClickListener);
		option5ImageBtn.setOnClickListener(optionClickListener);
		
		removeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removePlayer();
			}
		});
		
	
	}
	
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Without this, a reused instance would keep reading playerIndex from its first intent.
		setIntent(newIntent);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		
		// Update availability of our choices.
		// hide (Remove) the image resources that have been taken by other users
		playerIndex = getIntent().getIntExtra("playerIndex", 0);
		
		
		Log.i("ChooseIcon",String.format("Player index: %d",playerIndex));
		
		int numPiecesAvailable = RRApplication.GameManager.availableGamePieces.size(); 
		// Only five buttons exist. Pieces beyond the fifth are never shown, and unused buttons are
		// hidden.
		for (int index=0; index < buttons.size(); index++) {
			ImageButton button = buttons.get(index);
			if (index<numPiecesAvailable) {
				// This game piece is available
				button.setVisibility(View.VISIBLE);
				
				// Set up the tag, telling us which iconid is at that position
				// So we can match up the choice when the button is clicked
				RRGameManager.GamePiece gamePiece = RRApplication.GameManager.availableGamePieces.get(index);
				button.setTag(gamePiece);
				
				button.setImageResource(RRApplication.GameManager.getResourceIdForGamePiece(gamePiece));
			}
			else if (index>=numPiecesAvailable) {
				// This game piece is NOT available, remove it from the screen
				button.setVisibility(View.GONE);
			}
		}
		
		// Find the row for our remove button
		ViewGroup parent = (ViewGroup)removeBtn.getParent();
		// Remove it if it was attached to a row
		if (parent != null) {
			parent.removeView(removeBtn);
		}
		ViewGroup newParent = bottomRowLayout;
		// Place the remove button in the empty slot at the end of the available row
		if (numPiecesAvailable < 2) {
			newParent = topRowLayout;
		} else if (numPiecesAvailable < 4) {
			newParent = middleRowLayout;
		}
		newParent.addView(removeBtn);
		
	}
	
	// from BaseActivity
	@Override
	protected int getContentViewId() {
		return R.layout.activity_game_choose_icon;
	}
	
	protected void selectIcon(RRGameManager.GamePiece gamePiece) {
		
		Log.i(LOG_TAG,"Game Piece selected: " + gamePiece);

		// Assumes players already has a slot at playerIndex. A null slot means no player there
		// yet.
		RRPlayer player = RRApplication.GameManager.players.get(playerIndex);	
		
		// Remove the game piece from the available pool
		RRApplication.GameManager.availableGamePieces.remove(gamePiece);
		
		// Only add a new player record if an entry doesn't already exist
		if (player==null) {
			player = new RRPlayer(playerIndex, gamePiece);
			// Add the chosen player to the index of the array
			// list that we were called with (newIntent assigned to the index)
			RRApplication.GameManager.players.set(playerIndex, player);
			
		}
		else {
			// Return the old icon to the available players pool
			RRApplication.GameManager.availableGamePieces.add(player.gamePiece);
			player.gamePiece = gamePiece;
		}
		
		
		Intent intent = new Intent(this, GameStartActivity.class);
		startActivity(intent);
		
	}
	
	protected void removePlayer() {
		Log.i(LOG_TAG,"Remove player selected");
		RRPlayer player = RRApplication.GameManager.players.get(playerIndex);
		
		if (player != null) {
			// Player was here, add the game piece back to the pool
			RRGameManager.GamePiece oldGamePiece = player.gamePiece;
			RRApplication.GameManager.availableGamePieces.add(oldGamePiece);
			
			// Remove the player from the game
			RRApplication.GameManager.players.remove(playerIndex);
			// add a blank so the list keeps its size
			RRApplication.GameManager.players.add(null);
			// Run through, reset the player number for the remaining players
			// and let them continue
			for (int index=0; index < RRApplication.GameManager.players.size(); index++) {
				if (RRApplication.GameManager.players.get(index)!=null) {
					RRPlayer tPlayer = RRApplication.GameManager.players.get(index);
					tPlayer.playerNumber = index;
				}
				
			}
			
		}
		Intent intent = new Intent(this, GameStartActivity.class);
		startActivity(intent);
	}
	
}
