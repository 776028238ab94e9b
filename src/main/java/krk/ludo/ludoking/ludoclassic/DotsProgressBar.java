/*
 * Draws a row of dots with one highlighted, and moves the highlight back and forth along the row.
 * A Runnable posted to a Handler on the thread that created the view advances currentDot every 300
 * ms and invalidates. onDraw centres the row in the measured width. restart resets the cycle, and
 * detaching from the window stops it.
 */
package krk.ludo.ludoking.ludoclassic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotRadius;
    private Handler handler = new Handler();
    /**
     * Index of the highlighted dot; it is -1 only until the first tick.
     */
    private int currentDot = 0;
    private int dotSpacing = 7;
    private int dotsCount = 6;
    /**
     * Direction of travel, +1 or -1.
     */
    private int step = 1;
    private Runnable ticker = new AnimationTicker();

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int viewWidth;
    private int viewHeight;

    private void init(Context context) {
        dotRadius = 8.0F;
        //setup colors for active and inactive dots
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.parseColor("#000000"));
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(Color.parseColor("#F0E8D0"));
        restart();
    }

    //restart the animation
    public void restart() {
        // Starting at -1 with step 1 makes the first tick land on dot 0. Removing the pending
        // ticker first keeps repeated calls from running two tickers at once.
        currentDot = -1;
        step = 1;
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Horizontal centre of the first circle. Example: a width of 300 with 6 dots of radius 8
        // and spacing 7 gives a row of 96 + 35 = 131, so it starts at 84.5.
        float startingPoint = (viewWidth - (dotsCount * dotRadius * 2) - ((dotsCount - 1) * dotSpacing)) / 2;
        float dotY = viewHeight / 2;
        for (int i = 0; i < dotsCount; i++) {
            canvas.drawCircle(startingPoint, dotY, i == currentDot ? dotRadius : dotRadius, i == currentDot ? activePaint : inactivePaint);
            startingPoint += (dotRadius * 2) + dotSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec: it is the dot diameter plus vertical padding, 16
        // with no padding.
        viewHeight = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(viewWidth, viewHeight);

    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticker once the view leaves its screen, so it no longer holds the view.
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    // Moves the highlighted dot back and forth every 300 ms
    class AnimationTicker implements Runnable {
        public void run() {
            // With 6 dots the highlight runs from 0 to 5. Stepping past 5 folds it back to 4 with
            // step -1, and stepping below 0 sets it to 1 with step 1, giving
            // 0,1,2,3,4,5,4,3,2,1,0,1.
            currentDot += step;
            if (currentDot < 0) {
                currentDot = 1;
                step = 1;
            } else {
                if (currentDot > dotsCount - 1) {
                    // With one dot or none there is no second position, so the highlight stays at
                    // 0.
                    if (dotsCount - 2 >= 0) {
                        currentDot = dotsCount - 2;
                        step = -1;
                    } else {
                        currentDot = 0;
                        step = 1;
                    }
                }
            }
            invalidate();
            // The ticker reschedules itself on each run.
            handler.postDelayed(ticker, 300);
        }
    }

    /**
     * Dots indicator setup
     *
     * @param num number of indicators
     */
    public void setDotsCount(int num) {
        // This neither redraws nor remeasures. An index past the new count is folded back on the
        // next tick: dropping from 6 to 3 at index 5 gives 6, which is past 2, so index 1 with
        // step -1.
        dotsCount = num;
    }
}
