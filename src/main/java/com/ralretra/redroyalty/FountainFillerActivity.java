/*
 * A fountain-drink minigame in which glasses slide from right to left, each tagged with a small
 * logo of a randomly rolled drink, and the player taps one of six drink buttons to pour into
 * whichever glass the stream overlaps. onCreateResources loads per-drink textures into parallel
 * lists indexed by DrinkType value, and onCreateScene builds buttons and stream sprites in that
 * same index order. startGame resets speed, streak and glasses, and tick then moves glasses,
 * spawns new ones, runs fill animations and expires the stream. doFill scores each pour through
 * the shared glasses, targetGlass, streamSprite and scoreMultiplier fields.
 */
package com.ralretra.redroyalty;

import android.graphics.Point;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.color.Color;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

public class FountainFillerActivity extends MinigameActivity {
	
	/**
	 * Each constant carries an integer value from 0 to 5 that code throughout the class uses as a
	 * list index; NUM_DRINK_TYPES is a count used as a loop bound, not a real drink.
	 */
	public enum DrinkType {
		DRINK_COKE (0),
		DRINK_DIET (1),
		DRINK_SPRITE (2),
		DRINK_HIC (3),
		DRINK_BARQS (4),
		DRINK_LEMONADE (5),
		NUM_DRINK_TYPES(6);
		
		private final int value;
		
	    /**
	     * Maps an index back to a constant; any value outside 0–5, including 6, falls through the
	     * switch and yields DRINK_COKE, so this never returns NUM_DRINK_TYPES.
	     */
	    public static DrinkType DrinkWithType(int value) {
	        DrinkType result = DrinkType.DRINK_COKE;
	        switch (value) {
	            case 0:
	                result = DRINK_COKE;
	                break;
	            case 1:
	            	result = DRINK_DIET;
	            	break;
	            case 2:
	            	result = DRINK_SPRITE;
	            	break;
	            case 3:
	            	result = DRINK_HIC;
	            	break;
	            case 4:
	            	result = DRINK_BARQS;
	            	break;
	            case 5:
	            	result = DRINK_LEMONADE;
	            	break;
	        }
	        return result;
	    }
		
		DrinkType(int value) { this.value = value;}
		public int getValue() { return value; }
		
		/**
		 * This and the other per-drink lookups have no case for NUM_DRINK_TYPES, so for it they
		 * return an empty string.
		 */
		public String drinkName() {
			String result = "";
			switch (this) {
			case DRINK_COKE:
				result = "Coke";
				break;
			case DRINK_DIET:
				result = "Diet Coke";
				break;
			case DRINK_SPRITE:
				result = "Sprite";
				break;
			case DRINK_HIC:
				result = "HiC";
				break;
			case DRINK_BARQS:
				result = "Barqs";
				break;
			case DRINK_LEMONADE:
				result = "Freckled Lemonade";
				break;
			}
			
			return result;
		}

		public String logoResourceName() {
			String result = "";
			switch (this) {
			case DRINK_COKE:
				result = "gfx/ff_coke.png";
				break;
			case DRINK_DIET:
				result = "gfx/ff_dietcoke.png";
				break;
			case DRINK_SPRITE:
				result = "gfx/ff_sprite.png";
				break;
			case DRINK_HIC:
				result = "gfx/ff_hic.png";
				break;
			case DRINK_BARQS:
				result = "gfx/ff_barqs.png";
				break;
			case DRINK_LEMONADE:
				result = "gfx/ff_minmaid.png";
				break;
			}
			
			return result;
		}
		
		public String logoSmallResourceName() {
			String result = "";
			switch (this) {
			case DRINK_COKE:
				result = "gfx/ff_smcoke.png";
				break;
			case DRINK_DIET:
				result = "gfx/ff_smdietcoke.png";
				break;
			case DRINK_SPRITE:
				result = "gfx/ff_smsprite.png";
				break;
			case DRINK_HIC:
				result = "gfx/ff_smhic.png";
				break;
			case DRINK_BARQS:
				result = "gfx/ff_smbarqs.png";
				break;
			case DRINK_LEMONADE:
				result = "gfx/ff_smminmaid.png";
				break;
			}
			
			return result;
		}

