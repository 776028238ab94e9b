/*
 * Groups a piece's ImageView with two cell numbers, fromCell and toCell.
 */
package krk.ludo.ludoking.ludoclassic;

import android.widget.ImageView;

public class PieceHolder {

	public int fromCell;
	public int toCell;
	ImageView imageView;
}
