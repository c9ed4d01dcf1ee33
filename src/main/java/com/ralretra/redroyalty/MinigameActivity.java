/*
 * Base screen for a timed minigame built on an AndEngine layout activity: it loads shared sounds
 * and the background, timer and pause graphics, then builds a scene of stacked layer entities with
 * a countdown timer and a pause button. A turn loop runs through modal dialogs on the UI thread:
 * turn alert (board mode only), instructions, timed play, then results. Timed play runs on the
 * engine update thread through tickHandler, and the state field gates both the pause touch and the
 * countdown. In board mode each player in the rotated order gets one turn, and each turn adds one
 * result. After the last turn the results are sorted, saved on the game manager and the board
 * activity is started; quickplay makes one pass and returns to the minigame list.
 */
package com.ralretra.redroyalty;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.adt.color.Color;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

import com.ralretra.redroyalty.RRGameManager.BoardAction;
import com.ralretra.redroyalty.RRGameManager.GameType;

public class MinigameActivity extends SimpleLayoutGameActivity {

	/*
	 * Enums
	 */
	
	public enum MinigameState {
		/**
		 * Phases in the order the turn loop visits them; PAUSED is entered only from PLAY and
		 * leads back to it or to GAME_OVER.
		 */
		MINIGAME_STATE_SETUP	(0),
		MINIGAME_STATE_TURN_START (1),
		MINIGAME_STATE_INSTRUCTIONS (2),
		MINIGAME_STATE_PLAY		(3),
		MINIGAME_STATE_GAME_OVER (4),
		MINIGAME_STATE_TURN_RESULTS (5),
		MINIGAME_STATE_FINISHED	(6),
		MINIGAME_STATE_PAUSED (7),
		/**
		 * Count entry equal to the number of real phases; no code here assigns it to state.
		 */
		NUM_ITEM_TYPES (8);
	    
	    private final int value;

	    private MinigameState(int value) {
	        this.value = value;
	    }

	    public int getValue() {
	        return value;
	    }
	}

	/*
	 * Members
	 */
	
	protected MinigameState state = MinigameState.MINIGAME_STATE_SETUP;

	/**
	 * onCreateEngineOptions overwrites both sizes from isPortrait, so these defaults only matter
	 * before it runs.
	 */
	protected int mCameraWidth = 480;
	protected int mCameraHeight = 320;
	/**
	 * Read once in onCreateEngineOptions, and nothing in this class sets it true, so it must be
	 * set before the engine options are created.
	 */
	protected boolean isPortrait = false;
	/**
	 * Set from the "quickplay" intent extra in onCreateScene; when true, players stays empty,
	 * results stays null and getCurrentPlayer returns null.
	 */
	protected boolean isQuickplay = false;

	/**
	 * One entry per finished board-mode turn, appended in gameOver and sorted and handed to the
	 * game manager in finishGame.
	 */
	protected ArrayList<RRGameResult> results = null;
	/**
	 * Turn order for this round; turn indexes into it.
	 */
	protected ArrayList<RRPlayer> players = null;
	protected int score = 0;
	protected int turn = 0;
	/**
	 * Seconds remaining; startGame resets it to timeLimit and tick counts it down, so the 3 here
	 * is replaced before play starts.
	 */
	protected double timer = 3;
	protected double timeLimit = 30;

	/**
	 * Shared manager that supplies the player order and receives the results, the next board
	 * action and the highscores.
	 */
	protected RRGameManager gameManager = RRApplication.GameManager;

	protected HashMap<String, TextureRegion> textures;
	
	protected Scene mScene;
	
	/**
	 * kNumLayers empty entities attached in index order, so a higher index draws over a lower one.
	 */
	protected ArrayList<Entity> layers;

	protected BitmapTexture bgTexture;
	protected TextureRegion bgTextureRegion;
	
	protected BitmapTexture timerTexture;
	protected TextureRegion timerTextureRegion;
	protected Font timerFont;
	protected Sprite timerSprite;
	protected Text timerText;
	
	protected BitmapTexture pauseTexture;
	protected TextureRegion pauseTextureRegion;
	protected Sprite pauseSprite;
	
