/*
 * Plays each minigame under Robolectric by moving the engine's clock through the main looper and
 * sending touch and sensor events in scene coordinates. A quickplay test opens its game from a row
 * of the minigames list, passes the HOW TO PLAY dialog and plays. finishQuickplay then steps until
 * play ends and checks the results dialog, the new highscore and the return to the list. The last
 * test starts ring toss as a two-player board round and follows both turns until the results go
 * back to the board. The manager's Random is reseeded to 7 before each test, so every run plays
 * out the same way.
 */
package com.ralretra.redroyalty;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretra.redroyalty.BurgerSplatActivity.SplatTarget;
import com.ralretra.redroyalty.BurgerSplatActivity.TargetType;
import com.ralretra.redroyalty.FountainFillerActivity.Glass;
import com.ralretra.redroyalty.MinigameActivity.MinigameState;
import com.ralretra.redroyalty.RRGameManager.GameType;

import java.time.Duration;
import java.util.EnumSet;
import java.util.Random;
import java.util.Set;

import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Each game from the minigames list (quickplay) through its own input, and one board round. */
@RunWith(RobolectricTestRunner.class)
public class MinigamesTest {

    private RRGameManager manager;

    @Before
    public void seedTheDice() {
        manager = RRApplication.GameManager;
        manager.random = new Random(7);
    }

