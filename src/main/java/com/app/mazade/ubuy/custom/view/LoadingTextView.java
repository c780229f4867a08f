/*
 * Draws a loading shimmer on the text view while it is disabled: a grey rectangle over the whole
 * view, a translucent band sliding across it, and then the normal text on top. onSizeChanged sets
 * the geometry. setEnabled(false) starts the sweep and setEnabled(true) stops it. Each animated
 * onDraw moves the band and posts redrawTask, which calls invalidate, so frames keep coming while
 * animating is true.
 */
package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.app.mazade.ubuy.widget.AbextView;

public class LoadingTextView extends AbextView{


    public int x, y, iw, ih;
    public Paint paint;
    public Paint shiningPaint;
    public int sx, sy, siw, sih;
    public boolean animating = false;

    public LoadingTextView(Context context) {
        super(context);
        init(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
         paint = new Paint(Paint.ANTI_ALIAS_FLAG);
         paint.setColor(Color.parseColor("#ff4C4C4C"));
         shiningPaint = new Paint();
         shiningPaint.setColor(Color.parseColor("#44000000"));
    }

    public void startAnimation() {
        animating = true;
        // The band starts one band-width left of the view so it slides in from outside. siw is set
        // only in onSizeChanged, so before layout it is 0.
        sx = x - siw;
        sy = y;
        invalidate();
    }

    public void stopAnimation() {
        animating = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (animating) {
            canvas.drawRect(x, y, x + iw, y + ih, paint);
            canvas.drawRect(sx, sy, sx + siw, sy + sih, shiningPaint);

            // Move location of shining rect, or reinitialize it.
            if (sx < iw) {
                sx += 5;
            } else {
                // For a view 100 px wide, siw is 95, so the band starts at -95, moves 5 px each
                // frame and jumps back to -95 once sx reaches 100.
                sx = x - siw;
            }

            super.onDraw(canvas);
            // Queuing redrawTask asks for the next frame, so onDraw runs again.
            post(redrawTask);
        } else {
            super.onDraw(canvas);
        }
    }


    /* Repeated task for redrawing the canvas, so rect remains in motion. */
    public Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        iw = w;
        ih = h;
        x = 0;
        y = 0;
        siw = iw - 5;
        sih = ih;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(enabled){
            stopAnimation();
        }else{
            // The background is cleared to fully transparent before the shimmer starts.
            setBackgroundColor(Color.parseColor("#00000000"));
            startAnimation();

        }
    }
}
