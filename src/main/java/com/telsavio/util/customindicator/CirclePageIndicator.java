/*
 * Draws a row of circular page dots with one active dot whose position can be fractional, so it
 * slides between pages. currentPosition is the shared state: pager callbacks and animators write
 * it, and onDraw reads it to choose a scrolling window of at most visibleDots dots. Inactive dots
 * use fillPaint and the active dot uses activePaint. strokePaint outlines both when its width is
 * above 0. The setters clamp their inputs and request a new layout and redraw, and onMeasure sizes
 * the view from the same radius, spacing and stroke that drawing uses.
 */
package com.telsavio.util.customindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.telsavio.R;

public class CirclePageIndicator extends View {
    /**
     * Holds the latest position animation so that the next position change can cancel it before
     * starting another.
     */
    public ValueAnimator animator;
    /**
     * Page index of the active dot. During scrolls it is fractional, so 2.5 draws the dot halfway
     * between the dots for pages 2 and 3.
     */
    public float currentPosition;
    public float dotRadius;
    public float dotSpacing;
    public float sizeRatio = 0.75f;
    public int pageCount;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, which gives smooth circle edges.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint activePaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    /**
     * Upper limit on the dots drawn at once; when there are more pages than this, the window
     * scrolls.
     */
    public int visibleDots = 5;
    /**
     * Milliseconds per position animation; 0 makes position changes jump at once.
     */
    public long animDuration = 300;
    /**
     * Only the ViewPager2 binding reads this, to mirror positions; drawing and the ViewPager
     * binding ignore it.
     */
    public boolean rtl = false;