		/**
		 * The step fills the %d slot, so DRINK_COKE with step 2 gives "gfx/ff_dark2.png". Coke,
		 * Diet and Barqs share the same dark pattern, which the loader's cache relies on to load
		 * those frames once.
		 */
		public String fillResourceName(int step) {
			String baseName = "";
			switch (this) {
			case DRINK_COKE:
				baseName = "gfx/ff_dark%d.png";
				break;
			case DRINK_DIET:
				baseName = "gfx/ff_dark%d.png";
				break;
			case DRINK_SPRITE:
				baseName = "gfx/ff_light%d.png";
				break;
			case DRINK_HIC:
				baseName = "gfx/ff_hic%d.png";
				break;
			case DRINK_BARQS:
				baseName = "gfx/ff_dark%d.png";
				break;
			case DRINK_LEMONADE:
				baseName = "gfx/ff_lemon%d.png";
				break;
			}
			
			return String.format(baseName, step);
		}

		/**
		 * Only two distinct stream images exist, so the six drinks share them.
		 */
		public String streamResourceName() {
			String result = "";
			switch (this) {
			case DRINK_COKE:
				result = "gfx/ff_darksodastream.png";
				break;
			case DRINK_DIET:
				result = "gfx/ff_darksodastream.png";
				break;
			case DRINK_SPRITE:
				result = "gfx/ff_lgtsodastream.png";
				break;
			case DRINK_HIC:
				result = "gfx/ff_lgtsodastream.png";
				break;
			case DRINK_BARQS:
				result = "gfx/ff_darksodastream.png";
				break;
			case DRINK_LEMONADE:
				result = "gfx/ff_lgtsodastream.png";
				break;
			}
			
			return result;
		}
	};
	
	protected BitmapTexture fountainBottomTexture;
	protected TextureRegion fountainBottomTextureRegion;
	protected Sprite fountainBottomSprite;
	
	protected BitmapTexture fountainTopTexture;
	protected TextureRegion fountainTopTextureRegion;
	protected Sprite fountainTopSprite;
	
	protected BitmapTexture glassFrontTexture;
	protected TextureRegion glassFrontTextureRegion;
	
	protected BitmapTexture glassBackTexture;
	protected TextureRegion glassBackTextureRegion;
	
	protected ArrayList<BitmapTexture> logoTextures;
	protected ArrayList<TextureRegion> logoTextureRegions;
	
	protected ArrayList<BitmapTexture> smallLogoTextures;
	protected ArrayList<TextureRegion> smallLogoTextureRegions;
	
	/**
	 * The outer list is indexed by drink value and the inner one by fill frame 0–2;
	 * fillTextureRegions has the same shape.
	 */
	protected ArrayList<ArrayList<BitmapTexture>> fillTextures;
	protected ArrayList<ArrayList<TextureRegion>> fillTextureRegions;
	
	protected ArrayList<BitmapTexture> streamTextures;
	protected ArrayList<TextureRegion> streamTextureRegions;
	
	protected ArrayList<Sprite> fillButtons;

	/**
	 * One stream sprite per drink, created once in onCreateScene and left detached until doFill
	 * attaches the chosen one.
	 */
	protected ArrayList<Sprite> streamSprites;
	
	/**
	 * The stream currently on screen; while it is non-null, new taps are ignored and tick freezes
	 * glass movement and spawning.
	 */
	protected Sprite streamSprite;
	/**
	 * The glass most recently poured into; tick advances its fill even while the stream is shown.
	 */
	protected Glass targetGlass;
	
	protected final int kMissValue = -20;
	protected final int kHitValue = 10;
	
	protected ArrayList<Glass> glasses;

	/**
	 * Speeds are subtracted from glass X scaled by seconds elapsed, so they are units per second.
	 */
	protected final double kInitialGlassSpeed = 100;
	protected final double kFinalGlassSpeed = 175;
	protected double glassSpeed;
	
	protected final float kGlassY = 130;
	
	protected final float kStreamDuration = 0.3f;
	protected float streamTimer = 0;
	
	/**
	 * Count of consecutive correct pours; each hit scores this count times kHitValue.
	 */
	protected int scoreMultiplier = 0;
	
