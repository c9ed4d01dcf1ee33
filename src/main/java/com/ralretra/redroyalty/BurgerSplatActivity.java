/*
 * Runs a splat minigame on top of MinigameActivity: targets drop into one of six horizontal slots,
 * wait, then rise away, and each touch during play leaves a fading splat that may hit one of them.
 * startGame clears the slot flags and spawns a first target. After that, each tick sets difficulty
 * from the timer, spawns on an interval when a slot is free, moves every target through its
 * dropping, waiting and rising states, and fades splats. The slots array and the targets and
 * splats lists are shared by SplatTarget, tick, spawnTarget and doSplat, and gameOver detaches
 * whatever remains. Hitting burger-type targets builds a score multiplier, while hitting a
 * civilian or missing resets it.
 */
package com.ralretra.redroyalty;

import android.graphics.Point;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.color.Color;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

public class BurgerSplatActivity extends MinigameActivity {
    protected Texture curtainBorderTexture;
    protected TextureRegion curtainBorderTextureRegion;
    /**
     * Seconds a newly spawned target waits after landing; each SplatTarget copies it once when
     * created, so later ramping in tick only affects targets spawned afterwards.
     */
    protected float dropDuration;
    /**
     * Counts down in seconds to the next spawn attempt, and is reset to the current interval
     * whether or not a target actually spawns.
     */
    protected float nextTargetTimer;
    /**
     * Number of consecutive burger hits; each hit is worth this many times kJesterValue, and a
     * civilian hit or a miss sets it back to 0.
     */
    protected int scoreMultiplier;

    /**
     * The spawn interval moves from this value toward kFinalTimeBetweenTargets, and the wait moves
     * from kInitialTargetDuration toward kFinalTargetDuration, as timer goes from timeLimit to 0.
     */
    protected final float kInitialTimeBetweenTargets = 1.0f;
    protected final float kFinalTimeBetweenTargets = 0.5f;
    protected final float kInitialTargetDuration = 2.0f;
    protected final float kFinalTargetDuration = 0.65f;
    protected final float kSplatFadeSpeed = 1.0f;
    protected final float kDropDuration = 0.5f;
    /**
     * Pixels per second for both dropping and rising, independent of dropDuration.
     */
    protected final float kDropSpeed = 500.0f;
    /**
     * Size of the hit box tested in doSplat, which need not match the sprite's size.
     */
    protected final float kTargetRectWidth = 80.0f;
    protected final float kTargetRectHeight = 140.0f;
    protected final int kJesterValue = 10;
    protected final int kCivilianValue = -25;
    /**
     * Percent thresholds compared against gameManager.roll(100) in spawnTarget: below 45 spawns a
     * burger, below 90 a civilian, otherwise nothing.
     */
    protected final int kSpawnJesterChance = 45;
    protected final int kSpawnCivilianChance = 45;
    protected final int kSpawnNothingChance = 10;

    /**
     * Each value doubles as the index into targetTextureRegions, because onCreateResources loads
     * the textures in value order; NUM_TARGET_TYPES is the count of real types and has no image.
     */
    public enum TargetType {
        TARGET_BURGER(0),
        TARGET_DUDE(1),
        TARGET_CHICK_1(2),
        TARGET_CHICK_2(3),
        NUM_TARGET_TYPES(4);

        private final int value;

        /**
         * Maps an integer back to its type; anything outside 0 to 3, including 4, falls back to
         * TARGET_BURGER.
         */
        public static TargetType TargetWithType(int type) {
            switch (type) {
                case 0:
                    return TARGET_BURGER;
                case 1:
                    return TARGET_DUDE;
                case 2:
                    return TARGET_CHICK_1;
                case 3:
                    return TARGET_CHICK_2;
                default:
                    return TARGET_BURGER;
            }
        }

        private TargetType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String itemName() {
            String name = "";

            switch (this) {
                case TARGET_BURGER:
                    name = "Burger";
                    break;
                case TARGET_DUDE:
                    name = "Civilian Dude";
                    break;
                case TARGET_CHICK_1:
                    name = "Civilian Chick 1";
                    break;
                case TARGET_CHICK_2:
                    name = "Civilian Chick 2";
                    break;
                default:
                    break;
            }

            return name;
        }

