package com.ralretra.redroyalty;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * The spinner screen. One spin is allowed per visit.
 */
public class GameSpinActivity extends BaseActivity {
	
	private GameSpinnerView spinnerView;
	private ImageView spinnerFGImageView;
	private Button spinButton;
	
	private SoundPool soundPool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		spinnerFGImageView = (ImageView)findViewById(R.id.spinFGImageView);
		spinnerView = (GameSpinnerView)findViewById(R.id.spinLabelsView);

		// Sound pool used by the spinner
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		spinnerView.setSoundPool(soundPool);
		
		spinButton = (Button)findViewById(R.id.spinButton);
		// Enabled once a visit; a resume does not enable it again.
		spinButton.setEnabled(true);
		
		spinButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// disable the button, no more fun for you.
				spinButton.setEnabled(false);
				
				spinnerView.spin();

			}
			
		});
		
		
		
	}
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_game_spin;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Initialize the spinner if it has already been laid out
		if (spinnerFGImageView.getHeight()>0) {
			spinnerView.initialize(spinnerFGImageView);
		}
		
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
	    	spinnerView.initialize(spinnerFGImageView);
		}
    }	
	
}
