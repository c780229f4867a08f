/*
 * Draws the triangle and then the text on the same canvas, each between its own save and restore.
 * The flip mirrors only the triangle, so the text never reads backward; the text position is
 * mirrored by hand instead.
 */
package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telsavio.R;

/**
 * Discount label in a product card's top corner: a filled triangle in the top-left corner with
 * its text (for example "25%") written along the diagonal. flip() moves it to the top-right
 * corner, for right-to-left layouts.
 */
public class CornerLabelView extends View {

    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String labelText = "";
    private boolean flipped;

    public CornerLabelView(Context context) {
        this(context, null);
    }

    public CornerLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trianglePaint.setColor(ContextCompat.getColor(context, R.color.app_color));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLabelText(String text) {
        labelText = text == null ? "" : text;
        invalidate();
    }

    public void setPercent(String percent) {
        setLabelText(percent);
    }

    public String getLabelText() {
        return labelText;
    }

    public void flip() {
        flipped = !flipped;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a 56 dp square unless the parent fixes the size.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        canvas.save();
        if (flipped) {
            // Mirroring about the vertical center line moves the triangle's right angle from the
            // top-left corner to the top-right.
            canvas.scale(-1f, 1f, w / 2f, h / 2f);
        }
        path.reset();
        // The path runs along the top edge and back down the left edge, so the right angle sits at
        // the origin.
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(0, h);
        path.close();
        canvas.drawPath(path, trianglePaint);
        // Restoring before the text is drawn keeps the text out of the mirroring.
        canvas.restore();
        canvas.save();
        // the text runs along the middle of the triangle, rising left to right (falling when flipped)
        float cx = flipped ? w * 0.65f : w * 0.35f;
        float cy = h * 0.35f;
        // Rotating -45° about the text center lays the text along the hypotenuse. Flipped, +45°
        // suits the mirrored corner.
        canvas.rotate(flipped ? 45f : -45f, cx, cy);
        // Subtracting half of ascent plus descent centers the glyphs vertically on cy, not their
        // baseline.
        canvas.drawText(labelText, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        canvas.restore();
    }
}
