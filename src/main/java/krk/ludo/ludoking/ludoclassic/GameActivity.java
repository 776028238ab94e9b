/*
 * Runs a four-color race board game on 92 cell layouts. Each piece is an ImageView whose tag holds
 * its cell index as text, and those tags, not the view tree, record where pieces stand. A turn
 * goes from rollDice to DiceRollTask 1500 ms later, which marks movable pieces; a human then taps
 * a lit cell in onTouch, while a computer goes through scheduleComputerRoll, playAiMove,
 * computeMoves and chooseMove, and both paths end in moveToken. moveToken sends captured pieces
 * back, walks the mover with nextCellIndex one step per stepDelay and posts MoveFinishTask, whose
 * finishTurn redraws the board from the tags, checks for a win and either rolls again on a six or
 * passes the turn through nextPlayer. currentTurn, diceValue, occupancy and reachable are shared
 * by all these steps and are changed between Handler posts, while turn, pieces, types and scores
 * are kept in the MyPrefs preferences for resuming and undo.
 */
package krk.ludo.ludoking.ludoclassic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import com.google.android.gms.ads.AdSize;
import dialogs.alert.ActionAlignment;
import dialogs.alert.ActionStyle;
import dialogs.alert.AlertBuilder;
import dialogs.alert.AlertStyle;
import app.ads.AdManager;
import app.ads.ImageHolder;
import app.ads.PieceView;

/**
 * Handles every cell touch itself as the touch listener, and keeps all game state in the fields
 * below.
 */
public class GameActivity extends Activity implements View.OnTouchListener {
	/**
	 * Reused buffer for getLocationOnScreen in animateToken, so each step doesn't allocate a new
	 * array.
	 */
	int[] location = new int[2];
	/**
	 * Index i holds the layout with id cell_(i+1): 0–71 are the track and home columns, 72–75 the
	 * home cells (red 72, yellow 73, green 74, blue 75), and 76–91 the bases (green 76–79, red
	 * 80–83, yellow 84–87, blue 88–91).
	 */
	RelativeLayout[] cells;
	/**
	 * One shared view in drawLayer, shown for the length of one step while the real piece is
	 * hidden.
	 */
	PieceView movingPiece;
	SoundPlayer soundPlayer;
	TextView greenPointsView, yellowPointsView;

	/**
	 * Per cell either 'e' for empty or the color char of a piece on it; rebuilt from the tags by
	 * refreshOccupancy, so it is stale after any tag change until refreshed again.
	 */
	char[] occupancy;
	/**
	 * Shared settings; players[0] to players[3] stand for green, red, blue and yellow in every
	 * lookup in this class.
	 */
	GameSettings game = GameSettings.getInstance();
	/**
	 * Sizes cells, occupancy and reachable, and must match the 92 bindings in bindCellViews.
	 */
	int cellCount = 92;
	int cellWidth;
	/**
	 * Step count for the current move; 0 while the dice spins and 1 to 6 once DiceRollTask has set
	 * it.
	 */
	int diceValue = 0;
	/**
	 * Set by loadSavedGame when a nonempty saved turn is found; nothing in this class sets it back
	 * to false.
	 */
	boolean resumed = false;

	ImageHolder[] redPieces, bluePieces, greenPieces, yellowPieces;

	/**
	 * Computer move options; computeMoves appends to it, so playAiMove empties it before each use.
	 */
	ArrayList<PieceHolder> plannedMoves = new ArrayList<>();

	/**
	 * Milliseconds per step; it also times MoveEndTask and, through the step count,
	 * MoveFinishTask.
	 */
	int stepDelay = 200;
	TextView redPointsView;
	TextView bluePointsView;

	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	/**
	 * One of 'g', 'r', 'b', 'y'; nextCellIndex, the highlight and capture rules all read it, so it
	 * must name the color that is moving.
	 */
	char currentTurn = 'r';

	/**
	 * True for a cell whose piece may move with the current roll; set by highlightMovablePieces
	 * and read by computeTargetCell, which is what limits taps to lit cells.
	 */
	boolean[] reachable;
	ImageView diceImage;
	LinearLayout.LayoutParams cellParams;
	AnimationDrawable spinnerAnimation;

	Button rollButton, turnButton;
	Button soundButton;
	/**
	 * Set in onCreate to the latest instance.
	 */
	public static GameActivity instance;
	AdManager adManager;

	RelativeLayout rootLayout;

	/**
	 * Moves the piece on fromCell to toCell, which callers get from computeTargetCell, and ends by
	 * posting MoveFinishTask. A human's position is saved first, so btnUndoClicked's loadSavedGame
	 * goes back to just before this move.
	 */
	private void moveToken(int fromCell, int toCell, ImageView piece) {
		boolean hasCapture = false;
		if (isHumanPlayer(currentTurn))
			saveGame();

		// One move per roll: the marks are cleared, so no other piece can be touched while this
		// one moves.
		clearHighlights();
		// The capture test below reads occupancy[toCell]; the mover's tag still names fromCell
		// here, so toCell shows whoever stood there before the move.
		refreshOccupancy();

		// An opponent's piece is captured unless it stands on its own start cell
		if (currentTurn != occupancy[toCell] && occupancy[toCell] != 'e'
				&& (occupancy[toCell] != 'g' || toCell != 1) && (occupancy[toCell] != 'r' || toCell != 41)
				&& (occupancy[toCell] != 'y' || toCell != 66) && (occupancy[toCell] != 'b' || toCell != 34)) {
			// Every piece of the victim's color on toCell is sent back to base; findEmptyBaseCell
			// refreshes occupancy each time, so two red pieces on 44 go to 80 and then 81. Only
			// tags change here, and finishTurn later redraws the views from them.
			ImageHolder[] victims = null;
			if (occupancy[toCell] == 'g') victims = greenPieces;
			else if (occupancy[toCell] == 'r') victims = redPieces;
			else if (occupancy[toCell] == 'b') victims = bluePieces;
			else if (occupancy[toCell] == 'y') victims = yellowPieces;
			for (int i = 0; i < 4; i++) {
				// Tags are set as strings, so "" + tag and parseInt read the cell index back.
				int position = Integer.parseInt("" + victims[i].image.getTag());
				if (position == toCell) {
					victims[i].image.setTag(Integer.valueOf(findEmptyBaseCell(occupancy[toCell])));
					hasCapture = true;
				}
			}
		}

		// A move onto the mover's own start cell comes from base, since computeTargetCell maps
		// base cells there and the nextCellIndex route of each color doesn't pass its own start
		// again; it is shown as one jump instead of a walk.
		boolean safeZone = (currentTurn == 'g' && toCell == 1) || (currentTurn == 'r' && toCell == 41)
				|| (currentTurn == 'y' && toCell == 66) || (currentTurn == 'b' && toCell == 34);
		if (safeZone) {
			try {
				// A failed removal is ignored so the add below still runs.
				cells[fromCell].removeView(piece);
			} catch (Exception e) {

			}
			// The tag must be set along with the view, because later redraws and rules read the
			// tag, not the parent.
			cells[toCell].addView(piece, cellParams);
			piece.setTag("" + toCell);
			animateToken(currentTurn, piece, cells[toCell], cells[fromCell]);
			soundPlayer.playMove();
		} else animateMoveStep(0, fromCell, piece);

		// Steps run at 0, stepDelay, 2·stepDelay and so on, so with a roll of 4 and stepDelay 200
		// the last step runs at 600 ms and the finish at 50 + 3·200 = 650 ms. A jump from base
		// finishes after 50 ms.
		int delay = 50;
		if(!safeZone) delay += (diceValue - 1) * stepDelay;

		try {
			MoveFinishTask task = new MoveFinishTask(hasCapture);
			new Handler().postDelayed(task, delay);
		} catch (Exception e) {

		}
	}

	/**
	 * Passes the turn through nextPlayer after turnDelay, 1100 ms, so the dice or the last move
	 * stays visible; if posting fails the turn does not advance.
	 */
	private void scheduleTurnAdvance() {
		try {
			TurnAdvancer nextTurn = new TurnAdvancer();
			new Handler().postDelayed(nextTurn, turnDelay);
		} catch (Exception e) {

		}
	}

	/**
	 * True when all four pieces of the current color carry that color's home cell as tag (green
	 * 74, red 72, yellow 73, blue 75); finishTurn checks it after every move. currentTurn must be
	 * one of the four color chars.
	 */
	private boolean allPiecesAtHome() {
		ImageHolder[] pieces = null;
		int targetIndex = -1;
		if (currentTurn == 'g') {
			pieces = greenPieces;
			targetIndex = 74;
		} else if (currentTurn == 'r') {
			pieces = redPieces;
			targetIndex = 72;
		} else if (currentTurn == 'y') {
			pieces = yellowPieces;
			targetIndex = 73;
		} else if (currentTurn == 'b') {
			pieces = bluePieces;
			targetIndex = 75;
		}

		boolean allReached = true;
		for (int i = 0; i < 4; i++) {
			int position = Integer.parseInt("" + pieces[i].image.getTag());
			if (position != targetIndex) allReached = false;
		}
		return allReached;
	}

