/*
 * Shows the game board and leads to the spin screen through the Next button. Each onResume saves
 * the game through GameManager and clears the board's isInitialized flag. The next time the window
 * gains focus, BurgerBoardView is then initialized with the background ImageView, so the board is
 * rebuilt after each return from the spin screen.
 */
package com.ralretra.redroyalty;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class GameBoardActivity extends BaseActivity {

    private BurgerBoardView board;
    private ImageView boardImageView;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_board);

        board = (BurgerBoardView)findViewById(R.id.boardView);
        boardImageView = (ImageView)findViewById(R.id.boardBGImageView);
        nextButton = (Button)findViewById(R.id.buttonNext);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GameBoardActivity.this, GameSpinActivity.class);
                startActivity(i);
            }
        });
    }

    // from BaseActivity
    @Override
    protected int getContentViewId() {
        return R.layout.activity_game_board;
    }


    @Override
    public void onResume() {
        super.onResume();

        Log.i("BoardView","Resuming GameBoardActivity");

        // Save the game just before going into the spin activity
        // so we can return later
        RRApplication.GameManager.save();

        // Force the board to be initialized again on the next window focus
        board.isInitialized = false;


    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
		
		// Initialization waits until the window has focus. The flag stops later focus changes from
		// initializing again until onResume clears it.
		if (hasFocus && !board.isInitialized) {
			Log.i("BoardView","Initializing board in Focus");
			board.initialize(boardImageView);
		}    
    }
    
    public void enableNextButton() {
    	// nextButton is null until onCreate assigns it, and a call made before then does nothing.
    	if (nextButton != null) {
    		enableView(nextButton);
    	}
    }

    public void disableNextButton() {
    	if (nextButton != null) {
    		disableView(nextButton);
    	}
    }
}
