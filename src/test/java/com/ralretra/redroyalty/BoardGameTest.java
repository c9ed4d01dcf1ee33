/*
 * Runs the board game end to end under Robolectric, starting each screen by hand from the Intent
 * the last click produced. The spinner and the board only move when their views are drawn and the
 * main looper runs, so the helpers draw frame by frame. Every test shares the live
 * RRApplication.GameManager and seeds its Random before a spin to fix the outcome. Some tests also
 * set players, squares and the next board action directly before opening the board.
 */
package com.ralretra.redroyalty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretra.redroyalty.RRGameManager.BoardAction;
import com.ralretra.redroyalty.RRGameManager.GamePiece;
import com.ralretra.redroyalty.RRGameManager.GameType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoardGameTest {

    // Spinner seeds (RRGameManager.random) and where they land: found by spinning each once.
    private static final long MOVE_3 = 1, MINIGAME = 2, SWAP = 4;

    /**
     * Read afresh on every call, so the helpers follow the manager that the resume test swaps in.
     */
    private static RRGameManager gm() {
        return RRApplication.GameManager;
    }

    /** Starts the activity an Intent names, as the system would, and gives its window focus. */
    private static Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // setup() carries the activity through create, start and resume, and window focus is then
        // given as after a real launch.
        return c.setup().windowFocusChanged(true).get();
    }

    private static Activity openGameScreen() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
    }

    /**
     * Idles the main looper so work posted by the click runs. Returns the Activity the click
     * started, or null when it started none, as Start does with no players.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Next on the board, then one spin with a seeded roll; returns what the spinner starts. */
    private static Intent spin(Activity board, long seed) throws Exception {
        // Seeded before the spinner opens, so the spin's result comes from this Random; the
        // constants above name the seeds.
        gm().random = new Random(seed);
        Activity spinner = open(click(board, R.id.buttonNext));
        View view = spinner.findViewById(R.id.spinLabelsView);
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        spinner.findViewById(R.id.spinButton).performClick();
        // The button must disable itself once spun, so a second tap cannot start another spin.
        assertFalse(spinner.findViewById(R.id.spinButton).isEnabled());
        Intent next = null;
        // Each pass draws one frame and moves the clock 40 ms. That gives at most 400 frames, 16
        // seconds of looper time, for the wheel to stop and start the next screen; otherwise null
        // comes back.
        for (int i = 0; i < 400 && next == null; i++) {
            view.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            next = shadowOf(spinner).getNextStartedActivity();
        }
        return next;
    }

    /** Draws the board frame by frame (the pieces walk per draw) until it shows a dialog. */
    private static Dialog drawUntilDialog(Activity board) {
        View view = board.findViewById(R.id.boardView);
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // Checks for a dialog before each draw, so one already showing returns without drawing.
        // The looper is idled with no clock advance, and 500 frames is the limit before failing.
        for (int i = 0; i < 500; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) return d;
            view.draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no dialog");
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void addPlayers(int... positions) {
        for (int i = 0; i < positions.length; i++) {
            // Player i gets the i-th GamePiece in slot i; for example addPlayers(10, 20, 30) puts
            // the first three pieces on squares 10, 20 and 30.
            RRPlayer p = new RRPlayer(i, GamePiece.values()[i]);
            // Current and next square are the same, so no move is pending when the board opens.
            p.boardPosition = p.nextBoardPosition = positions[i];
            gm().players.set(i, p);
            // Taken pieces leave the pool, as the setup screens do, so no two players share a
            // piece.
            gm().availableGamePieces.remove(p.gamePiece);
        }
        // Player 1 is to move and nothing is queued, so the board opens straight to an ordinary
        // turn.
        gm().currentPlayerIndex = 0;
        gm().nextBoardAction = BoardAction.BOARD_ACTION_NONE;
    }

    private static Activity choose(Activity start, int slotButton, int iconButton) throws Exception {
        // The slot button opens the piece picker, and the icon button there starts a fresh start
        // screen, which is returned for the next choice.
        return open(click(open(click(start, slotButton)), iconButton));
    }

    private static boolean[] slotsEnabled(Activity start) {
        int[] ids = {R.id.player1ImageButton, R.id.player2ImageButton, R.id.player3ImageButton, R.id.player4ImageButton};
        boolean[] enabled = new boolean[4];
        for (int i = 0; i < 4; i++) enabled[i] = start.findViewById(ids[i]).isEnabled();
        return enabled;
    }

    @Test
    public void newGameSetupOpensTheBoardAndASpunMoveWalksAndPassesTheTurn() throws Exception {
        // Only ring toss has a score, so its row, row 1, shows it while row 0 shows the empty
        // text.
        gm().updateHighscoreForGame(GameType.GAME_RING_TOSS, 1234);
        Activity game = openGameScreen();
        // No saved game exists yet, so Resume starts disabled.
        assertFalse(game.findViewById(R.id.resumeButton).isEnabled());
        ListView list = open(click(game, R.id.minigamesButton)).findViewById(R.id.minigamesListView);
        assertEquals("No Highscore", ((TextView) list.getChildAt(0).findViewById(R.id.minigameHiscoreTextView)).getText());
        assertEquals("Highscore: 1234", ((TextView) list.getChildAt(1).findViewById(R.id.minigameHiscoreTextView)).getText());

        Activity start = open(click(game, R.id.multiplayerButton));
        // Only filled slots and the next empty one are enabled: one with no players, all four once
        // three are added.
        assertArrayEquals(new boolean[] {true, false, false, false}, slotsEnabled(start));
        assertNull(click(start, R.id.startButton));
        assertEquals("You must add at least one player to begin.", ShadowToast.getTextOfLatestToast());

        // icon1 picks the first piece still free, so the same button gives burger, fries and then
        // lemonade as each is taken.
        start = choose(start, R.id.player1ImageButton, R.id.icon1ImageButton);   // burger
        start = choose(start, R.id.player2ImageButton, R.id.icon1ImageButton);   // fries
        start = choose(start, R.id.player3ImageButton, R.id.icon1ImageButton);   // lemonade
        assertArrayEquals(new boolean[] {true, true, true, true}, slotsEnabled(start));
        start = choose(start, R.id.player2ImageButton, R.id.icon2ImageButton);   // fries -> pie
        start = choose(start, R.id.player1ImageButton, R.id.removeButton);       // others move up
        // After player 1 is removed, the others shift up and are renumbered. Pie becomes player 0
        // and lemonade player 1, and burger and fries go back to the pool.
        assertArrayEquals(new boolean[] {true, true, true, false}, slotsEnabled(start));
        assertEquals(2, gm().numberOfPlayers());
        assertEquals(GamePiece.GAME_PIECE_PIE, gm().players.get(0).gamePiece);
        assertEquals(1, gm().players.get(1).playerNumber);
        assertEquals(GamePiece.GAME_PIECE_LEMONADE, gm().players.get(1).gamePiece);
        assertTrue(gm().availableGamePieces.contains(GamePiece.GAME_PIECE_BURGER));
        assertTrue(gm().availableGamePieces.contains(GamePiece.GAME_PIECE_FRIES));

        Activity board = open(click(start, R.id.startButton));
        Dialog turn = drawUntilDialog(board);
        assertEquals("Player 1's Turn", text(turn, R.id.alertBodyTextView));
        turn.findViewById(R.id.alertButton1).performClick();
        // Closing the turn dialog enables Next for the spin.
        assertTrue(board.findViewById(R.id.buttonNext).isEnabled());

        // The spinner opens a fresh board, where player 1 has walked from square 0 to 3, player 2
        // is still on 0 and has the turn.
        board = open(spin(board, MOVE_3));
        assertEquals("Player 2's Turn", text(drawUntilDialog(board), R.id.alertBodyTextView));
        assertEquals(3, gm().players.get(0).boardPosition);
        assertEquals(0, gm().players.get(1).boardPosition);
    }

    @Test
    public void minigameRoundResultsAdvanceTheBestScoreFurthest() throws Exception {
        addPlayers(0, 0, 0);
        Activity board = open(new Intent(RuntimeEnvironment.getApplication(), GameBoardActivity.class));
        // Seed MINIGAME makes the spinner start a board minigame: not quickplay, with the current
        // player, index 0, going first.
        Intent minigame = spin(board, MINIGAME);
        assertFalse(minigame.getBooleanExtra("quickplay", true));
        assertEquals(0, minigame.getIntExtra("firstPlayerIndex", -1));

        // As a minigame ends on the board: every player's result, sorted, then back to the board.
        ArrayList<RRGameResult> results = new ArrayList<RRGameResult>();
        int[] scores = {50, 200, 10};
        for (int i = 0; i < 3; i++) {
            results.add(new RRGameResult(gm().players.get(i), scores[i], GameType.GAME_SPLAT_JESTER));
        }
        // Sorted with the manager's own comparator, in the order a finished minigame leaves them.
        Collections.sort(results, gm().scoreComparator);
        gm().lastGameResults = results;
        gm().nextBoardAction = BoardAction.BOARD_ACTION_ROUND_RESULTS;
        // Saved the way a finished round would leave the game, then the board is reopened.
        gm().save();
        board = open(new Intent(board, GameBoardActivity.class));

        Dialog dialog = drawUntilDialog(board);
        assertEquals("ROUND RESULTS", text(dialog, R.id.alertTitleTextView));
        assertEquals("Player 2    200", text(dialog, R.id.resultRow2TextView));
        dialog.findViewById(R.id.alertButton1).performClick();
        // Moves go by rank from square 0: 200 is best and moves 3, 50 moves 2, 10 moves 1.
        assertEquals(2, gm().players.get(0).boardPosition);
        assertEquals(3, gm().players.get(1).boardPosition);
        assertEquals(1, gm().players.get(2).boardPosition);
        // After the results are closed, the turn passes from player 1 to player 2.
        assertEquals("Player 2's Turn", text(drawUntilDialog(board), R.id.alertBodyTextView));
    }

    @Test
    public void swapExchangesTheCurrentPieceWithTheChosenOne() throws Exception {
        addPlayers(10, 20, 30);
        Activity board = open(new Intent(RuntimeEnvironment.getApplication(), GameBoardActivity.class));
        board = open(spin(board, SWAP));

        Dialog swap = drawUntilDialog(board);
        // With three players the current one can choose between two others, so the third choice
        // button is gone.
        assertEquals(View.GONE, swap.findViewById(R.id.alertButton3).getVisibility());
        swap.findViewById(R.id.alertButton2).performClick();   // the third player
        assertEquals("Player 2's Turn", text(drawUntilDialog(board), R.id.alertBodyTextView));
        // Players 1 and 3 exchange squares 10 and 30, and player 2 stays on 20.
        assertEquals(30, gm().players.get(0).boardPosition);
        assertEquals(20, gm().players.get(1).boardPosition);
        assertEquals(10, gm().players.get(2).boardPosition);
    }

    @Test
    public void resumedGameIsWonOnTheLastSpaceAndEndGameDeletesTheSave() throws Exception {
        // Player 1 starts at 54, so the three-square MOVE_3 spin reaches the last space.
        addPlayers(54, 20);
        open(new Intent(RuntimeEnvironment.getApplication(), GameBoardActivity.class));   // saves
        RRApplication.GameManager = new RRGameManager(RuntimeEnvironment.getApplication());  // app restarted

        Activity game = openGameScreen();
        // The fresh manager finds the saved game, so Resume is enabled.
        assertTrue(game.findViewById(R.id.resumeButton).isEnabled());
        Activity board = open(click(game, R.id.resumeButton));
        // The restored state matches what was saved: two players, their squares, and fries as the
        // second piece.
        assertEquals(2, gm().numberOfPlayers());
        assertEquals(54, gm().players.get(0).boardPosition);
        assertEquals(20, gm().players.get(1).boardPosition);
        assertEquals(GamePiece.GAME_PIECE_FRIES, gm().players.get(1).gamePiece);

        board = open(spin(board, MOVE_3));
        Dialog winner = drawUntilDialog(board);
        assertEquals("WINNER", text(winner, R.id.alertTitleTextView));
        assertEquals("Player 1", text(winner, R.id.resultRow1TextView));
        // With a single winner only the first result row is shown; the second is INVISIBLE, so it
        // still keeps its space.
        assertEquals(View.INVISIBLE, winner.findViewById(R.id.resultRow2Layout).getVisibility());
        winner.findViewById(R.id.alertButton1).performClick();
        // Closing the winner dialog deletes the save, so nothing is loaded, and the main game
        // screen opens.
        assertFalse(gm().isLoaded());
        assertEquals(GameActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }
}
