/*
 * An item decoration that reserves a solid-colour strip after each item in a position range and
 * paints it. getItemOffsets adds dividerSize below (VERTICAL) or to the right (HORIZONTAL) of
 * items from startPosition up to but not including endPosition, with -1 meaning no end; onDraw
 * fills the area between each visible child's margin edge and its decorated edge. Instances come
 * only from Builder, which validates nothing itself.
 */
package com.cynemex.base.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynemex.base.log.Logger;

public class RecyclerDivider extends RecyclerView.ItemDecoration {
    /**
     * Every getItemOffsets call logs the item position under this tag.
     */
    private static String TAG = "kim-->";

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    private int orientation;

    private int dividerSize;

    private int color;

    private int startPosition;
    private int endPosition;

    private Paint paint;


    private RecyclerDivider(int orientation, int size, int color, int startPosition, int endPosition) {
        setOrientation(orientation);
        this.dividerSize = size;
        this.color = color;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.paint = new Paint();
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * This is the two-argument form RecyclerView's newer onDraw calls by default, so the strips
     * are painted beneath the item views.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (this.orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Spans the parent's width inside its horizontal padding. Draws for every visible child
     * regardless of the position range, with the bottom edge from the layout manager's getDecoratedBottom(child).
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final RecyclerView.LayoutManager lm = parent.getLayoutManager();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            // When this is the only decoration and the child has no bottom margin, a child outside
            // the range gets top equal to bottom, an empty rect.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = lm.getDecoratedBottom(child);

            c.drawRect(left, top, right, bottom, this.paint);
        }
    }

    /**
     * Spans the parent's height inside its vertical padding, with the right edge from the layout
     * manager's getDecoratedRight(child).
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final RecyclerView.LayoutManager lm = parent.getLayoutManager();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = lm.getDecoratedRight(child);

            c.drawRect(left, top, right, bottom, this.paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        Logger.log(TAG, "MyDivider#getItemOffsets(): " + itemPosition);
        // Example: start 1, end 4 gives a strip after items 1, 2 and 3; other items keep the zero
        // rect RecyclerView passes in.
        if (startPosition <= itemPosition && (this.endPosition == -1 || itemPosition < this.endPosition)) {
            if (this.orientation == VERTICAL) {
                outRect.set(0, 0, 0, this.dividerSize);
            } else {
                outRect.set(0, 0, this.dividerSize, 0);
            }
        }

    }

    public static class Builder {
        private int orientation;

        /**
         * Defaults: size 0 reserves no space, and startPosition 0 with endPosition -1 covers every
         * item.
         */
        private int color = 0;
        private int size = 0;
        private int startPosition = 0;
        private int endPosition = -1;

        public Builder(int orientation) {
            this.orientation = orientation;
        }

        public Builder setColor(int value) {
            this.color = value;
            return this;
        }

        public Builder setSize(int value) {
            this.size = value;
            return this;
        }

        public Builder setStartPosition(int value) {
            this.startPosition = value;
            return this;
        }

        public Builder setEndPosition(int value) {
            this.endPosition = value;
            return this;
        }

        /**
         * An orientation other than HORIZONTAL or VERTICAL throws IllegalArgumentException here,
         * through setOrientation in the constructor.
         */
        public RecyclerDivider build() {
            return new RecyclerDivider(this.orientation, this.size, this.color, this.startPosition, this.endPosition);
        }
    }
}
