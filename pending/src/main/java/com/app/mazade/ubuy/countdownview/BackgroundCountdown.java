/*
 * Extends the base countdown renderer so each visible time unit (day, hour, minute, second and,
 * only together with seconds, millisecond) is drawn in a filled box, optionally framed by a border
 * and crossed by a horizontal divider. applyAttributes reads sizes and colors from the styled
 * attributes, and initPaints builds paints from them. measureWidth and measureHeight size the
 * view, onLayout computes the suffix baselines and every unit's rectangle, and drawItems paints
 * from those cached rectangles and the shared baseline. Layout and drawing walk the units in the
 * same order with the same x step, so the two must change together.
 */
package com.app.mazade.ubuy.countdownview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class BackgroundCountdown extends BaseCountdown {

    /**
     * Width of the day box: the measured day number plus side spacing when isDayLarge, otherwise
     * itemSize. It is set in measureWidth and read by layoutRects and drawItems, so measuring has
     * to happen before layout.
     */
    public float textWidth;
    // 背景画笔
    public Paint backgroundPaint;
    /**
     * Paint for the divider line; stays null unless hasDivider was true when initPaints ran.
     */
    public Paint dividerPaint;
    // 圆角大小，默认为0，全是直角
    public float cornerRadius;
    // Item的大小-背景的大小，两者是一个值
    public float itemSize;
    // 背景颜色
    public int backgroundColor;
    // 背景分割线Y轴
    public float dividerY;
    // 是否显示背景分隔线
    public boolean hasDivider;
    // 背景分割线颜色
    public int dividerColor;
    // 背景分割线宽度
    public float strokeWidth;
    // 默认的CountdownItem大小
    public float defaultItemSize;
    // 是否绘制背景
    public boolean hasBackground;
    // 边框与背景之间的间距
    public float padding;
    /**
     * Corner radius for the border rectangles, kept separate from cornerRadius, which rounds the
     * background.
     */
    public float borderRadius;
    public int borderColor;
    /**
     * Created once by initBorderPaint; stays null when hasBorder is false, and then no border is
     * drawn.
     */
    public Paint borderPaint;
    // 是否包含边框
    public boolean hasBorder;
    // 天
    public RectF firstBackgroundRect;
    // 小时
    public RectF secondBackgroundRect;
    // 分
    public RectF thirdBackgroundRect;
    // 秒
    public RectF fourthBackgroundRect;
    // 毫秒（可选）
    public RectF fifthBackgroundRect;
    // 天边框
    public RectF firstBorderRect;
    // 小时边框
    public RectF secondBorderRect;
    // 分边框
    public RectF thirdBorderRect;
    // 秒边框
    public RectF fourthBorderRect;
    // 毫秒边框（可选）
    public RectF fifthBorderRect;

    // 文字的基线
    public float textBaselineY;

    public BackgroundCountdown() {
        super();
    }

    @Override
    public int measureHeight() {
        // Box height plus padding above and below; for example, itemSize 40 and padding 2 give 44.
        return (int) (itemSize + padding * 2);
    }

    @Override
    public int measureWidth() {
        // calculateContentSize from the base class receives one unit's outer size, which is the
        // box plus both paddings.
        float width = calculateContentSize(itemSize + padding * 2);
        if (isShowDay) {
            // 天的宽度由文字本身决定
            if (isDayLarge) {
                Rect textBound = new Rect();
                String timeText = String.valueOf(day);
                timeTextPaint.getTextBounds(timeText, 0, timeText.length(), textBound);
                // 文字宽度再加上两侧的间距
                textWidth = textBound.width() + Utils.dp2px(context, 2f) * 4;
            } else {
                textWidth = itemSize;
            }

            // The day box adds its own width plus padding on both sides, the same as the other
            // units.
            width += textWidth + padding * 2;
        }
        // Rounded up so fractional pixel widths are not cut off.
        return (int) Math.ceil(width);
    }

    @Override
    public void initPaints() {
        super.initPaints();
        // 实例化背景画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // Takes backgroundColor as it is at this moment, so applyAttributes must already have run
        // for the XML color to apply.
        backgroundPaint.setColor(backgroundColor);
        // 实例化边框画笔
        if (hasBorder) {
            initBorderPaint();
        }
        // 实例化分隔线画笔
        if (hasDivider) {
            initDividerPaint();
        }
    }

    public final void initDividerPaint() {
        // Returns early, so repeated initPaints calls reuse the first paint along with its color
        // and width.
        if (dividerPaint != null) {
            return;
        }
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(strokeWidth);
    }

    // 初始化XML传进来的属性
    @Override
    public void applyAttributes(Context context, TypedArray typedArray) {
        super.applyAttributes(context, typedArray);
        // 背景色默认灰色
        backgroundColor = typedArray.getColor(33, Color.DKGRAY);
        // 背景圆角
        cornerRadius = typedArray.getDimension(36, 0);
        // 背景分割线
        hasDivider = typedArray.getBoolean(8, true);
        dividerColor = typedArray.getColor(34, Color.parseColor("#30FFFFFF"));
        strokeWidth = typedArray.getDimension(35, Utils.dp2px(context, 0.5f));
        // CountdownItem尺寸
        itemSize = typedArray.getDimension(37, 0);
        // Keeps the XML size. Zero means none was given, which lets updateItemSize replace
        // itemSize with a text-based size.
        defaultItemSize = itemSize;
        padding = typedArray.getDimension(32, Utils.dp2px(context, 1f));
        // 边框相关初始化
        borderRadius = typedArray.getDimension(31, 0);
        borderColor = typedArray.getColor(30, Color.BLACK);
        // Read before hasBackground below, which depends on it. With no border a background is
        // always drawn; with a border it is drawn only if the background color attribute is
        // present.
        hasBorder = typedArray.getBoolean(7, false);
        // 背景是否存在
        hasBackground = typedArray.hasValue(33) || !hasBorder;

    }

    @Override
    public void updateItemSize() {
        super.updateItemSize();
        // An explicit size is kept only if it is at least as tall as the digits. Otherwise, or
        // when no size was set, the box is sized from the text.
        if (defaultItemSize != 0.0f && itemSize >= timeTextHeight) {
            return;
        }

        // Text height plus four times 2 dp; with 30 px text and dp2px(2) at 4 px this gives 46.
        itemSize = (timeTextHeight + Utils.dp2px(context, 2f) * 4);
    }

    @Override
    public void drawItems(Canvas canvas) {
        // startX tracks the current unit's left edge and advances exactly as in layoutRects, so
        // suffix text lines up with the rectangles built there.
        float startX = contentLeft;
        if (isShowDay) {
            if (hasBorder) { // 天边框
                canvas.drawRoundRect(firstBorderRect, borderRadius, borderRadius, borderPaint);
            }
            if (hasBackground) { // 天背景
                canvas.drawRoundRect(firstBackgroundRect, cornerRadius, cornerRadius, backgroundPaint);
                if (hasDivider) { // 天背景线
                    canvas.drawLine(startX + padding, dividerY, startX + textWidth + padding, dividerY, dividerPaint);
                }
            }
            // 绘制天的文字
            canvas.drawText(Utils.formatNum(day), firstBackgroundRect.centerX(), textBaselineY, timeTextPaint);
            if (suffixDayTextWidth > 0) { // 天 -> 小时
                // The day suffix starts after the day box, its own left margin and both paddings.
                canvas.drawText(suffixDay, (startX + textWidth + suffixDayLeftMargin + padding * 2), suffixDayTextBaseline, suffixTextPaint);
            }
            startX = contentLeft + textWidth + suffixDayTextWidth + suffixDayLeftMargin + suffixDayRightMargin + padding * 2;
        }

        if (isShowHour) {
            DrawItemsUnit(canvas, startX, secondBackgroundRect, secondBorderRect, Utils.formatNum(hour), suffixHour, suffixHourTextWidth, suffixHourLeftMargin, suffixHourTextBaseline);
            // One unit's step is the box, the suffix width, both suffix margins and both paddings;
            // for example, 40 + 10 + 4 + 4 + 2·2 = 62.
            startX += (itemSize + suffixHourTextWidth + suffixHourLeftMargin + suffixHourRightMargin + padding * 2);
        }

        if (isShowMinute) {
            DrawItemsUnit(canvas, startX, thirdBackgroundRect, thirdBorderRect, Utils.formatNum(minute), suffixMinute, suffixMinuteTextWidth, suffixMinuteLeftMargin, suffixMinuteTextBaseline);
            startX += (itemSize + suffixMinuteTextWidth + suffixMinuteLeftMargin + suffixMinuteRightMargin + padding * 2);
        }

        if (isShowSecond) {
            DrawItemsUnit(canvas, startX, fourthBackgroundRect, fourthBorderRect, Utils.formatNum(second), suffixSecond, suffixSecondTextWidth, suffixSecondLeftMargin, suffixSecondTextBaseline);
            // 毫秒只在显示秒的时候绘制
            if (isShowMillisecond) {
                // Moves past the seconds box and suffix before drawing milliseconds directly after
                // them.
                startX += (itemSize + suffixSecondTextWidth + suffixSecondLeftMargin + suffixSecondRightMargin + padding * 2);
                DrawItemsUnit(canvas, startX, fifthBackgroundRect, fifthBorderRect, Utils.formatMillisecond(millisecond), suffixMillisecond, suffixMillisecondTextWidth, suffixMillisecondLeftMargin, suffixMillisecondTextBaseline);
            }
        }

    }

    // 绘制单个时间单元：边框、背景、分隔线、数字和后缀文字
    private void DrawItemsUnit(Canvas canvas, float startX, RectF backgroundRect,
                               RectF borderRect, String timeText, String name,
                               float nameWidth, float leftWidth, float nameBaseline) {
        // The border is drawn first, so the background, inset by padding when bordered, paints
        // over its middle and leaves a frame padding wide.
        if (hasBorder) {
            canvas.drawRoundRect(borderRect, borderRadius, borderRadius, borderPaint);
        }
        if (hasBackground) {
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
            if (hasDivider) {
                canvas.drawLine(startX + padding, dividerY, startX + itemSize + padding, dividerY, dividerPaint);
            }
        }
        // Digits use the single textBaselineY from centerTextInRect, which works because all boxes
        // share one height.
        canvas.drawText(timeText, backgroundRect.centerX(), textBaselineY, timeTextPaint);
        if (nameWidth > 0) {
            // leftWidth is the suffix's left margin; a suffix with zero width is not drawn.
            canvas.drawText(name, (startX + itemSize + leftWidth + padding * 2), nameBaseline, suffixTextPaint);
        }
    }

    @Override
    public void onLayout(View view, int l, int t, int r, int b) {
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        // Suffix baselines depend on startY and are set here, before the rectangles are built.
        float startY = layoutTextPositions(t, paddingTop, paddingBottom, b);

        float paddingLeft = view.getPaddingLeft();
        float paddingRight = view.getPaddingRight();
        // Equal left and right padding takes contentLeft from half of l minus r (integer
        // division); unequal padding starts content at the left padding.
        if (paddingLeft == paddingRight){
            contentLeft = (l - r) / 2;
        }else{
            contentLeft = paddingLeft;
        }
        // 布局背景、分隔符区域
        layoutRects(startY);
    }

    /**
     * Builds each visible unit's background rectangle, plus its border rectangle when hasBorder is
     * set, left to right from contentLeft at height startY. A bordered unit's border spans
     * itemSize plus both paddings, with the background inset by padding; without a border the
     * background is an itemSize square at startX. Rectangles of hidden units keep their earlier
     * values or stay null.
     */
    public final void layoutRects(float startY) {
        float startX = contentLeft;
        // The shared text baseline and divider y come from the first eligible unit only, since
        // every box has the same height.
        boolean isNeedCalCenterY = true;
        if (isShowDay) {
            if (hasBorder) {
                firstBorderRect = new RectF(startX, startY, startX + textWidth + padding * 2, startY + itemSize + padding * 2);
                firstBackgroundRect = new RectF(startX + padding, startY + padding, startX + textWidth + padding, startY + itemSize + padding);
            } else {
                firstBackgroundRect = new RectF(startX, startY, startX + textWidth, startY + itemSize);
            }
            startX = contentLeft + textWidth + suffixDayTextWidth + suffixDayLeftMargin + suffixDayRightMargin + padding * 2;

            // 使用背景作为基准计算文字的绘制高度
            if (!isShowHour && !isShowMinute && !isShowSecond) {
                centerTextInRect(firstBackgroundRect);
                isNeedCalCenterY = false;
            }
        }

        if (isShowHour) {
            if (hasBorder) {
                secondBorderRect = new RectF(startX, startY, startX + itemSize + padding * 2, startY + itemSize + padding * 2);
                secondBackgroundRect = new RectF(startX + padding, startY + padding, startX + itemSize + padding, startY + itemSize + padding);
            } else {
                secondBackgroundRect = new RectF(startX, startY, startX + itemSize, startY + itemSize);
            }
            startX = startX + itemSize + suffixHourTextWidth + suffixHourLeftMargin + suffixHourRightMargin + padding * 2;
            if (isNeedCalCenterY) {
                centerTextInRect(secondBackgroundRect);
                isNeedCalCenterY = false;
            }
        }

        if (isShowMinute) {
            if (hasBorder) {
                thirdBorderRect = new RectF(startX, startY, startX + itemSize + padding * 2, startY + itemSize + padding * 2);
                thirdBackgroundRect = new RectF(startX + padding, startY + padding, startX + itemSize + padding, startY + itemSize + padding);
            } else {
                thirdBackgroundRect = new RectF(startX, startY, startX + itemSize, startY + itemSize);
            }
            startX = startX + itemSize + suffixMinuteTextWidth + suffixMinuteLeftMargin + suffixMinuteRightMargin + padding * 2;
            if (isNeedCalCenterY) {
                centerTextInRect(thirdBackgroundRect);
                isNeedCalCenterY = false;
            }
        }

        if (isShowSecond) {
            if (hasBorder) {
                fourthBorderRect = new RectF(startX, startY, startX + itemSize + padding * 2, startY + itemSize + padding * 2);
                fourthBackgroundRect = new RectF(startX + padding, startY + padding, startX + itemSize + padding, startY + itemSize + padding);
            } else {
                fourthBackgroundRect = new RectF(startX, startY, startX + itemSize, startY + itemSize);
            }
            if (isShowMillisecond) { // 毫秒数据只会在第五个位置存在
                // Skips past the seconds box and its suffix to place the millisecond box.
                startX += (itemSize + suffixSecondTextWidth + suffixSecondLeftMargin + suffixSecondRightMargin + padding * 2);
                if (hasBorder) {
                    fifthBorderRect = new RectF(startX, startY, startX + itemSize + padding * 2, startY + itemSize + padding * 2);
                    fifthBackgroundRect = new RectF(startX + padding, startY + padding, startX + itemSize + padding, startY + itemSize + padding);
                } else {
                    fifthBackgroundRect = new RectF(startX, startY, startX + itemSize, startY + itemSize);
                }
            }
            // Seconds is the last candidate, so the flag is not reset afterwards.
            if (isNeedCalCenterY) {
                centerTextInRect(fourthBackgroundRect);
            }
        }
    }

    /**
     *
     * @return 背景的Y坐标
     */
    public final float layoutTextPositions(int top, int paddingTop, int paddingBottom, int bottom) {
        // 计算内容的起始Y轴坐标
        float startY = paddingTop == paddingBottom ? (top - bottom) / 2 : paddingTop;

        // 计算day->text的起始高度Y轴坐标
        if (isShowDay && suffixDayTextWidth > 0) {
            // Only units that are shown and have a non-zero suffix width get a new baseline; the
            // others keep their previous value.
            suffixDayTextBaseline = calcTextY(suffixDay, startY);
        }

        // 计算hour->text的起始高度Y轴坐标
        if (isShowHour && suffixHourTextWidth > 0) {
            suffixHourTextBaseline = calcTextY(suffixHour, startY);
        }

        // 计算minute->text的起始高度Y轴坐标
        if (isShowMinute && suffixMinuteTextWidth > 0) {
            suffixMinuteTextBaseline = calcTextY(suffixMinute, startY);
        }

        // 计算second->text的起始高度Y轴坐标
        if (suffixSecondTextWidth > 0) {
            // The seconds suffix baseline depends only on its width, not on isShowSecond.
            suffixSecondTextBaseline = calcTextY(suffixSecond, startY);
        }

        // 计算millisecond->text的起始高度Y轴坐标
        if (isShowMillisecond && suffixMillisecondTextWidth > 0) {
            suffixMillisecondTextBaseline = calcTextY(suffixMillisecond, startY);
        }
        // The rectangles built in layoutRects also start at this y.
        return startY;
    }

    /**
     * Returns the suffix baseline for the given top y according to suffixGravity. 0 puts the
     * text's top at that y, 2 puts its bottom at itemSize plus both paddings below it, and any
     * other value centers it. For example, centered with y 0, itemSize 40, padding 2 and text
     * height 12 gives 0 + 40 - 20 + 6 + 2 = 28, where the height is halved with integer division.
     */
    public final float calcTextY(String text, float baselineY) {
        Rect textBound = new Rect();
        suffixTextPaint.getTextBounds(text, 0, text.length(), textBound);

        switch (suffixGravity) {
            case 0: {// top
                // A bounds top above the baseline is negative, so subtracting it moves the text's
                // top edge to baselineY.
                return baselineY - textBound.top;
            }
            case 2: { // bottom
                return baselineY + itemSize - textBound.bottom + padding * 2;
            }
            default: { // center
                return baselineY + itemSize - itemSize / 2 + textBound.height() / 2 + padding;
            }
        }
    }

    /**
     * 计算文字在矩形内部的绘制(居中)Y坐标
     */
    public final void centerTextInRect(RectF rect) {
        Paint.FontMetrics fontMetrics = timeTextPaint.getFontMetrics();
        // Centers the font's top-to-bottom extent in rect. For example, with rect 0..40,
        // fontMetrics.top -20 and bottom 5: (40 - 5 - 20) / 2 = 7.5, and subtracting -20 gives a
        // baseline of 27.5.
        float y = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        float endPadding = timeTextBaselineOffset;
        // The base class's timeTextBaselineOffset moves the baseline up by its value.
        textBaselineY = y - endPadding;

        // The divider sits just below the box center: a full strokeWidth below when it equals the
        // 0.5 dp default, half of it otherwise.
        dividerY = (rect.centerY() + (strokeWidth == Utils.dp2px(context, 0.5f) ? strokeWidth : strokeWidth / 2));
    }

    /**
     * Creates the border paint once. With a background it keeps the default fill style, so the
     * filled border shows as a frame around the inset background; without a background it strokes
     * an outline padding wide.
     */
    public final void initBorderPaint() {
        if (borderPaint != null) {
            return;
        }
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);

        if (!hasBackground) {
            borderPaint.setStrokeWidth(padding);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
    }
}