        /**
         * Asset path loaded in onCreateResources; NUM_TARGET_TYPES gets an empty path, but the
         * loading loop stops before that value.
         */
        public String resourceName() {
            String name = "";

            switch (this) {
                case TARGET_BURGER:
                    name = "gfx/sj_jester.png";
                    break;
                case TARGET_DUDE:
                    name = "gfx/sj_dude.png";
                    break;
                case TARGET_CHICK_1:
                    name = "gfx/sj_chick1.png";
                    break;
                case TARGET_CHICK_2:
                    name = "gfx/sj_chick2.png";
                    break;
                default:
                    break;
            }

            return name;
        }

        /**
         * Drives scoring in doSplat: only TARGET_BURGER is a good hit, and the three other real
         * types cost points and reset the multiplier.
         */
        public Boolean isCivilian() {
            Boolean civilian = false;

            switch (this) {
                case TARGET_BURGER:
                    civilian = false;
                    break;
                case TARGET_DUDE:
                    civilian = true;
                    break;
                case TARGET_CHICK_1:
                    civilian = true;
                    break;
                case TARGET_CHICK_2:
                    civilian = true;
                    break;
                default:
                    break;
            }

            return civilian;
        }
    }

    /**
     * Lifecycle of a target: dropping to its landing height, waiting out its duration, then rising
     * off screen; a hit in doSplat jumps straight to rising.
     */
    public enum SplatTargetState {
        SPLAT_TARGET_STATE_DROPPING,
        SPLAT_TARGET_STATE_WAITING,
        SPLAT_TARGET_STATE_RISING,
        NUM_SPLAT_TARGET_STATES
    }

    /**
     * A target sprite bound to one of the six slots; constructing one attaches its sprite, adds it
     * to targets and marks its slot taken, so callers need not keep the reference.
     */
    public class SplatTarget {
        public TargetType targetType;
        public Sprite sprite = null;
        public Boolean isHit = false;
        public int slot;
        public SplatTargetState state = SplatTargetState.SPLAT_TARGET_STATE_DROPPING;

        /**
         * Taken from the outer dropDuration at the moment the target is created.
         */
        protected float duration = dropDuration;
        protected float finalY;

        public SplatTarget(TargetType type, int slot) {
            targetType = type;
            this.slot = slot;
            sprite = new Sprite(0.0f, 0.0f, targetTextureRegions.get(type.getValue()), getVertexBufferObjectManager());

            // Landing height bounds: a sprite 120 high with a camera height of 480 gives minY 100
            // and maxY 460.
            int minY = (int)(40.0f + sprite.getHeight() / 2.0f);
            int maxY = (int)(mCameraHeight - sprite.getHeight() / 6.0f);

            // Slots are an eighth of the width apart, starting at three sixteenths: with a width
            // of 800, slot 0 sits at x 150 and slot 5 at x 650.
            sprite.setX(mCameraWidth / 16 + (slot + 1) * mCameraWidth / 8);
            // Starts half a sprite height past mCameraHeight, the same line the rising state
            // treats as fully gone.
            sprite.setY(mCameraHeight + (sprite.getHeight() / 2.0f));

            layers.get(1).attachChild(sprite);

            // The landing height comes from gameManager.roll with these two bounds.
            finalY = gameManager.roll(minY, maxY);

            targets.add(this);
            slots[slot] = true;
        }

