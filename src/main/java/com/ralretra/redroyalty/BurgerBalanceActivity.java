/*
 * Tilt-the-tray minigame: a computed tilt swings like a sine wave whose amplitude grows as the
 * game goes on, and the player offsets it by tilting the device. onCreateResources loads the
 * bitmaps, onCreateScene builds the tray, plate and stacked burger and registers this class for
 * accelerometer updates, and startGame returns everything to its starting pose. Each tick combines
 * the computed tilt and the player's tilt, stored in userTilt by onAccelerationChanged, into one
 * rotation and offset for all sprites. Once per scoring interval the tilt difference is checked,
 * and consecutive successes raise a multiplier. Sensor input and tick updates are applied only in
 * the play state.
 */
package com.ralretra.redroyalty;

import android.graphics.Point;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.color.Color;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

public class BurgerBalanceActivity extends MinigameActivity implements
    IAccelerationListener
{

  /**
   * Seconds between score checks.
   */
  protected final float kScoreInterval = 1f;
  /**
   * Base points per success; each award is this value times the current multiplier.
   */
  protected final int kScoreValue = 10;
  /**
   * Peak amplitude of the computed tilt, reached when the remaining time reaches zero.
   */
  protected final float kTiltMaxAmp = 2; 
  /**
   * Largest absolute tilt difference that still scores at a check.
   */
  protected final float kScoringThreshold = 0.25f;
  
  /**
   * Count of consecutive successful checks; it becomes 0 on any failed check.
   */
  int scoreMultiplier;
  float scoreTimer;
  
  /**
   * Computed tilt, which follows amp * sin(phase).
   */
  float tilt;
  float amp;
  float phase;
  /**
   * Player counter-tilt taken from the accelerometer X axis.
   */
  float userTilt;
  
  protected TextureRegion burgerBottomTextureRegion;
  protected Texture burgerBottomTexture;
  protected TextureRegion burgerPattyTextureRegion;
  protected Texture burgerPattyTexture;
  protected TextureRegion burgerTopTextureRegion;
  protected Texture burgerTopTexture;
  protected TextureRegion plateTextureRegion;
  protected Texture plateTexture;
  protected TextureRegion burgerLettuceTextureRegion;
  protected Texture burgerLettuceTexture;
  protected TextureRegion trayTextureRegion;
  protected Texture trayTexture;
  protected TextureRegion burgerOutlineTextureRegion;
  protected Texture burgerOutlineTexture;
  
  /**
   * Rest positions. homeX and the tray and plate Y values are scene coordinates; the bun, patty
   * and lettuce Y values are relative to the burger entity.
   */
  final float homeX = 240f;
  final float burgerHomeY = 63f;
  final float trayHomeY = 72f;
  final float plateHomeY = 54f;
  final float bottomHomeY = 43f;
  final float pattyHomeY = 81f;
  final float lettuceHomeY = 134f;
  final float topHomeY = 171f;
  
  protected Sprite plate;
  protected Entity burger;
  protected Sprite burgerBottom;
  protected Sprite burgerTop;
  protected Sprite burgerPatty;
  protected Sprite burgerLettuce;
  protected Sprite tray;
  protected Sprite burgerOutline;
  
  @Override
  protected void onCreateResources()
  {
    super.onCreateResources();
    
    // One try block covers every texture, so an exception stops all later loads and leaves those
    // regions null.
    try
    {
      
      this.burgerBottomTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener()
      {
        @Override
        public InputStream open() throws IOException
        {
          return BurgerBalanceActivity.this.getAssets().open("gfx/bb_bottom.png");
        }
      });
      
      // Each texture is loaded before its region is extracted.
      this.burgerBottomTexture.load();
      this.burgerBottomTextureRegion = TextureRegionFactory.extractFromTexture(this.burgerBottomTexture);
      
      this.burgerPattyTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener()
      {
        @Override
        public InputStream open() throws IOException
        {
          return BurgerBalanceActivity.this.getAssets().open("gfx/bb_burger.png");
        }
      });
      
      this.burgerPattyTexture.load();
      this.burgerPattyTextureRegion = TextureRegionFactory.extractFromTexture(this.burgerPattyTexture);
      
      this.burgerLettuceTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener()
      {
        @Override
        public InputStream open() throws IOException
        {
          return BurgerBalanceActivity.this.getAssets().open("gfx/bb_lettuce.png");
        }
      });
      
      this.burgerLettuceTexture.load();
      this.burgerLettuceTextureRegion = TextureRegionFactory.extractFromTexture(this.burgerLettuceTexture);
      
      this.burgerTopTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener()
      {
        @Override
        public InputStream open() throws IOException
        {
          return BurgerBalanceActivity.this.getAssets().open("gfx/bb_top.png");
        }
      });
      
      this.burgerTopTexture.load();
      this.burgerTopTextureRegion = TextureRegionFactory.extractFromTexture(this.burgerTopTexture);
      
      this.burgerOutlineTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener()
      {
        @Override
        public InputStream open() throws IOException
        {
          return BurgerBalanceActivity.this.getAssets().open("gfx/bb_outline.png");
        }
      });
      
      this.burgerOutlineTexture.load();
      this.burgerOutlineTextureRegion = TextureRegionFactory.extractFromTexture(this.burgerOutlineTexture);
      
      this.plateTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener()
      {
        @Override
        public InputStream open() throws IOException
        {
          return BurgerBalanceActivity.this.getAssets().open("gfx/bb_redplate.png");
        }
      });
      
      this.plateTexture.load();
      this.plateTextureRegion = TextureRegionFactory.extractFromTexture(this.plateTexture);
      
      this.trayTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener()
      {
        @Override
        public InputStream open() throws IOException
        {
          return BurgerBalanceActivity.this.getAssets().open("gfx/bb_tray.png");
        }
      });
      
      this.trayTexture.load();
      this.trayTextureRegion = TextureRegionFactory.extractFromTexture(this.trayTexture);
    } catch (Exception e) {
      Debug.e(e);
    }
  }
  
  @Override
  protected Scene onCreateScene()
  {
    mScene = super.onCreateScene();
    
    tray = new Sprite(homeX, trayHomeY, trayTextureRegion, this.getVertexBufferObjectManager());
    this.layers.get(kBGLayer).attachChild(tray);
    
    plate = new Sprite(homeX,plateHomeY,plateTextureRegion, this.getVertexBufferObjectManager());
    this.layers.get(kBGLayer).attachChild(plate);
    
    // The four burger layers are children of this entity, so their x of 0 means centred on homeX.
    burger = new Entity(homeX, burgerHomeY);
    
    burgerBottom = new Sprite(0f, bottomHomeY, burgerBottomTextureRegion, this.getVertexBufferObjectManager());
    burgerTop = new Sprite(0f, topHomeY, burgerTopTextureRegion, this.getVertexBufferObjectManager());
    burgerPatty = new Sprite(0f, pattyHomeY, burgerPattyTextureRegion, this.getVertexBufferObjectManager());
    burgerLettuce = new Sprite(0f, lettuceHomeY, burgerLettuceTextureRegion, this.getVertexBufferObjectManager());
    
    burger.attachChild(burgerBottom);
    burger.attachChild(burgerTop);
    burger.attachChild(burgerPatty);
    burger.attachChild(burgerLettuce);
    
    this.layers.get(1).attachChild(burger);
    
    // The outline's Y is half the outline texture's height above the burger's base Y.
    burgerOutline = new Sprite(homeX, burgerOutlineTexture.getHeight() / 2 + burgerHomeY, burgerOutlineTextureRegion, this.getVertexBufferObjectManager());
    this.layers.get(2).attachChild(burgerOutline);
    
    // Registers onAccelerationChanged and onAccelerationAccuracyChanged below as the sensor
    // callbacks.
    enableAccelerationSensor(this);
    
    return mScene;
  }

  @Override
  protected int getLayoutID()
  {
    return R.layout.activity_orderup;
  }

  @Override
  protected RRGameManager.GameType getGameType()
  {
    return RRGameManager.GameType.GAME_BURGER_BALANCE;
  }

  @Override
  protected String getBackgroundResourcePath()
  {
    return "gfx/bb_bg.png";
  }

  @Override
  protected void startGame()
  {
    // reset scoring systems
    this.scoreMultiplier = 0;
    // scoreTimer starts at a full interval, so the first check comes one second into play.
    this.tilt = 0f;
    this.userTilt = 0f;
    this.phase = 0f;
    this.amp = 0f;
    this.scoreTimer = kScoreInterval;
    
    // reset the graphics
    tray.setRotation(0);
    
    plate.setRotation(0);
    
    burgerBottom.setRotation(0);
    burgerBottom.setPosition(0, bottomHomeY);
    
    burgerPatty.setRotation(0);
    burgerPatty.setPosition(0, pattyHomeY);
    
    burgerLettuce.setRotation(0);
    burgerLettuce.setPosition(0, lettuceHomeY);
    
    burgerTop.setRotation(0);
    burgerTop.setPosition(0, topHomeY);
    
    // All resets finish before the base class starts the game.
    super.startGame();
  }
  
  @Override
  protected void gameOver()
  {
    super.gameOver();
  }
  
  @Override
  protected void tick(float secondsElapsed)
  {
    super.tick(secondsElapsed);
    
    // amp = 2 * (1 - timer / timeLimit), so with half the time limit left amp is 1 and the
    // computed tilt swings between -1 and 1.
    if (this.state == MinigameState.MINIGAME_STATE_PLAY)
    {
      // increment the phase
      phase += secondsElapsed;
      
      // calculate the amplitude as a function of the inverse of the timer (grows larger as the timer decreases)
      amp = kTiltMaxAmp * (1 - (float)(timer/this.timeLimit));
      
      // calculate the tilt
      tilt = amp * (float) Math.sin(phase);
      
      // calculate the change in tilt between the computer tilt and the user
      float deltaTilt = tilt - userTilt;
      
      // make some scaling factors
      float rotationScale = 1f/6;
      // rot converts deltaTilt / 6 from radians to degrees: a deltaTilt of 0.3 gives 0.05 rad,
      // about 2.86 degrees.
      float transXScale = 200f;
      float transYScale = 200f;
      
      // calculate the initial rotation
      float rot = deltaTilt * rotationScale * 180/(float)Math.PI;
      
      // lets calculate some transformations
      float transX = deltaTilt * transXScale;
      float transY = deltaTilt * transYScale;
      
      // Continuing deltaTilt 0.3: transX = 60 * cos(0.05 rad), about 59.9, and transY = -|60 *
      // sin(0.05 rad)|, about -3.0, so any tilt either way drops the stack.
      transX = transX * (float)Math.cos(rot/180f * Math.PI);
      transY = -Math.abs(transY * (float)Math.sin(rot/180f * Math.PI));
      
      // transform the tray
      tray.setRotation(rot);
      
      // transform the plate
      plate.setPosition((plate.getX()+(homeX+transX/5))/2,(plate.getY()+(plateHomeY+transY/5))/2);
      // Each tick moves the plate halfway from its current spot to the target, which smooths the
      // motion; its target shift is a fifth of the full offset.
      plate.setRotation(rot);
      
      // transform the bottom bun
      burgerBottom.setPosition((burgerBottom.getX()+transX/4)/2,(burgerBottom.getY()+(bottomHomeY+transY/4))/2);
      // Higher layers shift by larger fractions (1/4, 1/3, 1/2, then 0.66 for the top bun), so the
      // stack leans more the higher it goes.
      burgerBottom.setRotation(rot);
      
      // transform the patty
      burgerPatty.setPosition((burgerPatty.getX()+transX/3)/2,(burgerPatty.getY()+(pattyHomeY+transY/3))/2);
      burgerPatty.setRotation(rot);
      
      // transform the lettuce
      burgerLettuce.setPosition((burgerLettuce.getX()+transX/2)/2,(burgerLettuce.getY()+(lettuceHomeY+transY/2))/2);
      burgerLettuce.setRotation(rot);
      
      // transform the top bun
      burgerTop.setPosition((burgerTop.getX()+.66f*transX)/2,(burgerTop.getY()+(topHomeY+.66f*transY))/2);
      // Every sprite gets the same rotation; only the offsets differ by layer.
      burgerTop.setRotation(rot);
      
      // update the score timer
      scoreTimer -= secondsElapsed;
      
      if (scoreTimer <= 0)
      {
        // The timer restarts at a full interval, not from the leftover time.
        scoreTimer = kScoreInterval;
        
        // The check uses only the tick when the timer runs out, not an average over the interval.
        if (Math.abs(deltaTilt) < kScoringThreshold)
        {
          // yes! user was "achieving"
          this.sounds.get("ding").play();
          scoreMultiplier++;
          // Awards grow with the streak: three successes in a row add 10, 20 and 30, 60 points in
          // total.
          score += kScoreValue * scoreMultiplier;
          
          // new score, new display function!
          String delta = String.format("+%d", kScoreValue * scoreMultiplier);
          // The floating "+N" text appears at the outline's position.
          Point pt = new Point((int)this.burgerOutline.getX(),(int)this.burgerOutline.getY());
          spawnFloatingText(delta, pt, Color.GREEN);
        }
        else
        {
          // user failed to keep the burger centered
          scoreMultiplier = 0;
        }
      }
    }
  }

  @Override
  protected String getInstructions()
  {
    return "Tilt the device to keep the burger upright.\nYou have 30 seconds!";
  }

  @Override
  protected String getResultsText()
  {
    // updateHighscoreForGame runs on every call, and a true result takes priority over the other
    // messages; otherwise a score of zero gets the last message.
    return this.gameManager.updateHighscoreForGame(this.getGameType(), this.score) ? "New Highscore!" : this.score > 0 ? "Steady hands, my friend!" : "Wow. That was embarrasing.";
  }
  
  @Override
  public void onAccelerationAccuracyChanged(AccelerationData accelerationData)
  {
    //no-op
  }


  @Override
  public void onAccelerationChanged(AccelerationData accelerationData)
  {
    if (this.state == MinigameState.MINIGAME_STATE_PLAY)
    {
      // Scales and negates the X reading: an X of 2 gives a userTilt of -0.5.
      this.userTilt = -accelerationData.getX()*.25f;
    }
    
  }

}
