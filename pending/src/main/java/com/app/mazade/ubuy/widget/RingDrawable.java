/*
 * Draws a ring-shaped refresh indicator whose arc grows while the user pulls and whose color
 * cycles and spins while running. During a pull, c turns the accumulated offset into a sweep of 0
 * to 340 degrees, and e blends the first two colors. After start, a handler loop fires every 20
 * ms, advancing a step counter that applyFrame maps to a color blend and rotation. The colors from
 * d and the arcBounds built in onBoundsChange must both exist before drawing or animating.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.TypedValue;

class RingDrawable extends RefreshDrawable {

    public Paint paint;
    public int diameter;
    public int pullOffset;
    public Path path;
    public float sweepAngle;
    public float rotation;
    public int totalOffset;
    public int[] colors;
    public RectF arcBounds;
    public int height;


    public int step;
    public boolean running;
    public Handler handler = new Handler();
    public Runnable animator = new Runnable() {
        @Override
        public void run() {
            if (isRunning()) {
                step++;
                // The step stays within 0..200, and applyFrame maps 200 back to 0, so the four
                // 50-step color segments repeat seamlessly.
                if (step > 200) {
                    step = 0;
                }
                applyFrame(step);
                invalidateSelf();
                handler.postDelayed(this, 20);
            }
        }
    };

    public RingDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(3));

        path = new Path();
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, a().getResources().getDisplayMetrics());
    }

    private void applyFrame(int frame) {
        if (frame == 200)
            frame = 0;
        // applyFrame reads colors[0..3], so it needs at least four colors; e.g. frame 75 gives
        // index 1, factor 0.5, halfway from colors[1] to colors[2], rotation 180.
        int startIndex = frame / 50;
        float factor = (float) (frame % 50) / (float) 50;
        int startColor = this.colors[startIndex];
        int endColor = this.colors[(startIndex + 1) % this.colors.length];
        paint.setColor(interpolateColor(factor, startColor, endColor));
        // The rotation completes a full turn every 50 steps, about one second at 20 ms per step.
        rotation = factor * 360;
    }

    @Override
    public void c(int offset) {
        totalOffset += offset;

        pullOffset += offset;
        // The first 20 dp of pull draw nothing; beyond that, the sweep scales linearly and is
        // capped at 340 degrees once the pull reaches getFinalOffset.
        float insetPullOffset = pullOffset - dpToPx(20);
        if (insetPullOffset <= 0) {
            sweepAngle = 0;
        } else {
            float finalOffset = b().getFinalOffset() - dpToPx(20);
            if (insetPullOffset > finalOffset)
                insetPullOffset = finalOffset;
            float factor = insetPullOffset / finalOffset;
            sweepAngle = factor * 340f;
        }
        invalidateSelf();
    }

    @Override
    public void e(float factor) {
        // e needs at least two colors.
        paint.setColor(interpolateColor(factor, colors[0], colors[1]));
    }

    @Override
    public void d(int[] colors) {
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Rotating around the arc's center spins the ring in place; restore keeps the rotation
        // from affecting later drawing.
        canvas.rotate(rotation, arcBounds.centerX(), arcBounds.centerY());
        drawArc(canvas);
        canvas.restore();
    }

    public final void drawArc(Canvas canvas) {
        path.reset();
        // A start angle of 270 is twelve o'clock, so the arc grows clockwise from the top.
        path.arcTo(arcBounds, 270, sweepAngle, true);
        canvas.drawPath(path, paint);
    }

    public final int interpolateColor(float factor, int startColor, int endColor) {
        int a0 = (startColor >> 24) & 0xff;
        int r0 = (startColor >> 16) & 0xff;
        int g0 = (startColor >> 8) & 0xff;
        int b0 = startColor & 0xff;

        int a1 = (endColor >> 24) & 0xff;
        int r1 = (endColor >> 16) & 0xff;
        int g1 = (endColor >> 8) & 0xff;
        int b1 = endColor & 0xff;

        // Each ARGB channel is blended linearly and truncated; factor 0 returns startColor, and
        // factor 1 returns endColor.
        return (a0 + (int) (factor * (a1 - a0))) << 24 | (r0 + (int) (factor * (r1 - r0))) << 16
                | (g0 + (int) (factor * (g1 - g0))) << 8 | (b0 + (int) (factor * (b1 - b0)));
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        diameter = b().getFinalOffset();
        height = diameter;

        // This builds a square whose side equals the final offset, centered horizontally at the
        // top of the bounds and inset 15 dp on every side.
        arcBounds = new RectF(bounds.width() / 2 - diameter / 2, bounds.top, bounds.width() / 2 + diameter / 2, bounds.top + height);
        arcBounds.inset(dpToPx(15), dpToPx(15));
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        // The loop increments before drawing, so the first frame is 51, continuing from colors[1],
        // where e's pull blend ended.
        step = 50;
        running = true;
        handler.post(animator);
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(animator);
        // Resetting rotation makes the next pull draw from the top again.
        rotation = 0;
    }
}