        /**
         * Advances the state machine by one frame. It returns true only once the sprite has risen
         * past its start line and been detached; the caller must then drop the target from
         * targets, because sprite is null afterwards.
         */
        public Boolean update(float secondsElapsed) {
            if (state == SplatTargetState.SPLAT_TARGET_STATE_DROPPING) {
                sprite.setY(sprite.getY() - kDropSpeed * secondsElapsed);

                // Clamp so a long frame cannot leave the target past its landing height; at 500
                // px/s a 0.05 s frame moves 25 px.
                if (sprite.getY() <= finalY) {
                    sprite.setY(finalY);
                    state = SplatTargetState.SPLAT_TARGET_STATE_WAITING;
                }
            }
            else if (state == SplatTargetState.SPLAT_TARGET_STATE_WAITING) {
                // Counts the copied duration down. Once it is used up, the target turns to rising
                // and frees its slot, so spawnTarget may reuse that slot while this sprite is
                // still leaving.
                if (duration > 0.0f && !isHit) {
                    duration -= secondsElapsed;
                }
                else {
                    state = SplatTargetState.SPLAT_TARGET_STATE_RISING;
                    slots[slot] = false;
                }
            }
            else {
                sprite.setY(sprite.getY() + kDropSpeed * secondsElapsed);

                if (sprite.getY() >= mCameraHeight + (sprite.getHeight() / 2.0f)) {
                    // The sprite is detached and nulled here, and returning true tells tick to
                    // remove this target from the list.
                    sprite.detachSelf();
                    sprite = null;
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Indexed by TargetType value.
     */
    protected ArrayList<Texture> targetTextures = new ArrayList<Texture>();
    protected ArrayList<TextureRegion> targetTextureRegions = new ArrayList<TextureRegion>();

    /**
     * Two splat images; doSplat picks one at random per touch.
     */
    protected ArrayList<Texture> splatTextures = new ArrayList<Texture>();
    protected ArrayList<TextureRegion> splatTextureRegions = new ArrayList<TextureRegion>();

    /**
     * Live splat sprites, faded and removed in tick.
     */
    protected ArrayList<Sprite> splats = new ArrayList<Sprite>();

    protected ArrayList<SplatTarget> targets = new ArrayList<SplatTarget>();
    /**
     * One flag per slot, true while a target occupies it; the Boolean elements start as null, so
     * startGame must set them before spawnTarget or tick reads them.
     */
    protected Boolean[] slots = new Boolean[6];

    @Override
    protected void onCreateResources()
    {
        super.onCreateResources();

        // All loading sits in one try block, so an exception from any asset is logged and every
        // later load in this method is skipped.
        try {
            sounds.put("splat", SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "splat.mp3"));
            sounds.put("jester_laugh", SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "jester_laugh.mp3"));

            curtainBorderTexture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
                @Override
                public InputStream open() throws IOException {
                    return getAssets().open("gfx/sj_curtainsborder.png");
                }
            });
            curtainBorderTexture.load();
            curtainBorderTextureRegion = TextureRegionFactory.extractFromTexture(curtainBorderTexture);

            // Splats
            {
                Texture texture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
                    @Override
                    public InputStream open() throws IOException {
                        return getAssets().open("gfx/sj_redsplat.png");
                    }
                });
                texture.load();
                TextureRegion textureRegion = TextureRegionFactory.extractFromTexture(texture);
                splatTextures.add(texture);
                splatTextureRegions.add(textureRegion);
            }