	@Override
	protected void onCreateResources() {
		super.onCreateResources();
		
		
		try {
			// "ding" and "buzzer", played in doFill, are not added here.
			sounds.put("fountain_pour", SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "fountain_pour.mp3"));
			sounds.put("spray", SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "spray.mp3"));

			
			// Fountain Top
			this.fountainTopTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
				public InputStream open() throws IOException {
					return FountainFillerActivity.this.getAssets().open("gfx/ff_top.png");
				}
			});
			this.fountainTopTexture.load();
			this.fountainTopTextureRegion = TextureRegionFactory.extractFromTexture(this.fountainTopTexture);
			
			// Fountain Bottom
			this.fountainBottomTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
				public InputStream open() throws IOException {
					return FountainFillerActivity.this.getAssets().open("gfx/ff_bottombg.png");
				}
			});
			this.fountainBottomTexture.load();
			this.fountainBottomTextureRegion = TextureRegionFactory.extractFromTexture(this.fountainBottomTexture);
			
			// Glass Front
			this.glassFrontTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
				public InputStream open() throws IOException {
					return FountainFillerActivity.this.getAssets().open("gfx/ff_glasslogo.png");
				}
			});
			this.glassFrontTexture.load();
			this.glassFrontTextureRegion = TextureRegionFactory.extractFromTexture(this.glassFrontTexture);
			
			// Glass Back
			this.glassBackTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
				public InputStream open() throws IOException {
					return FountainFillerActivity.this.getAssets().open("gfx/ff_glass.png");
				}
			});
			this.glassBackTexture.load();
			this.glassBackTextureRegion = TextureRegionFactory.extractFromTexture(this.glassBackTexture);
			
			// Drinks
			this.logoTextures = new ArrayList<BitmapTexture>();
			this.logoTextureRegions = new ArrayList<TextureRegion>();
			
			this.smallLogoTextures = new ArrayList<BitmapTexture>();
			this.smallLogoTextureRegions = new ArrayList<TextureRegion>();
			
			this.fillTextures = new ArrayList<ArrayList<BitmapTexture>>();
			this.fillTextureRegions = new ArrayList<ArrayList<TextureRegion>>();
			
			this.streamTextures = new ArrayList<BitmapTexture>();
			this.streamTextureRegions = new ArrayList<TextureRegion>();
			
			HashMap<String, BitmapTexture> fillTextureMap = new HashMap<String, BitmapTexture>();
			HashMap<String, TextureRegion> fillTextureRegionMap = new HashMap<String, TextureRegion>();
			HashMap<String, BitmapTexture> streamTextureMap = new HashMap<String, BitmapTexture>();
			HashMap<String, TextureRegion> streamTextureRegionMap = new HashMap<String, TextureRegion>();
			
			// Each pass appends exactly one entry to every list, so position i always matches
			// DrinkType value i; later lookups by type.value depend on this order.
			for(int i = 0; i < DrinkType.NUM_DRINK_TYPES.value; i++) {
				// Declared final so the anonymous stream openers below can capture it.
				final DrinkType drinkType = DrinkType.DrinkWithType(i);
				
				// Bilinear filtering suits these large logos, which onCreateScene draws at half
				// scale.
				BitmapTexture logoTex = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
					public InputStream open() throws IOException {
						return FountainFillerActivity.this.getAssets().open(drinkType.logoResourceName());
					}
				}, TextureOptions.BILINEAR);
				
				logoTex.load();
				logoTextures.add(logoTex);
				logoTextureRegions.add(TextureRegionFactory.extractFromTexture(logoTex));
				
				BitmapTexture smallLogoTex = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
					public InputStream open() throws IOException {
						return FountainFillerActivity.this.getAssets().open(drinkType.logoSmallResourceName());
					}
				});
				
				smallLogoTex.load();
				smallLogoTextures.add(smallLogoTex);
				smallLogoTextureRegions.add(TextureRegionFactory.extractFromTexture(smallLogoTex));
				
				ArrayList<BitmapTexture> fills = new ArrayList<BitmapTexture>();
				ArrayList<TextureRegion> fillRegions = new ArrayList<TextureRegion>();

				// Three fill frames per drink; the file numbers run 1–3 while the list indices run
				// 0–2.
				for(int j = 0; j < 3; j++) {
					final String fillResourceName = drinkType.fillResourceName(j+1);
					Log.i("FountainFiller", "Loading fill resource for drink: " + drinkType.name() + " | " + fillResourceName);
					// The texture is looked up by file name first, so drinks with the same fill
					// pattern receive the same BitmapTexture instance and it is loaded only once.
					BitmapTexture fill;
					
					// Check texture cache
					if (fillTextureMap.containsKey(fillResourceName)) {
						fill = fillTextureMap.get(fillResourceName);
					} else {
						fill = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
							public InputStream open() throws IOException {
								return FountainFillerActivity.this.getAssets().open(fillResourceName);
							}
						});
						fillTextureMap.put(fillResourceName, fill);
						fill.load();
					}

					fills.add(fill);
					
					// Check texture region cache
					TextureRegion fillRegion;
					// Regions are cached by the same key, so drinks sharing a file also share one
					// region object.
					if (fillTextureRegionMap.containsKey(fillResourceName)) {
						fillRegion = fillTextureRegionMap.get(fillResourceName);
					} else {
						fillRegion = TextureRegionFactory.extractFromTexture(fill);
						fillTextureRegionMap.put(fillResourceName, fillRegion);
					}

					
					fillRegions.add(fillRegion);
				}
				
				fillTextures.add(fills);
				fillTextureRegions.add(fillRegions);
				
				// Same caching as the fill frames: six drinks end up referencing at most two
				// stream textures.
				final String streamResourceName = drinkType.streamResourceName();
				
				BitmapTexture stream;
				if (streamTextureMap.containsKey(streamResourceName)) {
					stream = streamTextureMap.get(streamResourceName);
				} else {
					stream = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
						public InputStream open() throws IOException {
							return FountainFillerActivity.this.getAssets().open(streamResourceName);
						}
					});
					stream.load();
					streamTextureMap.put(streamResourceName, stream);
				}
				
				streamTextures.add(stream);

				TextureRegion streamRegion;
				if (streamTextureRegionMap.containsKey(streamResourceName)) {
					streamRegion = streamTextureRegionMap.get(streamResourceName);
				} else {
					streamRegion = TextureRegionFactory.extractFromTexture(stream);
					streamTextureRegionMap.put(streamResourceName, streamRegion);
				}
				
				streamTextureRegions.add(streamRegion);
			}
		} catch (IOException e) {
			// An IOException from any sound or asset is logged here, and the loads after the
			// failing one in the try block are skipped.
			Debug.e(e);
		}		
		

	}

	@Override
	protected Scene onCreateScene() {
		this.mScene = super.onCreateScene();
		
		// Add fountain top
		this.fountainTopSprite = new Sprite(mCameraWidth/2, mCameraHeight - this.fountainTopTexture.getHeight()/2, this.fountainTopTextureRegion, this.getVertexBufferObjectManager());
		// The top image sits horizontally centred with its top edge at the camera's top; the
		// bottom image below is placed with its lower edge at y 0.
		this.getLayer(1).attachChild(this.fountainTopSprite);
		
		// Add fountain bottom.
		this.fountainBottomSprite = new Sprite(mCameraWidth/2, this.fountainBottomTexture.getHeight()/2, this.fountainBottomTextureRegion, this.getVertexBufferObjectManager());
		this.getLayer(kBGLayer).attachChild(this.fountainBottomSprite);
			
		// Add logo buttons
		fillButtons = new ArrayList<Sprite>();
		
		streamSprites = new ArrayList<Sprite>();
		
		for(int i = 0; i < DrinkType.NUM_DRINK_TYPES.value; i++) {
			final DrinkType drinkType = DrinkType.DrinkWithType(i);
			
			// Buttons are spaced a seventh of the width apart, offset 35, with one slot skipped
			// after the third. With width 700 this gives x values of 35, 135, 235, 435, 535 and
			// 635.
			float xPos = (mCameraWidth / 7.0f) * i + 35 + (i > 2 ? mCameraWidth/7.0f : 0);
			float yPos = 280;
			
			Sprite logoButton = new Sprite(xPos, yPos, this.logoTextureRegions.get(i), this.getVertexBufferObjectManager()) {
				@Override
				        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// Taps are not consumed outside the play state.
					if(FountainFillerActivity.this.state != MinigameState.MINIGAME_STATE_PLAY) {
						return false;
					}
					
				    // A pour starts only on touch-down and only when no stream is showing, so one
				    // stream at a time; the tap is consumed either way.
				    if (pSceneTouchEvent.isActionDown() && FountainFillerActivity.this.streamSprite == null) {
				    	doFill(drinkType);
				    }
				    return true;
				}
			};
			
			logoButton.setScale(0.5f);
			fillButtons.add(logoButton);
			
			this.getLayer(1).attachChild(logoButton);
			this.mScene.registerTouchArea(logoButton);
			
			// Every stream sprite shares the same position just above centre, so collision in
			// doFill depends only on where the glasses are.
			Sprite stream = new Sprite(mCameraWidth/2, mCameraHeight/2 + 20, this.streamTextureRegions.get(i), this.getVertexBufferObjectManager());
			streamSprites.add(stream);
			
		}
		
		// Keeps the move and up events of a gesture bound to the button that received the down
		// event.
		this.mScene.setTouchAreaBindingOnActionDownEnabled(true);
		

		
		return this.mScene;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_orderup;
	}

	@Override
	protected RRGameManager.GameType getGameType() {
		return RRGameManager.GameType.GAME_FOUNTAIN_FILLER;
	}

	@Override
	protected String getBackgroundResourcePath() {
		return "gfx/ou_bg.png";
	}

	@Override
	protected void startGame() {
		// Speed, streak and glass list are reset before the first glass is spawned, so every round
		// starts from the same state.
		this.glassSpeed = kInitialGlassSpeed;
		this.scoreMultiplier = 0;
		this.glasses = new ArrayList<Glass>();
		this.spawnGlass();
		super.startGame();
	}
	
	@Override
	protected void gameOver() {
		// Removes a stream left on screen so it does not carry into the next round.
		if (streamSprite != null) {
			streamSprite.detachSelf();
			streamSprite = null;
		}
		
		// Each glass detaches its own sprites from the scene before the list is emptied.
		for(int i = 0; i < glasses.size(); i++) {
			Glass glass = glasses.get(i);
			glass.cleanup();
		}
		
		glasses.clear();
		super.gameOver();
	}

	/**
	 * Each frame advances the target glass's fill, then either counts down the visible stream or,
	 * when none is shown, recomputes speed, moves every glass, spawns and removes glasses.
	 */
	@Override
	protected void tick(float secondsElapsed) {
		// Update state
		super.tick(secondsElapsed);
		
		if (this.state == MinigameState.MINIGAME_STATE_PLAY) {
			if (this.targetGlass != null) {
				this.targetGlass.updateFill(secondsElapsed);
			}
			
			// While a stream shows, the else branch is skipped, so glasses neither move nor spawn
			// and only the target glass animates.
			if (streamSprite != null) {
				streamTimer -= secondsElapsed;
				if (streamTimer <= 0) {
					streamSprite.detachSelf();
					streamSprite = null;
				}
			} else {		
				// Ramp up difficulty speed as game progresses.
				glassSpeed = kInitialGlassSpeed + (1.0 - this.timer/this.timeLimit)*(kFinalGlassSpeed - kInitialGlassSpeed);
				
				// In the speed formula above, a timer/timeLimit ratio of 0.5 gives 100 + 0.5 × 75
				// = 137.5, and a ratio of 0 gives 175. Glasses that leave the screen are collected
				// here and removed after the loop so the list is not changed while indexed.
				ArrayList<Glass> glassesToRemove = new ArrayList<Glass>();
				
				// Update glasses
				for(int i = 0; i < glasses.size(); i++) {
					Glass glass = glasses.get(i);
					
					// The target glass was already advanced above; skipping it here avoids two
					// fill steps in one frame.
					if (glass != targetGlass) {
						glass.updateFill(secondsElapsed);
					}
	
					// Check if we should spawn a new glass
					float beforeX = glass.entity.getX() + glass.glassSprite.getWidth() / 2;
					
					glass.entity.setX((float) (glass.entity.getX() - glassSpeed * secondsElapsed));
					
					float afterX = glass.entity.getX() + glass.glassSprite.getWidth() / 2;
					
					// The glass sprite is centred on its entity, so these X values are the right
					// edge. A new glass spawns once, in the frame that edge crosses into view. The
					// loop re-reads the list size, so the new glass also moves in this same frame.
					if (beforeX > this.mCameraWidth && afterX <= this.mCameraWidth) {
						spawnGlass();
					}
					
					// Check if glass has passed off screen
					if (glass.entity.getX() < -glass.glassSprite.getWidth() / 2) {
						// The glass is off screen once its centre is more than half a width left
						// of 0, meaning its right edge has passed x 0.
						glass.cleanup();
						glassesToRemove.add(glass);
					}
				}
				
				glasses.removeAll(glassesToRemove);
			}
		}
	}

	@Override
	protected Point getTimerPosition() {
		return new Point((int) (mCameraWidth - this.timerTextureRegion.getWidth() - 10), (int)(this.timerTextureRegion.getHeight() + 20));
	}
	
	@Override
	protected Point getPausePosition() {
		return new Point((int)(this.timerTextureRegion.getWidth() / 2 + 10), (int)(this.pauseTextureRegion.getHeight()));
	}

	@Override
	protected String getInstructions() {
		return "Fill as many glasses as you can with the right beverage.\nYou have 30 seconds!";
	}

	@Override
	protected String getResultsText() {
		// updateHighscoreForGame is called every time this text is built; a true result takes
		// priority over the score-based messages.
		return this.gameManager.updateHighscoreForGame(getGameType(), this.score) ? "New Highscore!" : (this.score > 0 ? "You drink from the fountain of awesome!" : "Wow. That was embarrasing.");
	}
	
	protected Glass spawnGlass() {
		// The rolled index is turned into a drink through DrinkWithType, which maps any value
		// outside 0–5 to Coke.
		DrinkType drinkType = DrinkType.DrinkWithType(this.gameManager.roll(DrinkType.NUM_DRINK_TYPES.value));
		Glass glass = new Glass(drinkType);
		this.glasses.add(glass);
		return glass;
	}
	
	/**
	 * One glass on screen: a parent entity with three ordered child layers (back image, fill
	 * frames, front image) plus a logo sprite for the drink the glass wants.
	 */
	public class Glass {
		protected final int numOfFillFrames = 3;
		public ArrayList<Entity> glassLayers = new ArrayList<Entity>();
		public Entity entity;
		
		/**
		 * Set once a pour lands; it blocks further pours and enables the fill animation.
		 */
		public Boolean isFilled = false;
		public ArrayList<Sprite> fillSprites = new ArrayList<Sprite>();
		protected float fillTimer = 0;
		protected final float timePerStep = 0.1f;
		
		/**
		 * Index of the fill frame currently visible.
		 */
		protected int fillStep = 0;
		
		public DrinkType targetType;
		public Sprite glassSprite;
		
		public Sprite logoSprite;
		
		public Glass(DrinkType targetType) {
			entity = new Entity();
			
			// Create 3 layers: glass back, beverage fill, glass front
			for(int i = 0; i < 3; i++) {
				// Layer order sets draw order, so fill frames added to layer 1 always draw between
				// the back and front images.
				Entity layer = new Entity();
				glassLayers.add(layer);
				entity.attachChild(layer);
			}
			
			glassSprite = new Sprite(0, 0, glassFrontTextureRegion, getVertexBufferObjectManager());
			Sprite glassBackSprite = new Sprite(0, 0, glassBackTextureRegion, getVertexBufferObjectManager());
			
			glassLayers.get(0).attachChild(glassBackSprite);
			glassLayers.get(2).attachChild(glassSprite);
			
			// The glass starts 100 units beyond the right edge of the camera.
			entity.setX(mCameraWidth + 100);
			entity.setY(kGlassY);
			
			this.targetType = targetType;
			
			this.logoSprite = new Sprite(0, 0, smallLogoTextureRegions.get(targetType.value), getVertexBufferObjectManager());
			// The logo is offset by half the glass height plus 50 on the negative y side, and it
			// moves with the glass because it is a child of the entity.
			this.logoSprite.setY(-glassSprite.getHeight()/2 - 50);
			this.logoSprite.setScale(0.5f);
			entity.attachChild(this.logoSprite);

			// The glass attaches itself to the scene on construction, so spawnGlass only needs to
			// track it in the list.
			getLayer(1).attachChild(entity);

		}
		
		public Boolean fillGlass(DrinkType fillType) {
			// Ensure glass is not already filled
			if (isFilled) {
				// A second pour into a filled glass returns false, which doFill scores as a miss.
				return false;
			}
			

			// Fill frames are built from the poured drink, not the target, so a wrong pour still
			// visibly fills the glass; only the first frame starts visible.
			for(int i = 0; i < numOfFillFrames; i++) {
				Sprite fillSprite = new Sprite(0, 0,getFillTextureRegionForStep(fillType, i), getVertexBufferObjectManager());
				if (i > 0)
					fillSprite.setVisible(false);
				glassLayers.get(1).attachChild(fillSprite);
				fillSprites.add(fillSprite);
			}
			fillStep = 0;
			fillTimer = timePerStep;
			isFilled = true; 
			
			// The result is true only when the poured drink matches the target drink.
			return fillType == targetType;
		}
		
		public void updateFill(float secondsElapsed) {
			// The animation stops on the last frame. fillTimer starts at 0.1, so after 0.1 s frame
			// 0 gives way to frame 1, and after 0.2 s frame 1 gives way to frame 2.
			if (isFilled && fillStep < fillSprites.size() - 1) {
				fillTimer -= secondsElapsed;
				if (fillTimer <= 0) {
					fillTimer = timePerStep;
					fillSprites.get(fillStep).setVisible(false);
					fillStep++;
					if (fillStep < fillSprites.size()) {
						fillSprites.get(fillStep).setVisible(true);
					}
				}
			}
		}
		
		public void cleanup() {
			// The logo and the entity are each nulled after detaching, so a repeated call does
			// nothing.
			if (this.logoSprite != null) {
				this.logoSprite.detachSelf();
				this.logoSprite = null;
			}
			
			if (this.entity != null) {
				// Detaching the children removes the three layers before the entity itself leaves
				// its parent layer.
				this.entity.detachChildren();
				this.entity.detachSelf();
				
				this.entity = null;
			}
		}
	};
	
	public TextureRegion getFillTextureRegionForStep(DrinkType drinkType, int step) {
		// Returns null for a drink value or step outside the loaded lists; the bounds come from
		// fillTextures, which is filled in lockstep with fillTextureRegions.
		if (drinkType.value < fillTextures.size()) {
			if (step < fillTextures.get(drinkType.value).size()) {
				return fillTextureRegions.get(drinkType.value).get(step);
			}
		}
		
		return null;
	}
	

	/**
	 * Shows the chosen stream for kStreamDuration and scores the pour against the first glass, in
	 * list order, whose front sprite overlaps the stream. It returns true only for a correct drink
	 * into an empty glass.
	 */
	public Boolean doFill(DrinkType type) {
		// Start displaying stream	
		streamTimer = kStreamDuration;
		// The stream stays attached until tick counts streamTimer down to zero and detaches it.
		streamSprite = streamSprites.get(type.value);
		this.layers.get(kBGLayer).attachChild(streamSprite);
		sounds.get("spray").play();
		
		// Find the glass we poured into
		for(int i = 0; i < glasses.size(); i++) {
			Glass glass = glasses.get(i);
			
			// Glasses are checked in spawn order, so if two overlap the stream, only the earlier
			// one is scored.
			if (streamSprite.collidesWith(glass.glassSprite)) {
				int result = -1;
				
				// Recorded so tick keeps animating this glass while the stream freezes the others.
				targetGlass = glass;
				
				sounds.get("fountain_pour").play();
				
				if (glass.fillGlass(type)) {
					scoreMultiplier++;	
					// The streak increments before multiplying, so three correct pours in a row
					// earn 10, 20 and then 30.
					int scoreChange = scoreMultiplier * kHitValue;
					this.spawnFloatingText(String.format("+%d", scoreChange), 
							new Point((int)glass.entity.getX(), (int)glass.entity.getY() + 20),
							Color.GREEN);
					// The score is clamped at zero on both branches; a score of 15 after a miss of
					// −20 becomes 0, not −5.
					this.score = Math.max(0, this.score + scoreChange);
					this.sounds.get("ding").play();
					result = 1;
				} else {
					// A wrong drink, or a pour into an already filled glass, resets the streak.
					scoreMultiplier = 0;
					int scoreChange = kMissValue;
					this.spawnFloatingText(String.format("%d", scoreChange), 
							new Point((int)glass.entity.getX(), (int)glass.entity.getY() + 20),
							Color.RED);
					this.score = Math.max(0, this.score + scoreChange);
					this.sounds.get("buzzer").play();
					result = 0;
				}
				
				// result is always 0 or 1 by this point, so the method returns at the first
				// overlapping glass.
				if (result != -1) {
					return result == 1;
				}
			}
		}
		
		// Didn't hit
		scoreMultiplier = 0;
		// When no glass overlaps the stream, the miss is shown at screen centre and the streak
		// resets, as for a wrong pour.
		int scoreChange = kMissValue;
		this.spawnFloatingText(String.format("%d", scoreChange), 
				new Point(mCameraWidth / 2, mCameraHeight / 2),
				Color.RED);
		this.score = Math.max(0, this.score + scoreChange);
		this.sounds.get("buzzer").play();

		return false;

	}
	
	

}
