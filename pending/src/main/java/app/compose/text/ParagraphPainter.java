/*
 * Static helpers that fill in omitted arguments and then forward to a Paragraph painting call, one
 * variant taking a solid color and one taking a Brush with alpha. Each set bit of defaultsMask
 * marks one parameter the caller left out, and that parameter is replaced by a fallback before the
 * call. A parameter's bit is 1 shifted by its position after paragraph: canvas is position 0, so
 * color (position 1) is bit 2, while in the brush variant brush takes bit 2 and alpha is bit 4.
 */
package app.compose.text;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.Shadow;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.DrawStyle;
import androidx.compose.ui.text.Paragraph;
import androidx.compose.ui.text.style.TextDecoration;

public abstract class ParagraphPainter {
    public static void paintWithColor(Paragraph paragraph, Canvas canvas, long color, Shadow shadow, TextDecoration textDecoration, DrawStyle drawStyle, int blendMode, int defaultsMask, Object marker) {
        int blendMode2;
        Shadow shadow2;
        TextDecoration textDecoration2;
        DrawStyle drawStyle2;
        // Only a null marker lets the call go on; any other value throws before any argument is
        // resolved.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: paint-LG529CI");
        }
        // Example: defaultsMask 6 (binary 110) replaces color and shadow, while textDecoration,
        // drawStyle and blendMode pass through unchanged.
        color = (defaultsMask & 2) != 0 ? Color.b.i() : color;
        shadow2 = (defaultsMask & 4) != 0 ? null : shadow;
        textDecoration2 = (defaultsMask & 8) != 0 ? null : textDecoration;
        drawStyle2 = (defaultsMask & 16) != 0 ? null : drawStyle;
        blendMode2 = (defaultsMask & 32) != 0 ? DrawScope.e0.a() : blendMode;
        paragraph.f(canvas, color, shadow2, textDecoration2, drawStyle2, blendMode2);
    }

    public static void paintWithBrush(Paragraph paragraph, Canvas canvas, Brush brush, float alpha, Shadow shadow, TextDecoration textDecoration, DrawStyle drawStyle, int blendMode, int defaultsMask, Object marker) {
        float alpha2;
        Shadow shadow2;
        TextDecoration textDecoration2;
        DrawStyle drawStyle2;
        int blendMode2;
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: paint-hn5TExg");
        }
        // An omitted alpha becomes NaN rather than a number, and brush has no fallback because its
        // bit is never tested.
        alpha2 = (defaultsMask & 4) != 0 ? Float.NaN : alpha;
        shadow2 = (defaultsMask & 8) != 0 ? null : shadow;
        textDecoration2 = (defaultsMask & 16) != 0 ? null : textDecoration;
        drawStyle2 = (defaultsMask & 0x20) != 0 ? null : drawStyle;
        blendMode2 = (defaultsMask & 64) != 0 ? DrawScope.e0.a() : blendMode;
        paragraph.t(canvas, brush, alpha2, shadow2, textDecoration2, drawStyle2, blendMode2);
    }
}