            {
                Texture texture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
                    @Override
                    public InputStream open() throws IOException {
                        return getAssets().open("gfx/sj_yellowsplat.png");
                    }
                });
                texture.load();
                TextureRegion textureRegion = TextureRegionFactory.extractFromTexture(texture);
                splatTextures.add(texture);
                splatTextureRegions.add(textureRegion);
            }

            // Splat targets
            for (int i=0; i<TargetType.NUM_TARGET_TYPES.value; i++) {
                final TargetType type = TargetType.TargetWithType(i);

                Texture texture = new BitmapTexture(getTextureManager(), new IInputStreamOpener() {
                    @Override
                    public InputStream open() throws IOException {
                        return getAssets().open(type.resourceName());
                    }
                });

                texture.load();
                TextureRegion textureRegion = TextureRegionFactory.extractFromTexture(texture);
                targetTextures.add(texture);
                targetTextureRegions.add(textureRegion);
            }
        }
        catch (Exception e) {
            Debug.e(e);
        }
    }

    @Override
    protected Scene onCreateScene()
    {
        mScene = super.onCreateScene();

        // Curtain border centred on the camera on layer 3, the same layer that receives splats.
        Sprite sprite = new Sprite(mCameraWidth / 2, mCameraHeight / 2, curtainBorderTextureRegion, getVertexBufferObjectManager());
        layers.get(3).attachChild(sprite);

        mScene.setOnSceneTouchListener(new IOnSceneTouchListener() {
            @Override
            public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
                // Touches outside the play state are left unhandled by returning false.
                if (state != MinigameState.MINIGAME_STATE_PLAY) {
                    return false;
                }

                // Only the down action splats; moves and releases are still consumed by returning
                // true.
                if (pSceneTouchEvent.isActionDown()) {
                    doSplat(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
                }

                return true;
            }
        });
        mScene.setTouchAreaBindingOnActionDownEnabled(true);

        return mScene;
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.activity_orderup;
    }

    @Override
    protected RRGameManager.GameType getGameType() {
        return RRGameManager.GameType.GAME_SPLAT_JESTER;
    }

    @Override
    protected String getBackgroundResourcePath() {
        return "gfx/sj_bg.png";
    }

    @Override
    protected void startGame() {
        // Slots must be reset before the first spawnTarget, whose reroll loop reads them.
        for (int i=0; i<6; i++) {
            slots[i] = false;
        }

        scoreMultiplier = 0;
        dropDuration = kInitialTargetDuration;
        nextTargetTimer = kInitialTimeBetweenTargets;
        // A first target appears at once rather than after the initial interval.
        spawnTarget();

        super.startGame();
    }

    @Override
    protected void gameOver() {
        // Every target still in the list has a sprite, because tick removes a target in the same
        // frame that update nulls it.
        for (int i=0; i<targets.size(); i++) {
            SplatTarget target = targets.get(i);
            target.sprite.detachSelf();
            target.sprite = null;
        }
        targets.clear();

        for (int i=0; i<splats.size(); i++) {
            Sprite splat = splats.get(i);
            splat.detachSelf();
        }
        splats.clear();

        super.gameOver();
    }

    @Override
    protected void tick(float secondsElapsed) {
        super.tick(secondsElapsed);

        if (state == MinigameState.MINIGAME_STATE_PLAY) {
            // Ramp up the drop duration
            dropDuration = kInitialTargetDuration + ((kFinalTargetDuration - kInitialTargetDuration) * (1.0f - (float)(timer / timeLimit)));

            // Spawn a new target at every interval
            nextTargetTimer -= secondsElapsed;
            // If all six slots are taken, the interval is still reset, so that spawn is skipped
            // rather than retried next frame.
            if (nextTargetTimer <= 0.0f) {

                // Don't spawn if we're full!
                Boolean canSpawn = false;
                for (int i=0; i<6; i++) {
                    if (!slots[i]) {
                        canSpawn = true;
                        break;
                    }
                }

                // Same interpolation for the spawn interval: 1.0 s when timer equals timeLimit,
                // 0.5 s at timer 0, and 0.75 s halfway.
                float newInterval = kInitialTimeBetweenTargets + ((kFinalTimeBetweenTargets - kInitialTimeBetweenTargets) * (1.0f - (float)(timer / timeLimit)));
                nextTargetTimer = newInterval;

                if (canSpawn) {
                    spawnTarget();
                }
            }

            // Update each target...
            ArrayList<SplatTarget> targetsToRemove = new ArrayList<SplatTarget>();
            for (int i=0; i<targets.size(); i++) {
                SplatTarget target = targets.get(i);
                if (target.update(secondsElapsed)) {
                    targetsToRemove.add(target);
                }
            }

            // Purge any dead targets
            targets.removeAll(targetsToRemove);

            // Update each splat...
            ArrayList<Sprite> splatsToRemove = new ArrayList<Sprite>();
            for (int i=0; i<splats.size(); i++) {
                Sprite splat = splats.get(i);
                // Alpha drops by 1.0 per second, so a splat starting at full alpha lasts about one
                // second; the clamp keeps it from going negative.
                float newAlpha = Math.max(0.0f, splat.getAlpha() - kSplatFadeSpeed * secondsElapsed);
                splat.setAlpha(newAlpha);

                if (splat.getAlpha() <= 0.0f) {
                    splatsToRemove.add(splat);
                    splat.detachSelf();
                }
            }

            // Purge any faded splats
            splats.removeAll(splatsToRemove);
        }
    }

    @Override
    protected Point getTimerPosition() {
        // Offsets by the timer region's size so it sits 10 px in from the right edge, with y at
        // mCameraHeight minus its height.
        return new Point((int)(mCameraWidth - timerTextureRegion.getWidth() - 10.0f), (int)(mCameraHeight - timerTextureRegion.getHeight()));
    }

    @Override
    protected String getInstructions() {
        return "Hit the Burgers!\nNot the Guests.\nYou have 30 seconds!";
    }

    @Override
    protected String getResultsText() {
        // updateHighscoreForGame is called on every call and decides the first branch; otherwise
        // the text depends on whether score, which never drops below 0, is positive.
        return gameManager.updateHighscoreForGame(getGameType(), score) ? "New Highscore!" : score > 0 ? "Those burgers didn't fool you!" : "Wow. That was embarrasing.";
    }

    /**
     * Requires at least one free slot, or the reroll loop never ends; tick checks this before
     * calling, and startGame calls it with all slots free. A slot is picked even when the roll
     * spawns nothing.
     */
    protected void spawnTarget() {
        int targetRoll = gameManager.roll(100);

        int slot = gameManager.roll(6);
        while (slots[slot]) {
            slot = gameManager.roll(6);
        }

        if (targetRoll < kSpawnJesterChance) {
            // Spawn a jester
            int targetType = TargetType.TARGET_BURGER.value;
            new SplatTarget(TargetType.TargetWithType(targetType), slot);
            sounds.get("jester_laugh").play();
        }
        else if (targetRoll < kSpawnJesterChance + kSpawnCivilianChance) {
            // Spawn a civilian
            int targetType = gameManager.roll(TargetType.TARGET_DUDE.value, TargetType.TARGET_CHICK_2.value + 1);
            new SplatTarget(TargetType.TargetWithType(targetType), slot);
        }
    }

    /**
     * Leaves a splat at the touch point and scores at most one target: the first target in list
     * order that is not yet hit and whose hit box contains the point.
     */
    protected void doSplat(float pX, float pY) {
        int splatType = gameManager.roll(splatTextureRegions.size());
        final Sprite splat = new Sprite(pX, pY, splatTextureRegions.get(splatType), getVertexBufferObjectManager());
        // Alpha blending lets the fade applied in tick show through.
        splat.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        layers.get(3).attachChild(splat);
        splats.add(splat);

        // Check for splat hits!
        for (int i=0; i<targets.size(); i++) {
            SplatTarget target = targets.get(i);

            // The box is 80 wide, centred on the sprite's x, and 140 tall, starting at the
            // sprite's y minus half its height; a sprite at y 300 with height 200 covers y 200 to
            // 340 and x within 40 of its centre.
            Boolean hitTarget = (Math.abs(target.sprite.getX() - splat.getX()) <= (kTargetRectWidth / 2.0f) &&
                                    Math.abs((target.sprite.getY() - (target.sprite.getHeight() / 2.0f) + (kTargetRectHeight / 2.0f))  - splat.getY()) <= (kTargetRectHeight / 2.0f));

            // Targets already hit are skipped; any other target counts in any state, including one
            // rising after its wait ran out.
            if (!target.isHit && hitTarget) {
                target.isHit = true;

                if (target.targetType.isCivilian()) {
                    // A civilian costs 25 and resets the streak; score is floored at 0, so 15
                    // becomes 0, not -10.
                    scoreMultiplier = 0;
                    int scoreChange = kCivilianValue;
                    spawnFloatingText(String.format("%d", scoreChange), new Point((int)target.sprite.getX(), (int)target.sprite.getY()), Color.RED);
                    score = Math.max(0, score + scoreChange);
                    sounds.get("buzzer").play();
                }
                else {
                    // Streak scoring: consecutive burger hits earn 10, 20, 30 and so on, so three
                    // in a row add 60 in total.
                    scoreMultiplier++;
                    int scoreChange = scoreMultiplier * kJesterValue;
                    spawnFloatingText(String.format("+%d", scoreChange), new Point((int)target.sprite.getX(), (int)target.sprite.getY()), Color.GREEN);
                    score = Math.max(0, score + scoreChange);
                    sounds.get("ding").play();
                }

                // Sending the target up and freeing its slot at once lets a new target spawn in
                // that slot while this one rises.
                target.state = SplatTargetState.SPLAT_TARGET_STATE_RISING;
                slots[target.slot] = false;

                // Returning here keeps the multiplier; only falling through to the end counts as a
                // miss.
                return;
            }
        }

        // Missed!
        scoreMultiplier = 0;
    }
}
