package com.ralretra.redroyalty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

public class GameStartActivity extends BaseActivity {

	ArrayList <ImageButton> buttons;
	Button startBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Find all our image buttons.
		ImageButton player1ImageBtn = (ImageButton) this.findViewById(R.id.player1ImageButton);
		ImageButton player2ImageBtn = (ImageButton) this.findViewById(R.id.player2ImageButton);
		ImageButton player3ImageBtn = (ImageButton) this.findViewById(R.id.player3ImageButton);
		ImageButton player4ImageBtn = (ImageButton) this.findViewById(R.id.player4ImageButton);
		
		//Set their callbacks to be the same, only preset with a value for the "player"
		player1ImageBtn.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v){
				chooseIconForPlayer (0);
			}
		});
		
		player2ImageBtn.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v){
				chooseIconForPlayer (1);
			}
		});
		
		player3ImageBtn.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v){
				chooseIconForPlayer (2);
			}
		});
		
		player4ImageBtn.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v){
				chooseIconForPlayer (3);
			}
		});
		
		buttons = new ArrayList <ImageButton> ();
		buttons.add(player1ImageBtn);
		buttons.add(player2ImageBtn);
		buttons.add(player3ImageBtn);
		buttons.add(player4ImageBtn);
		
		//Now that they are all created, find the start button
		startBtn = (Button) this.findViewById(R.id.startButton);
		
		//And add a callback to this
		startBtn.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v){
				startGame();
			}
		});
	}	
	
	//The layout for this screen.
	@Override
	protected int getContentViewId() {
		return R.layout.activity_game_start;
	}
	
	@Override
	public void onResume () {
		super.onResume();
		// Holds the highest slot that has a player, or -1 when no slot does.
		int lastConfiguredPlayer = -1;
		//We should update the display so we can see what is happening.
		for (int i = 0; i < buttons.size(); ++i) {
			ImageButton playerImage = buttons.get(i);
			//If we have a player on this one, display a thumbnail of their icon.
			if (RRApplication.GameManager.players.get(i) != null) {
				RRPlayer player = RRApplication.GameManager.players.get(i);
				playerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// A configured slot stays clickable so its icon can be chosen again.
				playerImage.setEnabled(true);
				playerImage.setImageResource(RRApplication.GameManager.getResourceIdForGamePiece(player.gamePiece));
				lastConfiguredPlayer = i;
			}
			else {
				//No player here yet, so show the "player <i>" placeholder,
				//enabled only if the preceding player is already set.
				//Fix its scale, firstly
				playerImage.setScaleType(ImageView.ScaleType.CENTER);
				//Configure the image appropriately
				if (i == 0)
					playerImage.setImageResource(R.drawable.player1);
				else if (i == 1)
					playerImage.setImageResource(R.drawable.player2);
				else if (i == 2)
					playerImage.setImageResource(R.drawable.player3);
				else
					playerImage.setImageResource(R.drawable.player4);
				
				//Enable it when appropriate
				if (i == lastConfiguredPlayer + 1) {
					enableView(playerImage);
				} else {
					disableView(playerImage);
				}
			}
		}
		
		//Enable the start button when there is a player on deck.
		if (lastConfiguredPlayer >= 0) {
			// startGame checks numberOfPlayers again, so a click with no players shows the toast
			// instead of starting.
			enableView(startBtn);
		}
		else {
			disableView(startBtn);
		}
	}
	
	protected void startGame () {
		//Only start if there is some player on deck.
		if (RRApplication.GameManager.numberOfPlayers() == 0) {
			Toast.makeText(this, "You must add at least one player to begin.", Toast.LENGTH_SHORT).show();
		}
		else {
			//Start the board activity
			Intent i = new Intent(this, GameBoardActivity.class);
			startActivity(i);
		}
	}
	
	protected void chooseIconForPlayer (int n) {
		Intent i = new Intent(this, GameChooseIconActivity.class);
		// SINGLE_TOP avoids stacking a second chooser when it is already on top.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		//Add the extra so it knows which iteration of player we should record for
		i.putExtra("playerIndex", n);
		startActivity(i);
	}
}