	/**
	 * Marks in reachable and lights with z_glow each cell holding a current-color piece that may
	 * move with diceValue, in three passes per color: base pieces on a six, then each piece
	 * neither in base nor home, then home-column pieces are unmarked and recolored when the roll
	 * would pass the home cell. Any exception, such as a null piece array, is swallowed and the
	 * marks stay as far as they got.
	 */
	private void highlightMovablePieces() {
		try {
			if (currentTurn == 'g' && greenPieces != null && greenPieces.length == 4) {
				int position1 = Integer.parseInt("" + greenPieces[0].image.getTag());
				int position2 = Integer.parseInt("" + greenPieces[1].image.getTag());
				int position3 = Integer.parseInt("" + greenPieces[2].image.getTag());
				int position4 = Integer.parseInt("" + greenPieces[3].image.getTag());

				// Only the flags are reset; glow from an earlier call stays on screen until
				// paintCellColors repaints.
				clearHighlights();

				// Leaving base needs a six, which computeTargetCell then turns into a move to
				// start cell 1.
				if ((position1 == 77 || position1 == 76 || position1 == 79 || position1 == 78) && diceValue == 6) {
					cells[position1].setBackgroundResource(R.drawable.z_glow);
					reachable[position1] = true;
				}
				if ((position2 == 77 || position2 == 76 || position2 == 79 || position2 == 78) && diceValue == 6) {
					cells[position2].setBackgroundResource(R.drawable.z_glow);
					reachable[position2] = true;
				}
				if ((position3 == 77 || position3 == 76 || position3 == 79 || position3 == 78) && diceValue == 6) {
					cells[position3].setBackgroundResource(R.drawable.z_glow);
					reachable[position3] = true;
				}
				if ((position4 == 77 || position4 == 76 || position4 == 79 || position4 == 78) && diceValue == 6) {
					cells[position4].setBackgroundResource(R.drawable.z_glow);
					reachable[position4] = true;
				}

				// Outside the home column no roll can pass 74: cell 6 is exactly six steps away (6
				// → 7 → 8 → 9 → 10 → 11 → 74) and every earlier cell is farther.
				if (position1 != 77 && position1 != 76 && position1 != 79 && position1 != 78 && position1 != 74) {
					cells[position1].setBackgroundResource(R.drawable.z_glow);
					reachable[position1] = true;
				}
				if (position2 != 77 && position2 != 76 && position2 != 79 && position2 != 78 && position2 != 74) {
					cells[position2].setBackgroundResource(R.drawable.z_glow);
					reachable[position2] = true;
				}
				if (position3 != 77 && position3 != 76 && position3 != 79 && position3 != 78 && position3 != 74) {
					cells[position3].setBackgroundResource(R.drawable.z_glow);
					reachable[position3] = true;
				}
				if (position4 != 77 && position4 != 76 && position4 != 79 && position4 != 78 && position4 != 74) {
					cells[position4].setBackgroundResource(R.drawable.z_glow);
					reachable[position4] = true;
				}

				// Cell 7 is five steps from 74, so a 6 would walk past the home cell; cell 11 is
				// one step away and takes only a 1. The square color is painted back over the glow
				// set above.
				if ((position1 == 7 && diceValue > 5) || (position1 == 8 && diceValue > 4)
						|| (position1 == 9 && diceValue > 3) || (position1 == 10 && diceValue > 2)
						|| (position1 == 11 && diceValue > 1)) {
					reachable[position1] = false;
					cells[position1].setBackgroundResource(R.drawable.z_square_green);
				}
				if ((position2 == 7 && diceValue > 5) || (position2 == 8 && diceValue > 4)
						|| (position2 == 9 && diceValue > 3) || (position2 == 10 && diceValue > 2)
						|| (position2 == 11 && diceValue > 1)) {
					reachable[position2] = false;
					cells[position2].setBackgroundResource(R.drawable.z_square_green);
				}
				if ((position3 == 7 && diceValue > 5) || (position3 == 8 && diceValue > 4)
						|| (position3 == 9 && diceValue > 3) || (position3 == 10 && diceValue > 2)
						|| (position3 == 11 && diceValue > 1)) {
					reachable[position3] = false;
					cells[position3].setBackgroundResource(R.drawable.z_square_green);
				}
				if ((position4 == 7 && diceValue > 5) || (position4 == 8 && diceValue > 4)
						|| (position4 == 9 && diceValue > 3) || (position4 == 10 && diceValue > 2)
						|| (position4 == 11 && diceValue > 1)) {
					reachable[position4] = false;
					cells[position4].setBackgroundResource(R.drawable.z_square_green);
				}

			} else if (currentTurn == 'r' && redPieces != null && redPieces.length == 4) {
				int position1 = Integer.parseInt("" + redPieces[0].image.getTag());
				int position2 = Integer.parseInt("" + redPieces[1].image.getTag());
				int position3 = Integer.parseInt("" + redPieces[2].image.getTag());
				int position4 = Integer.parseInt("" + redPieces[3].image.getTag());

				clearHighlights();

				// Red follows the same three passes with base cells 80–83, home cell 72 and the
				// home column 40, 43, 46, 49, 52, where nextCellIndex moves by three.
				if ((position1 == 81 || position1 == 80 || position1 == 83 || position1 == 82) && diceValue == 6) {
					cells[position1].setBackgroundResource(R.drawable.z_glow);
					reachable[position1] = true;
				}
				if ((position2 == 81 || position2 == 80 || position2 == 83 || position2 == 82) && diceValue == 6) {
					cells[position2].setBackgroundResource(R.drawable.z_glow);
					reachable[position2] = true;
				}
				if ((position3 == 81 || position3 == 80 || position3 == 83 || position3 == 82) && diceValue == 6) {
					cells[position3].setBackgroundResource(R.drawable.z_glow);
					reachable[position3] = true;
				}
				if ((position4 == 81 || position4 == 80 || position4 == 83 || position4 == 82) && diceValue == 6) {
					cells[position4].setBackgroundResource(R.drawable.z_glow);
					reachable[position4] = true;
				}

				if (position1 != 81 && position1 != 80 && position1 != 83 && position1 != 82 && position1 != 72) {
					cells[position1].setBackgroundResource(R.drawable.z_glow);
					reachable[position1] = true;
				}
				if (position2 != 81 && position2 != 80 && position2 != 83 && position2 != 82 && position2 != 72) {
					cells[position2].setBackgroundResource(R.drawable.z_glow);
					reachable[position2] = true;
				}
				if (position3 != 81 && position3 != 80 && position3 != 83 && position3 != 82 && position3 != 72) {
					cells[position3].setBackgroundResource(R.drawable.z_glow);
					reachable[position3] = true;
				}
				if (position4 != 81 && position4 != 80 && position4 != 83 && position4 != 82 && position4 != 72) {
					cells[position4].setBackgroundResource(R.drawable.z_glow);
					reachable[position4] = true;
				}

				// Cell 40 is five steps from 72 (40 → 43 → 46 → 49 → 52 → 72), so the limits match
				// the green ones.
				if ((position1 == 40 && diceValue > 5) || (position1 == 43 && diceValue > 4)
						|| (position1 == 46 && diceValue > 3) || (position1 == 49 && diceValue > 2)
						|| (position1 == 52 && diceValue > 1)) {
					reachable[position1] = false;
					cells[position1].setBackgroundResource(R.drawable.z_square_red);
				}
				if ((position2 == 40 && diceValue > 5) || (position2 == 43 && diceValue > 4)
						|| (position2 == 46 && diceValue > 3) || (position2 == 49 && diceValue > 2)
						|| (position2 == 52 && diceValue > 1)) {
					reachable[position2] = false;
					cells[position2].setBackgroundResource(R.drawable.z_square_red);
				}
				if ((position3 == 40 && diceValue > 5) || (position3 == 43 && diceValue > 4)
						|| (position3 == 46 && diceValue > 3) || (position3 == 49 && diceValue > 2)
						|| (position3 == 52 && diceValue > 1)) {
					reachable[position3] = false;
					cells[position3].setBackgroundResource(R.drawable.z_square_red);
				}
				if ((position4 == 40 && diceValue > 5) || (position4 == 43 && diceValue > 4)
						|| (position4 == 46 && diceValue > 3) || (position4 == 49 && diceValue > 2)
						|| (position4 == 52 && diceValue > 1)) {
					reachable[position4] = false;
					cells[position4].setBackgroundResource(R.drawable.z_square_red);
				}

			} else if (currentTurn == 'b' && bluePieces != null && bluePieces.length == 4) {
				int position1 = Integer.parseInt("" + bluePieces[0].image.getTag());
				int position2 = Integer.parseInt("" + bluePieces[1].image.getTag());
				int position3 = Integer.parseInt("" + bluePieces[2].image.getTag());
				int position4 = Integer.parseInt("" + bluePieces[3].image.getTag());

				clearHighlights();

				// Blue uses base cells 88–91, home cell 75 and the home column from 28 down to 24.
				if ((position1 == 89 || position1 == 88 || position1 == 90 || position1 == 91) && diceValue == 6) {
					cells[position1].setBackgroundResource(R.drawable.z_glow);
					reachable[position1] = true;
				}
				if ((position2 == 89 || position2 == 88 || position2 == 90 || position2 == 91) && diceValue == 6) {
					cells[position2].setBackgroundResource(R.drawable.z_glow);
					reachable[position2] = true;
				}
				if ((position3 == 89 || position3 == 88 || position3 == 90 || position3 == 91) && diceValue == 6) {
					cells[position3].setBackgroundResource(R.drawable.z_glow);
					reachable[position3] = true;
				}
				if ((position4 == 89 || position4 == 88 || position4 == 90 || position4 == 91) && diceValue == 6) {
					cells[position4].setBackgroundResource(R.drawable.z_glow);
					reachable[position4] = true;
				}

				if (position1 != 89 && position1 != 88 && position1 != 90 && position1 != 91 && position1 != 75) {
					cells[position1].setBackgroundResource(R.drawable.z_glow);
					reachable[position1] = true;
				}
				if (position2 != 89 && position2 != 88 && position2 != 90 && position2 != 91 && position2 != 75) {
					cells[position2].setBackgroundResource(R.drawable.z_glow);
					reachable[position2] = true;
				}
				if (position3 != 89 && position3 != 88 && position3 != 90 && position3 != 91 && position3 != 75) {
					cells[position3].setBackgroundResource(R.drawable.z_glow);
					reachable[position3] = true;
				}
				if (position4 != 89 && position4 != 88 && position4 != 90 && position4 != 91 && position4 != 75) {
					cells[position4].setBackgroundResource(R.drawable.z_glow);
					reachable[position4] = true;
				}

				// Cell 28 is five steps from 75 (28 → 27 → 26 → 25 → 24 → 75).
				if ((position1 == 28 && diceValue > 5) || (position1 == 27 && diceValue > 4)
						|| (position1 == 26 && diceValue > 3) || (position1 == 25 && diceValue > 2)
						|| (position1 == 24 && diceValue > 1)) {
					reachable[position1] = false;
					cells[position1].setBackgroundResource(R.drawable.z_square_blue);
				}
				if ((position2 == 28 && diceValue > 5) || (position2 == 27 && diceValue > 4)
						|| (position2 == 26 && diceValue > 3) || (position2 == 25 && diceValue > 2)
						|| (position2 == 24 && diceValue > 1)) {
					reachable[position2] = false;
					cells[position2].setBackgroundResource(R.drawable.z_square_blue);
				}
				if ((position3 == 28 && diceValue > 5) || (position3 == 27 && diceValue > 4)
						|| (position3 == 26 && diceValue > 3) || (position3 == 25 && diceValue > 2)
						|| (position3 == 24 && diceValue > 1)) {
					reachable[position3] = false;
					cells[position3].setBackgroundResource(R.drawable.z_square_blue);
				}
				if ((position4 == 28 && diceValue > 5) || (position4 == 27 && diceValue > 4)
						|| (position4 == 26 && diceValue > 3) || (position4 == 25 && diceValue > 2)
						|| (position4 == 24 && diceValue > 1)) {
					reachable[position4] = false;
					cells[position4].setBackgroundResource(R.drawable.z_square_blue);
				}

			} else if (currentTurn == 'y' && yellowPieces != null && yellowPieces.length == 4) {
				int position1 = Integer.parseInt("" + yellowPieces[0].image.getTag());
				int position2 = Integer.parseInt("" + yellowPieces[1].image.getTag());
				int position3 = Integer.parseInt("" + yellowPieces[2].image.getTag());
				int position4 = Integer.parseInt("" + yellowPieces[3].image.getTag());

				clearHighlights();

				// Yellow uses base cells 84–87, home cell 73 and the home column 67, 64, 61, 58,
				// 55.
				if ((position1 == 85 || position1 == 84 || position1 == 87 || position1 == 86) && diceValue == 6) {
					cells[position1].setBackgroundResource(R.drawable.z_glow);
					reachable[position1] = true;
				}
				if ((position2 == 85 || position2 == 84 || position2 == 87 || position2 == 86) && diceValue == 6) {
					cells[position2].setBackgroundResource(R.drawable.z_glow);
					reachable[position2] = true;
				}
				if ((position3 == 85 || position3 == 84 || position3 == 87 || position3 == 86) && diceValue == 6) {
					cells[position3].setBackgroundResource(R.drawable.z_glow);
					reachable[position3] = true;
				}
				if ((position4 == 85 || position4 == 84 || position4 == 87 || position4 == 86) && diceValue == 6) {
					cells[position4].setBackgroundResource(R.drawable.z_glow);
					reachable[position4] = true;
				}

				if (position1 != 85 && position1 != 84 && position1 != 87 && position1 != 86 && position1 != 73) {
					cells[position1].setBackgroundResource(R.drawable.z_glow);
					reachable[position1] = true;
				}
				if (position2 != 85 && position2 != 84 && position2 != 87 && position2 != 86 && position2 != 73) {
					cells[position2].setBackgroundResource(R.drawable.z_glow);
					reachable[position2] = true;
				}
				if (position3 != 85 && position3 != 84 && position3 != 87 && position3 != 86 && position3 != 73) {
					cells[position3].setBackgroundResource(R.drawable.z_glow);
					reachable[position3] = true;
				}
				if (position4 != 85 && position4 != 84 && position4 != 87 && position4 != 86 && position4 != 73) {
					cells[position4].setBackgroundResource(R.drawable.z_glow);
					reachable[position4] = true;
				}

				// Cell 67 is five steps from 73 (67 → 64 → 61 → 58 → 55 → 73).
				if ((position1 == 67 && diceValue > 5) || (position1 == 64 && diceValue > 4)
						|| (position1 == 61 && diceValue > 3) || (position1 == 58 && diceValue > 2)
						|| (position1 == 55 && diceValue > 1)) {
					reachable[position1] = false;
					cells[position1].setBackgroundResource(R.drawable.z_square_yellow);
				}
				if ((position2 == 67 && diceValue > 5) || (position2 == 64 && diceValue > 4)
						|| (position2 == 61 && diceValue > 3) || (position2 == 58 && diceValue > 2)
						|| (position2 == 55 && diceValue > 1)) {
					reachable[position2] = false;
					cells[position2].setBackgroundResource(R.drawable.z_square_yellow);
				}
				if ((position3 == 67 && diceValue > 5) || (position3 == 64 && diceValue > 4)
						|| (position3 == 61 && diceValue > 3) || (position3 == 58 && diceValue > 2)
						|| (position3 == 55 && diceValue > 1)) {
					reachable[position3] = false;
					cells[position3].setBackgroundResource(R.drawable.z_square_yellow);
				}
				if ((position4 == 67 && diceValue > 5) || (position4 == 64 && diceValue > 4)
						|| (position4 == 61 && diceValue > 3) || (position4 == 58 && diceValue > 2)
						|| (position4 == 55 && diceValue > 1)) {
					reachable[position4] = false;
					cells[position4].setBackgroundResource(R.drawable.z_square_yellow);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Runs once a move's animation is over. A full home ends the round in showWinDialog and posts
	 * no further turn; otherwise any roll but a six passes the turn, and on a six a human gets the
	 * roll button back while a computer rolls at once.
	 */
	private void finishTurn() {
		// addStackIndicators calls placePieceViews, which is where captured pieces appear back in
		// base, since moveToken only changed their tags.
		addStackIndicators();
		clearHighlights();
		// Repainting wipes the glow left on lit cells that were not moved.
		paintCellColors();

		if (allPiecesAtHome()) {
			showWinDialog(currentTurn);
			return;
		}
		if (diceValue != 6) {
			scheduleTurnAdvance();
			return;
		}
		if (isHumanPlayer(currentTurn)) {
			rollButton.setVisibility(View.VISIBLE);
			diceImage.setVisibility(View.INVISIBLE);
			return;
		}
		rollDice();
	}

	/**
	 * Advances currentTurn in the fixed order green, red, blue, yellow, skipping players of type
	 * none; when the other three are all none the turn stays with the same color.
	 */
	private void nextPlayer() {
		// Shown for every player first; for a computer, rollDice hides it again right away.
		rollButton.setVisibility(View.VISIBLE);

		if (currentTurn == 'g') {
			if (game.players[1].type != PlayerInfo.PlayerType.none) currentTurn = 'r';
			else if (game.players[2].type != PlayerInfo.PlayerType.none) currentTurn = 'b';
			else if (game.players[3].type != PlayerInfo.PlayerType.none) currentTurn = 'y';
		} else if (currentTurn == 'r') {
			if (game.players[2].type != PlayerInfo.PlayerType.none) currentTurn = 'b';
			else if (game.players[3].type != PlayerInfo.PlayerType.none) currentTurn = 'y';
			else if (game.players[0].type != PlayerInfo.PlayerType.none) currentTurn = 'g';
		} else if (currentTurn == 'b') {
			if (game.players[3].type != PlayerInfo.PlayerType.none) currentTurn = 'y';
			else if (game.players[0].type != PlayerInfo.PlayerType.none) currentTurn = 'g';
			else if (game.players[1].type != PlayerInfo.PlayerType.none) currentTurn = 'r';
		} else if (currentTurn == 'y') {
			if (game.players[0].type != PlayerInfo.PlayerType.none) currentTurn = 'g';
			else if (game.players[1].type != PlayerInfo.PlayerType.none) currentTurn = 'r';
			else if (game.players[2].type != PlayerInfo.PlayerType.none) currentTurn = 'b';
		}
		// Only computer players roll here; a human's turn waits for the roll button.
		if ((currentTurn == 'g' && game.players[0].type == PlayerInfo.PlayerType.ai)
				|| (currentTurn == 'r' && game.players[1].type == PlayerInfo.PlayerType.ai)
				|| (currentTurn == 'b' && game.players[2].type == PlayerInfo.PlayerType.ai)
				|| (currentTurn == 'y' && game.players[3].type == PlayerInfo.PlayerType.ai)) {

			rollDice();
		}
		updateTurnIndicator();
	}

	/**
	 * Redraws the board from the tags: all cells are emptied, stack badges included, then each
	 * piece of every active color is added to the cell its tag names. Emptying first is needed
	 * because a view can have only one parent. Every active piece must have a valid cell index as
	 * tag.
	 */
	private void placePieceViews() {
		for (int i = 0; i < cellCount; i++)
			cells[i].removeAllViews();
		for (int i = 0; i < 4; i++) {
			if (game.players[0].type != PlayerInfo.PlayerType.none) {
				int position = Integer.parseInt("" + greenPieces[i].image.getTag());
				cells[position].addView(greenPieces[i].image, cellParams);
			}
			if (game.players[1].type != PlayerInfo.PlayerType.none) {
				int position = Integer.parseInt("" + redPieces[i].image.getTag());
				cells[position].addView(redPieces[i].image, cellParams);
			}
			if (game.players[2].type != PlayerInfo.PlayerType.none) {
				int position = Integer.parseInt("" + bluePieces[i].image.getTag());
				cells[position].addView(bluePieces[i].image, cellParams);
			}
			if (game.players[3].type != PlayerInfo.PlayerType.none) {
				int position = Integer.parseInt("" + yellowPieces[i].image.getTag());
				cells[position].addView(yellowPieces[i].image, cellParams);
			}
		}
	}

	/**
	 * Picks the computer's move by priority: a move onto the color's start cell, then a move
	 * reaching the home cell, then the first move that doesn't start on the start cell. Green with
	 * options 3 → 42 and 77 → 1 takes 77 → 1 in the first pass.
	 */
	private PieceHolder chooseMove() {
		PieceHolder option = null;

		for (int i = 0; i < plannedMoves.size(); i++) {
			option = plannedMoves.get(i);
			if (currentTurn == 'g') {
				if (option.toCell == 1) return option;
			} else if (currentTurn == 'r') {
				if (option.toCell == 41) return option;
			} else if (currentTurn == 'b') {
				if (option.toCell == 34) return option;
			} else if (currentTurn == 'y') {
				if (option.toCell == 66) return option;
			}
		}

		for (int i = 0; i < plannedMoves.size(); i++) {
			option = plannedMoves.get(i);
			if (currentTurn == 'g') {
				if (option.toCell == 74) return option;
			} else if (currentTurn == 'r') {
				if (option.toCell == 72) return option;
			} else if (currentTurn == 'b') {
				if (option.toCell == 75) return option;
			} else if (currentTurn == 'y') {
				if (option.toCell == 73) return option;
			}
		}

		// A piece on its start cell is left there if another piece can move; with only start-cell
		// moves, such as green 1 → 5 on a 4, the loop ends and the last option is returned, or
		// null for an empty list.
		for (int i = 0; i < plannedMoves.size(); i++) {
			option = plannedMoves.get(i);
			if (currentTurn == 'g') {
				if (option.fromCell != 1) return option;
			} else if (currentTurn == 'r') {
				if (option.fromCell != 41) return option;
			} else if (currentTurn == 'b') {
				if (option.fromCell != 34) return option;
			} else if (currentTurn == 'y') {
				if (option.fromCell != 66) return option;
			}
		}
		return option;
	}

	/**
	 * Returns the first empty base cell of color turner in a fixed order (green 77, 76, 79, 78;
	 * red 80–83; yellow 85, 84, 86, 87; blue 88–91), or -1 when all four are taken or turner is no
	 * color char. Refreshing occupancy here is what gives each captured piece its own cell.
	 */
	private int findEmptyBaseCell(char turner) {
		refreshOccupancy();

		if (turner == 'g') {
			if (occupancy[77] == 'e') return 77;
			if (occupancy[76] == 'e') return 76;
			if (occupancy[79] == 'e') return 79;
			if (occupancy[78] == 'e') return 78;
		}

		if (turner == 'r') {
			if (occupancy[80] == 'e') return 80;
			if (occupancy[81] == 'e') return 81;
			if (occupancy[82] == 'e') return 82;
			if (occupancy[83] == 'e') return 83;
		}

		if (turner == 'y') {
			if (occupancy[85] == 'e') return 85;
			if (occupancy[84] == 'e') return 84;
			if (occupancy[86] == 'e') return 86;
			if (occupancy[87] == 'e') return 87;
		}

		if (turner == 'b') {
			if (occupancy[88] == 'e') return 88;
			if (occupancy[89] == 'e') return 89;
			if (occupancy[90] == 'e') return 90;
			if (occupancy[91] == 'e') return 91;
		}
		return -1;
	}

	/**
	 * Builds one PieceHolder per lit cell for the computer: highlightMovablePieces fills
	 * reachable, computeTargetCell gives the target, and the view is the current-color piece found
	 * on that cell. Several own pieces on one cell give one option, holding the last of them in
	 * the array. The list is appended to, so the caller must empty it first.
	 */
	private void computeMoves() {
		refreshOccupancy();

		ImageHolder[] pieces = null;
		if (currentTurn == 'g') pieces = greenPieces;
		else if (currentTurn == 'r') pieces = redPieces;
		else if (currentTurn == 'y') pieces = yellowPieces;
		else if (currentTurn == 'b') pieces = bluePieces;

		highlightMovablePieces();

		for (int i = 0; i < cellCount; i++) {
			if (reachable[i]) {
				int targetCell = computeTargetCell(i);
				if (targetCell != -1) {
					PieceHolder option = new PieceHolder();
					option.fromCell = i;
					option.toCell = targetCell;

					for (int j = 0; j < 4; j++)
						if (Integer.parseInt("" + pieces[j].image.getTag()) == i) option.imageView = pieces[j].image;

					plannedMoves.add(option);
				}
			}
		}
		// Removes the glow the highlight pass painted; the reachable flags stay set for moveToken
		// to clear.
		paintCellColors();
	}

	/**
	 * Returns the cell a piece on fromCell reaches with diceValue, or -1 when fromCell isn't lit
	 * or currentTurn is no color char. A base cell goes straight to the color's start cell
	 * whatever the roll, and any other cell is walked diceValue steps: green on 5 with a 3 goes 5
	 * → 51 → 48 → 45.
	 */
	private int computeTargetCell(int fromCell) {
		if (currentTurn == 'g') {
			if (!reachable[fromCell]) return -1;
			if (fromCell == 77 || fromCell == 76 || fromCell == 79 || fromCell == 78) return 1;
			int step = fromCell;
			for (int j = 0; j < diceValue; j++)
				step = nextCellIndex(step);
			return step;
		} else if (currentTurn == 'r') {
			if (!reachable[fromCell]) return -1;
			if (fromCell == 80 || fromCell == 81 || fromCell == 82 || fromCell == 83) return 41;
			int step = fromCell;
			for (int j = 0; j < diceValue; j++)
				step = nextCellIndex(step);
			return step;
		} else if (currentTurn == 'b') {
			if (!reachable[fromCell]) return -1;
			if (fromCell == 88 || fromCell == 89 || fromCell == 90 || fromCell == 91) return 34;
			int step = fromCell;
			for (int j = 0; j < diceValue; j++)
				step = nextCellIndex(step);
			return step;
		} else if (currentTurn == 'y') {
			if (!reachable[fromCell]) return -1;
			if (fromCell == 84 || fromCell == 85 || fromCell == 86 || fromCell == 87) return 66;
			int step = fromCell;
			for (int j = 0; j < diceValue; j++)
				step = nextCellIndex(step);
			return step;
		}
		return -1;
	}

	/**
	 * Binds index i to the layout cell_(i+1); cells must already hold cellCount slots.
	 */
	private void bindCellViews() {
		cells[0] = (RelativeLayout) findViewById(R.id.cell_1);
		cells[1] = (RelativeLayout) findViewById(R.id.cell_2);
		cells[2] = (RelativeLayout) findViewById(R.id.cell_3);
		cells[3] = (RelativeLayout) findViewById(R.id.cell_4);
		cells[4] = (RelativeLayout) findViewById(R.id.cell_5);
		cells[5] = (RelativeLayout) findViewById(R.id.cell_6);
		cells[6] = (RelativeLayout) findViewById(R.id.cell_7);
		cells[7] = (RelativeLayout) findViewById(R.id.cell_8);
		cells[8] = (RelativeLayout) findViewById(R.id.cell_9);
		cells[9] = (RelativeLayout) findViewById(R.id.cell_10);
		cells[10] = (RelativeLayout) findViewById(R.id.cell_11);
		cells[11] = (RelativeLayout) findViewById(R.id.cell_12);
		cells[12] = (RelativeLayout) findViewById(R.id.cell_13);
		cells[13] = (RelativeLayout) findViewById(R.id.cell_14);
		cells[14] = (RelativeLayout) findViewById(R.id.cell_15);
		cells[15] = (RelativeLayout) findViewById(R.id.cell_16);
		cells[16] = (RelativeLayout) findViewById(R.id.cell_17);
		cells[17] = (RelativeLayout) findViewById(R.id.cell_18);
		cells[18] = (RelativeLayout) findViewById(R.id.cell_19);
		cells[19] = (RelativeLayout) findViewById(R.id.cell_20);
		cells[20] = (RelativeLayout) findViewById(R.id.cell_21);
		cells[21] = (RelativeLayout) findViewById(R.id.cell_22);
		cells[22] = (RelativeLayout) findViewById(R.id.cell_23);
		cells[23] = (RelativeLayout) findViewById(R.id.cell_24);
		cells[24] = (RelativeLayout) findViewById(R.id.cell_25);
		cells[25] = (RelativeLayout) findViewById(R.id.cell_26);
		cells[26] = (RelativeLayout) findViewById(R.id.cell_27);
		cells[27] = (RelativeLayout) findViewById(R.id.cell_28);
		cells[28] = (RelativeLayout) findViewById(R.id.cell_29);
		cells[29] = (RelativeLayout) findViewById(R.id.cell_30);
		cells[30] = (RelativeLayout) findViewById(R.id.cell_31);
		cells[31] = (RelativeLayout) findViewById(R.id.cell_32);
		cells[32] = (RelativeLayout) findViewById(R.id.cell_33);
		cells[33] = (RelativeLayout) findViewById(R.id.cell_34);
		cells[34] = (RelativeLayout) findViewById(R.id.cell_35);
		cells[35] = (RelativeLayout) findViewById(R.id.cell_36);
		cells[36] = (RelativeLayout) findViewById(R.id.cell_37);
		cells[37] = (RelativeLayout) findViewById(R.id.cell_38);
		cells[38] = (RelativeLayout) findViewById(R.id.cell_39);
		cells[39] = (RelativeLayout) findViewById(R.id.cell_40);
		cells[40] = (RelativeLayout) findViewById(R.id.cell_41);
		cells[41] = (RelativeLayout) findViewById(R.id.cell_42);
		cells[42] = (RelativeLayout) findViewById(R.id.cell_43);
		cells[43] = (RelativeLayout) findViewById(R.id.cell_44);
		cells[44] = (RelativeLayout) findViewById(R.id.cell_45);
		cells[45] = (RelativeLayout) findViewById(R.id.cell_46);
		cells[46] = (RelativeLayout) findViewById(R.id.cell_47);
		cells[47] = (RelativeLayout) findViewById(R.id.cell_48);
		cells[48] = (RelativeLayout) findViewById(R.id.cell_49);
		cells[49] = (RelativeLayout) findViewById(R.id.cell_50);
		cells[50] = (RelativeLayout) findViewById(R.id.cell_51);
		cells[51] = (RelativeLayout) findViewById(R.id.cell_52);
		cells[52] = (RelativeLayout) findViewById(R.id.cell_53);
		cells[53] = (RelativeLayout) findViewById(R.id.cell_54);
		cells[54] = (RelativeLayout) findViewById(R.id.cell_55);
		cells[55] = (RelativeLayout) findViewById(R.id.cell_56);
		cells[56] = (RelativeLayout) findViewById(R.id.cell_57);
		cells[57] = (RelativeLayout) findViewById(R.id.cell_58);
		cells[58] = (RelativeLayout) findViewById(R.id.cell_59);
		cells[59] = (RelativeLayout) findViewById(R.id.cell_60);
		cells[60] = (RelativeLayout) findViewById(R.id.cell_61);
		cells[61] = (RelativeLayout) findViewById(R.id.cell_62);
		cells[62] = (RelativeLayout) findViewById(R.id.cell_63);
		cells[63] = (RelativeLayout) findViewById(R.id.cell_64);
		cells[64] = (RelativeLayout) findViewById(R.id.cell_65);
		cells[65] = (RelativeLayout) findViewById(R.id.cell_66);
		cells[66] = (RelativeLayout) findViewById(R.id.cell_67);
		cells[67] = (RelativeLayout) findViewById(R.id.cell_68);
		cells[68] = (RelativeLayout) findViewById(R.id.cell_69);
		cells[69] = (RelativeLayout) findViewById(R.id.cell_70);
		cells[70] = (RelativeLayout) findViewById(R.id.cell_71);
		cells[71] = (RelativeLayout) findViewById(R.id.cell_72);
		cells[72] = (RelativeLayout) findViewById(R.id.cell_73);
		cells[73] = (RelativeLayout) findViewById(R.id.cell_74);
		cells[74] = (RelativeLayout) findViewById(R.id.cell_75);
		cells[75] = (RelativeLayout) findViewById(R.id.cell_76);
		cells[76] = (RelativeLayout) findViewById(R.id.cell_77);
		cells[77] = (RelativeLayout) findViewById(R.id.cell_78);
		cells[78] = (RelativeLayout) findViewById(R.id.cell_79);
		cells[79] = (RelativeLayout) findViewById(R.id.cell_80);
		cells[80] = (RelativeLayout) findViewById(R.id.cell_81);
		cells[81] = (RelativeLayout) findViewById(R.id.cell_82);
		cells[82] = (RelativeLayout) findViewById(R.id.cell_83);
		cells[83] = (RelativeLayout) findViewById(R.id.cell_84);
		cells[84] = (RelativeLayout) findViewById(R.id.cell_85);
		cells[85] = (RelativeLayout) findViewById(R.id.cell_86);
		cells[86] = (RelativeLayout) findViewById(R.id.cell_87);
		cells[87] = (RelativeLayout) findViewById(R.id.cell_88);
		cells[88] = (RelativeLayout) findViewById(R.id.cell_89);
		cells[89] = (RelativeLayout) findViewById(R.id.cell_90);
		cells[90] = (RelativeLayout) findViewById(R.id.cell_91);
		cells[91] = (RelativeLayout) findViewById(R.id.cell_92);

		// Each cell's tag is its index as text, which onTouch parses to know which cell was
		// tapped.
		for (int i = 0; i < cellCount; i++) {
			cells[i].setTag("" + i);
			cells[i].setOnTouchListener(this);
		}
	}

	/**
	 * Creates four piece views for every color, so a saved game that restores a color now set to
	 * none still finds its pieces; every other use is guarded by the player's type. The tag "-1"
	 * means not yet placed; placeHomePieces or loadSavedGame replace it.
	 */
	private void createPieceViews() {
		greenPieces = new ImageHolder[4];
		for (int i = 0; i < 4; i++) {
			greenPieces[i] = new ImageHolder();
			greenPieces[i].image = new ImageView(this);
			greenPieces[i].image.setBackgroundResource(R.drawable.z_green);
			greenPieces[i].image.setTag("-1");
		}
		redPieces = new ImageHolder[4];
		for (int i = 0; i < 4; i++) {
			redPieces[i] = new ImageHolder();
			redPieces[i].image = new ImageView(this);
			redPieces[i].image.setBackgroundResource(R.drawable.z_red);
			redPieces[i].image.setTag("-1");
		}
		bluePieces = new ImageHolder[4];
		for (int i = 0; i < 4; i++) {
			bluePieces[i] = new ImageHolder();
			bluePieces[i].image = new ImageView(this);
			bluePieces[i].image.setBackgroundResource(R.drawable.z_blue);
			bluePieces[i].image.setTag("-1");
		}
		yellowPieces = new ImageHolder[4];
		for (int i = 0; i < 4; i++) {
			yellowPieces[i] = new ImageHolder();
			yellowPieces[i].image = new ImageView(this);
			yellowPieces[i].image.setBackgroundResource(R.drawable.z_yellow);
			yellowPieces[i].image.setTag("-1");
		}
	}

	/**
	 * Saves when a human is to move, then sets exiting, which stops scheduleComputerRoll from
	 * posting and playAiMove from moving, requests an interstitial through onAdsClosed and closes
	 * the activity.
	 */
	private void onExitConfirmed(DialogInterface d, int id) {
		d.dismiss();

		if (isHumanPlayer(currentTurn)) saveGame();

		exiting = true;
		onAdsClosed();

		finish();
	}

	private static void dismissExitDialog(DialogInterface d, int id) {
		d.dismiss();
	}

	/**
	 * Starts a new round through resetGame, keeping the scores, then requests an interstitial.
	 */
	private void onRestartConfirmed(DialogInterface d, int id) {
		d.dismiss();
		resetGame();

		onAdsClosed();
	}

	private static void dismissRestartDialog(DialogInterface d, int id) {
		d.dismiss();
	}

	/**
	 * Player panels; highlightActivePanel lights the one whose turn it is.
	 */
	LinearLayout redLayout, blueLayout, greenLayout;
	LinearLayout yellowLayout;

	ImageView redPlayerAvatar, greenPlayerAvatar, yellowPlayerAvatar, bluePlayerAvatar;

	/**
	 * Picks the banner source from the LockBanner preference: admob, adx, or ad-adx, which swaps
	 * between them using the stored LockBannerAds flag, whose default true makes the first call
	 * use loadBannerAd. Any other value, including the default none, hides the container.
	 */
	private void showBannerAd(RelativeLayout llParent) {
		if (prefs.getString("LockBanner", "none").equals("admob")) {
			adManager.loadBannerAd(GameActivity.this, llParent, AdSize.BANNER, false);
		} else if (prefs.getString("LockBanner", "none").equals("adx")) {
			adManager.loadAxBannerAd(GameActivity.this, llParent, AdSize.BANNER, false);

		} else if (prefs.getString("LockBanner", "none").equals("ad-adx")) {

			// Alternate between the two banner sources on each launch
			if (prefs.getBoolean("LockBannerAds", true)) {

				adManager.loadBannerAd(GameActivity.this, llParent, AdSize.BANNER, false);
				prefsEditor.putBoolean("LockBannerAds", false);

			} else {

				adManager.loadAxBannerAd(GameActivity.this, llParent, AdSize.BANNER, false);
				prefsEditor.putBoolean("LockBannerAds", true);
			}
			prefsEditor.commit();
			prefsEditor.apply();

		} else {

			llParent.setVisibility(View.GONE);
		}
	}

	/**
	 * Preloads the fullscreen ad named by the AllFull preference; ad-adx prepares both sources,
	 * one of which showInterstitialAd then picks. Any other value loads nothing.
	 */
	private void showFullscreenAd() {
		if (prefs.getString("AllFull", "none").equals("admob")) {
			adManager.prepareFullAd(GameActivity.this, GameActivity.this);

		} else if (prefs.getString("AllFull", "none").equals("adx")) {

			adManager.prepareAxFullAd(GameActivity.this, GameActivity.this);

		} else if (prefs.getString("AllFull", "none").equals("ad-adx")) {
			adManager.prepareFullAd(GameActivity.this, GameActivity.this);
			adManager.prepareAxFullAd(GameActivity.this, GameActivity.this);

		}
	}

	/**
	 * Restores turn, names, player types, piece tags and scores from the keys saveGame writes,
	 * applying each value only when its key exists. Types are read before tags, so a color
	 * restored as none keeps its current tags. btnUndoClicked also calls this to return to the
	 * snapshot taken before the last human move.
	 */
	private void loadSavedGame() {
		SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		if (prefs.contains("GameStateTurnKey_99_Players")) {
			String sTurn = prefs.getString("GameStateTurnKey_99_Players", "");
			// Any nonempty saved turn counts as a resumed game.
			if (!sTurn.equals("")) resumed = true;

			// saveGame stores the turn as a single char, so contains matches that char; a value
			// holding none of the four leaves currentTurn as it was.
			if (sTurn.contains("g")) currentTurn = 'g';
			else if (sTurn.contains("r")) currentTurn = 'r';
			else if (sTurn.contains("b")) currentTurn = 'b';
			else if (sTurn.contains("y")) currentTurn = 'y';

			updateTurnIndicator();
		}

		if (prefs.contains("GameStatePlayer_0_Name")) {
			game.players[0].name = prefs.getString("GameStatePlayer_0_Name", "");
		}
		if (prefs.contains("GameStatePlayer_1_Name")) {
			game.players[1].name = prefs.getString("GameStatePlayer_1_Name", "");
		}
		if (prefs.contains("GameStatePlayer_2_Name")) {
			game.players[2].name = prefs.getString("GameStatePlayer_2_Name", "");
		}
		if (prefs.contains("GameStatePlayer_3_Name")) {
			game.players[3].name = prefs.getString("GameStatePlayer_3_Name", "");
		}
		if (prefs.contains("GameState_0_Type")) {
			String type = prefs.getString("GameState_0_Type", "");

			if (type.equals("none")) game.players[0].type = PlayerInfo.PlayerType.none;
			else if (type.equals("ai")) game.players[0].type = PlayerInfo.PlayerType.ai;
			else if (type.equals("human")) game.players[0].type = PlayerInfo.PlayerType.human;
		}
		if (prefs.contains("GameState_1_Type")) {
			String type = prefs.getString("GameState_1_Type", "");

			if (type.equals("none")) game.players[1].type = PlayerInfo.PlayerType.none;
			else if (type.equals("ai")) game.players[1].type = PlayerInfo.PlayerType.ai;
			else if (type.equals("human")) game.players[1].type = PlayerInfo.PlayerType.human;
		}
		if (prefs.contains("GameState_2_Type")) {
			String type = prefs.getString("GameState_2_Type", "");

			if (type.equals("none")) game.players[2].type = PlayerInfo.PlayerType.none;
			else if (type.equals("ai")) game.players[2].type = PlayerInfo.PlayerType.ai;
			else if (type.equals("human")) game.players[2].type = PlayerInfo.PlayerType.human;
		}
		if (prefs.contains("GameState_3_Type")) {
			String type = prefs.getString("GameState_3_Type", "");

			if (type.equals("none")) game.players[3].type = PlayerInfo.PlayerType.none;
			else if (type.equals("ai")) game.players[3].type = PlayerInfo.PlayerType.ai;
			else if (type.equals("human")) game.players[3].type = PlayerInfo.PlayerType.human;
		}

		// Positions come back as the same strings saveGame wrote, so the later parseInt calls read
		// them as cell indexes.
		if (game.players[0].type != PlayerInfo.PlayerType.none) {
			if (prefs.contains("GameState_greens_place_0")) {
				String pos = prefs.getString("GameState_greens_place_0", "");
				greenPieces[0].image.setTag(pos);
			}
			if (prefs.contains("GameState_greens_place_1")) {
				String pos = prefs.getString("GameState_greens_place_1", "");
				greenPieces[1].image.setTag(pos);
			}
			if (prefs.contains("GameState_greens_place_2")) {
				String pos = prefs.getString("GameState_greens_place_2", "");
				greenPieces[2].image.setTag(pos);
			}
			if (prefs.contains("GameState_greens_place_3")) {
				String pos = prefs.getString("GameState_greens_place_3", "");
				greenPieces[3].image.setTag(pos);
			}
		}
		if (game.players[1].type != PlayerInfo.PlayerType.none) {
			if (prefs.contains("GameState_reds_place_0")) {
				String pos = prefs.getString("GameState_reds_place_0", "");
				redPieces[0].image.setTag(pos);
			}
			if (prefs.contains("GameState_reds_place_1")) {
				String pos = prefs.getString("GameState_reds_place_1", "");
				redPieces[1].image.setTag(pos);
			}
			if (prefs.contains("GameState_reds_place_2")) {
				String pos = prefs.getString("GameState_reds_place_2", "");
				redPieces[2].image.setTag(pos);
			}
			if (prefs.contains("GameState_reds_place_3")) {
				String pos = prefs.getString("GameState_reds_place_3", "");
				redPieces[3].image.setTag(pos);
			}
		}
		if (game.players[3].type != PlayerInfo.PlayerType.none) {
			if (prefs.contains("GameState_yellows_place_0")) {
				String pos = prefs.getString("GameState_yellows_place_0", "");
				yellowPieces[0].image.setTag(pos);
			}
			if (prefs.contains("GameState_yellows_place_1")) {
				String pos = prefs.getString("GameState_yellows_place_1", "");
				yellowPieces[1].image.setTag(pos);
			}
			if (prefs.contains("GameState_yellows_place_2")) {
				String pos = prefs.getString("GameState_yellows_place_2", "");
				yellowPieces[2].image.setTag(pos);
			}
			if (prefs.contains("GameState_yellows_place_3")) {
				String pos = prefs.getString("GameState_yellows_place_3", "");
				yellowPieces[3].image.setTag(pos);
			}
		}

		if (game.players[2].type != PlayerInfo.PlayerType.none) {
			if (prefs.contains("GameState_blues_place_0")) {
				String pos = prefs.getString("GameState_blues_place_0", "");
				bluePieces[0].image.setTag(pos);
			}
			if (prefs.contains("GameState_blues_place_1")) {
				String pos = prefs.getString("GameState_blues_place_1", "");
				bluePieces[1].image.setTag(pos);
			}
			if (prefs.contains("GameState_blues_place_2")) {
				String pos = prefs.getString("GameState_blues_place_2", "");
				bluePieces[2].image.setTag(pos);
			}
			if (prefs.contains("GameState_blues_place_3")) {
				String pos = prefs.getString("GameState_blues_place_3", "");
				bluePieces[3].image.setTag(pos);
			}
		}
		// The board is redrawn from the restored tags only when a turn was found; placePieceViews
		// empties all cells first, so after an undo the pieces leave the cells they had moved to.
		if (resumed) {
			placePieceViews();
			addStackIndicators();
		}

		// Scores go into both the counters and their labels, so the next addPoints continues from
		// the saved value.
		if (prefs.contains("GameStatePlayer_0_Score")) {
			greenPoints = prefs.getInt("GameStatePlayer_0_Score", 0);
			greenPointsView.setText("" + greenPoints);
		}
		if (prefs.contains("GameStatePlayer_1_Score")) {
			redPoints = prefs.getInt("GameStatePlayer_1_Score", 0);
			redPointsView.setText("" + redPoints);
		}
		if (prefs.contains("GameStatePlayer_2_Score")) {
			bluePoints = prefs.getInt("GameStatePlayer_2_Score", 0);
			bluePointsView.setText("" + bluePoints);
		}
		if (prefs.contains("GameStatePlayer_3_Score")) {
			yellowPoints = prefs.getInt("GameStatePlayer_3_Score", 0);
			yellowPointsView.setText("" + yellowPoints);
		}
	}

	/**
	 * Wins in this activity, passed to RateDialog each time.
	 */
	int winCount = 0;
	int redPoints = 0;
	int bluePoints = 0;
	int greenPoints = 0;
	int yellowPoints = 0;
	/**
	 * Milliseconds before nextPlayer runs and before the board is shown in onCreate.
	 */
	int turnDelay = 1100;
	/**
	 * Once true, computer rolls are no longer posted and playAiMove no longer moves.
	 */
	boolean exiting = false;

	/**
	 * Walks a piece one cell per call: while stepIndex is below diceValue the view moves from
	 * fromCell to nextCellIndex(fromCell), the tag follows, and PieceStepTask is posted for the
	 * next step after stepDelay. With a roll of 3 from green cell 4 the calls go 4 → 5, 5 → 51, 51
	 * → 48, and the fourth call does nothing. diceValue must stay fixed until the walk ends; the
	 * next roll comes from MoveFinishTask, timed past the last step.
	 */
	private void animateMoveStep(int stepIndex, int fromCell, ImageView piece) {
		try {
			if (stepIndex < diceValue) {
				int nextCell = nextCellIndex(fromCell);

				try {
					cells[fromCell].removeView(piece);
				} catch (Exception e) {

				}
				cells[nextCell].addView(piece, cellParams);
				piece.setTag("" + nextCell);

				animateToken(currentTurn, piece, cells[nextCell], cells[fromCell]);
				soundPlayer.playMove();

				PieceStepTask nextStep = new PieceStepTask(stepIndex + 1, nextCell, piece);
				new Handler().postDelayed(nextStep, stepDelay);
			}
		} catch (Exception exception) {

		}
	}

	/**
	 * Hides the roll button so no one can roll during the computer's turn, and unless exiting
	 * posts TurnStarter 1300 ms later to play the move.
	 */
	private void scheduleComputerRoll() {
		rollButton.setVisibility(View.INVISIBLE);
		if (!exiting) try {
			TurnStarter delayedCall = new TurnStarter();
			new Handler().postDelayed(delayedCall, 1300);
		} catch (Exception e) {

		}
	}

	/**
	 * Plays a computer move: plannedMoves is emptied, rebuilt by computeMoves and ranked by
	 * chooseMove. The exiting check comes after the computation, so a closing activity still
	 * computes but moves nothing.
	 */
	private void playAiMove() {
		while (plannedMoves.size() > 0)
			plannedMoves.remove(0);

		// The dice stays visible while the computer moves, showing the roll it used.
		diceImage.setVisibility(View.VISIBLE);
		computeMoves();
		PieceHolder selection = chooseMove();

		if (exiting) return;

		if (selection == null) {
			if (plannedMoves.size() > 0) selection = plannedMoves.get(0);
			else return;
		}
		moveToken(selection.fromCell, selection.toCell, selection.imageView);
	}

	/**
	 * Starts a roll: the button hides, the dice shows its spinner, and the result, 1 to 6 from
	 * nextInt(6) + 1, is applied by DiceRollTask 1500 ms later. diceValue stays 0 until then, so
	 * the face and the marks change only in that task.
	 */
	private boolean rollDice() {
		try {
			System.gc();
		} catch (Exception e) {

		}
		// One-slot array shared with DiceRollTask, which sets it once the roll is known; at return
		// it still holds its starting value.
		boolean[] hasMovable = {true};
		Random rand = new Random();
		diceValue = 0;
		rollButton.setVisibility(View.INVISIBLE);

		if (!exiting) soundPlayer.playDiceRoll();

		int result = rand.nextInt(6) + 1;
		diceImage.setVisibility(View.VISIBLE);
		diceImage.setBackgroundResource(R.drawable.spinner);

		// The spinner drawable must be an AnimationDrawable for this cast; DiceRollTask stops it
		// later through this field.
		spinnerAnimation = (AnimationDrawable) diceImage.getBackground();
		spinnerAnimation.start();

		try {
			DiceRollTask task = new DiceRollTask(result, hasMovable);
			new Handler().postDelayed(task, 1500);
		} catch (Exception e) {

		}
		return hasMovable[0];
	}

	/**
	 * Writes the snapshot loadSavedGame reads: turn, four names, the tags of each active color's
	 * pieces, the four types as human, ai or none, and the four scores, each committed at once.
	 * Piece keys of a color set to none are not rewritten, so earlier values for it stay stored.
	 */
	private void saveGame() {
		// The occupancy refresh also fails early, before anything is written, if a piece tag is
		// not a valid cell index.
		refreshOccupancy();
		Editor editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor.putString("GameStateTurnKey_99_Players", "" + currentTurn);
		editor.commit();

		Editor editor0 = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor0.putString("GameStatePlayer_0_Name", "" + game.players[0].name);
		editor0.commit();

		Editor editor1 = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor1.putString("GameStatePlayer_1_Name", "" + game.players[1].name);
		editor1.commit();

		Editor editor2 = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor2.putString("GameStatePlayer_2_Name", "" + game.players[2].name);
		editor2.commit();

		Editor editor3 = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor3.putString("GameStatePlayer_3_Name", "" + game.players[3].name);
		editor3.commit();

		if (game.players[0].type != PlayerInfo.PlayerType.none) {
			Editor editor5 = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5.putString("GameState_greens_place_0", "" + greenPieces[0].image.getTag());
			editor5.commit();

			Editor editor5b = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5b.putString("GameState_greens_place_1", "" + greenPieces[1].image.getTag());
			editor5b.commit();

			Editor editor5c = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5c.putString("GameState_greens_place_2", "" + greenPieces[2].image.getTag());
			editor5c.commit();

			Editor editor5d = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5d.putString("GameState_greens_place_3", "" + greenPieces[3].image.getTag());
			editor5d.commit();
		}
		if (game.players[1].type != PlayerInfo.PlayerType.none) {
			Editor editor5 = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5.putString("GameState_reds_place_0", "" + redPieces[0].image.getTag());
			editor5.commit();

			Editor editor5b = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5b.putString("GameState_reds_place_1", "" + redPieces[1].image.getTag());
			editor5b.commit();

			Editor editor5c = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5c.putString("GameState_reds_place_2", "" + redPieces[2].image.getTag());
			editor5c.commit();

			Editor editor5d = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5d.putString("GameState_reds_place_3", "" + redPieces[3].image.getTag());
			editor5d.commit();
		}
		if (game.players[2].type != PlayerInfo.PlayerType.none) {
			Editor editor5 = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5.putString("GameState_blues_place_0", "" + bluePieces[0].image.getTag());
			editor5.commit();

			Editor editor5b = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5b.putString("GameState_blues_place_1", "" + bluePieces[1].image.getTag());
			editor5b.commit();

			Editor editor5c = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5c.putString("GameState_blues_place_2", "" + bluePieces[2].image.getTag());
			editor5c.commit();

			Editor editor5d = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5d.putString("GameState_blues_place_3", "" + bluePieces[3].image.getTag());
			editor5d.commit();
		}
		if (game.players[3].type != PlayerInfo.PlayerType.none) {
			Editor editor5 = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5.putString("GameState_yellows_place_0", "" + yellowPieces[0].image.getTag());
			editor5.commit();

			Editor editor5b = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5b.putString("GameState_yellows_place_1", "" + yellowPieces[1].image.getTag());
			editor5b.commit();

			Editor editor5c = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5c.putString("GameState_yellows_place_2", "" + yellowPieces[2].image.getTag());
			editor5c.commit();

			Editor editor5d = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor5d.putString("GameState_yellows_place_3", "" + yellowPieces[3].image.getTag());
			editor5d.commit();
		}
		String type = "";

		Editor editorA = null, editorB = null, editorC = null, editorD = null;
		if (game.players[0].type == PlayerInfo.PlayerType.human) type = "human";
		else if (game.players[0].type == PlayerInfo.PlayerType.ai) type = "ai";
		else if (game.players[0].type == PlayerInfo.PlayerType.none) type = "none";
		editorA = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editorA.putString("GameState_0_Type", "" + type);
		editorA.commit();

		if (game.players[1].type == PlayerInfo.PlayerType.human) type = "human";
		else if (game.players[1].type == PlayerInfo.PlayerType.ai) type = "ai";
		else if (game.players[1].type == PlayerInfo.PlayerType.none) type = "none";
		editorB = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editorB.putString("GameState_1_Type", "" + type);
		editorB.commit();

		if (game.players[2].type == PlayerInfo.PlayerType.human) type = "human";
		else if (game.players[2].type == PlayerInfo.PlayerType.ai) type = "ai";
		else if (game.players[2].type == PlayerInfo.PlayerType.none) type = "none";
		editorC = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editorC.putString("GameState_2_Type", "" + type);
		editorC.commit();

		if (game.players[3].type == PlayerInfo.PlayerType.human) type = "human";
		else if (game.players[3].type == PlayerInfo.PlayerType.ai) type = "ai";
		else if (game.players[3].type == PlayerInfo.PlayerType.none) type = "none";
		editorD = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editorD.putString("GameState_3_Type", "" + type);
		editorD.commit();

		// Scores go through the last editor again; each commit writes the value put just before
		// it.
		editorD.putInt("GameStatePlayer_0_Score", greenPoints);
		editorD.commit();
		editorD.putInt("GameStatePlayer_1_Score", redPoints);
		editorD.commit();
		editorD.putInt("GameStatePlayer_2_Score", bluePoints);
		editorD.commit();
		editorD.putInt("GameStatePlayer_3_Score", yellowPoints);
		editorD.commit();
	}

	/**
	 * Shows each active player's avatar from the drawable named "player" plus the player's name,
	 * looked up at run time, and a transparent glow for absent players. getIdentifier gives 0 for
	 * an unknown name, and a background resource of 0 leaves the view without a background.
	 */
	private void updateAvatars() {
		if (game.players[0].type != PlayerInfo.PlayerType.none) greenPlayerAvatar.setBackgroundResource(getResources()
				.getIdentifier("player" + game.players[0].name, "drawable", getPackageName()));
		else greenPlayerAvatar.setBackgroundResource(R.drawable.playerglow_transparent);

		if (game.players[1].type != PlayerInfo.PlayerType.none) redPlayerAvatar.setBackgroundResource(getResources()
				.getIdentifier("player" + game.players[1].name, "drawable", getPackageName()));
		else redPlayerAvatar.setBackgroundResource(R.drawable.playerglow_transparent);

		if (game.players[2].type != PlayerInfo.PlayerType.none) bluePlayerAvatar.setBackgroundResource(getResources()
				.getIdentifier("player" + game.players[2].name, "drawable", getPackageName()));
		else bluePlayerAvatar.setBackgroundResource(R.drawable.playerglow_transparent);

		if (game.players[3].type != PlayerInfo.PlayerType.none) yellowPlayerAvatar.setBackgroundResource(getResources()
				.getIdentifier("player" + game.players[3].name, "drawable", getPackageName()));
		else yellowPlayerAvatar.setBackgroundResource(R.drawable.playerglow_transparent);
	}

	/**
	 * Colors the turn button with the current color and lights that player's panel.
	 */
	private void updateTurnIndicator() {
		if (currentTurn == 'r') turnButton.setBackgroundResource(R.drawable.z_red);
		else if (currentTurn == 'g') turnButton.setBackgroundResource(R.drawable.z_green);
		else if (currentTurn == 'b') turnButton.setBackgroundResource(R.drawable.z_blue);
		else if (currentTurn == 'y') turnButton.setBackgroundResource(R.drawable.z_yellow);
		highlightActivePanel();
	}

	/**
	 * All four panels are reset first so only the current one glows; an unknown currentTurn leaves
	 * them all plain.
	 */
	private void highlightActivePanel() {
		yellowLayout.setBackgroundResource(R.drawable.playerglow_transparent);
		redLayout.setBackgroundResource(R.drawable.playerglow_transparent);
		greenLayout.setBackgroundResource(R.drawable.playerglow_transparent);
		blueLayout.setBackgroundResource(R.drawable.playerglow_transparent);

		LinearLayout layout;
		if (currentTurn == 'r') layout = redLayout;
		else if (currentTurn == 'b') layout = blueLayout;
		else if (currentTurn == 'y') layout = yellowLayout;
		else if (currentTurn == 'g') layout = greenLayout;
		else return;
		layout.setBackgroundResource(R.drawable.playerglow);
	}

	/**
	 * Shows the ad chosen by AllFull; for ad-adx the stored AllFullAds flag picks the source and
	 * flips on each call, starting with scheduleFullAd. The editor is committed on every call,
	 * also when nothing was put.
	 */
	private void showInterstitialAd() {
		if (prefs.getString("AllFull", "none").equals("admob")) {
			adManager.scheduleFullAd();

		} else if (prefs.getString("AllFull", "none").equals("adx")) {

			adManager.scheduleAxFullAd();

		} else if (prefs.getString("AllFull", "none").equals("ad-adx")) {

			if (prefs.getBoolean("AllFullAds", true)) {

				adManager.scheduleFullAd();
				prefsEditor.putBoolean("AllFullAds", false);

			} else {
				adManager.scheduleAxFullAd();
				prefsEditor.putBoolean("AllFullAds", true);
			}

		}

		prefsEditor.commit();
		prefsEditor.apply();
	}

	/**
	 * Redraws all pieces, then puts a count badge on each cell holding 2, 3 or 4 views, so three
	 * pieces on a home cell get z_3. Children are counted right after placePieceViews, when cells
	 * hold only pieces; one piece, or five and more, get no badge.
	 */
	private void addStackIndicators() {
		placePieceViews();

		for (int i = 0; i < cellCount; i++) {
			ImageView indicator = null;
			int pieceCount = cells[i].getChildCount();

			if (pieceCount == 2) {
				indicator = new ImageView(this);
				indicator.setBackgroundResource(R.drawable.z_2);
				cells[i].addView(indicator, cellParams);
			} else if (pieceCount == 3) {
				indicator = new ImageView(this);
				indicator.setBackgroundResource(R.drawable.z_3);
				cells[i].addView(indicator, cellParams);
			} else if (pieceCount == 4) {
				indicator = new ImageView(this);
				indicator.setBackgroundResource(R.drawable.z_4);
				cells[i].addView(indicator, cellParams);
			}
		}
	}

	/**
	 * Picks a random player that isn't none and starts its turn after turnDelay. At least one of
	 * the four players must be non-none, or the loop keeps drawing.
	 */
	public void chooseRandomPlayer() {
		Random rand = new Random();
		int roll = rand.nextInt(4);

		while (game.players[roll].type == PlayerInfo.PlayerType.none) {
			roll = rand.nextInt(4);
		}

		// The turn is set to the color before the chosen player, so the turn advance lands on it
		char turn;
		// The chosen player is never none, so nextPlayer stops on it.
		if (roll == 0) turn = 'y';
		else if (roll == 1) turn = 'g';
		else if (roll == 2) turn = 'r';
		else if (roll == 3) turn = 'b';
		else return;

		// Example: a roll of 2 picks blue and sets 'r', and nextPlayer from red checks players[2]
		// first, so blue moves.
		currentTurn = turn;
		scheduleTurnAdvance();
	}

	/**
	 * Asks before leaving; the dialog is built as not cancelable, so one of its two buttons closes
	 * it.
	 */
	public void showExitDialog() {
		AlertBuilder dialogBuilder = new AlertBuilder(this);
		AlertBuilder builder = dialogBuilder.setStyle(AlertStyle.ALERT).setTitle("Exit Dialog")
				.setMessage("Are You Want to Exit?").setCancelable(false);

		builder.addButton("Yes", -1, getResources().getColor(R.color.color_yes), ActionStyle.POSITIVE,
						ActionAlignment.JUSTIFIED, (d, id) -> onExitConfirmed(d, id))
				.addButton("No", -1, getResources().getColor(R.color.color_no), ActionStyle.NEGATIVE,
						ActionAlignment.JUSTIFIED, (d, id) -> dismissExitDialog(d, id));
		dialogBuilder.create();
		dialogBuilder.show();
	}

	/**
	 * Announces the winner by uppercased name, adds a point and shows RateDialog with the running
	 * win count. Dismissing it starts the next round through resetGame, which is how play goes on
	 * after a win.
	 */
	public void showWinDialog(char turn) {
		try {
			winContainer.removeAllViews();
		} catch (Exception e) {

		}
		winCount++;
		String message = "";
		if (turn == 'g') message = game.players[0].name.toUpperCase() + " WIN!!!";
		else if (turn == 'r') message = game.players[1].name.toUpperCase() + " WIN!!!";
		else if (turn == 'b') message = game.players[2].name.toUpperCase() + " WIN!!!";
		else if (turn == 'y') message = game.players[3].name.toUpperCase() + " WIN!!!";

		addPoints(turn);

		Dialog dialog = new RateDialog(this, message, winCount, "", turn);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {

				try {
					winContainer.removeAllViews();
				} catch (Exception e) {

				}
				resetGame();
			}
		});

		dialog.show();
		dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
	}

	public void showRestartDialog() {
		AlertBuilder dialogBuilder = new AlertBuilder(this);
		AlertBuilder builder = dialogBuilder.setStyle(AlertStyle.ALERT).setTitle("Restart Game")
				.setMessage("Are you sure to want restart game?").setCancelable(false);

		builder.addButton("Yes", -1, getResources().getColor(R.color.color_yes), ActionStyle.POSITIVE,
						ActionAlignment.JUSTIFIED, (d, id) -> onRestartConfirmed(d, id))
				.addButton("No", -1, getResources().getColor(R.color.color_no), ActionStyle.NEGATIVE,
						ActionAlignment.JUSTIFIED, (d, id) -> dismissRestartDialog(d, id));
		dialogBuilder.create();
		dialogBuilder.show();
	}

	LinearLayout winContainer;

	/**
	 * Holds the shared moving piece above the board.
	 */
	RelativeLayout drawLayer;

	/**
	 * The back key opens the exit dialog instead of closing the screen directly.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Sets up in dependency order: preferences and ads, labels, arrays, cell size and the moving
	 * piece, then cells and pieces, which must exist before loadSavedGame or placeHomePieces set
	 * tags, and last the first turn.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_game);
		instance = this;
		prefs = getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		adManager = new AdManager(getApplicationContext());

		showBannerAd((RelativeLayout) findViewById(R.id.ad_container));
		showFullscreenAd();

		rootLayout = (RelativeLayout) findViewById(R.id.rl_all);

		// The board stays hidden for turnDelay and BoardShowTask shows it; if posting fails it is
		// shown at once.
		rootLayout.setVisibility(View.INVISIBLE);
		try {
			BoardShowTask delayedCall = new BoardShowTask();
			new Handler().postDelayed(delayedCall, turnDelay);
		} catch (Exception e) {
			rootLayout.setVisibility(View.VISIBLE);
		}

		game.context = getApplicationContext();
		soundPlayer = SoundPlayer.getInstance();

		cells = new RelativeLayout[cellCount];

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		game.screenWidth = dm.widthPixels;
		game.screenHeight = dm.heightPixels;

		redPointsView = (TextView) findViewById(R.id.tv_red_score);
		bluePointsView = (TextView) findViewById(R.id.tv_blue_score);
		greenPointsView = (TextView) findViewById(R.id.tv_green_score);
		yellowPointsView = (TextView) findViewById(R.id.tv_yellow_score);
		redPointsView.setTextColor(Color.WHITE);
		bluePointsView.setTextColor(Color.WHITE);
		greenPointsView.setTextColor(Color.WHITE);
		yellowPointsView.setTextColor(Color.WHITE);
		redPointsView.setText("0");
		bluePointsView.setText("0");
		greenPointsView.setText("0");
		yellowPointsView.setText("0");
		// occupancy and reachable get one slot per cell, matching the indexes used by every board
		// method.
		occupancy = new char[cellCount];
		reachable = new boolean[cellCount];

		rollButton = (Button) findViewById(R.id.btn_roll_dice);
		turnButton = (Button) findViewById(R.id.btn_turn);
		diceImage = (ImageView) findViewById(R.id.iv_dice);
		diceImage.setVisibility(View.INVISIBLE);

		float width = getResources().getDimension(R.dimen.item_w);
		float height = getResources().getDimension(R.dimen.item_h);

		// Every piece and badge is added with these params, so each fills item_w × item_h centered
		// in its cell; cellWidth keeps the width for animateToken.
		cellParams = new LinearLayout.LayoutParams((int) width, (int) (height));
		cellParams.gravity = Gravity.CENTER;
		cellWidth = (int) width;
		movingPiece = PieceView.getInstance(this, (int) width, (int) height);
		movingPiece.setVisibility(View.INVISIBLE);

		drawLayer = (RelativeLayout) findViewById(R.id.rl_draw);
		drawLayer.removeAllViews();

		// A view can have only one parent, so if the moving piece already has one, that parent is
		// emptied before drawLayer adds it; a missing parent throws inside the try and is ignored.
		try {
			RelativeLayout pv = (RelativeLayout) movingPiece.getParent();
			pv.removeAllViews();
		} catch (Exception e) {

		}
		drawLayer.addView(movingPiece);

		redLayout = (LinearLayout) findViewById(R.id.ln_player_red);
		blueLayout = (LinearLayout) findViewById(R.id.ln_player_blue);
		greenLayout = (LinearLayout) findViewById(R.id.ln_player_green);
		yellowLayout = (LinearLayout) findViewById(R.id.ln_player_yellow);

		redPlayerAvatar = (ImageView) findViewById(R.id.iv_player_red);
		greenPlayerAvatar = (ImageView) findViewById(R.id.iv_player_green);
		yellowPlayerAvatar = (ImageView) findViewById(R.id.iv_player_yellow);
		bluePlayerAvatar = (ImageView) findViewById(R.id.iv_player_blue);

		bindCellViews();
		createPieceViews();

		// Saved state is read only when game.resumeSavedGame is set. Without it, or when nothing
		// was resumed, pieces start in base.
		if (game.resumeSavedGame) loadSavedGame();

		if (!resumed || !game.resumeSavedGame) placeHomePieces();
		// A resumed game keeps its saved turn; a new one starts with a random player after
		// turnDelay.
		if (!resumed) chooseRandomPlayer();

		updateAvatars();

		soundButton = (Button) findViewById(R.id.btn_snd);
		soundButton.setBackgroundResource(game.soundOn ? R.drawable.btn_snd_on : R.drawable.btn_snd_off);

		// Score labels of absent players are hidden.
		if (game.players[0].type == PlayerInfo.PlayerType.none) greenPointsView.setVisibility(View.INVISIBLE);
		if (game.players[1].type == PlayerInfo.PlayerType.none) redPointsView.setVisibility(View.INVISIBLE);
		if (game.players[2].type == PlayerInfo.PlayerType.none) bluePointsView.setVisibility(View.INVISIBLE);
		if (game.players[3].type == PlayerInfo.PlayerType.none) yellowPointsView.setVisibility(View.INVISIBLE);

		rollButton.setOnClickListener(new RollClickListener());
	}

	/**
	 * Same confirmation as the back key.
	 */
	public void btnExitClicked(View view) {
		showExitDialog();
	}

	public void btnNewClicked(View view) {
		showRestartDialog();
	}

	/**
	 * On a human's turn, restores the snapshot moveToken saved before that player's last move;
	 * currentTurn comes from the snapshot too.
	 */
	public void btnUndoClicked(View view) {
		if (isHumanPlayer(currentTurn)) loadSavedGame();
	}

	/**
	 * Toggles game.soundOn and stores the new value under SoundOnKey.
	 */
	public void btn_sound_clicked(View v) {
		SharedPreferences prefs;
		Editor editor;
		if (game.soundOn) {
			game.soundOn = false;
			soundButton.setBackgroundResource(R.drawable.btn_snd_off);

			prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
			editor = prefs.edit();
			editor.putBoolean("SoundOnKey", false);
		} else {
			game.soundOn = true;
			soundButton.setBackgroundResource(R.drawable.btn_snd_on);

			prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
			editor = prefs.edit();
			editor.putBoolean("SoundOnKey", true);
		}
		editor.commit();
	}

	/**
	 * Shows one step: the real piece is hidden and the shared moving piece shown, and after
	 * stepDelay MoveEndTask swaps them back, so with steps stepDelay apart each swap lands as the
	 * next step starts.
	 */
	public void animateToken(char turn, ImageView piece, View targetCell, View fromView) {
		piece.setVisibility(View.INVISIBLE);

		// Screen positions are read but not used; the moving piece is only shown for one step
		int offset = (targetCell.getWidth() - cellWidth) / 2;
		targetCell.getLocationOnScreen(location);
		int endX = location[0];
		int endY = location[1];

		fromView.getLocationOnScreen(location);
		int startX = location[0];
		int startY = location[1];

		movingPiece.setVisibility(View.VISIBLE);

		try {
			MoveEndTask delayedCall = new MoveEndTask(piece);
			new Handler().postDelayed(delayedCall, stepDelay);
		} catch (Exception e) {

		}
	}

	/**
	 * Starts a new round: chooseRandomPlayer posts the turn change, and the board is cleared and
	 * refilled from base right away, so the pieces are home before that post runs after turnDelay.
	 * Scores and winCount are kept.
	 */
	void resetGame() {
		chooseRandomPlayer();

		paintCellColors();
		// Cells must be emptied before placeHomePieces, which adds the piece views without taking
		// them out of a parent.
		for (int i = 0; i < cellCount; i++)
			cells[i].removeAllViews();
		clearHighlights();
		placeHomePieces();
	}

	/**
	 * Restores every cell background except home cells 72–75: brown track, colored home columns,
	 * arrows on start cells 1, 41, 66 and 34, and direction marks on 6, 29, 37 and 70, the cells
	 * where nextCellIndex turns a color into its home column. This repaint is what removes the
	 * z_glow marks.
	 */
	void paintCellColors() {
		for (int i = 0; i < cellCount; i++) {
			if (i != 74 && i != 72 && i != 73 && i != 75) {
				cells[i].setBackgroundResource(R.drawable.z_square_brown);

				if (i >= 7 && i <= 11) cells[i].setBackgroundResource(R.drawable.z_square_green);
				if (i >= 24 && i <= 28) cells[i].setBackgroundResource(R.drawable.z_square_blue);
				if (i == 55 || i == 58 || i == 61 || i == 64 || i == 67)
					cells[i].setBackgroundResource(R.drawable.z_square_yellow);
				if (i == 40 || i == 43 || i == 46 || i == 49 || i == 52)
					cells[i].setBackgroundResource(R.drawable.z_square_red);

				if (i == 41) cells[i].setBackgroundResource(R.drawable.z_square_red_arrow);
				if (i == 1) cells[i].setBackgroundResource(R.drawable.z_square_green_arrow);
				if (i == 66) cells[i].setBackgroundResource(R.drawable.z_square_yellow_arrow);
				if (i == 34) cells[i].setBackgroundResource(R.drawable.z_square_blue_arrow);

				if (i == 70) cells[i].setBackgroundResource(R.drawable.z_square_brown_up);
				if (i == 6) cells[i].setBackgroundResource(R.drawable.z_square_brown_right);
				if (i == 37) cells[i].setBackgroundResource(R.drawable.z_square_brown_down);
				if (i == 29) cells[i].setBackgroundResource(R.drawable.z_square_brown_left);
			}
		}
	}

	/**
	 * Only the flags are cleared; glow on screen stays until paintCellColors runs.
	 */
	void clearHighlights() {
		for (int i = 0; i < cellCount; i++)
			reachable[i] = false;
	}

	/**
	 * Shows the face for diceValue 1 to 6; any other value, such as 0 while spinning, leaves the
	 * dice image unchanged.
	 */
	public void updateDiceFace() {
		ImageView target = null;
		int resource = -1;

		if (diceValue == 1) {
			target = diceImage;
			resource = R.drawable.dice1;
		} else if (diceValue == 2) {
			target = diceImage;
			resource = R.drawable.dice2;
		} else if (diceValue == 3) {
			target = diceImage;
			resource = R.drawable.dice3;
		} else if (diceValue == 4) {
			target = diceImage;
			resource = R.drawable.dice4;
		} else if (diceValue == 5) {
			target = diceImage;
			resource = R.drawable.dice5;
		} else if (diceValue == 6) {
			target = diceImage;
			resource = R.drawable.dice6;
		} else return;
		target.setBackgroundResource(resource);
	}

	/**
	 * Puts each active color's four pieces on its base cells and sets matching tags; the views
	 * must have no parent, since adding a view that already sits in another cell fails. Absent
	 * colors keep their tags, "-1" on a new board.
	 */
	void placeHomePieces() {
		if (game.players[0].type != PlayerInfo.PlayerType.none) {
			cells[77].addView(greenPieces[0].image, cellParams);
			greenPieces[0].image.setTag("77");
			cells[76].addView(greenPieces[1].image, cellParams);
			greenPieces[1].image.setTag("76");
			cells[79].addView(greenPieces[2].image, cellParams);
			greenPieces[2].image.setTag("79");
			cells[78].addView(greenPieces[3].image, cellParams);
			greenPieces[3].image.setTag("78");
		}

		if (game.players[1].type != PlayerInfo.PlayerType.none) {
			cells[81].addView(redPieces[0].image, cellParams);
			redPieces[0].image.setTag("81");
			cells[80].addView(redPieces[1].image, cellParams);
			redPieces[1].image.setTag("80");
			cells[83].addView(redPieces[2].image, cellParams);
			redPieces[2].image.setTag("83");
			cells[82].addView(redPieces[3].image, cellParams);
			redPieces[3].image.setTag("82");
		}

		if (game.players[2].type != PlayerInfo.PlayerType.none) {
			cells[89].addView(bluePieces[0].image, cellParams);
			bluePieces[0].image.setTag("89");
			cells[88].addView(bluePieces[1].image, cellParams);
			bluePieces[1].image.setTag("88");
			cells[91].addView(bluePieces[2].image, cellParams);
			bluePieces[2].image.setTag("91");
			cells[90].addView(bluePieces[3].image, cellParams);
			bluePieces[3].image.setTag("90");
		}

		if (game.players[3].type != PlayerInfo.PlayerType.none) {
			cells[85].addView(yellowPieces[0].image, cellParams);
			yellowPieces[0].image.setTag("85");
			cells[84].addView(yellowPieces[1].image, cellParams);
			yellowPieces[1].image.setTag("84");
			cells[87].addView(yellowPieces[2].image, cellParams);
			yellowPieces[2].image.setTag("87");
			cells[86].addView(yellowPieces[3].image, cellParams);
			yellowPieces[3].image.setTag("86");
		}
	}

	/**
	 * This overload only passes through; the board is set up in onCreate(Bundle).
	 */
	@Override
	public void onCreate(Bundle params, PersistableBundle persistentParams) {
		super.onCreate(params, persistentParams);
	}

	/**
	 * Turns a tap on a cell into a move for the human whose turn it is. Only ACTION_DOWN counts,
	 * and on a computer's turn the touch is consumed and ignored. computeTargetCell gives -1 for
	 * unlit cells, so only cells lit by highlightMovablePieces start a move, and moveToken clears
	 * the marks so a second tap does nothing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if (e.getAction() != MotionEvent.ACTION_DOWN) return false;
		if (!isHumanPlayer(currentTurn)) return true;
		try {
			String tag = "" + v.getTag();
			int fromCell = Integer.parseInt(tag);
			refreshOccupancy();

			ImageHolder[] pieces = null;
			if (currentTurn == 'g') pieces = greenPieces;
			else if (currentTurn == 'r') pieces = redPieces;
			else if (currentTurn == 'y') pieces = yellowPieces;
			else if (currentTurn == 'b') pieces = bluePieces;

			// With several own pieces on the cell, the last of them in the array is moved.
			ImageView token = null;
			for (int i = 0; i < 4; i++) {
				int position = Integer.parseInt("" + pieces[i].image.getTag());
				if (position == fromCell) token = pieces[i].image;
			}

			int targetCell = computeTargetCell(fromCell);
			if (targetCell == -1) return true;
			moveToken(fromCell, targetCell, token);
		} catch (Exception exception) {

		}
		// The touch is consumed in every case, including after a swallowed exception.
		return true;
	}

	/**
	 * Requests the next interstitial; onExitConfirmed and onRestartConfirmed call it after their
	 * own work.
	 */
	public void onAdsClosed() {
		showInterstitialAd();
	}

	/**
	 * Adds a win to the color's counter, label and stored score at once, so the score is kept even
	 * without a later saveGame.
	 */
	void addPoints(char turn) {
		Editor editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();

		if (turn == 'g') {
			greenPoints++;
			greenPointsView.setText("" + greenPoints);
			editor.putInt("GameStatePlayer_0_Score", greenPoints);
			editor.commit();
		} else if (turn == 'r') {
			redPoints++;
			redPointsView.setText("" + redPoints);
			editor.putInt("GameStatePlayer_1_Score", redPoints);
			editor.commit();
		} else if (turn == 'b') {
			bluePoints++;
			bluePointsView.setText("" + bluePoints);
			editor.putInt("GameStatePlayer_2_Score", bluePoints);
			editor.commit();
		} else if (turn == 'y') {
			yellowPoints++;
			yellowPointsView.setText("" + yellowPoints);
			editor.putInt("GameStatePlayer_3_Score", yellowPoints);
			editor.commit();
		}
	}

	// Next cell along the track; at each color's entry cell that color turns into its home column
	int nextCellIndex(int currentCell) {
		// Cells missing from the switch, home cells 72–75 and bases 76–91, return themselves, so a
		// walk from them stays put. At 6 green goes on to 7 and any other color to 0; likewise 29
		// sends blue to 28, 37 sends red to 40 and 70 sends yellow to 67.
		int value = currentCell;

		switch (value) {
			case 0:
				value = 1;
				break;
			case 1:
				value = 2;
				break;
			case 2:
				value = 3;
				break;
			case 3:
				value = 4;
				break;
			case 4:
				value = 5;
				break;
			case 5:
				// Indexes don't follow the route in numeric order: green's route runs 1 … 5, 51,
				// 48, 45, 42, 39, 36, 37.
				value = 51;
				break;
			case 6:
				value = 7;
				if (currentTurn != 'g') value = 0;
				break;
			case 7:
				value = 8;
				break;
			case 8:
				value = 9;
				break;
			case 9:
				value = 10;
				break;
			case 10:
				value = 11;
				break;
			case 11:
				// Last green home-column cell leads to green's home cell 74.
				value = 74;
				break;
			case 12:
				value = 6;
				break;
			case 13:
				value = 12;
				break;
			case 14:
				value = 13;
				break;
			case 15:
				value = 14;
				break;
			case 16:
				value = 15;

				break;
			case 17:
				value = 16;
				break;
			case 18:
				value = 19;
				break;
			case 19:
				value = 20;
				break;
			case 20:
				value = 21;
				break;
			case 21:
				value = 22;
				break;
			case 22:
				value = 23;
				break;
			case 23:
				value = 29;
				break;
			case 24:
				// Last blue home-column cell leads to blue's home cell 75.
				value = 75;
				break;
			case 25:
				value = 24;
				break;
			case 26:
				value = 25;
				break;
			case 27:
				value = 26;
				break;
			case 28:
				value = 27;
				break;
			case 29:
				value = 28;
				if (currentTurn != 'b') value = 35;
				break;
			case 30:
				value = 56;
				break;
			case 31:
				value = 30;
				break;
			case 32:
				value = 31;
				break;
			case 33:
				value = 32;
				break;
			case 34:
				value = 33;
				break;
			case 35:
				value = 34;
				break;
			case 36:
				value = 37;
				break;
			case 37:
				value = 40;
				if (currentTurn != 'r') value = 38;
				break;
			case 38:
				value = 41;
				break;
			case 39:
				value = 36;
				break;
			case 40:
				value = 43;
				break;
			case 41:
				value = 44;
				break;
			case 42:
				value = 39;
				break;
			case 43:
				value = 46;
				break;
			case 44:
				value = 47;
				break;
			case 45:
				value = 42;
				break;
			case 46:
				value = 49;
				break;
			case 47:
				value = 50;
				break;
			case 48:
				value = 45;
				break;
			case 49:
				value = 52;
				break;
			case 50:
				value = 53;
				break;
			case 51:
				value = 48;
				break;
			case 52:
				// Last red home-column cell leads to red's home cell 72.
				value = 72;
				break;
			case 53:
				value = 18;
				break;
			case 54:
				value = 17;
				break;
			case 56:
				value = 59;
				break;
			case 57:
				value = 54;
				break;
			case 58:
				value = 55;
				break;
			case 59:
				value = 62;
				break;
			case 60:
				value = 57;
				break;
			case 61:
				value = 58;
				break;
			case 62:
				value = 65;
				break;
			case 63:
				value = 60;
				break;
			case 64:
				value = 61;
				break;
			case 65:
				value = 68;
				break;
			case 66:
				value = 63;
				break;
			case 67:
				value = 64;
				break;
			case 68:
				value = 71;
				break;
			case 55:
				// Last yellow home-column cell leads to yellow's home cell 73.
				value = 73;
				break;
			case 69:
				value = 66;
				break;
			case 70:
				value = 67;
				if (currentTurn != 'y') value = 69;
				break;
			case 71:
				value = 70;
				break;
		}
		return value;
	}

	/**
	 * False for ai and none players and for any char that isn't one of the four colors.
	 */
	boolean isHumanPlayer(char turn) {
		if (turn == 'g') {
			if (game.players[0].type == PlayerInfo.PlayerType.human) return true;
		} else if (turn == 'r') {
			if (game.players[1].type == PlayerInfo.PlayerType.human) return true;
		} else if (turn == 'b') {
			if (game.players[2].type == PlayerInfo.PlayerType.human) return true;
		} else if (turn == 'y') {
			if (game.players[3].type == PlayerInfo.PlayerType.human) return true;
		}
		return false;
	}

	/**
	 * Recomputes occupancy from the tags of each active color's pieces; where two colors share a
	 * cell, the one written last in the loop keeps it. Every active piece must carry a valid cell
	 * index, so this must run after placeHomePieces or loadSavedGame.
	 */
	void refreshOccupancy() {
		for (int i = 0; i < cellCount; i++)
			occupancy[i] = 'e';

		for (int i = 0; i < 4; i++) {
			if (game.players[0].type != PlayerInfo.PlayerType.none) {
				int position = Integer.parseInt("" + greenPieces[i].image.getTag());
				occupancy[position] = 'g';
			}
			if (game.players[1].type != PlayerInfo.PlayerType.none) {
				int position = Integer.parseInt("" + redPieces[i].image.getTag());
				occupancy[position] = 'r';
			}
			if (game.players[2].type != PlayerInfo.PlayerType.none) {
				int position = Integer.parseInt("" + bluePieces[i].image.getTag());
				occupancy[position] = 'b';
			}
			if (game.players[3].type != PlayerInfo.PlayerType.none) {
				int position = Integer.parseInt("" + yellowPieces[i].image.getTag());
				occupancy[position] = 'y';
			}
		}
	}

	/**
	 * Posted by scheduleComputerRoll to play the computer's move.
	 */
	class TurnStarter implements Runnable {
		@Override
		public void run() {
			playAiMove();
		}
	}

	/**
	 * Posted by scheduleTurnAdvance to pass the turn on.
	 */
	class TurnAdvancer implements Runnable {
		@Override
		public void run() {
			nextPlayer();
		}
	}

	/**
	 * Ends one step's animation by showing the real piece again and hiding the shared moving
	 * piece.
	 */
	class MoveEndTask implements Runnable {
		final ImageView view;

		MoveEndTask(ImageView v) {
			view = v;
		}

		@Override
		public void run() {
			view.setVisibility(View.VISIBLE);
			movingPiece.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Carries the next step's index and the cell the piece now stands on, so each step continues
	 * where the last one ended.
	 */
	class PieceStepTask implements Runnable {
		final int stepIndex;
		final int cellIndex;
		final ImageView stepView;

		PieceStepTask(int s, int c, ImageView v) {
			stepIndex = s;
			cellIndex = c;
			stepView = v;
		}

		@Override
		public void run() {
			animateMoveStep(stepIndex, cellIndex, stepView);
		}
	}

	/**
	 * Posted by moveToken to run after the last step; plays the capture sound when the move sent a
	 * piece back, then finishes the turn.
	 */
	class MoveFinishTask implements Runnable {
		final boolean hasCapture;

		MoveFinishTask(boolean c) {
			hasCapture = c;
		}

		@Override
		public void run() {
			if (hasCapture) soundPlayer.playCapture();
			finishTurn();
		}
	}

	/**
	 * Applies the roll after the spinner: sets diceValue, shows the face and marks movable pieces.
	 * With nothing marked the turn passes, even on a six; otherwise a computer moves after a pause
	 * and a human is left to tap a lit cell.
	 */
	class DiceRollTask implements Runnable {
		final int rollResult;
		final boolean[] hasMovable;

		DiceRollTask(int r, boolean[] m) {
			rollResult = r;
			hasMovable = m;
		}

		@Override
		public void run() {
			try {
				diceValue = rollResult;
				spinnerAnimation.stop();

				updateDiceFace();
				highlightMovablePieces();
				hasMovable[0] = false;
				for (int i = 0; i < cellCount; i++) {
					if (reachable[i]) hasMovable[0] = true;
				}

				if (!hasMovable[0]) scheduleTurnAdvance();
				else {
					if (!isHumanPlayer(currentTurn)) scheduleComputerRoll();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Handler for the roll button; rollDice hides the button until the turn comes back to a human.
	 */
	class RollClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			rollDice();
			diceImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reveals the board turnDelay after onCreate.
	 */
	class BoardShowTask implements Runnable {
		@Override
		public void run() {
			rootLayout.setVisibility(View.VISIBLE);
		}
	}
}