    @Test
    public void orderUpScoresTheOrderedItemDraggedOntoThePlate() {
        // Row 0 of the minigames list must open Order Up, in landscape.
        OrderUpActivity game = quickplay(OrderUpActivity.class, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        start(game);
        // Six seconds in, the first order is up, and dragging its first wanted item onto its plate
        // scores 30.
        run(6);
        OrderUpActivity.Order order = game.orders.get(0);
        OrderUpActivity.ItemType wanted = order.items.get(0);
        dragToPlate(game, wanted, order.plate.sprite);
        assertEquals(30, game.score);
        // The order no longer wants a second one: -5.
        dragToPlate(game, wanted, order.plate.sprite);
        assertEquals(25, game.score);

        // At 6 + 23.9 = 29.9 seconds the game is still on and 0.2 more ends it, so a round lasts
        // between 29.9 and 30.1 seconds.
        run(29.9 - 6);
        assertEquals(MinigameState.MINIGAME_STATE_PLAY, game.state);
        run(0.2);
        finishQuickplay(game, GameType.GAME_ORDER_UP, 25);
    }

    @Test
    public void ringTossScoresARingSwipedOntoTheTowerWhichFadesAwayWhenItsTimeIsUp() {
        RingTossActivity game = quickplay(RingTossActivity.class, 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        start(game);
        // An upward swipe from near the bottom throws a ring, which lands on the tower for 25
        // after 2.5 seconds of flight.
        swipe(game, 160, 40, 160, 140);
        run(2.5);
        assertEquals(25, game.score);
        // A fresh ring is ready after the throw.
        assertNotNull(game.readyRing);
        // A sideways swipe scores nothing.
        swipe(game, 160, 40, 300, 40);
        run(2.5);
        assertEquals(25, game.score);

        // A ring taken off the tower fades and is removed from the scene.
        RingTossActivity.OnionRing ring = game.ringTower.rings.get(0);
        ring.lifetime = 0;   // its time on the tower is up
        run(0.1);
        assertTrue(game.ringTower.rings.isEmpty());
        // A tenth of a second later the ring is off the tower's list and fading, with alpha below
        // 0.2.
        assertTrue(ring.sprite.getAlpha() < 0.2f);
        run(0.2);
        // detachSelf returns false once the sprite has already left the scene, which shows the
        // fade ended in removal.
        assertFalse(ring.sprite.detachSelf());
        finishQuickplay(game, GameType.GAME_RING_TOSS, 25);
    }

    @Test
    public void fountainFillerScoresTheOrderedDrinkAndPausesTheClock() {
        FountainFillerActivity game = quickplay(FountainFillerActivity.class, 2);
        start(game);
        pourOrderedDrinkIntoNextGlass(game);
        // The first matching drink scores 10 and the second adds 20, for 30 in all.
        assertEquals(10, game.score);
        pourOrderedDrinkIntoNextGlass(game);
        assertEquals(30, game.score);

        // A tap at scene point (42, 64) pauses the game.
        tap(game, 42, 64);
        assertEquals("PAUSED", dialogText(R.id.alertTitleTextView));
        assertEquals("GIVE UP", dialogText(R.id.alertButton2));
        // While paused the timer stands still for two seconds; after RESUME it drops by about one
        // in a second.
        double timer = game.timer;
        run(2);
        assertEquals(timer, game.timer, 0);
        press(R.id.alertButton1, "RESUME");
        run(1);
        assertTrue(game.timer < timer - 0.9);
        tap(game, 42, 64);
        press(R.id.alertButton2, "GIVE UP");
        // The turn ends on the engine's next step.
        assertEquals(MinigameState.MINIGAME_STATE_PAUSED, game.state);
        run(0.025);
        finishQuickplay(game, GameType.GAME_FOUNTAIN_FILLER, 30);
    }

    @Test
    public void burgerSplatScoresTappedJestersAndSendsEveryGuest() {
        BurgerSplatActivity game = quickplay(BurgerSplatActivity.class, 3);
        start(game);
        Set<TargetType> seen = EnumSet.noneOf(TargetType.class);
        int hits = 0;
        // Up to 1300 steps of 25 ms, 32.5 seconds, while play lasts. The targets are copied to an
        // array first, so a tap that changes game.targets cannot disturb the loop.
        for (int i = 0; i < 1300 && game.state == MinigameState.MINIGAME_STATE_PLAY; i++) {
            run(0.025);
            for (SplatTarget target : game.targets.toArray(new SplatTarget[0])) {
                seen.add(target.targetType);
                // Only the first two burgers seen waiting and not yet hit are tapped, 30 scene
                // units below the sprite's position.
                if (hits < 2 && target.targetType == TargetType.TARGET_BURGER && !target.isHit
                        && target.state == BurgerSplatActivity.SplatTargetState.SPLAT_TARGET_STATE_WAITING) {
                    tap(game, target.sprite.getX(), target.sprite.getY() - 30);
                    hits++;
                }
            }
        }
        // Every target type from burger through chick 2 must appear during the round, not just
        // burgers.
        assertEquals(EnumSet.range(TargetType.TARGET_BURGER, TargetType.TARGET_CHICK_2), seen);
        // Two burger hits are expected to total 10 + 20, and no other target is tapped.
        finishQuickplay(game, GameType.GAME_SPLAT_JESTER, 10 + 20);
    }

    @Test
    public void burgerBalanceScoresWhileTheTiltCountersTheLean() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered before the game opens.
        shadowOf(sensors).addSensor(accelerometer);
        BurgerBalanceActivity game = quickplay(BurgerBalanceActivity.class, 4);
        start(game);
        // Holding a tilt of 8 for three seconds scores nothing.
        tilt(sensors, accelerometer, 8);
        run(3);
        assertEquals(0, game.score);
        while (game.state == MinigameState.MINIGAME_STATE_PLAY) {
            // Each step feeds back minus four times the game's current tilt, which keeps it
            // balanced.
            tilt(sensors, accelerometer, -4 * game.tilt);
            run(0.025);
        }
        // About one check a second, each balanced one paying 10 more than the last: 10 + 20 + ... + 10n.
        int streak = 0;
        // Finds the smallest streak n with 10·n(n+1)/2 at least the score. For example, a score of
        // 60 gives n = 3 (10 + 20 + 30), and the assert then needs the score to equal that sum
        // exactly.
        while (10 * streak * (streak + 1) / 2 < game.score) {
            streak++;
        }
        assertEquals(10 * streak * (streak + 1) / 2, game.score);
        // At least 25 balanced checks means a score of 3250 or more.
        assertTrue(streak >= 25);
        finishQuickplay(game, GameType.GAME_BURGER_BALANCE, game.score);
    }

    @Test
    public void fromTheSpinnerEachPlayerTakesATurnAndTheRoundEndsOnTheBoard() {
        RRPlayer first = new RRPlayer(0, RRGameManager.GamePiece.GAME_PIECE_BURGER);
        RRPlayer second = new RRPlayer(1, RRGameManager.GamePiece.GAME_PIECE_PIE);
        manager.players.set(0, first);
        manager.players.set(1, second);
        // Player 2, index 1, is current.
        manager.currentPlayerIndex = 1;
        // Quickplay off with firstPlayerIndex 1 makes this a board round that starts with player
        // 2.
        Intent intent = manager.intentForMinigame(RuntimeEnvironment.getApplication(), GameType.GAME_RING_TOSS)
                .putExtra("quickplay", false).putExtra("firstPlayerIndex", 1);
        RingTossActivity game = Robolectric.buildActivity(RingTossActivity.class, intent).setup().get();

        assertEquals("Player 2's Turn", dialogText(R.id.alertBodyTextView));
        press(R.id.alertButton1, "OK");
        start(game);
        swipe(game, 160, 40, 160, 140);
        // Thirty seconds runs the turn out, and the one throw scored 25.
        run(30);
        assertEquals("25", dialogText(R.id.scoreTextView));
        press(R.id.alertButton1, "NEXT PLAYER");

        assertEquals("Player 1's Turn", dialogText(R.id.alertBodyTextView));
        press(R.id.alertButton1, "OK");
        // Player 1 throws nothing and scores 0.
        start(game);
        run(30);
        assertEquals("0", dialogText(R.id.scoreTextView));
        // The last player's button reads END ROUND instead of NEXT PLAYER.
        press(R.id.alertButton1, "END ROUND");

        // Results come sorted by score, 0 before 25, and the board is told to show them next.
        assertEquals(2, manager.lastGameResults.size());
        assertEquals(first, manager.lastGameResults.get(0).player);
        assertEquals(0, manager.lastGameResults.get(0).score);
        assertEquals(second, manager.lastGameResults.get(1).player);
        assertEquals(25, manager.lastGameResults.get(1).score);
        assertEquals(RRGameManager.BoardAction.BOARD_ACTION_ROUND_RESULTS, manager.nextBoardAction);
        Intent board = shadowOf(game).getNextStartedActivity();
        assertEquals(GameBoardActivity.class.getName(), board.getComponent().getClassName());
    }

    /**
     * Clicks the row and checks which game it starts before building that game from the same
     * intent; rows 0 to 4 are Order Up, Ring Toss, Fountain Filler, Burger Splat and Burger
     * Balance.
     */
    private <T extends MinigameActivity> T quickplay(Class<T> gameClass, int row) {
        GameMinigamesActivity list = Robolectric.setupActivity(GameMinigamesActivity.class);
        ListView rows = list.findViewById(R.id.minigamesListView);
        shadowOf(rows).performItemClick(row);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(gameClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(gameClass, intent).setup().get();
    }

    private static void start(MinigameActivity game) {
        // Every game opens on its HOW TO PLAY dialog showing getInstructions(), and START must
        // switch it to play.
        assertEquals("HOW TO PLAY", dialogText(R.id.alertTitleTextView));
        assertEquals(game.getInstructions(), dialogText(R.id.alertBodyTextView));
        press(R.id.alertButton1, "START");
        assertEquals(MinigameState.MINIGAME_STATE_PLAY, game.state);
    }

    private void finishQuickplay(MinigameActivity game, GameType type, int score) {
        // Steps 25 ms at a time until play ends. Then it expects the score, the New Highscore!
        // text and that score stored for the game type, and DONE must return to the minigames
        // list.
        while (game.state == MinigameState.MINIGAME_STATE_PLAY) {
            run(0.025);
        }
        assertEquals("RESULTS!", dialogText(R.id.alertTitleTextView));
        assertEquals(String.valueOf(score), dialogText(R.id.scoreTextView));
        assertEquals("New Highscore!", dialogText(R.id.alertBodyTextView));
        assertEquals(score, manager.highscoreForGame(type));
        press(R.id.alertButton1, "DONE");
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GameMinigamesActivity.class.getName(), next.getComponent().getClassName());
    }

    private static String dialogText(int id) {
        // Always reads from the most recent dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void press(int id, String label) {
        // Fails unless that dialog is still showing and the button carries the expected label, so
        // a press never lands on the wrong dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(label, dialogText(id));
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void run(double seconds) {
        // Advances the looper clock by the given seconds, rounded to whole milliseconds, running
        // every engine step due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
    }

    /** A touch at a scene point: the camera rectangle is stretched over the view, y up. */
    private static void touch(MinigameActivity game, int action, float x, float y) {
        View view = game.findViewById(R.id.gameSurfaceView);
        // x scales by view width over camera width, and y scales the same way measured up from the
        // bottom edge. For example, with a view twice the camera's height, scene y 40 lands 80
        // pixels above the bottom.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x * view.getWidth() / game.mCameraWidth,
                view.getHeight() - y * view.getHeight() / game.mCameraHeight, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(MinigameActivity game, float x, float y) {
        touch(game, ACTION_DOWN, x, y);
        touch(game, ACTION_UP, x, y);
    }

    private static void swipe(MinigameActivity game, float x1, float y1, float x2, float y2) {
        touch(game, ACTION_DOWN, x1, y1);
        // A single move straight to the end point sits between the down and the up.
        touch(game, ACTION_MOVE, x2, y2);
        touch(game, ACTION_UP, x2, y2);
    }

    private static void dragToPlate(OrderUpActivity game, OrderUpActivity.ItemType item, Sprite plate) {
        // Items sit in a row at y 30 starting at x = 50 + value × width/6.1, so item value 2 is
        // grabbed at 50 + 2·width/6.1.
        touch(game, ACTION_DOWN, 50 + game.mCameraWidth / 6.1f * item.getValue(), 30);
        touch(game, ACTION_MOVE, plate.getX(), plate.getY());
        touch(game, ACTION_UP, plate.getX(), plate.getY());
    }

    /** Waits for an empty glass under the nozzle (x 240) and taps the button of the drink it asks for. */
    private static void pourOrderedDrinkIntoNextGlass(FountainFillerActivity game) {
        for (int i = 0; i < 400; i++) {
            run(0.025);
            for (Glass glass : game.glasses) {
                // A glass counts as under the nozzle within 20 units of x 240, and it must still
                // be empty.
                if (!glass.isFilled && Math.abs(glass.entity.getX() - 240) < 20) {
                    int button = glass.targetType.getValue();
                    // Buttons take columns width/7 wide, with one column skipped after value 2. So
                    // value 3 taps column 4 at 4·width/7 + 35, and y 280 is the button row.
                    tap(game, game.mCameraWidth / 7f * (button > 2 ? button + 1 : button) + 35, 280);
                    // The tap must fill the glass at once.
                    assertTrue(glass.isFilled);
                    return;
                }
            }
        }
        throw new AssertionError("no glass came under the nozzle");
    }

    private static void tilt(SensorManager sensors, Sensor accelerometer, float x) {
        // x carries the tilt, and 9.8 on z is gravity for a device lying flat.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] { x, 0, 9.8f }).build());
    }
}
