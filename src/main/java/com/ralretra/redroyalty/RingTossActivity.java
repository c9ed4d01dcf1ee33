/*
 * Runs a portrait ring-toss minigame: a swipe on the bottom strip throws the waiting ring with a
 * fixed speed in the swipe's direction, and after one second of flight the ring either lands on a
 * swaying tower or falls away and fades. The activity's tick drives the ring in play first and
 * then the tower, which sways the stack, ages the stacked rings and fades them out. Only one ring
 * exists between readyRing and currentRing at a time, and each landing or miss spawns the next.
 * The fields phase, tossTime, score and scoreMultiplier are shared between the activity and its
 * inner classes.
 */
package com.ralretra.redroyalty;

import android.graphics.Point;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.adt.color.Color;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

public class RingTossActivity extends MinigameActivity {

    /**
     * Loads this game's sounds and textures on top of the superclass resources. An IOException is
     * only logged, so a failed asset leaves its texture or region null and the later scene setup
     * would fail on it.
     */
    protected void onCreateResources() {
        super.onCreateResources();

        try {
            sounds.put("woosh", SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "woosh.mp3"));
            sounds.put("ring_thud", SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "ring_thud.mp3"));

            towerTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
                @Override
                public InputStream open() throws IOException {
                    return RingTossActivity.this.getAssets().open("gfx/rt_tower.png");
                }
            });
            towerTexture.load();
            towerTextureRegion = TextureRegionFactory.extractFromTexture(towerTexture);

            hintTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
                @Override
                public InputStream open() throws IOException {
                    return RingTossActivity.this.getAssets().open("gfx/rt_tossthering.png");
                }
            });
            hintTexture.load();
            hintTextureRegion = TextureRegionFactory.extractFromTexture(hintTexture);

            hintBGTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
                @Override
                public InputStream open() throws IOException {
                    return RingTossActivity.this.getAssets().open("gfx/rt_redbg.png");
                }
            });
            hintBGTexture.load();
            hintBGTextureRegion = TextureRegionFactory.extractFromTexture(hintBGTexture);

            arrowTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
                @Override
                public InputStream open() throws IOException {
                    return RingTossActivity.this.getAssets().open("gfx/rt_arrow.png");
                }
            });
            arrowTexture.load();
            arrowTextureRegion = TextureRegionFactory.extractFromTexture(arrowTexture);

            // The ring sheet is cut into RING_COLUMNS by RING_ROWS tiles, which is 5 by 8, or 40
            // frames. The toss animation loops through them.
            ringTexture = new BitmapTextureAtlas(getTextureManager(),512,1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            ringTexture.load();
            ringTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ringTexture, getAssets(), "gfx/rt_onion_rings.png",0,0,RING_COLUMNS,RING_ROWS);

        } catch (IOException ioe) {
            Debug.e(ioe);
        }
    }

    @Override
    public EngineOptions onCreateEngineOptions() {

        // The flag is set before the superclass call, so any reading of it while the options are
        // built sees portrait.
        isPortrait = true;

        return super.onCreateEngineOptions();
    }

    @Override
    protected Scene onCreateScene() {
        mScene = super.onCreateScene();

        // red background at bottom of screen; swipes on it toss the ring
        hintBGSprite = new Sprite(mCameraWidth / 2, hintBGTexture.getHeight() / 2, hintBGTextureRegion, getVertexBufferObjectManager()) {
            // The handler acts only while playing and while a ring is waiting. Moves inside that
            // window are also consumed but change nothing. Only the swipe's direction is used, not
            // its length. A straight-up swipe (deltaX 0, deltaY 80) gives angle pi/2 and a toss of
            // (0, 500). A short diagonal gets the same 500 speed split by cos and sin.
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                boolean touchHandled = false;
                if (state == MinigameState.MINIGAME_STATE_PLAY && readyRing != null) {
                    if (pSceneTouchEvent.isActionDown()) {
                        initialTouchX = pSceneTouchEvent.getX();
                        initialTouchY = pSceneTouchEvent.getY();
                    } else if (pSceneTouchEvent.isActionUp()) {
                        float deltaX = pSceneTouchEvent.getX() - initialTouchX;
                        float deltaY = pSceneTouchEvent.getY() - initialTouchY;
                        float angle = (float) Math.atan2(deltaY, deltaX);
                        tossRing(kTossVelocity * (float) Math.cos(angle), kTossVelocity * (float) Math.sin(angle));
                    }
                    touchHandled = true;
                }
                return touchHandled;
            }
        };
        mScene.registerTouchArea(hintBGSprite);
        layers.get(kBGLayer).attachChild(hintBGSprite);

        hintSprite = new Sprite(mCameraWidth / 2, hintTexture.getHeight() / 2 + 5, hintTextureRegion, getVertexBufferObjectManager());
        layers.get(kBGLayer).attachChild(hintSprite);

        arrowSprite = new Sprite(mCameraWidth/2 + 2, 100, arrowTextureRegion, getVertexBufferObjectManager());
        layers.get(kBGLayer).attachChild(arrowSprite);


        // create ring tower
        ringTower = new RingTower();

        // Binding the area on down and move keeps the rest of a swipe on the background sprite, so
        // the up event still arrives when the finger leaves the strip.
        mScene.setTouchAreaBindingOnActionDownEnabled(true);
        mScene.setTouchAreaBindingOnActionMoveEnabled(true);

        return mScene;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_ring_toss;
    }

    @Override
    protected void startGame()
    {

        // tossTime and phase are shared with the ring and the tower. They are reset here so that a
        // new round starts with the tower at its home sway.
        tossTime = 0;
        phase = 0;
        spawnRing();

        super.startGame();
    }

    @Override
    protected void gameOver()
    {
        // The tower is reset first. It detaches and nulls the sprites of every stacked or fading
        // ring, which can include currentRing, and the null check below depends on that order.
        ringTower.reset();
        if (readyRing != null)
        {
            readyRing.sprite.detachSelf();
            readyRing.sprite = null;
            readyRing = null;
        }
        if (currentRing != null)
        {
            // a ring already on the tower had its sprite released by the reset above
            if (currentRing.sprite != null)
            {
                currentRing.sprite.stopAnimation();
                currentRing.sprite.detachSelf();
            }
            currentRing.sprite = null;
            currentRing = null;
        }
        super.gameOver();
    }

    @Override
    protected void tick(float secondsElapsed)
    {
        super.tick(secondsElapsed);
        if (state == MinigameState.MINIGAME_STATE_PLAY)
        {
            // The ring in play is ticked before the tower. A stacking ring's lifetime is therefore
            // refreshed to kRingFadeDelay before the tower subtracts from it, and the ring lands
            // against the stack height from before the tower drops any rings in this frame.
            if (currentRing != null) currentRing.tick(secondsElapsed);
            ringTower.update(secondsElapsed);
        }
    }

    @Override
    protected String getBackgroundResourcePath() {
        return "gfx/rt_background.png";
    }

    @Override
    protected String getInstructions() {
        return "Toss as many rings onto the stack as you can.\nYou have 30 seconds!";
    }

    @Override
    protected String getResultsText() {
        // Calling this also records the score as a possible high score, so each call updates the
        // stored value. A new high score takes precedence over the other two messages.
        boolean hs = gameManager.updateHighscoreForGame(getGameType(), score);

        String retval = hs ? "New Highscore!" : ( score > 0 ? "Nice tossing!" : "Wow. That was embarrasing.");

        return retval;
    }

    @Override
    protected RRGameManager.GameType getGameType() {
        return RRGameManager.GameType.GAME_RING_TOSS;
    }

    public void spawnRing()
    {
        // The guard keeps at most one ring alive between the waiting and flying slots. A call made
        // while a ring still flies or waits does nothing.
        if (currentRing == null && readyRing == null)
        {
            readyRing = new OnionRing();
        }
    }

    public void tossRing(float tossVelocityX, float tossVelocityY)
    {
        // This assumes a ring is waiting. The touch handler checks readyRing before calling, and
        // no other caller is shown.
        currentRing = readyRing;
        readyRing = null;
        currentRing.toss(tossVelocityX,tossVelocityY);
    }

    /**
     * Owns the swaying tower sprite and the rings stacked on it. It tracks the tip the rings must
     * hit and the height where the next ring lands.
     */
    public class RingTower
    {
        protected ArrayList<OnionRing> rings = new ArrayList<OnionRing>();
        /** Rings taken off the stack, ticked here until they have faded. */
        protected ArrayList<OnionRing> fadingRings = new ArrayList<OnionRing>();
        /**
         * homeX sits one tip offset left of the screen centre, so at zero sway the tip (sprite x
         * plus kTowerTipOffsetX) is exactly centred.
         */
        protected float homeX = mCameraWidth/2 - kTowerTipOffsetX;
        public float tipY;
        public float tipX;
        public float bottomY = 0;
        public float rowHeight = 10;
        public Sprite sprite;

        public RingTower()
        {
            sprite = new Sprite(homeX,kTowerY,towerTextureRegion,getVertexBufferObjectManager());
            layers.get(2).attachChild(sprite);
            // Sprites here are placed by their centre, so tipY is the top edge of the tower
            // sprite. bottomY is its bottom edge raised by kBottomRingTowerOffset.
            tipY = sprite.getY() + sprite.getHeight()/2;
            tipX = sprite.getX() + kTowerTipOffsetX;
            bottomY = sprite.getY() - sprite.getHeight()/2 + kBottomRingTowerOffset;
        }

        public void reset()
        {
            // Fading rings are merged into the stack list so that a single loop detaches and
            // releases every ring sprite the tower owns.
            rings.addAll(fadingRings);
            fadingRings.clear();
            for (int ringIndex=0; ringIndex<rings.size(); ringIndex++)
            {
                OnionRing ring = rings.get(ringIndex);
                ring.sprite.detachSelf();
                ring.sprite = null;
            }
            rings.clear();
            phase = 0;
            sprite.setX(homeX);
        }

        /**
         * Clears the list without detaching the ring sprites. Only the tower sprite and its
         * children are removed from the scene.
         */
        public void cleanup()
        {
            rings.clear();
            sprite.detachChildren();
            sprite.detachSelf();
            sprite = null;
        }

        public void addRing(OnionRing ring)
        {
            rings.add(ring);
        }

        public float getStackPositionY()
        {
            // Ring n is added before it drops, so it lands at its own row. With three rings in the
            // list the third lands at bottomY + 30.
            return bottomY + rowHeight * rings.size();
        }

        public void update(float secondsElapsed)
        {
            // The sway phase advances at real time scaled by 1 - timer/timeLimit. With the timer
            // at half the limit, phase grows half as fast as real seconds. The tower swings up to
            // kMaxAmp (100) either side of homeX.
            float normalizedTime = (float) (1.0f - (timer/timeLimit));
            phase += (secondsElapsed * (1.0 * normalizedTime));
            float x_offset = kMaxAmp * (float)Math.sin(phase);
            sprite.setX(homeX + x_offset);
            tipX = sprite.getX() + kTowerTipOffsetX;

            // Fading rings are ticked until they are dead, then detached here. Their own DEAD tick
            // is for the ring in play.
            for (int fadingIndex=fadingRings.size()-1; fadingIndex>=0; fadingIndex--)
            {
                OnionRing ring = fadingRings.get(fadingIndex);
                ring.tick(secondsElapsed);
                if (ring.state == RingState.RING_STATE_DEAD)
                {
                    ring.sprite.detachSelf();
                    fadingRings.remove(fadingIndex);
                }
            }

            ArrayList<OnionRing> ringsToRemove = new ArrayList<OnionRing>();

            // leaky rings...
            if (rings.size() > 15)
            {
                ringsToRemove.add(rings.get(0));
            }

            int ringIndex=0;
            for (ringIndex=0; ringIndex<rings.size(); ringIndex++)
            {
                OnionRing ring = rings.get(ringIndex);
                // Stacked rings follow the tip each frame. Their lifetime counts down here because
                // a landed ring is no longer ticked by the activity. Starting from kRingFadeDelay,
                // it expires after about 30 seconds.
                ring.sprite.setX(tipX);
                ring.lifetime -= secondsElapsed;
                if (ring.lifetime <= 0.0f)
                {
                    ringsToRemove.add(ring);
                }
            }

            for (ringIndex=0; ringIndex < ringsToRemove.size(); ringIndex++)
            {
                OnionRing ring = ringsToRemove.get(ringIndex);
                rings.remove(ring);
                // With kRingKillTime at 1, the fade starts at alpha 0.2 and reaches 0 after 0.2
                // seconds. After that the loop above removes the ring.
                ring.lifetime = 0.2f;
                ring.state = RingState.RING_STATE_FADING;
                // A ring both leaky and expired is listed twice above, but fades once.
                if (!fadingRings.contains(ring))
                {
                    fadingRings.add(ring);
                }
            }

            if (ringsToRemove.size() > 0)
            {
                // The remaining rings go back to STACKING and drop to their rows on the new, lower
                // stack. The ring in play is still falling and, when ticked, lands at the new
                // getStackPositionY.
                for (ringIndex=0; ringIndex<rings.size(); ringIndex++)
                {
                    OnionRing ring = rings.get(ringIndex);
                    if (ring != currentRing)
                    {
                        // Ring i is placed at row i + 1, the same height getStackPositionY gave it
                        // on landing. Only the ring still dropping is left to reach its row
                        // through its own tick.
                        ring.sprite.setY(bottomY + rowHeight * (ringIndex + 1));
                    }
                    ring.state = RingState.RING_STATE_STACKING;
                }
            }

        }

    }

    /**
     * The ring in play moves from READY to TOSSED and then to STACKING and STACKED on a hit, or to
     * FALLING and DEAD on a miss. The tower moves a stacked ring to FADING and then DEAD.
     */
    public enum RingState
    {
        RING_STATE_READY,
        RING_STATE_TOSSED,
        RING_STATE_STACKING,
        RING_STATE_STACKED,
        RING_STATE_FALLING,
        RING_STATE_DEAD,
        RING_STATE_FADING,
        NUM_RING_STATES
    }

    public class OnionRing
    {
        public RingState state = RingState.RING_STATE_READY;
        public AnimatedSprite sprite;
        public float lifetime = 0;
        protected float vX;
        protected float vY;

        /**
         * Each ring starts at horizontal centre, at y = kRingInitialY, full scale and on tile
         * kInitialRingTile. It is attached to layer 3 with ordinary alpha blending so the fade-out
         * alpha takes effect.
         */
        public OnionRing()
        {
            sprite = new AnimatedSprite(mCameraWidth/2, kRingInitialY, ringTextureRegion, getVertexBufferObjectManager());
            sprite.setScale(kInitialRingScale);
            sprite.setCurrentTileIndex(kInitialRingTile);
            sprite.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
            layers.get(3).attachChild(sprite);
        }

        public void toss(float velX, float velY)
        {
            // Only a waiting ring can be tossed, so repeated calls cannot restart a flight.
            // tossTime is shared, which relies on only one ring flying at a time. The animation
            // advances one tile every 25 ms and loops.
            if (state == RingState.RING_STATE_READY)
            {
                tossTime = kTossDuration;
                vX = velX;
                vY = velY;
                sprite.animate(25, true);
                state = RingState.RING_STATE_TOSSED;
            }
        }

        public void tick(float secondsElapsed)
        {
            if (state == RingState.RING_STATE_TOSSED)
            {
                // The ring is moved by its velocity before gravity lowers vY, a simple step per
                // frame. A straight-up toss therefore rises at nearly 500 per second and slows by
                // 250 each second.
                tossTime -= secondsElapsed;
                float x = sprite.getX();
                float y = sprite.getY();
                x += (vX * secondsElapsed);
                y += (vY * secondsElapsed);

                sprite.setX(x);
                sprite.setY(y);

                vY -= (kGravity * secondsElapsed);

                // The scale shrinks linearly over the flight. At tossTime 0.5, percentFlight is
                // 0.5 and the scale is 1 - 0.25 * 0.5 = 0.875. At the end it is 0.75.
                float percentFlight = 1.0f - (tossTime/kTossDuration);
                float scale = kInitialRingScale - (kInitialRingScale - kFinalRingScale) * percentFlight;
                sprite.setScale(scale);

                if (tossTime <= 0)
                {
                    tossTime = 0;

                    float deltaX = Math.abs(sprite.getX() - ringTower.tipX);
                    float deltaY = Math.abs(sprite.getY() - ringTower.tipY);

                    // The hit window is kMaxScoringDelta (30) horizontally and twice that (60)
                    // vertically, measured from the tip at the moment the flight ends.
                    if (deltaX <= kMaxScoringDelta && deltaY <= kMaxScoringDelta*2)
                    {
                        ringTower.addRing(this);
                        state = RingState.RING_STATE_STACKING;
                        sprite.stopAnimation(0);
                        vX = 0;
                        vY = 0;

                        sounds.get("ding").play();

                        // The multiplier is raised before it is used, so consecutive hits score
                        // 25, 50, 75 and so on. Any miss sets it back to 0.
                        scoreMultiplier += 1;
                        int scoreDelta = kScoreValue * scoreMultiplier;
                        score += scoreDelta;

                        // This value is overwritten with kRingFadeDelay on the next STACKING tick,
                        // which runs before the tower first subtracts from it.
                        lifetime = 1;
                        spawnFloatingText(String.format("+%d",scoreDelta),new Point((int)ringTower.sprite.getX(),(int)ringTower.sprite.getY()),Color.GREEN);

                    }
                    else
                    {
                        state = RingState.RING_STATE_FALLING;
                        sprite.stopAnimation(0);
                        sprite.detachSelf();
                        // A missed ring moves to layer 1 and keeps its horizontal speed. vY is
                        // cleared, so it drops from a standstill.
                        layers.get(1).attachChild(sprite);

                        vY = 0;
                        lifetime = 1;

                        sounds.get("woosh").play();

                        // reset multiplier
                        scoreMultiplier = 0;
                    }
                }
            }
            else if (state == RingState.RING_STATE_STACKING)
            {
                // The ring stops at the tip and falls from rest at twice the gravity until it
                // reaches the current stack height. Its x follows the swaying tip the whole time.
                vY -= (kGravity * secondsElapsed * 2);
                lifetime = kRingFadeDelay;
                sprite.setY(sprite.getY() + (vY * secondsElapsed));
                sprite.setX(ringTower.tipX);

                if (sprite.getY() <= ringTower.getStackPositionY())
                {
                    sounds.get("ring_thud").play();
                    state = RingState.RING_STATE_STACKED;
                    vX = 0;
                    vY = 0;
                    // The ring snaps to the stack height so it never ends below its row. It then
                    // stops being the ring in play and a new ring is spawned.
                    sprite.setY(ringTower.getStackPositionY());
                    currentRing = null;
                    spawnRing();
                }
            }
            else if (state == RingState.RING_STATE_STACKED)
            {
                lifetime = kRingFadeDelay;
            }
            else if (state == RingState.RING_STATE_FALLING)
            {
                lifetime -= secondsElapsed;

                vY -= (kGravity * secondsElapsed * 2);
                sprite.setY(sprite.getY() + (vY * secondsElapsed));
                sprite.setX(sprite.getX() + (vX * secondsElapsed));

                // lifetime starts at 1 on a miss, so the alpha falls from 1 to 0 over one second
                // while the ring drops.
                sprite.setAlpha(lifetime / kRingKillTime);

                if (sprite.getAlpha() <= 0)
                {
                    state = RingState.RING_STATE_DEAD;
                }
            }
            else if (state == RingState.RING_STATE_DEAD)
            {
                // This runs on the tick after a miss fades out. It releases the ring in play and
                // spawns the next one. Rings faded off the tower are removed by the tower before
                // they reach this branch.
                sprite.detachSelf();
                currentRing = null;
                spawnRing();
            }
            else if (state == RingState.RING_STATE_FADING)
            {
                lifetime -= secondsElapsed;

                sprite.setAlpha(lifetime / kRingKillTime);

                if (lifetime <= 0)
                {
                    state = RingState.RING_STATE_DEAD;
                }
            }
        }
    }

    protected final float kRingAnimDuration = 1;
    protected final float kFinalTowerMoveSpeed = 1.0f;
    protected final float kRingInitialY = 100;
    protected final float kInitialRingScale = 1.0f;
    protected final float kFinalRingScale = 0.75f;
    /**
     * This is the number of seconds a landed ring stays on the stack before it starts to fade.
     */
    protected final float kRingFadeDelay = 30.0f;
    protected final float kBottomRingTowerOffset = 65;
    protected final float kMaxAmp = 100.0f;
    protected final float kTossDuration = 1.0f;
    protected final float kGravity = 250.0f;
    /**
     * This is the horizontal hit tolerance in pixels. The vertical tolerance is twice this value.
     */
    protected final float kMaxScoringDelta = 30;
    protected final float kTowerRingHeight = 15;
    protected final float kTossVelocity = 500.0f;
    /**
     * Fading alpha is lifetime divided by this, so a lifetime of 1 second shows as fully opaque.
     */
    protected final float kRingKillTime = 1.0f;
    protected final float kTowerY = 300;
    protected final float kTowerTipOffsetX = 20;
    protected final int kScoreValue = 25;
    /**
     * This is the index into the 40-tile ring sheet shown while a ring waits.
     */
    protected final int kInitialRingTile = 10;

    /**
     * readyRing is the ring waiting to be thrown and currentRing is the ring in flight or still
     * dropping onto the stack. spawnRing never lets both be set at once.
     */
    protected OnionRing readyRing;
    protected OnionRing currentRing;
    /**
     * phase drives the tower sway and tossTime counts down the current flight. Both are reset when
     * a game starts.
     */
    protected float phase;
    protected float tossTime;

    /**
     * These hold the scene coordinates of the touch-down that starts a swipe. The touch-up reads
     * them to get the direction.
     */
    protected float initialTouchX;
    protected float initialTouchY;

    protected Texture towerTexture;
    protected TextureRegion towerTextureRegion;

    protected Texture hintTexture;
    protected TextureRegion hintTextureRegion;
    protected Sprite hintSprite;

    protected Texture hintBGTexture;
    protected TextureRegion hintBGTextureRegion;
    protected Sprite hintBGSprite;

    protected Texture arrowTexture;
    protected TextureRegion arrowTextureRegion;
    protected Sprite arrowSprite;

    protected BitmapTextureAtlas ringTexture;
    protected TiledTextureRegion ringTextureRegion;
    protected RingTower ringTower;
    /**
     * scoreMultiplier counts consecutive hits and scales kScoreValue. Any miss clears it.
     */
    protected int scoreMultiplier;

    protected final int RING_COLUMNS = 5;
    protected final int RING_ROWS = 8;

}
