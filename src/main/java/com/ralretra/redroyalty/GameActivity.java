/*
 * Serves as the game menu. The resume, new-game and mini-games buttons each start a different
 * activity, and tapping the footer opens an overlay with the cardholder name and the current
 * user's formatted phone number. Shared state lives in RRApplication: GameManager decides on each
 * onResume whether resume is enabled, and is loaded or reset before the next screen opens.
 * CurrentUser decides whether the overlay can be shown. Tapping the overlay hides it again.
 */
package com.ralretra.redroyalty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class GameActivity extends BaseActivity {
	
	Button resumeBtn;
	Button newGameBtn;
    Button miniGamesBtn;
    
    private View mCardOverlay;
    private TextView mCardOverlayName;
    private TextView mCardOverlayAccountLookup;
    private TextView mCardholderNameTextField;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		resumeBtn = (Button) findViewById(R.id.resumeButton);
		newGameBtn = (Button) findViewById(R.id.multiplayerButton);
        miniGamesBtn = (Button) findViewById(R.id.minigamesButton);

		resumeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resumeSavedGame();
			}
		});
		
		newGameBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startNewGame();
			}
		});
		
		miniGamesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMiniGames();
			}
		});
        // The overlay hides itself on any tap; the footer listener below is the only code here
        // that shows it.
        mCardOverlay = findViewById(R.id.card_overlayview);
        mCardOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardOverlay.setVisibility(View.GONE);
            }
        });

        mCardOverlayName = (TextView) findViewById(R.id.overlay_card_name);
        mCardOverlayAccountLookup = (TextView) findViewById(R.id.overlay_account_lookup);
        findViewById(R.id.footerLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no signed-in user the tap does nothing. The name is read from the card's
                // name field at click time, so mCardholderNameTextField, which is assigned further
                // down in onCreate, is already set by then.
                if (RRApplication.CurrentUser != null) {
                    mCardOverlay.setVisibility(View.VISIBLE);

                    mCardOverlayName.setText(mCardholderNameTextField.getText());
                    mCardOverlayAccountLookup.setText(RRApplication.CurrentUser.getFormattedPhoneNumber());

                }

            }
        });
        mCardholderNameTextField = (TextView) findViewById(R.id.cardholderNameTextView);
        TextView cardNumber = (TextView)findViewById(R.id.cardNumberTextView);

        // setupCard fills both card views; the overlay later copies the name back out of the first
        // one.
        RRApplication.setupCard(mCardholderNameTextField, cardNumber);

		
	}

	@Override
    protected void onResume() {
        // Runs on every return to this screen, so the resume button's state is checked again each
        // time the menu comes back into view.
        super.onResume();
        // Only allow resuming when a saved game is loaded
        if (RRApplication.GameManager.isLoaded()) {
        	enableView(resumeBtn);
        }
        else {
        	disableView(resumeBtn);
        }
    }	
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_game;
	}
	
	// Resume the saved Game
	public void resumeSavedGame() {
		if (RRApplication.GameManager.isLoaded()) {
			RRApplication.GameManager.load();
			Intent i = new Intent(this, GameBoardActivity.class);
			startActivity(i);
		}
	}
	
	public void startNewGame() {
		RRApplication.GameManager.newGame();
		Intent i = new Intent(this,GameStartActivity.class);
		startActivity(i);
	}

	public void showMiniGames() {
		Intent i = new Intent(this,GameMinigamesActivity.class);
		startActivity(i);
	}
	
}
