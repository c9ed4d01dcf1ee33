/*
 * Main menu that opens one feature screen per button. Each launch first checks for a network and
 * shows the no-internet dialog when it is missing. The rewards button starts HomeActivity for a
 * result under a fixed request code, and onActivityResult finishes this menu when that screen
 * returns RESULT_OK. The network check, the dialog and the header menu button come from
 * BaseActivity.
 */
package com.ralretra.redroyalty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralretra.redroyalty.photo.PhotoBoothActivity;

public class MenuActivity extends BaseActivity {

	/**
	 * Ties a HomeActivity result back to the finish check in onActivityResult.
	 */
	private static final int HOME_REQUEST_CODE = 1003;
	private boolean loggedInSuccessful;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		//Retrieve buttons
		Button checkinBtn = (Button) findViewById(R.id.buttonCheckIn);
		Button rewardsBtn = (Button) findViewById(R.id.buttonRewards);
		Button gamesBtn = (Button) findViewById(R.id.buttonGames);
		Button photoBtn = (Button) findViewById(R.id.buttonPhoto);
		Button menuBtn = (Button) findViewById(R.id.buttonMenu);
		Button tipCalcBtn = (Button) findViewById(R.id.buttonTipCalc);
		Button locationsBtn = (Button) findViewById(R.id.buttonLocation);

		// Add click event listeners
		checkinBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Check-in tests the network here and again inside startBasicActivity.
				if(isNetworkAvailable()) {
					startBasicActivity(CheckInActivity.class);
				} else {
					showNoInternetDialog(false);
				}
			}
		});
		
		rewardsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The only button that expects a result, so a successful HomeActivity can close
				// this menu.
				startHomeActivity(HomeActivity.class);
			}
		});

		gamesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startBasicActivity(GameActivity.class);
			}
		});

		photoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startBasicActivity(PhotoBoothActivity.class);
			}
		});

		menuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startBasicActivity(OrderActivity.class);
			}
		});
		
		tipCalcBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startBasicActivity(TipCalcActivity.class);
			}
		});

		locationsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startBasicActivity(LocationActivity.class);
			}
		});

        // The inherited header menu button is hidden, since it would just reopen this screen.
        menuButton.setVisibility(View.GONE); // Menu activity shouldn't show menu button
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result under this request code finishes the menu; a cancel or any other code
		// leaves it open.
		if (requestCode == HOME_REQUEST_CODE && resultCode == RESULT_OK) {
			finish();	
		}
	}

	/**Starts an activity without passing in any information
	 * 
	 * @param activity
	 */
	private void startBasicActivity(Class activity) {
		//check if connected to internet
		if(isNetworkAvailable()){
			// An explicit intent for the given class, built with the application context; no
			// extras are added.
			Intent i = new Intent(getApplicationContext(), activity);
			startActivity(i);
		}else{
			showNoInternetDialog(false);
		}
	}
	
	/**
	 * Starts the given activity expecting a result, so this menu can finish when it returns OK
	 *
	 * @param activity
	 */
	private void startHomeActivity(Class activity) {
		//check if connected to internet
		if(isNetworkAvailable()){
			Intent i = new Intent(getApplicationContext(), activity);
			// Launches for a result under HOME_REQUEST_CODE so that onActivityResult can react
			// when the screen closes.
			this.startActivityForResult(i, HOME_REQUEST_CODE);
		}else{
			showNoInternetDialog(false);
		}
	}
    
    @Override
	public void onResume(){
        super.onResume();
    }
	

}
