// Small working replacement for a scratch-card view library that no registry here serves:
// an opaque grey layer over what lies under it, kept as a grid of cells that a finger clears.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.util.Arrays;

public class ScratchView extends View {
    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    private static final int GRID = 20;
    private final boolean[] cleared = new boolean[GRID * GRID];
    private final Paint paint = new Paint();
    private final float brushRadius;
    private float lastX;
    private float lastY;
    private IRevealListener revealListener;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        brushRadius = 20 * getResources().getDisplayMetrics().density;
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    public void reveal() {
        Arrays.fill(cleared, true);
        invalidate();
        if (revealListener != null) {
            revealListener.onRevealed(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        for (int i = 0; i < cleared.length; i++) {
            if (!cleared[i]) {
                float left = i % GRID * cellWidth;
                float top = i / GRID * cellHeight;
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scratch(x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int steps = (int) (Math.hypot(x - lastX, y - lastY) / brushRadius) + 1;
            for (int step = 1; step <= steps; step++) {
                scratch(lastX + (x - lastX) * step / steps, lastY + (y - lastY) * step / steps);
            }
            if (revealListener != null) {
                revealListener.onRevealPercentChangedListener(this, revealedShare());
            }
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Clears the cells whose centres lie under the finger at (x, y). */
    private void scratch(float x, float y) {
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        for (int i = 0; i < cleared.length; i++) {
            float centreX = (i % GRID + 0.5f) * cellWidth;
            float centreY = (i / GRID + 0.5f) * cellHeight;
            if (Math.hypot(centreX - x, centreY - y) <= brushRadius) {
                cleared[i] = true;
            }
        }
    }

    private float revealedShare() {
        int count = 0;
        for (boolean cell : cleared) {
            if (cell) {
                count++;
            }
        }
        return count / (float) cleared.length;
    }
}
