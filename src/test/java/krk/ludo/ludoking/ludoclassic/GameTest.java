/*
 * Drives GameActivity through whole turns in Robolectric. The play helper sets the four players
 * and opens the screen. The put helper places a piece by moving its view into a cell and writing
 * the cell into its tag. The roll helper applies a value through the game's DiceRollTask, and
 * touch sends a down event to a cell as a player's tap would. Looper time advanced with Host.run
 * lets the spinner, the step animations and the turn handover finish. Checks read piece cells from
 * view tags, the game state stored in MyPrefs, played sounds and shown dialogs.
 */
package krk.ludo.ludoking.ludoclassic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;

import app.ads.AdManager;
import app.ads.ImageHolder;

/**
 * Jobs 7, 8 and 9: the game screen, the rules it plays by, its saved state and its controls. Rolls are
 * applied with the game's own DiceRollTask and moves made by touching cells. View frames can step the
 * looper clock a little past a timer, so each run leaves some room.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    static final PlayerInfo.PlayerType H = PlayerInfo.PlayerType.human, A = PlayerInfo.PlayerType.ai,
            N = PlayerInfo.PlayerType.none;
    static final char[] COLOURS = {'g', 'r', 'b', 'y'};
    /**
     * Indexed as COLOURS: green starts on cell 1 and ends on home cell 74, red starts on 41 and
     * ends on 72.
     */
    static final int[] START = {1, 41, 34, 66}, HOME = {74, 72, 75, 73};
    Context app;
    SharedPreferences prefs;
    GameActivity a;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        new MainMenuTest().reset();
        // Both singletons are cleared, so each test gets a new game screen and a SoundPlayer with
        // a new SoundPool whose played list starts empty.
        GameActivity.instance = null;
        SoundPlayer.instance = null;
    }

    /** Sets the players as ChooseActivity's Play leaves them, opens the game and lets the first turn be given. */
    GameActivity play(PlayerInfo.PlayerType... types) {
        GameSettings game = GameSettings.getInstance();
        String[] names = {"dona", "carol", "nara", "liz"};
        for (int i = 0; i < 4; i++) {
            game.players[i].type = types[i];
            // A player set to none gets an empty name, as ChooseActivity leaves it.
            game.players[i].name = types[i] == N ? "" : names[i];
        }
        game.resumeSavedGame = false;
        a = (GameActivity) Host.open(new Intent(app, GameActivity.class));
        Host.run(1100);
        return a;
    }

    ImageHolder[] pieces(int colour) {
        // Indexed as COLOURS: 0 green, 1 red, 2 blue, 3 yellow.
        return new ImageHolder[][]{a.greenPieces, a.redPieces, a.bluePieces, a.yellowPieces}[colour];
    }

    /** Puts a piece on a cell, its view and its tag, as the board keeps them. */
    void put(ImageHolder piece, int cell) {
        ((ViewGroup) piece.image.getParent()).removeView(piece.image);
        // Both the parent view and the tag change; at reads the cell back from the tag with
        // parseInt.
        a.cells[cell].addView(piece.image);
        piece.image.setTag("" + cell);
    }

    static int at(ImageHolder piece) {
        return Integer.parseInt("" + piece.image.getTag());
    }

    /** Applies a roll as the dice task does when the spinner stops. */
    void roll(int value) {
        // The task stops spinnerAnimation when it applies the roll, so one must be set before it
        // runs outside the button's flow.
        a.spinnerAnimation = new AnimationDrawable();
        a.new DiceRollTask(value, new boolean[]{true}).run();
    }

    void touch(int cell) {
        // A single ACTION_DOWN is enough, because a cell acts on the down event.
        a.cells[cell].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Fails with the text that was looked for, instead of an index error on an empty list.
        assertFalse(text, found.isEmpty());
        return found.get(0);
    }

    static View shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    View screen() {
        return a.getWindow().getDecorView();
    }

    /** Job 7: a human rolls with the button, the roll lands after the spinner, the piece glows and a touch moves it. */
    @Test
    public void humanRollsThenTouchesAGlowingPiece() {
        play(H, N, N, N);
        assertEquals('g', a.currentTurn);
        put(a.greenPieces[0], 2);
        a.rollButton.performClick();
        Host.run(1400);
        // After 1400 ms the spinner is still turning and no value is set; by 1500 ms the roll has
        // landed.
        assertEquals(0, a.diceValue);
        Host.run(100);
        int d = a.diceValue;
        assertTrue(d >= 1 && d <= 6);
        assertEquals(R.drawable.z_glow, shadowOf(a.cells[2].getBackground()).getCreatedFromResId());
        // Cell 76 is a green base cell, reachable only on a 6, when a piece may leave base.
        assertEquals(d == 6, a.reachable[76]);
        touch(2);
        Host.run(1200);
        // Green's landing cell from cell 2 for each roll: a roll of 1 lands on 3, and a roll of 5
        // picks index 4, cell 48. Cell numbers are not in track order, so the track jumps from 5
        // to 51.
        int to = new int[]{3, 4, 5, 51, 48, 45}[d - 1];
        assertEquals(to, at(a.greenPieces[0]));
        assertEquals(a.cells[to], a.greenPieces[0].image.getParent());
    }

    /** From its start cell each colour goes round the shared track into its own column and home in 56 steps. */
    @Test
    public void trackTakesEachColourIntoItsOwnColumn() {
        // Only built, not created: nextCellIndex needs no views, but it depends on currentTurn,
        // which is set for each colour.
        a = Robolectric.buildActivity(GameActivity.class).get();
        for (int c = 0; c < 4; c++) {
            a.currentTurn = COLOURS[c];
            int cell = START[c];
            for (int step = 1; step < 56; step++) {
                cell = a.nextCellIndex(cell);
                assertTrue(COLOURS[c] + " step " + step + " at " + cell, cell < 72);
            }
            // After 55 track steps the 56th step reaches home, and home maps to itself, so a piece
            // there never moves on.
            assertEquals(HOME[c], a.nextCellIndex(cell));
            assertEquals(HOME[c], a.nextCellIndex(HOME[c]));
        }
    }

    /** A piece leaves base only on a 6, and lands on its colour's start cell. */
    @Test
    public void baseIsLeftOnlyOnASixOntoTheStartCell() {
        play(H, H, H, H);
        for (int c = 0; c < 4; c++) {
            a.currentTurn = COLOURS[c];
            ImageHolder piece = pieces(c)[0];
            int base = at(piece);
            roll(5);
            touch(base);
            assertEquals(base, at(piece));
            roll(6);
            touch(base);
            assertEquals(START[c], at(piece));
        }
    }

    /** From each cell of each home column a roll past home is refused and the exact roll is allowed. */
    @Test
    public void homeColumnRefusesAnOvershoot() {
        play(H, H, H, H);
        // Each colour's home column, farthest from home first: from column[c][k] the exact roll is
        // 5 - k. For example, green on 8 (k = 1) is refused a 5 and allowed a 4.
        int[][] column = {{7, 8, 9, 10, 11}, {40, 43, 46, 49, 52}, {28, 27, 26, 25, 24}, {67, 64, 61, 58, 55}};
        for (int c = 0; c < 4; c++) {
            a.currentTurn = COLOURS[c];
            ImageHolder piece = pieces(c)[0];
            for (int k = 0; k < 5; k++) {
                put(piece, column[c][k]);
                // One more than the exact roll overshoots home.
                roll(6 - k);
                assertFalse(a.reachable[column[c][k]]);
                touch(column[c][k]);
                assertEquals(column[c][k], at(piece));
                roll(5 - k);
                assertTrue(a.reachable[column[c][k]]);
            }
            // The loop's last roll was a 1 on the column's final cell, so this touch moves the
            // piece home.
            touch(column[c][4]);
            Host.run(100);
            assertEquals(HOME[c], at(piece));
        }
    }

    /** A capture sends every piece of the other colour there to a free base cell, but not on its start cell. */
    @Test
    public void captureSendsPiecesToBaseExceptOnTheirStartCell() {
        play(H, H, N, N);
        a.currentTurn = 'g';
        // Two red pieces sit on 3, which is not red's start, and one sits on red's start cell 41.
        put(a.redPieces[0], 3);
        put(a.redPieces[1], 3);
        put(a.redPieces[2], 41);
        put(a.greenPieces[0], 1);
        put(a.greenPieces[1], 38);
        // Two steps from cell 1 pass cell 2 and land on 3, where the two red pieces are.
        roll(2);
        touch(1);
        Host.run(400);
        assertEquals(3, at(a.greenPieces[0]));
        // The captured pieces take free base cells in order, 80 then 81.
        assertEquals(80, at(a.redPieces[0]));
        assertEquals(81, at(a.redPieces[1]));
        assertEquals(a.cells[81], a.redPieces[1].image.getParent());
        assertTrue(shadowOf(a.soundPlayer.soundPool).wasResourcePlayed(R.raw.capture));

        a.currentTurn = 'g';
        roll(1);
        touch(38);
        Host.run(50);
        assertEquals(41, at(a.greenPieces[1]));
        // The red piece on its own start cell 41 is not captured, so both colours share that cell.
        assertEquals(41, at(a.redPieces[2]));
    }

    /** Four pieces home win: RateDialog names the winner, the point is shown and saved, and closing it resets the board. */
    @Test
    public void fourPiecesHomeWinAPointAndANewBoard() {
        prefs.edit().putString("AllFull", "admob").putBoolean("isAFullShow", true).commit();
        // With AllFull set to admob, the full-screen switch on and an ad pending, the game loads a
        // full ad, which shows after the second win.
        AdManager.fullAdShowPending = true; // so the game's prepareFullAd loads an ad
        play(H, N, N, N);
        for (int round = 1; round <= 2; round++) {
            a.currentTurn = 'g';
            // Three pieces are already home on 74, and one is on 11, one step from home, so a 1
            // wins.
            for (int i = 0; i < 4; i++) put(a.greenPieces[i], i == 0 ? 11 : 74);
            roll(1);
            touch(11);
            Host.run(100);
            Dialog win = ShadowDialog.getLatestDialog();
            assertTrue(win instanceof RateDialog);
            assertEquals("DONA WIN!!!", ((TextView) find(shown(), "WIN")).getText().toString());
            assertEquals("" + round, a.greenPointsView.getText().toString());
            // The score is saved under player 0's key and grows to 2 in the second round.
            assertEquals(round, prefs.getInt("GameStatePlayer_0_Score", 0));

            // Round one presses Rate us and round two presses OK, so both buttons are covered.
            find(shown(), round == 1 ? "Rate us!!!" : "OK").performClick();
            Host.run(10);
            assertFalse(win.isShowing());
            // The new board puts piece 0 back on base cell 77 and piece 1 on base cell 76.
            assertEquals(77, at(a.greenPieces[0]));
            assertEquals(a.cells[76], a.greenPieces[1].image.getParent());
            Dialog after = ShadowDialog.getLatestDialog();
            if (round == 1) {
                // Rate us starts the store intent for this package, and no other dialog follows.
                assertEquals("market://details?id=" + app.getPackageName(), Host.nextStarted().getDataString());
                assertTrue(after == win);
            } else {
                assertNotSame(win, after);
                assertTrue(after.isShowing());
                find(shown(), "Ad");
            }
        }
    }

    /** The computer moves out of base first, then a piece that reaches home, then one not on its start cell; a 6 rolls again. */
    @Test
    public void computerChoosesItsMove() {
        play(H, H, N, N);
        a.game.players[0].type = A;
        int[][] cases = { // roll, the four green pieces' cells, which piece moves, where to
                {3, 2, 9, 77, 76, 1, 74},
                {2, 1, 4, 9, 76, 1, 51},
                {6, 2, 77, 74, 74, 1, 1}};
        for (int[] c : cases) {
            // Waits out the computer's turn before the next case is set up.
            Host.run(1300); // the turn passes to red, a human, and stays there
            a.currentTurn = 'g';
            for (int i = 0; i < 4; i++) put(a.greenPieces[i], c[1 + i]);
            roll(c[0]);
            assertEquals(View.INVISIBLE, a.rollButton.getVisibility());
            // The wait grows with the roll: a 3 waits 1300 + 400 + 200 = 1900 ms.
            Host.run(1300 + (c[0] - 1) * 200 + 200);
            assertEquals(c[6], at(a.greenPieces[c[5]]));
        }
        // After the 6 the computer rolls again, so the dice show the spinner and no value yet.
        assertEquals(0, a.diceValue);
        assertTrue(a.diceImage.getBackground() instanceof AnimationDrawable);
    }

    /** Turns skip colours set to none; a roll nothing can use passes the turn, a 6 rolls again, another roll passes; the computer rolls by itself. */
    @Test
    public void turnsSkipNoneAndASixRollsAgain() {
        play(H, N, H, H);
        a.game.players[3].type = A;
        a.currentTurn = 'g';
        roll(5);
        Host.run(1100);
        // Green's 5 can move nothing out of base, so the turn skips red, set to none, and goes to
        // blue.
        assertEquals('b', a.currentTurn);
        roll(6);
        // A 6 moves the blue piece from base cell 89 onto blue's start cell 34.
        touch(89);
        Host.run(1300);
        assertEquals(34, at(a.bluePieces[0]));
        assertEquals('b', a.currentTurn);
        assertEquals(6, a.diceValue);
        // The 6 keeps the turn with blue, and the roll button stays shown for another roll.
        assertEquals(View.VISIBLE, a.rollButton.getVisibility());
        roll(2);
        touch(34);
        Host.run(1500);
        assertEquals('y', a.currentTurn);
        assertEquals(0, a.diceValue);
        // Yellow is the computer: its roll button hides, and it starts rolling by itself with no
        // value yet.
        assertEquals(View.INVISIBLE, a.rollButton.getVisibility());
    }

    /** Job 8: a human move is saved before it is made; Undo goes back to it; Resume restores the whole game. */
    @Test
    public void humanMoveIsSavedUndoneAndResumed() {
        play(H, N, H, N);
        a.currentTurn = 'g';
        a.bluePoints = 2;
        put(a.greenPieces[0], 2);
        put(a.greenPieces[1], 12);
        roll(3);
        touch(2);
        touch(12); // one move a roll: the other glowing piece stays
        // The saved state has green piece 0 still on 2 and the turn still green, so it was written
        // before the piece moved.
        assertEquals("2", prefs.getString("GameState_greens_place_0", ""));
        assertEquals("g", prefs.getString("GameStateTurnKey_99_Players", ""));
        // 1700 ms cover the three steps and the handover to blue, past red, which is set to none.
        Host.run(1700);
        assertEquals(5, at(a.greenPieces[0]));
        assertEquals(12, at(a.greenPieces[1]));
        assertEquals('b', a.currentTurn);

        find(screen(), "Undo").performClick();
        assertEquals('g', a.currentTurn);
        assertEquals(a.cells[2], a.greenPieces[0].image.getParent());

        // Resumed after a game in which blue sat out: the saved players and their pieces come back.
        GameSettings.getInstance().players[2].type = N;
        GameSettings.getInstance().players[2].name = "";
        GameSettings.getInstance().resumeSavedGame = true; // as MainActivity's Resume sets it
        a = (GameActivity) Host.open(new Intent(app, GameActivity.class));
        Host.run(1100);
        assertEquals('g', a.currentTurn);
        assertEquals(a.cells[2], a.greenPieces[0].image.getParent());
        // Blue piece 1 comes back to its base cell 88.
        assertEquals(a.cells[88], a.bluePieces[1].image.getParent());
        assertEquals("nara", a.game.players[2].name);
        assertEquals(N, a.game.players[1].type);
        // The bluePoints value set before the save is restored as well.
        assertEquals("2", a.bluePointsView.getText().toString());
    }

    /** Job 9: dice and move sounds play while the switch is on and none while off; off is saved and outlives a restart. */
    @Test
    public void soundSwitchIsObeyedAndKept() {
        play(H, N, N, N);
        ShadowSoundPool pool = shadowOf(a.soundPlayer.soundPool);
        put(a.greenPieces[0], 2);
        // The first pass has sound on; Sound is then pressed, and the second pass must stay
        // silent.
        for (boolean on : new boolean[]{true, false}) {
            a.rollButton.performClick();
            Host.run(1500);
            // Touches wherever the piece now stands, since the first pass moved it.
            touch(at(a.greenPieces[0]));
            // 2200 ms cover a move of up to six steps and the handover.
            Host.run(2200);
            assertEquals(on, pool.wasResourcePlayed(R.raw.dice_roll));
            assertEquals(on, pool.wasResourcePlayed(R.raw.move));
            pool.clearPlayed();
            if (on) find(screen(), "Sound").performClick();
        }
        assertFalse(prefs.getBoolean("SoundOnKey", true));
        assertEquals(R.drawable.btn_snd_off, shadowOf(a.soundButton.getBackground()).getCreatedFromResId());

        // Clearing GameSettings makes the next screen read the settings again from MyPrefs, as
        // after a restart.
        GameSettings.instance = null;
        Host.open(new Intent(app, MainActivity.class));
        assertFalse(GameSettings.getInstance().soundOn);
    }

    /** Job 9: New asks "Restart Game" and Yes resets the board; Exit and Back ask "Exit Dialog": No stays, Yes saves and leaves. */
    @Test
    public void newGameAndExitAskFirst() {
        play(H, N, N, N);
        put(a.greenPieces[0], 2);
        find(screen(), "New").performClick();
        find(shown(), "Restart Game");
        find(shown(), "No").performClick();
        // No leaves the board as it was.
        assertEquals(2, at(a.greenPieces[0]));
        find(screen(), "New").performClick();
        find(shown(), "Yes").performClick();
        // Yes resets the board, so the piece is back on base cell 77.
        assertEquals(77, at(a.greenPieces[0]));
        Host.run(1300); // the new board's first turn

        put(a.greenPieces[0], 3);
        find(screen(), "Exit").performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        find(shown(), "Exit Dialog");
        find(shown(), "No").performClick();
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
        // No on the exit dialog saves nothing.
        assertFalse(prefs.contains("GameState_greens_place_0"));

        a.onBackPressed();
        find(shown(), "Exit Dialog");
        find(shown(), "Yes").performClick();
        assertTrue(a.isFinishing());
        // Yes saves the piece's cell 3 before the screen finishes.
        assertEquals("3", prefs.getString("GameState_greens_place_0", ""));
    }

    /** Job 9: LockBanner "admob" with isABanShow puts a banner into ad_container, over the board where it stands; "none" hides it. */
    @Test
    public void bannerFollowsLockBanner() {
        prefs.edit().putString("LockBanner", "admob").putBoolean("isABanShow", true).commit();
        ViewGroup ad = play(H, N, N, N).findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        int[] withBanner = new int[2];
        // The first cell's window position is recorded with the banner shown.
        a.cells[0].getLocationInWindow(withBanner);
        prefs.edit().putString("LockBanner", "none").commit();
        ad = play(H, N, N, N).findViewById(R.id.ad_container);
        assertEquals(View.GONE, ad.getVisibility());
        int[] without = new int[2];
        a.cells[0].getLocationInWindow(without);
        // The position is the same with and without the banner, so the banner lies over the board
        // rather than pushing it down.
        assertArrayEquals(without, withBanner);
    }
}
