/*
 * A view that draws one circle, filled or outlined, and sizes itself to the circle's diameter plus
 * the stroke width. Its settings come from constructor arguments or XML attributes. updatePaint
 * must run after any change so that the paint and the center offset match the settings. onMeasure
 * ignores the parent's measure specs, and onDraw draws the circle centered at drawExtent.
 */
package com.app.mazade.ubuy.dotsloader.basicviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.telsavio.R

class CircleView : View {

    /**
     * The circle's center coordinate on both axes, equal to the radius plus half the stroke width;
     * only updatePaint sets it.
     */
    private var drawExtent = 0f
    var circleRadius = 30
    var antiAlias = true // enables anti aliasing (speed sacrifice for smoother graphics)
    private val paint = Paint()
    var circleColor: Int = 0
    var drawOnlyStroke = false
    var strokeWidth: Int = 0

    /**
     * Only this constructor sets antiAlias; the stroke settings keep their defaults, so the circle
     * is filled with a stroke width of 0.
     */
    constructor(context: Context, circleRadius: Int, circleColor: Int, antiAlias: Boolean = true) : super(context) {
        this.circleRadius = circleRadius
        this.circleColor = circleColor
        this.antiAlias = antiAlias
        updatePaint()
    }

    constructor(context: Context, circleRadius: Int, circleColor: Int, drawOnlyStroke: Boolean, strokeWidth: Int) : super(context) {
        this.circleRadius = circleRadius
        this.circleColor = circleColor
        this.drawOnlyStroke = drawOnlyStroke
        this.strokeWidth = strokeWidth
        updatePaint()
    }

    constructor(context: Context) : super(context) {
        updatePaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs)
        updatePaint()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(attrs)
        updatePaint()
    }

    fun readAttributes(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CircleView, 0, 0)

        // indices into R.styleable.CircleView
        circleRadius = a.getDimensionPixelSize(2, 30)
        circleColor = a.getColor(0, 0)
        drawOnlyStroke = a.getBoolean(1, false)
        // The stroke width is read only in stroke mode, so a filled circle keeps 0 and measures
        // exactly twice its radius.
        if( drawOnlyStroke )
        {
            strokeWidth = a.getDimensionPixelSize(3, 0)
        }

        // Returns the TypedArray to the framework, so it must not be read after this line.
        a.recycle()
    }

    fun updatePaint() {
        paint.isAntiAlias = antiAlias

        if( drawOnlyStroke )
        {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth.toFloat()
        }
        else
        {
            paint.style = Paint.Style.FILL
        }

        paint.color = circleColor

        // half of stroke measure to avoid crop for larger strokes
        drawExtent = (circleRadius + strokeWidth/2).toFloat()

    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(drawExtent, drawExtent, circleRadius.toFloat(), paint)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, a radius of 30 with a stroke of 4 gives a size of 64 px and a center at
        // drawExtent 32.
        val diam = circleRadius*2 + strokeWidth
        setMeasuredDimension(diam, diam)
    }
}