    public CirclePageIndicator(Context context) {
        super(context);
        // Pixel defaults. initFromAttributes never sets radius or spacing, so only the setters
        // change them.
        this.dotRadius = 12.0f;
        this.dotSpacing = 8.0f;
        this.pageCount = 0;
        this.currentPosition = 0.0f;
        initFromAttributes(context, null, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet set) {
        super(context, set);
        this.dotRadius = 12.0f;
        this.dotSpacing = 8.0f;
        this.pageCount = 0;
        this.currentPosition = 0.0f;
        initFromAttributes(context, set, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.dotRadius = 12.0f;
        this.dotSpacing = 8.0f;
        this.pageCount = 0;
        this.currentPosition = 0.0f;
        initFromAttributes(context, set, defStyleAttr);
    }

    /**
     * Both branches configure the same three paints. Only the attribute branch can change the
     * colours, the stroke or the background. Indices 4, 3, 7, 8 and 1 are positions in
     * R.styleable.CirclePageIndicator. Without attributes the gray_2 and app_color defaults apply.
     */
    public final void initFromAttributes(Context context, AttributeSet set, int defStyleAttr) {
        int color = ContextCompat.getColor(context, R.color.gray_2);
        int activeColor = ContextCompat.getColor(context, R.color.app_color);
        if (set != null) {
            TypedArray attributes = context.obtainStyledAttributes(set, R.styleable.CirclePageIndicator, defStyleAttr, 0);
            color = attributes.getColor(4, color);
            activeColor = attributes.getColor(3, activeColor);
            // Colour 0 and width 0 by default, and the strokeWidth > 0 checks in drawing then skip
            // the outline.
            int strokeColor = attributes.getColor(7, 0);
            float strokeWidth = attributes.getDimension(8, 0.0f);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setColor(color);
            this.activePaint.setStyle(Paint.Style.FILL);
            this.activePaint.setColor(activeColor);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setStrokeWidth(strokeWidth);
            this.strokePaint.setColor(strokeColor);
            Drawable drawable = attributes.getDrawable(1);
            // The background is replaced only if the attribute supplies a drawable.
            if (drawable != null) {
                setBackground(drawable);
            }
            // recycle comes after every read from attributes; reading after it is not allowed.
            attributes.recycle();
            return;
        }
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(color);
        this.activePaint.setStyle(Paint.Style.FILL);
        this.activePaint.setColor(activeColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(0.0f);
        this.strokePaint.setColor(0);
    }

    public void setVisibleDots(int count) {
        // Clamped to at least 1, so through this setter the draw paths that stop at visibleDots <=
        // 0 are not reached.
        this.visibleDots = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setDotRadius(float radius) {
        this.dotRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setDotSpacing(float spacing) {
        this.dotSpacing = spacing;
        requestLayout();
        invalidate();
    }

    public void setPageCount(int count) {
        // Negative counts become 0. A position past the new last page is pulled back to it, so
        // position 7 with a new count of 5 becomes 4. Lower positions, including fractional ones,
        // are kept.
        this.pageCount = Math.max(0, count);
        float position = this.currentPosition;
        float lastPosition = Math.max(0, this.pageCount - 1);
        if (position > lastPosition) {
            this.currentPosition = lastPosition;
        }
        requestLayout();
        invalidate();
    }

    public void setFillColor(int color) {
        // Sets activePaint, so this changes the active dot's colour, not the inactive fill.
        this.activePaint.setColor(color);
        invalidate();
    }

    public void setIndicatorAnimDuration(long duration) {
        // Negative durations clamp to 0, which makes every later position change jump instead of
        // animate.
        this.animDuration = Math.max(0L, duration);
    }

    public void setRTL(boolean isRtl) {
        this.rtl = isRtl;
        invalidate();
    }

    public final float getDotStep() {
        // Centre-to-centre distance between dots; with the default radius 12 and spacing 8 it is
        // 32 pixels.
        return (this.dotRadius * 2.0f) + this.dotSpacing;
    }

    public final void updatePositionFromAnimator(ValueAnimator valueAnimator) {
        // Runs on every animation frame; the animator's current Float becomes the drawn position.
        this.currentPosition = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        invalidate();
    }

    public final void animateToPosition(float target) {
        // A running animation is cancelled first, so two animators never write currentPosition at
        // once. The new animation starts from wherever the cancelled one stopped.
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.animator.cancel();
        }
        if (this.animDuration == 0) {
            this.currentPosition = target;
            invalidate();
            return;
        }
        this.animator = ValueAnimator.ofFloat(this.currentPosition, target);
        this.animator.setDuration(this.animDuration);
        this.animator.addUpdateListener(updated -> updatePositionFromAnimator(updated));
        this.animator.start();
    }

    // Draws only inactive dots, used while no pages are known yet
    public final void drawDots(Canvas canvas) {
        if (this.visibleDots <= 0) {
            return;
        }
        canvas.save();
        // Clips to the padded content box, so a dot that crosses the padding is cut off at its
        // edge.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float dotStep = getDotStep();
        float strokeWidth = this.strokePaint.getStrokeWidth();
        float halfStroke = strokeWidth / 2.0f;
        // The first centre sits one radius plus half the stroke inside the padding, so the outline
        // is not clipped; with radius 12, stroke 2 and no padding, x is 13.
        float startX = getPaddingLeft() + this.dotRadius + halfStroke;
        float centerY = getPaddingTop() + this.dotRadius + halfStroke;
        for (int dot = 0; dot < this.visibleDots; dot++) {
            float centerX = startX + (dot * dotStep);
            // Dots lying wholly outside the content box are skipped.
            if (this.dotRadius + centerX + halfStroke >= getPaddingLeft() && centerX - this.dotRadius - halfStroke <= getWidth() - getPaddingRight()) {
                canvas.drawCircle(centerX, centerY, this.dotRadius, this.fillPaint);
                if (strokeWidth > 0.0f) {
                    canvas.drawCircle(centerX, centerY, this.dotRadius, this.strokePaint);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pages and no dots nothing is drawn. With no pages but dots allowed, drawDots
        // shows the placeholder row.
        if (this.pageCount <= 0 && this.visibleDots <= 0) {
            return;
        }
        if (this.pageCount == 0 && this.visibleDots > 0) {
            drawDots(canvas);
            return;
        }
        // Reached only with a negative pageCount and a positive visibleDots, and then nothing is
        // drawn.
        if (this.pageCount <= 0) {
            return;
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        int shownDots = Math.min(this.visibleDots, this.pageCount);
        float dotStep = getDotStep();
        // Clamped to 0..pageCount-1, so an overshooting position still lands on a dot.
        float position = Math.max(0.0f, Math.min(this.currentPosition, Math.max(0, this.pageCount - 1)));
        float strokeWidth = this.strokePaint.getStrokeWidth();
        float halfStroke = strokeWidth / 2.0f;
        float paddingLeft = (getPaddingLeft() + this.dotRadius) + halfStroke;
        float centerY = getPaddingTop() + this.dotRadius + halfStroke;
        // The visible window of dots scrolls so the active dot stays centred where possible
        float windowStart = position - ((shownDots - 1) / 2.0f);
        // Example with defaults, no padding or stroke, 10 pages, 5 shown and position 6.5:
        // windowStart is 4.5 (the limit is 5), firstDot is 4, and the row shifts left by half a
        // step to start at x = -4. The active dot falls at -4 + 2.5 * 32 = 76, the centre of the
        // 152-pixel row.
        float maxWindowStart = Math.max(0, this.pageCount - shownDots);
        if (windowStart < 0.0f) {
            windowStart = 0.0f;
        }
        if (windowStart > maxWindowStart) {
            windowStart = maxWindowStart;
        }
        int firstDot = (int) Math.floor(windowStart);
        float scrollFraction = windowStart - firstDot;
        float startX = paddingLeft - (scrollFraction * dotStep);
        // dotCount never runs past the last page, and the firstDot + dot < pageCount test below
        // repeats that bound.
        int dotCount = Math.min(shownDots, this.pageCount - firstDot);
        for (int dot = 0; dot < dotCount; dot++) {
            float centerX = startX + (dot * dotStep);
            if (this.dotRadius + centerX + halfStroke >= getPaddingLeft() && centerX - this.dotRadius - halfStroke <= getWidth() - getPaddingRight() && firstDot + dot < this.pageCount) {
                canvas.drawCircle(centerX, centerY, this.dotRadius, this.fillPaint);
                if (strokeWidth > 0.0f) {
                    canvas.drawCircle(centerX, centerY, this.dotRadius, this.strokePaint);
                }
            }
        }
        // The active dot is drawn after the inactive ones so it covers them. It uses the same
        // shifted startX, so a fractional position puts it between two dots.
        float activeX = startX + ((position - firstDot) * dotStep);
        if (this.dotRadius + activeX + halfStroke >= getPaddingLeft() && activeX - this.dotRadius - halfStroke <= getWidth() - getPaddingRight()) {
            canvas.drawCircle(activeX, centerY, this.dotRadius, this.activePaint);
            if (strokeWidth > 0.0f) {
                canvas.drawCircle(activeX, centerY, this.dotRadius, this.strokePaint);
            }
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dots;
        int contentWidth;
        int count = this.pageCount;
        if (count > 0) {
            dots = Math.min(this.visibleDots, count);
        } else {
            dots = Math.min(this.visibleDots, 1);
        }
        if (dots == 0 && this.visibleDots > 0) {
            dots = 1;
        }
        // The zero-dot and one-dot cases both reserve one diameter plus stroke, so the view never
        // measures to zero width from its content.
        if (dots <= 0) {
            contentWidth = (int) Math.ceil((this.dotRadius * 2.0f) + this.strokePaint.getStrokeWidth());
        } else if (dots == 1) {
            contentWidth = (int) Math.ceil((this.dotRadius * 2.0f) + this.strokePaint.getStrokeWidth());
        } else {
            contentWidth = (int) Math.ceil(((dots - 1) * getDotStep()) + (this.dotRadius * 2.0f) + this.strokePaint.getStrokeWidth());
        }
        int desiredWidth = contentWidth + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil((this.dotRadius * 2.0f) + this.strokePaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    /**
     * Sets the count and position from the adapter if one is attached, then follows scroll and
     * selection events. The listener never updates pageCount, and rtl is not applied on this path.
     */
    public void bindViewPager(ViewPager viewPager) {
        if (viewPager.getAdapter() != null) {
            setPageCount(viewPager.getAdapter().getCount());
            // Modulo keeps the index in range, so current item 7 with 5 pages gives 2.
            this.currentPosition = this.pageCount > 0 ? viewPager.getCurrentItem() % this.pageCount : 0.0f;
            invalidate();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
                // Events are ignored until a page count is known.
                if (CirclePageIndicator.this.pageCount == 0) {
                    return;
                }
                float page = CirclePageIndicator.this.pageCount > 0 ? position % CirclePageIndicator.this.pageCount : position;
                // The offset added to the page gives a fractional target; position 2 with offset
                // 0.4 gives 2.4.
                float target = positionOffset + page;
                // The same steps as animateToPosition, done inline: cancel, jump when the duration
                // is 0, otherwise animate from the current position.
                if (CirclePageIndicator.this.animator != null && CirclePageIndicator.this.animator.isRunning()) {
                    CirclePageIndicator.this.animator.cancel();
                }
                if (CirclePageIndicator.this.animDuration == 0) {
                    CirclePageIndicator.this.currentPosition = target;
                    CirclePageIndicator.this.invalidate();
                    return;
                }
                CirclePageIndicator circlePageIndicator = CirclePageIndicator.this;
                circlePageIndicator.animator = ValueAnimator.ofFloat(circlePageIndicator.currentPosition, target);
                CirclePageIndicator.this.animator.setDuration(CirclePageIndicator.this.animDuration);
                CirclePageIndicator.this.animator.addUpdateListener(valueAnimator -> {
                    CirclePageIndicator.this.currentPosition = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    CirclePageIndicator.this.invalidate();
                });
                CirclePageIndicator.this.animator.start();
            }

            @Override
            public void onPageSelected(int position) {
                if (CirclePageIndicator.this.pageCount == 0) {
                    return;
                }
                // Selection targets the whole page, and it is cancelled and animated just like the
                // scroll case.
                float page = CirclePageIndicator.this.pageCount > 0 ? position % CirclePageIndicator.this.pageCount : position;
                if (CirclePageIndicator.this.animator != null && CirclePageIndicator.this.animator.isRunning()) {
                    CirclePageIndicator.this.animator.cancel();
                }
                if (CirclePageIndicator.this.animDuration == 0) {
                    CirclePageIndicator.this.currentPosition = page;
                    CirclePageIndicator.this.invalidate();
                    return;
                }
                CirclePageIndicator circlePageIndicator = CirclePageIndicator.this;
                circlePageIndicator.animator = ValueAnimator.ofFloat(circlePageIndicator.currentPosition, page);
                CirclePageIndicator.this.animator.setDuration(CirclePageIndicator.this.animDuration);
                CirclePageIndicator.this.animator.addUpdateListener(valueAnimator -> {
                    CirclePageIndicator.this.currentPosition = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    CirclePageIndicator.this.invalidate();
                });
                CirclePageIndicator.this.animator.start();
            }
        });
    }

    /**
     * Works like bindViewPager, but sends updates through animateToPosition and mirrors positions
     * while rtl is set. The starting position reads rtl once at bind time, so setRTL must come
     * first for it to be mirrored; later callbacks read rtl each time.
     */
    public void bindViewPager2(ViewPager2 viewPager2) {
        if (viewPager2.getAdapter() != null) {
            setPageCount(viewPager2.getAdapter().getItemCount());
            // In RTL mode the current item is mirrored, counting from the last page.
            this.currentPosition = this.pageCount > 0 ? this.rtl ? this.pageCount - 1 - (viewPager2.getCurrentItem() % this.pageCount) : viewPager2.getCurrentItem() % this.pageCount : 0.0f;
            invalidate();
        }
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
                if (CirclePageIndicator.this.pageCount == 0) {
                    return;
                }
                // In RTL mode the dots are mirrored, so the position counts from the last page
                float target = CirclePageIndicator.this.rtl ? Math.max(0.0f, Math.max(0, CirclePageIndicator.this.pageCount - 1 - (position % CirclePageIndicator.this.pageCount)) - positionOffset) : (position % CirclePageIndicator.this.pageCount) + positionOffset;
                // With 5 pages, position 1 and offset 0.25, RTL gives 5 - 1 - 1 - 0.25 = 2.75, and
                // without RTL it is 1.25.
                CirclePageIndicator.this.animateToPosition(target);
            }

            @Override
            public void onPageSelected(int position) {
                if (CirclePageIndicator.this.pageCount == 0) {
                    return;
                }
                // With 5 pages in RTL, position 0 maps to 4 and position 4 maps to 0; Math.max
                // keeps the result at 0 or above.
                float nextPos = CirclePageIndicator.this.rtl ? Math.max(0, CirclePageIndicator.this.pageCount - 1 - (position % CirclePageIndicator.this.pageCount)) : position % CirclePageIndicator.this.pageCount;
                CirclePageIndicator.this.animateToPosition(nextPos);
            }
        });
    }
}
