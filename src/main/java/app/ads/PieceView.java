/*
 * Draws one colored game piece and animates it toward a target, moving it a fixed step each frame.
 * A single instance is created lazily and shared, and its four color bitmaps are scaled to the box
 * size given at that first creation. onDraw picks the bitmap by pieceColor, draws it at posX/posY,
 * then steps each axis toward targetX/targetY, and its invalidate call keeps frames coming.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import krk.ludo.ludoking.ludoclassic.R;
import krk.ludo.ludoking.ludoclassic.GameSettings;

public class PieceView extends View {
    /**
     * pieceColor 'g', 'r', 'y' or 'b' selects a bitmap; any other value, including the default
     * zero char, draws nothing.
     */
    Bitmap greenBitmap, redBitmap, yellowBitmap, blueBitmap;
    char pieceColor;

    /**
     * stepX/stepY is added once per frame and must point toward the target, which means it is
     * negative when the target is below the start. startX/startY only pick the direction, and
     * onDraw never changes them or the targets.
     */
    float posX, posY;
    int stepX, stepY;
    int startY, startX, targetY, targetX;


    protected static PieceView instance;

    private PieceView(Context context, int boxHeight, int boxWidth) {
        super(context);
        GameSettings.getInstance();

        // Initialize the bitmaps
        greenBitmap = null;
        redBitmap = null;
        yellowBitmap = null;
        blueBitmap = null;

        posX = posY = 0;
        stepX = stepY = 0;
        startX = startY = 0;
        targetX = targetY = 0;

        // Dynamically scale the bitmaps based on the box size
        greenBitmap = loadScaledBitmap(R.drawable.z_green, boxHeight, boxWidth);
        redBitmap = loadScaledBitmap(R.drawable.z_red, boxHeight, boxWidth);
        yellowBitmap = loadScaledBitmap(R.drawable.z_yellow, boxHeight, boxWidth);
        blueBitmap = loadScaledBitmap(R.drawable.z_blue, boxHeight, boxWidth);
    }

    // Singleton instance retrieval
    public static PieceView getInstance(Context context, int boxHeight, int boxWidth) {
        // Only the first call's context and box size take effect; later calls return the same view
        // and ignore their arguments, so a new box size does not rescale the bitmaps.
        if (instance == null) {
            instance = new PieceView(context, boxHeight, boxWidth);
        }
        return instance;
    }

    private Bitmap loadScaledBitmap(int resourceId, int boxHeight, int boxWidth) {
        // Decode the original bitmap
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        return scaleBitmap(originalBitmap, boxHeight, boxWidth);
    }

    // Scales a bitmap to the given box size
    public Bitmap scaleBitmap(Bitmap originalBitmap, int boxHeight, int boxWidth) {
        // Calculate scaling factors
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        // Width and height scale separately, so the aspect ratio is not kept: a 200x100 source in
        // a box 50 wide and 60 high scales by 0.25 and 0.6 to 50x60.
        float widthScale = (float) boxWidth / originalWidth;
        float heightScale = (float) boxHeight / originalHeight;

        // Use a matrix for scaling
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);

        // Create the scaled bitmap using Bitmap.createBitmap()
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: with startY 100, targetY 160 and stepY 20, the piece draws at 100, 120 and 140,
        // then at 160, where the clamp holds it. Each frame draws the position from before that
        // frame's step.
        if (pieceColor == 'g' && greenBitmap != null) {
            canvas.drawBitmap(greenBitmap, posX, posY, null);
            // Direction comes from comparing target with start, not with the current position;
            // when the two are equal, that axis stays put.
            if (targetY > startY) {
                posY = (posY + stepY < targetY) ? posY + stepY : targetY;
            }
            // Once the next step would reach or pass the smaller target, the position snaps to it.
            if (targetY < startY) {
                posY = (posY + stepY > targetY) ? posY + stepY : targetY;
            }
            if (targetX > startX) {
                posX = (posX + stepX < targetX) ? posX + stepX : targetX;
            }
            if (targetX < startX) {
                posX = (posX + stepX > targetX) ? posX + stepX : targetX;
            }
        }
        // Red, yellow and blue repeat the green logic with their own bitmap.
        if (pieceColor == 'r' && redBitmap != null) {
            canvas.drawBitmap(redBitmap, posX, posY, null);
            if (targetY > startY) {
                posY = (posY + stepY < targetY) ? posY + stepY : targetY;
            }
            if (targetY < startY) {
                posY = (posY + stepY > targetY) ? posY + stepY : targetY;
            }
            if (targetX > startX) {
                posX = (posX + stepX < targetX) ? posX + stepX : targetX;
            }
            if (targetX < startX) {
                posX = (posX + stepX > targetX) ? posX + stepX : targetX;
            }
        }
        if (pieceColor == 'y' && yellowBitmap != null) {
            canvas.drawBitmap(yellowBitmap, posX, posY, null);
            if (targetY > startY) {
                posY = (posY + stepY < targetY) ? posY + stepY : targetY;
            }
            if (targetY < startY) {
                posY = (posY + stepY > targetY) ? posY + stepY : targetY;
            }
            if (targetX > startX) {
                posX = (posX + stepX < targetX) ? posX + stepX : targetX;
            }
            if (targetX < startX) {
                posX = (posX + stepX > targetX) ? posX + stepX : targetX;
            }
        }
        if (pieceColor == 'b' && blueBitmap != null) {
            canvas.drawBitmap(blueBitmap, posX, posY, null);
            if (targetY > startY) {
                posY = (posY + stepY < targetY) ? posY + stepY : targetY;
            }
            if (targetY < startY) {
                posY = (posY + stepY > targetY) ? posY + stepY : targetY;
            }
            if (targetX > startX) {
                posX = (posX + stepX < targetX) ? posX + stepX : targetX;
            }
            if (targetX < startX) {
                posX = (posX + stepX > targetX) ? posX + stepX : targetX;
            }
        }
        // Calling invalidate inside onDraw requests the next draw, so the view keeps redrawing
        // even after the target is reached, and each draw advances the piece one step.
        invalidate();
    }
}
