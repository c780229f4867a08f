/*
 * Stand-in for SpaceDecoration of the JitPack-only "easyrecyclerview" library, which no
 * registry here serves: leaves a gap of the given size below and beside each item, painted in
 * the given colour when there is one.
 */
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final Paint paint;
    private boolean paddingEdgeSide = true;
    private boolean paddingStart = true;
    private boolean paddingHeaderFooter = false;

    /** Whether the gap is also left at the outer left and right edges. */
    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    /** Whether the gap is also left above the first item. */
    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    /** Kept for callers; the stand-in adapter has no header or footer rows. */
    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        this.paddingHeaderFooter = paddingHeaderFooter;
    }

    public SpaceDecoration(int space) {
        this.space = space;
        this.paint = null;
    }

    public SpaceDecoration(int space, int color) {
        this.space = space;
        this.paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int side = paddingEdgeSide ? space / 2 : 0;
        int top = paddingStart && parent.getChildAdapterPosition(view) == 0 ? space : 0;
        outRect.set(side, top, paddingEdgeSide ? space - space / 2 : 0, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() - space / 2f, child.getTop(), child.getRight() + space / 2f, child.getBottom() + space, paint);
        }
    }
}
