/*
 * A FrameLayout that clips its own drawing to a rounded rectangle covering the canvas clip bounds,
 * using a corner radius read from a dimension resource. Every constructor stores the context and
 * then calls initialize, which needs that context to read the radius. Each draw rebuilds one
 * reused path from the current clip bounds before the superclass draws.
 */
package com.app.mazade.ubuy.custom.view.materialtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telsavio.R;

public class ClipView extends FrameLayout {
    /**
     * Radius in pixels, as getDimension converts the resource to pixels.
     */
    public Float cornerRadius;
    /**
     * These objects are reused on every draw so onDraw does not allocate.
     */
    public Rect clipBounds = new Rect();
    public RectF clipRect = new RectF();
    public Path clipPath = new Path();

    public Context context;

    public ClipView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }
    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    public void initialize(){
        // Renders the view into a software layer, so the path clip in onDraw is applied on a
        // software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A layout draws only its children unless told otherwise, and onDraw sets the clip.
        setWillNotDraw(false);
        cornerRadius = context.getResources().getDimension(R.dimen.corner_radius);
    }

    @Override
    public void onDraw(Canvas canvas){
        canvas.getClipBounds(clipBounds);
        clipRect.set(clipBounds);

        // Reset first, or each frame would add another rounded rectangle to the same path.
        clipPath.reset();
        clipPath.addRoundRect(clipRect,cornerRadius,cornerRadius, Path.Direction.CW);
        // The clip is set before super.onDraw, so anything drawn on this canvas afterward stays
        // inside the rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