    /**
     * Keyed by short name, filled in onCreateResources.
     */
    protected HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	
	/**
	 * Indexes 1 to 4 are not used by this class.
	 */
	protected static final int kBGLayer = 0;
	protected static final int kFloatersLayer = 5;
	protected static final int kTimerLayer = 6;
	protected static final int kNumLayers = 7;
	
	/*
	 * Methods
	 */
	
	private void overrideFonts(final Context context, final View v) {
	    // Checks ViewGroup first and recurses into every child, so only leaf TextViews (Buttons
	    // included) get the bundled typeface; any failure is swallowed and leaves the default
	    // font.
	    try {
	        if (v instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup) v;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	                View child = vg.getChildAt(i);
	                overrideFonts(context, child);
	            }
	        } else if (v instanceof TextView ) {
	            ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/tgothicltstd.ttf"));
	        }
	    } catch (Exception e) {
	    }
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {

		// The camera size is fixed here before the Camera is built, so later position math uses
		// 320x480 in portrait or 480x320 in landscape; both branches request sound because
		// onCreateResources creates Sound objects.
		final EngineOptions engineOptions;
		if(isPortrait){
			mCameraWidth = 320;
			mCameraHeight = 480;
			engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), new Camera(0, 0, mCameraWidth, mCameraHeight));
			engineOptions.getAudioOptions().setNeedsSound(true);
		}
		else{
			mCameraWidth = 480;
			mCameraHeight = 320;
			engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), new Camera(0, 0, mCameraWidth, mCameraHeight));
			engineOptions.getAudioOptions().setNeedsSound(true);
		}
		return engineOptions;
	}
	
	@Override
	protected void onCreateResources() {
		
		try {
            // Applies to later SoundFactory calls, so "ding.mp3" resolves to sfx/ding.mp3.
            SoundFactory.setAssetBasePath("sfx/");
            
            sounds.put("ding", SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "ding.mp3"));
            sounds.put("click", SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "click.mp3"));
            sounds.put("buzzer", SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "buzzer.mp3"));
            sounds.put("mid_beep", SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "mid_beep.mp3"));
            
			// The opener reads the asset only when load() runs, and it calls
			// getBackgroundResourcePath then, so a subclass override picks the image.
			bgTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return MinigameActivity.this.getAssets().open(getBackgroundResourcePath());
				}
			});
			
			bgTexture.load();
			// The region spans the whole texture.
			bgTextureRegion = TextureRegionFactory.extractFromTexture(bgTexture);
			
			// One font atlas, shared by the timer text and every floating text.
			timerFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 256, 256, this.getAssets(), "fonts/tgothicltstd.ttf", 24, true, -1);
			timerFont.load();
			
			timerTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return MinigameActivity.this.getAssets().open("gfx/timeicon.png");
				}
			});
			
			timerTexture.load();
			timerTextureRegion = TextureRegionFactory.extractFromTexture(timerTexture);

			pauseTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return MinigameActivity.this.getAssets().open("gfx/pause.png");
				}
			});
			
			pauseTexture.load();
			pauseTextureRegion = TextureRegionFactory.extractFromTexture(pauseTexture);

		} catch (IOException e) {
			// An IOException stops the remaining loads, so every field after the failing step
			// stays null.
			Debug.e(e);
		}
	}
	
	protected String getBackgroundResourcePath() {
		return "gfx/ou_bg.png";
	}
	
	protected Entity getLayer(int index) {
		// Returns null for an index past the end or before onCreateScene builds the list; with 7
		// layers getLayer(7) is null, so callers must pass an index below kNumLayers.
		return (layers != null && layers.size() > index) ? layers.get(index) : null;
	}
	
	@Override
	protected Scene onCreateScene() {
		
		state = MinigameState.MINIGAME_STATE_SETUP;
		
		mScene = new Scene();
		
		// Only a true extra switches modes, and the flag is never cleared here.
		if(getIntent().getExtras().getBoolean("quickplay")) isQuickplay = true;
		
		// Positions are sprite centres, so half the camera size centres the background: (240, 160)
		// in landscape.
		mScene.setBackground(new SpriteBackground(new Sprite(mCameraWidth / 2.0f, mCameraHeight / 2.0f, bgTextureRegion, getVertexBufferObjectManager())));
		
		layers = new ArrayList<Entity>();
		
		for(int i = 0; i < kNumLayers; ++i) {
			Entity layer = new Entity();
			layers.add(layer);
			mScene.attachChild(layer);
		}

		Point timerPosition = getTimerPosition();
		
		timerSprite = new Sprite(timerPosition.x, timerPosition.y, timerTextureRegion, getVertexBufferObjectManager());
		timerSprite.setZIndex(1000);
		
		getLayer(kTimerLayer).attachChild(timerSprite);
		
		// Scaling happens about the centre, so the position set above stays put.
		timerSprite.setScale(0.5f);
		
		// getHeight is the unscaled height, so a 64-unit icon puts the text 47 units below its
		// centre; 7 is the text's character capacity, enough for "00:00".
		timerText = new Text(timerSprite.getX(), timerSprite.getY() - timerSprite.getHeight() / 2 - 15, timerFont, "00:00", 7, getVertexBufferObjectManager());
		timerText.setZIndex(1000);
		
		getLayer(kTimerLayer).attachChild(timerText);
		
		Point pausePosition = getPausePosition();
		
		// Touches arrive on the update thread, so the dialog is posted to the UI thread; returning
		// false outside PLAY leaves the touch unhandled.
		pauseSprite = new Sprite(pausePosition.x, pausePosition.y, pauseTextureRegion, getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            	if(state != MinigameState.MINIGAME_STATE_PLAY) return false;
            	
            	MinigameActivity.this.runOnUiThread(new Runnable(){
					@Override
					public void run(){
						showPauseAlert();
					}
				});
            	
            	return true;
            }
		};
		
		getLayer(kTimerLayer).attachChild(pauseSprite);
		
		// Registering the touch area is what makes onAreaTouched fire; the sprite stays hidden
		// until startGame.
		mScene.registerTouchArea(pauseSprite);
		
		pauseSprite.setVisible(false);
		
		// Binding on action down keeps the later move and up events with the area that took the
		// down event.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		// Runs last because the turn loop it starts reaches startGame, which uses pauseSprite and
		// tickHandler.
		setupGame();
		
		return mScene;
	}

	@Override
	protected int getLayoutID() {
		return 0;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.gameSurfaceView;
	}
	
	protected void setupGame(){
		
		players = new ArrayList<RRPlayer>();
		
		state = MinigameState.MINIGAME_STATE_SETUP;
		
		if (!isQuickplay) {

			results = new ArrayList<RRGameResult>();

			// Order starts at the manager's current player and wraps: with 4 players and index 2
			// the order is 2, 3, 0, 1.
			int firstPlayerIndex = gameManager.currentPlayerIndex;

			Log.i("Minigame", String.format("First Player: %d", firstPlayerIndex));

			// begin with the current player...
			int index = firstPlayerIndex;
			// Stops at the end of the list or at the first null slot; the wrap-around loop below
			// copies indexes under firstPlayerIndex without that check.
			while (index < gameManager.players.size()
					&& gameManager.players.get(index) != null) {
				players.add(gameManager.players.get(index));
				++index;
			}

			// then roll back to the first
			index = 0;
			while (index < firstPlayerIndex) {
				players.add(gameManager.players.get(index));
				++index;
			}

			turn = 0;
		}
		
		startTurn();
	}

	protected void startTurn() {
		// setupGame runs from onCreateScene, not on the UI thread, so the dialog is posted there.
		if (!isQuickplay) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showTurnAlert();
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showInstructions();
				}
			});
		}
	}

	/**
	 * Runs from the results button; with 3 players, ending turn 2 makes turn 3 and finishes the
	 * round.
	 */
	protected void endTurn() {
		if (isQuickplay) {
			finishGame();
		} else {
			turn++;

			if (turn < players.size()) {
				startTurn();
			} else {
				finishGame();
			}
		}
	}
	
	protected void startGame(){
		
		state = MinigameState.MINIGAME_STATE_PLAY;

		// Timer and score are reset each turn, so every player starts at zero with the full limit.
		timer = timeLimit;
		score = 0;
		
		pauseSprite.setVisible(true);
		
		// gameOver unregisters the handler, so each turn has exactly one registration.
		mScene.registerUpdateHandler(tickHandler);
	}
	
	protected IUpdateHandler tickHandler = new IUpdateHandler() {

		@Override
		public void onUpdate(float pSecondsElapsed) {
			tick(pSecondsElapsed);
		}

		@Override
		public void reset() {}
		
	};
	
	/**
	 * Counting happens only in PLAY, so PAUSED freezes the timer and floaters while the handler
	 * stays registered.
	 */
	protected void tick(float secondsElapsed) {
		
		if(state == MinigameState.MINIGAME_STATE_PLAY){
			
			updateFloaters(secondsElapsed);
			
			timer -= secondsElapsed;
			// Minutes are floored and seconds rounded up: timer 75.3 gives floor(1.25) = 1 and
			// ceil(15.3) = 16, so "01:16".
			timerText.setText(String.format("%02d:%02d", (int)Math.floor(timer / 60.0), (int)Math.ceil(timer % 60.0)));

			// time's up, son!
			if (timer <= 0) {
				// Without this, a timer of -0.02 would format as "-1:00".
				timerText.setText("00:00");
				gameOver();
			}
		}
	}
	
	protected void gameOver(){
		
		// Unregistering first stops tick from running again and calling gameOver a second time.
		mScene.unregisterUpdateHandler(tickHandler);
		
		pauseSprite.setVisible(false);
		state = MinigameState.MINIGAME_STATE_GAME_OVER;
		
		if(!isQuickplay){
			// The result is recorded before the dialog, so it holds this turn's final score.
			results.add(new RRGameResult(getCurrentPlayer(), score, getGameType()));
			gameManager.nextBoardAction = BoardAction.BOARD_ACTION_ROUND_RESULTS;
		}
		
		// Floaters are cleared here, on the update thread that owns the scene.
		clearFloaters();
		
		runOnUiThread(new Runnable(){
			@Override
			public void run(){
				showTurnResults();
			}
		});
	}

	protected void finishGame() {

		state = MinigameState.MINIGAME_STATE_FINISHED;
		
		if(!isQuickplay){
			// Sorted with the manager's comparator before it becomes lastGameResults.
			Collections.sort(results, gameManager.scoreComparator);
			
			gameManager.lastGameResults = results;
			gameManager.nextBoardAction = BoardAction.BOARD_ACTION_ROUND_RESULTS;
			
			gameManager.save();
			
			Intent i = new Intent(this, GameBoardActivity.class);
			startActivity(i);
		}
		else{
			// Quickplay leaves the manager untouched and returns to the minigame list.
			Intent i = new Intent(this, GameMinigamesActivity.class);
			startActivity(i);
		}
	}
	
	protected void showTurnAlert(){
		// Runs on the UI thread through startTurn and builds a one-button alert from the shared
		// layout.
		state = MinigameState.MINIGAME_STATE_TURN_START;
		
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		
		LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.game_alert_layout, (ViewGroup)findViewById(R.id.alertLayout));
		overrideFonts(this.getApplicationContext(), layout);
		
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		layout.findViewById(R.id.alertButton2).setVisibility(View.GONE);
		
		TextView titleTextView = (TextView)layout.findViewById(R.id.alertTitleTextView);
		TextView bodyTextView = (TextView)layout.findViewById(R.id.alertBodyTextView);
		ImageView bodyImageView = (ImageView)layout.findViewById(R.id.alertBodyImageView);
		// Shows the current player's game piece; board mode only, since getCurrentPlayer is null
		// in quickplay.
		bodyImageView.setImageResource(gameManager.getResourceIdForGamePiece(getCurrentPlayer().gamePiece));
		Button okButton = (Button)layout.findViewById(R.id.alertButton1);
		
		titleTextView.setVisibility(View.GONE);
		// playerNumber counts from zero, so player 0 is shown as "Player 1".
		bodyTextView.setText("Player " + (getCurrentPlayer().playerNumber + 1) + "'s Turn");
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
				showInstructions();
			}
		});
		
		// Not cancelable, so only the button can leave the dialog and move the loop to the
		// instructions.
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		
		dialog.show();
	}
	
	protected void showPauseAlert(){
		
		// Checked again on the UI thread because the state can change between the touch and this
		// run, for example when the timer expires.
		if(state == MinigameState.MINIGAME_STATE_PLAY){
			// Setting PAUSED stops tick from counting down while the dialog is open.
			state = MinigameState.MINIGAME_STATE_PAUSED;
			
			pauseSprite.setVisible(false);
			
			final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			
			LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.game_alert_layout, (ViewGroup)findViewById(R.id.alertLayout));
			overrideFonts(this.getApplicationContext(), layout);
			
			Window window = dialog.getWindow();
			window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			
			TextView titleTextView = (TextView)layout.findViewById(R.id.alertTitleTextView);
			TextView bodyTextView = (TextView)layout.findViewById(R.id.alertBodyTextView);
			ImageView bodyImageView = (ImageView)layout.findViewById(R.id.alertBodyImageView);
			bodyImageView.setVisibility(View.GONE);
			Button okButton = (Button)layout.findViewById(R.id.alertButton1);
			Button cancelButton = (Button)layout.findViewById(R.id.alertButton2);
			
			titleTextView.setText("PAUSED");
			bodyTextView.setVisibility(View.GONE);
			okButton.setText("RESUME");
			okButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					dialog.dismiss();
					// Restoring PLAY lets the still-registered tick handler resume where it
					// stopped.
					state = MinigameState.MINIGAME_STATE_PLAY;
					pauseSprite.setVisible(true);
				}
			});
			cancelButton.setText("GIVE UP");
			cancelButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					dialog.dismiss();
					// The turn ends on the engine's update thread, which owns the scene.
					runOnUpdateThread(new Runnable(){
						@Override
						public void run(){
							gameOver();
						}
					});
				}
			});
			
			dialog.setCancelable(false);
			dialog.setContentView(layout);
			
			dialog.show();
		}
	}

	protected void showInstructions(){
		// START leads to startGame, which resets the timer and registers the tick handler.
		state = MinigameState.MINIGAME_STATE_INSTRUCTIONS;
		
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		
		LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.game_alert_layout, (ViewGroup)findViewById(R.id.alertLayout));
		overrideFonts(this.getApplicationContext(), layout);
		
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		layout.findViewById(R.id.alertButton2).setVisibility(View.GONE);

		TextView titleTextView = (TextView)layout.findViewById(R.id.alertTitleTextView);
		TextView bodyTextView = (TextView)layout.findViewById(R.id.alertBodyTextView);
		ImageView bodyImageView = (ImageView)layout.findViewById(R.id.alertBodyImageView);
		bodyImageView.setVisibility(View.GONE);
		Button okButton = (Button)layout.findViewById(R.id.alertButton1);
		
		titleTextView.setText("HOW TO PLAY");
		bodyTextView.setText(getInstructions());
		okButton.setText("START");
		okButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
				startGame();
			}
		});
		
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		
		dialog.show();
	}
	
	protected void showTurnResults(){	
		// Reached from gameOver, so score is this turn's final value.
		state = MinigameState.MINIGAME_STATE_TURN_RESULTS;
		
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		
		LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.game_results_layout, (ViewGroup)findViewById(R.id.alertLayout));
		overrideFonts(this.getApplicationContext(), layout);
		
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		
		layout.findViewById(R.id.alertButton2).setVisibility(View.GONE);

		TextView titleTextView = (TextView)layout.findViewById(R.id.alertTitleTextView);
		TextView bodyTextView = (TextView)layout.findViewById(R.id.alertBodyTextView);
		TextView scoreTextView = (TextView)layout.findViewById(R.id.scoreTextView);
		Button okButton = (Button)layout.findViewById(R.id.alertButton1);
		
		titleTextView.setText("RESULTS!");
		bodyTextView.setText(getResultsText());
		scoreTextView.setText(""+score);
		if(isQuickplay){
			okButton.setText("DONE");
		}
		else if(turn + 1 < players.size()){
			okButton.setText("NEXT PLAYER");
		}
		else{
			okButton.setText("END ROUND");
		}
		okButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
				endTurn();
			}
		});
		
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		
		dialog.show();
	}

	/*
	 * Methods to override
	 */

	protected String getInstructions(){
		// Default body of the HOW TO PLAY dialog; override for game-specific text.
		return "Score as many points as you can before time runs out.";
	}
	
	protected String getResultsText(){
		// The highscore update runs first and wins when it returns true; otherwise a positive
		// score and then zero or less pick the text.
		return gameManager.updateHighscoreForGame(getGameType(), score) ? "New Highscore!" : score > 0 ? "You are Yummmthing else!" : "Wow. That was embarrasing.";
	}
				
	protected GameType getGameType(){
		// Default type, used for result records and highscore lookups.
		return GameType.GAME_ORDER_UP; 
	}
	
	protected RRPlayer getCurrentPlayer(){
		// Callers in this class reach it only in board mode, where turn is below players.size().
		return isQuickplay ? null : players.get(turn);
	}
	
	protected Point getTimerPosition() {
		// Top-right corner using the unscaled icon size: a 64x64 icon in 480x320 gives (406, 256).
		return new Point((int)(mCameraWidth - timerTextureRegion.getWidth() - 10), (int)(mCameraHeight - timerTextureRegion.getHeight()));
	}
	
	protected Point getPausePosition() {
		// Top-left, offset by the timer icon width: with a 64-wide icon and 32-high pause image in
		// 480x320 this gives (42, 288).
		return new Point((int)(timerTextureRegion.getWidth() / 2 + 10), (int)(mCameraHeight - pauseTextureRegion.getHeight()));
	}
	
	/*
	 * Floating Text
	 */
	
	protected ArrayList<FloatingText> floaters = new ArrayList<MinigameActivity.FloatingText>();
	
	/**
	 * Wraps a Text that drifts along y at kVelocity units per second, keeps its alpha for
	 * kFadeDelay seconds, then loses kFadeRate alpha per second until gone.
	 */
	public class FloatingText {
		
		protected final double kFadeDelay = 0.5;
		protected final float kFadeRate = 5;
		protected final float kVelocity = 10;
		protected final int kDefaultZIndex = 1000;
		
		protected double fadeDelay = kFadeDelay;
		
		protected Text text;
	    
		public FloatingText(Text text) {
			this.text = text;
			this.text.setZIndex(kDefaultZIndex);
		}
		
		public Boolean update(float secondsElapsed) {
			
			// From alpha 1 the fade takes 0.2 seconds, so a floater lives about 0.7 seconds in
			// all.
			if(fadeDelay > 0) {
				fadeDelay -= secondsElapsed;
			} else {
				float newAlpha = Math.max(0, text.getAlpha() - kFadeRate * secondsElapsed);
				text.setAlpha(newAlpha);
				// Returning true tells updateFloaters to remove the floater; on that last frame it
				// does not move.
				if(text.getAlpha() <= 0) {
					return true;
				}
			}
			
			text.setPosition(text.getX(), text.getY() + kVelocity * secondsElapsed);
			
			return false;
		}
	}
	
	protected FloatingText spawnFloatingText(String string, Point position, Color color) {
		
		// Capacity equals the string length, so later setText calls on this Text cannot be longer.
		Text text = new Text(position.x, position.y, timerFont, string, string.length(), getVertexBufferObjectManager());
		text.setColor(color);
		getLayer(kFloatersLayer).attachChild(text);
		
		// The returned floater lets a caller remove it early with removeFloatingText.
		FloatingText floater = new FloatingText(text);
		
		floaters.add(floater);
		
		return floater;
	}
	
	protected void removeFloatingText(FloatingText floater) {
		floater.text.detachSelf();
		// The text is nulled, so each floater may be removed only once.
		floater.text = null;
		floaters.remove(floater);
	}
	
	protected void updateFloaters(float secondsElapsed) {
		// Finished floaters are collected first so the list is not shrunk while being indexed.
		ArrayList<FloatingText> floatersToRemove = new ArrayList<MinigameActivity.FloatingText>();
		for(int i = 0; i < floaters.size(); ++i) {
			FloatingText floater = floaters.get(i);
			if(floater.update(secondsElapsed)) {
				floatersToRemove.add(floater);
			}
		}
		
		for(int i = 0; i < floatersToRemove.size(); ++i) {
			removeFloatingText(floatersToRemove.get(i));
		}
	}
	
	protected void clearFloaters() {
		// Removes the head until the list is empty.
		while(floaters.size() > 0) {
			removeFloatingText(floaters.get(0));
		}
	}
}
